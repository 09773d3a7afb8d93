/*
 * Checks the path from the almanac screen to the sky map, as a user takes it. The test starts the
 * main activity, marks the almanac as bought, feeds it a position and a UTC time, and waits for
 * the result. It then selects the sky map item in the bottom navigation. The Intent started by
 * that selection is read from the Robolectric shadow and used to build a SkyMapActivity, whose
 * summary text must contain the almanac's coordinate.
 */
package com.cynolix.nauticalcalculationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.NauticalAlmanacFragment;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The sky map, opened from the almanac's bottom navigation as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class SkyMapActivityTest {

    @Test
    public void skyMapOpensFromTheAlmanacForItsDateAndPosition() {
        MainActivity activity = AppTestSupport.start();
        // Marked bought before the screen opens, so the almanac takes the input typed below rather
        // than its demo values.
        ProductManager.getInstance().setPurchaseStatus(ModeMapper.tagFor(FragmentType.NauticalAlmanac), PurchaseStatus.BUYED);
        NauticalAlmanacFragment screen = AppTestSupport.open(activity, FragmentType.NauticalAlmanac);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(42.0, 13.0);
        input.dateField = new CalendarDate(2016, 1, 1);
        input.observationTimeField = new ClockTime(22, 0, 0);
        input.timeFormatsType = TimeFormat.UTC;
        screen.onModeChanged(0L, input, false);
        // The almanac recalculates after onModeChanged, so the test waits for its loading flag to
        // clear before navigating and the sky map is opened from the finished result.
        AppTestSupport.waitUntil(() -> !screen.loading);

        activity.getBottomNavigation().setSelectedItemId(IdRes.action_sky_map);
        // Robolectric does not launch started activities; getNextStartedActivity returns the
        // Intent that the navigation handler passed to startActivity.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SkyMapActivity.class.getName(), intent.getComponent().getClassName());
        // The captured Intent is replayed, so the sky map receives exactly what the almanac sent;
        // setup() runs create, start and resume.
        SkyMapActivity skyMap = Robolectric.buildActivity(SkyMapActivity.class, intent).setup().get();
        // Not finishing means the sky map accepted the Intent instead of closing itself during
        // setup.
        assertFalse(skyMap.isFinishing());
        String summary = ((TextView) skyMap.findViewById(IdRes.summaryV)).getText().toString();
        // The expected text comes from formatCoordinates on the same Coordinate, so the check
        // holds whatever the display format is; the summary doubles as the failure message.
        assertTrue(summary, summary.contains(input.coordinate.formatCoordinates()));
    }
}
