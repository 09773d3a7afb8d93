/*
 * Checks that packaged resources resolve through the library's id classes under Robolectric: a
 * string array read by a fixed id, and a zipped raw city list read from its first entry. The plain
 * Application config loads resources without running the app's own startup class.
 */
package com.cynolix.nauticalcalculation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.CityArrayIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void fixedArrayIdReadsItsEntries() {
        String[] terms = RuntimeEnvironment.getApplication().getResources().getStringArray(AttrIds.beaufort_term);
        // Thirteen entries match the Beaufort forces 0 to 12, so index 0 holds the mildest term
        // and index 12 the strongest.
        assertEquals(13, terms.length);
        assertEquals("Calm", terms[0]);
        assertEquals("Hurricane", terms[12]);
    }

    /** The city list ConfigLoadTask seeds: a zip whose first entry holds ';' lines, field 17 the zone. */
    @Test
    public void fixedRawCityListHoldsPorts() throws Exception {
        ZipInputStream zis = new ZipInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(CityArrayIds.cities));
        // A ZipInputStream yields no data until it is positioned on an entry, so without this call
        // readLine would find nothing.
        zis.getNextEntry();
        // Only the first line is read, so Genoa must stay the first record; indexes are zero-based
        // after splitting on ';', and coordinates are compared within 0.01.
        String[] genoa = new BufferedReader(new InputStreamReader(zis, "US-ASCII")).readLine().split(";");
        assertEquals("Genoa", genoa[1]);
        assertEquals(44.40, Double.parseDouble(genoa[4]), 0.01);
        assertEquals(8.94, Double.parseDouble(genoa[5]), 0.01);
        assertEquals("IT", genoa[8]);
        assertEquals("Europe/Rome", genoa[17]);
    }
}
