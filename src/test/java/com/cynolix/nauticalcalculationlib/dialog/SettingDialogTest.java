/*
 * Drives the settings dialog under Robolectric. It shows the dialog in a bare FragmentActivity,
 * sets its spinners and seek bar the way a user would, and presses OK. It then checks the result
 * in two places: the SharedSettings object and the JSON string that PreferenceStorage holds under
 * key 102. The dialog's views exist only after the show transaction has run and the main looper is
 * idle. The looper is idled again after the click so that work posted by OK is done before
 * anything is read.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.storage.PreferenceStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingDialogTest {

    /** OK stores the chosen formats, 24 h and the distance precision, and saves them under key 102. */
    @Test
    public void okSavesFormatsAndPrecisionUnderKey102() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingDialog dialog = new SettingDialog();
        // The fragment manager comes from this activity; the test always sets it before calling
        // showDialog.
        dialog.setFragmentManager(activity);
        dialog.showDialog();
        // Runs the show transaction now instead of later, so the following idle can finish
        // creating the AlertDialog and getDialog() returns it with its views.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((CustomSpinner) shown.findViewById(IdRes.coordinateFormatV)).setSelection(4);
        ((CustomSpinner) shown.findViewById(IdRes.declinationFormatV)).setSelection(0);
        ((CustomSpinner) shown.findViewById(IdRes.localHourAngleFormatV)).setSelection(2);
        ((CustomSpinner) shown.findViewById(IdRes.timeFormatV)).setSelection(1);
        ((SeekBar) shown.findViewById(IdRes.seekBar)).setProgress(3);
        // The spinners now hold positions 4, 0, 2 and 1, which the asserts read back as G, GMS,
        // GM2 and 24 h. The seek bar progress of 3 becomes the distance precision unchanged.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read through getInstance(), the same object the OK handler wrote to.
        SharedSettings settings = SharedSettings.getInstance();
        assertEquals(AngleFormat.G, settings.getCoordinateFormat());
        assertEquals(AngleFormat.GMS, settings.getDeclinationFormat());
        assertEquals(AngleFormat.GM2, settings.getLhaFormat());
        assertTrue(settings.is24hFormat());
        assertEquals(3, settings.getDistancePrecision());
        // The stored value is one JSON string: formats by enum name, precision as an int, 24 h as
        // a boolean.
        JSONObject saved = new JSONObject(PreferenceStorage.getInstance(activity).readString(102L));
        assertEquals("G", saved.getString("coordinateFormat"));
        assertEquals(3, saved.getInt("distancePrecision"));
        assertTrue(saved.getBoolean("is24hFormat"));
    }
}
