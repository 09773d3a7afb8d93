package com.cynolix.nauticalcalculation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.cynolix.nauticalcalculationlib.AttrIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void fixedArrayIdReadsItsEntries() {
        String[] terms = RuntimeEnvironment.getApplication().getResources().getStringArray(AttrIds.beaufort_term);
        assertEquals(13, terms.length);
        assertEquals("Calm", terms[0]);
        assertEquals("Hurricane", terms[12]);
    }
}
