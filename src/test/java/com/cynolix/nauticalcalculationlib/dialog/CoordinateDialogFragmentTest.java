/*
 * Checks that CoordinateDialogFragment reads the typed latitude and longitude in the coordinate
 * format saved in SharedSettings, and hands the resulting Coordinate, with the request key, to the
 * OnValueListener. The enter helper makes one full round trip for a format: save the format, show
 * the dialog, run the main looper so it appears, fill fields by id, tick the hemispheres, press OK
 * and run the looper again. A fresh activity is built for each round trip.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoordinateDialogFragmentTest {

    /**
     * Keeps only the last call. If the listener never fires, key stays 0 and value stays null.
     */
    static class Receiver implements OnValueListener {
        long key;
        Coordinate value;

        @Override
        public void onValue(long key, Coordinate value) {
            this.key = key;
            this.value = value;
        }
    }

    private static void type(View angleView, int id, String text) {
        ((EditText) angleView.findViewById(id)).setText(text);
    }

    /**
     * latitude and longitude are lists of {id, text} pairs built by f, so each format can fill its
     * own set of fields.
     */
    private Receiver enter(int coordinateFormat, String[][] latitude, String[][] longitude, boolean north, boolean east) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first index is the coordinate format the dialog reads with. The two other formats
        // are set to 0.
        SharedSettings.getInstance().saveFormats(activity, coordinateFormat, 0, 0, true);
        CoordinateDialogFragment dialog = new CoordinateDialogFragment();
        dialog.setFragmentManager(activity);
        Receiver receiver = new Receiver();
        // Key 7 is the request key that must come back with the value. The dialog starts from an
        // empty Coordinate.
        dialog.showCoordinateDialog(receiver, 7L, new Coordinate(), StringRes.action_coordinate_option);
        // The pending transaction is committed and the main looper is run before getDialog is
        // used.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        // Both angle views contain the same field ids, so every lookup below is scoped to the
        // latitude or the longitude view.
        View lat = shown.findViewById(IdRes.latitudeV);
        View lon = shown.findViewById(IdRes.longitudeV);
        // Integer.parseInt turns the id back into the int that f stored as a string.
        for (String[] f : latitude) type(lat, Integer.parseInt(f[0]), f[1]);
        for (String[] f : longitude) type(lon, Integer.parseInt(f[0]), f[1]);
        ((RadioButton) lat.findViewById(north ? IdRes.cardPosiviteV : IdRes.cardNegativeV)).setChecked(true);
        ((RadioButton) lon.findViewById(east ? IdRes.cardPosiviteV : IdRes.cardNegativeV)).setChecked(true);
        // OK makes the dialog read the fields and call the listener. The looper is run again so
        // that call has happened before the receiver is returned.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return receiver;
    }

    /**
     * Stores the view id as a string so that the id and the text fit in one String[].
     */
    private static String[] f(int id, String text) {
        return new String[]{String.valueOf(id), text};
    }

    /**
     * The typed fields are read in the coordinate format of the settings: 45°30'15" N 9°10'20" W
     * (DMS), 45°30.25' N 9°10.5' E (minutes with two decimals) and 45.5° S 9.25° W (decimal degrees).
     */
    @Test
    public void typedCoordinateReachesListenerInTheSettingsFormat() {
        // Format 0 is degrees, minutes and seconds: 45 + 30/60 + 15/3600 = 45.504167 N, and 9 +
        // 10/60 + 20/3600 = 9.172222, made negative by the west tick.
        Receiver dms = enter(0,
                new String[][]{f(IdRes.degV, "45"), f(IdRes.minV, "30"), f(IdRes.secV, "15")},
                new String[][]{f(IdRes.degV, "9"), f(IdRes.minV, "10"), f(IdRes.secV, "20")}, true, false);
        assertEquals(7L, dms.key);
        assertEquals(45.504167, dms.value.getLatitude(), 1e-5);
        assertEquals(-9.172222, dms.value.getLongitude(), 1e-5);

        // Format 2 is decimal minutes: 30.25/60 = 0.504167 and 10.5/60 = 0.175, both positive for
        // north and east.
        Receiver dm = enter(2,
                new String[][]{f(IdRes.degV, "45"), f(IdRes.minDecV, "30.25")},
                new String[][]{f(IdRes.degV, "9"), f(IdRes.minDecV, "10.5")}, true, true);
        assertEquals(45.504167, dm.value.getLatitude(), 1e-5);
        assertEquals(9.175, dm.value.getLongitude(), 1e-5);

        // Format 4 is decimal degrees. South and west make both values negative.
        Receiver g = enter(4,
                new String[][]{f(IdRes.degDecimalV, "45.5")},
                new String[][]{f(IdRes.degDecimalV, "9.25")}, false, false);
        assertEquals(-45.5, g.value.getLatitude(), 1e-6);
        assertEquals(-9.25, g.value.getLongitude(), 1e-6);
    }
}
