/*
 * Checks that CustomSelectorView's previous and next buttons cycle through the array given to
 * setValues, wrapping at both ends, and report each new index to the listener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cynolix.nauticalcalculationlib.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomSelectorViewTest {

    /** The arrows step through the values and wrap at both ends; the listener gets the new index. */
    @Test
    public void arrowsWrapAroundTheValues() {
        CustomSelectorView selector = new CustomSelectorView(RuntimeEnvironment.getApplication(), null);
        List<Integer> notified = new ArrayList<>();
        // The second listener argument receives int indexes, and notified::add records them in
        // click order.
        selector.setListener(null, notified::add);
        selector.setValues(new String[]{"LMT", "UTC", "ZT"});

        // From the first value (index 0), previous wraps to the last value, index 2.
        selector.findViewById(IdRes.prevIB).performClick();
        assertEquals("ZT", selector.getValue());
        // From the last value, next wraps back to index 0.
        selector.findViewById(IdRes.nextIB).performClick();
        assertEquals("LMT", selector.getValue());
        selector.findViewById(IdRes.nextIB).performClick();
        assertEquals("UTC", selector.getValue());
        // Exactly three entries, one for each click, show that setValues itself sends no
        // notification.
        assertEquals(List.of(2, 0, 1), notified);
    }
}
