/*
 * Tests the bottom-bar share and settings actions of the main activity against a computed Route
 * result. The route helper marks Route bought, opens it and enters two equator points. It then
 * waits for RouteFragment's static routeResult and for the screen's loading flag. The share helper
 * opens the export dialog and returns the intent started by the chosen item. The @Before step
 * stores a distance precision of 1, so each test starts from the "600.0 Nm" format. The precision
 * test then shows that a stored change survives a new activity.
 */
package com.cynolix.nauticalcalculationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.RouteFragment;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.dialog.SettingDialog;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.toos.pdfwriter.adapter.TextAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sharing a result (text and PDF) and the settings dialog, through the bottom-bar actions of MainActivityBase. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBaseTest {

    /** The stored settings start at the default distance precision of 1 decimal. */
    @Before
    public void defaultSettings() {
        SharedSettings.getInstance().setDistancePrecision(1);
        // Saved as well as set, so the stored value starts at 1, not only the value in memory.
        SharedSettings.getInstance().save(RuntimeEnvironment.getApplication());
    }

    /** Opens Route (marked bought by the test) and computes 0N 0E to 0N 10E: 10 degrees of equator, 600 NM. */
    private static RouteFragment route(MainActivity activity) {
        ProductManager.getInstance().setPurchaseStatus(ModeMapper.tagFor(FragmentType.Route), PurchaseStatus.BUYED);
        RouteFragment screen = AppTestSupport.open(activity, FragmentType.Route);
        type(screen, IdRes.departurePointETV, new Coordinate(0.0, 0.0));
        type(screen, IdRes.arrivalPointETV, new Coordinate(0.0, 10.0));
        return screen;
    }

    /**
     * Passes the coordinate to the field's onValue under the field's own data change id;
     * routeResult is static and is not cleared here, so after the first computation only the
     * loading flag holds the wait.
     */
    private static void type(RouteFragment screen, int id, Coordinate point) {
        CustomCoordinateEditTextView field = screen.getView().findViewById(id);
        field.onValue(field.getDataChangeId(), point);
        AppTestSupport.waitUntil(() -> RouteFragment.routeResult != null && !screen.loading);
    }

    /**
     * Returns the displayed text of a result view, for example "600.0 Nm" for the orthodrome
     * distance at precision 1.
     */
    private static String shown(RouteFragment screen, int id) {
        return ((CustomTextView) screen.getView().findViewById(id)).getValue();
    }

    /** Picks item 0 (text) or 1 (PDF) of the share dialog and returns the intent the screen starts. */
    private static Intent share(MainActivity activity, int item) {
        // ShadowAlertDialog tracks framework android.app.AlertDialog instances, which is why this
        // helper uses that type while the settings dialog is an androidx one.
        activity.exportData();
        AppTestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        AppTestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text and the PDF report both carry the input point and the 600.0 NM result. */
    @Test
    public void shareRouteAsTextAndPdf() throws Exception {
        MainActivity activity = AppTestSupport.start();
        RouteFragment screen = route(activity);
        assertEquals("600.0 Nm", shown(screen, IdRes.customTextViewOrthodromeDistance));
        // The arrival field's own display text is what both reports must contain, whatever
        // coordinate format is active.
        String arrival = ((CustomCoordinateEditTextView) screen.getView().findViewById(IdRes.arrivalPointETV)).getValue();

        Intent chooser = share(activity, 0);
        // The text item starts a chooser, and the SEND intent it wraps is stored in EXTRA_INTENT.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        String message = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains(arrival));
        assertTrue(message, message.contains("600.0 Nm"));

        Intent view = share(activity, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF's file name comes back in EXTRA_TITLE and is used to find the written file in
        // the export folder.
        String name = view.getStringExtra(Intent.EXTRA_TITLE);
        assertTrue(name, name.startsWith("nc.Route.") && name.endsWith(".pdf"));
        File file = new File(Utility2.getExportDir(activity), name);
        // ISO-8859-1 maps every byte to exactly one char, so the binary file can be searched as a
        // string without loss.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.endsWith("%%EOF"));
        // Lines are written as "title = value", hex encoded in the page streams.
        assertTrue(pdf.contains(TextAdapter.hexEncode(" = " + arrival)));
        assertTrue(pdf.contains(TextAdapter.hexEncode(" = 600.0 Nm")));
    }

    /** Distance precision 3 chosen in the settings shows in the next result and again after a restart. */
    @Test
    public void distancePrecisionShowsInNextResultAndSurvivesRestart() {
        ActivityController<MainActivity> controller = AppTestSupport.startController();
        MainActivity activity = controller.get();
        RouteFragment screen = route(activity);
        assertEquals("600.0 Nm", shown(screen, IdRes.customTextViewOrthodromeDistance));

        // After the seek bar is set to 3 and OK is clicked, the same arrival point is entered
        // again so the result is recomputed, now shown as 600.000 Nm.
        activity.openSettings();
        AppTestSupport.idle();
        SettingDialog settings = (SettingDialog) activity.getSupportFragmentManager().findFragmentByTag("SettingDialogFragment");
        assertNotNull(settings);
        androidx.appcompat.app.AlertDialog shown = (androidx.appcompat.app.AlertDialog) settings.getDialog();
        ((SeekBar) shown.findViewById(IdRes.seekBar)).setProgress(3);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        type(screen, IdRes.arrivalPointETV, new Coordinate(0.0, 10.0));
        assertEquals("600.000 Nm", shown(screen, IdRes.customTextViewOrthodromeDistance));

        // Destroying the activity ends the first session; clearing routeResult makes route() wait
        // for a fresh computation instead of returning on the old result.
        controller.pause().stop().destroy();
        SharedSettings.getInstance().setDistancePrecision(1); // a new process starts from the defaults
        RouteFragment.routeResult = null;
        RouteFragment again = route(AppTestSupport.start());
        assertEquals("600.000 Nm", shown(again, IdRes.customTextViewOrthodromeDistance));
    }
}
