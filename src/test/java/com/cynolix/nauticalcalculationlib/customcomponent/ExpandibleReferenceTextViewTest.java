/*
 * Checks that a result section on the Route screen stays collapsed across an activity restart:
 * collapse it with a click, destroy the activity, start a new one and find the same section still
 * hidden. It then expands the section again before returning.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExpandibleReferenceTextViewTest {

    /**
     * Opens Route in the given activity and looks up the orthodrome result section by id, so both
     * halves of the test check the same view.
     */
    private static ExpandibleReferenceTextView section(MainActivity activity) {
        FeatureFragment screen = AppTestSupport.open(activity, FragmentType.Route);
        return screen.getView().findViewById(IdRes.resultOrthodromeERTV);
    }

    /** A section collapsed with its arrow is still collapsed when the program is started again. */
    @Test
    public void collapsedSectionStaysCollapsedAfterRestart() {
        ActivityController<MainActivity> controller = AppTestSupport.startController();
        ExpandibleReferenceTextView section = section(controller.get());
        assertEquals(View.VISIBLE, section.getVisible());
        // The click starts an animation, so the test waits for GONE instead of asserting at once.
        section.performClick();
        AppTestSupport.waitUntil(() -> section.getVisible() == View.GONE);

        // The first activity goes through pause, stop and destroy before a new one starts, so the
        // second check sees only state that outlived it.
        controller.pause().stop().destroy();
        ExpandibleReferenceTextView reopened = section(AppTestSupport.start());
        assertEquals(View.GONE, reopened.getVisible());
        reopened.performClick(); // expanded again, as later tests in this process expect
        // Waiting for the animating flag to clear as well leaves the view settled when the method
        // returns.
        AppTestSupport.waitUntil(() -> reopened.getVisible() == View.VISIBLE && !reopened.animating);
    }
}
