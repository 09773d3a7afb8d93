/*
 * Checks how TitledAdapter turns each TextValueData into a row string and which headers it gives,
 * using a plain Application so no app startup runs.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cynolix.nauticalcalculationlib.inputdata.TextValueData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitledAdapterTest {

    /** A converted value is shown with its own number of decimals (1-10) and its unit; 0 falls back to %f. */
    @Test
    public void rowsUseTheValueDecimalsAndUnit() {
        // Expected rows: 3.14159 at 2 decimals gives 3.14, 1852.0 at 1 gives 1852.0, 0.5399568 at
        // 4 rounds up to 0.5400, and 0 decimals uses %f's default six, giving 3.141590.
        List<TextValueData> values = Arrays.asList(
                new TextValueData(null, 3.14159, "nm", 2),
                new TextValueData(null, 1852.0, "m", 1),
                new TextValueData(null, 0.5399568, "nm", 4),
                new TextValueData(null, 3.14159, "nm", 0));
        TitledAdapter adapter = new TitledAdapter(RuntimeEnvironment.getApplication(), values);
        assertEquals(Arrays.asList("3.14 nm", "1852.0 m", "0.5400 nm", "3.141590 nm"), adapter.getRows());
        // One header serves the whole list, however many rows there are.
        assertEquals(Arrays.asList("Converted value"), adapter.getHeaders());
    }
}
