/*
 * Checks that AngleEditView reads its typed fields according to the AngleFormat it was given, and
 * returns a Latitude whose sign follows the hemisphere radio buttons. The same latitude is entered
 * once as degrees, minutes and seconds, and once as degrees and decimal minutes.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AngleEditViewTest {

    /**
     * Each view is built in a MaterialComponents theme context and given an empty DmsAngle with
     * the format under test. The format decides which field ids are read.
     */
    private AngleEditView view(AngleFormat format) {
        AngleEditView view = new AngleEditView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_MaterialComponents_Light_NoActionBar), null);
        view.applyAngle(new DmsAngle(), format);
        return view;
    }

    /**
     * Only sets the field text. The value is read from the fields when getLatitude is called.
     */
    private void type(AngleEditView view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /** 45° 30' 36" S and 45° 30.6' N are read as latitudes of 45.51°, with the ticked hemisphere. */
    @Test
    public void typedLatitudeIsReadInTheShownFormat() {
        AngleEditView dms = view(AngleFormat.GMS);
        type(dms, IdRes.degV, "45");
        type(dms, IdRes.minV, "30");
        // 45 + 30/60 + 36/3600 = 45 + 0.5 + 0.01 = 45.51.
        type(dms, IdRes.secV, "36");
        ((RadioButton) dms.findViewById(IdRes.cardNegativeV)).setChecked(true);
        // cardNegativeV is ticked, so the latitude is south. getAbsoluteValue drops the sign and
        // isSouth reads it.
        Latitude south = dms.getLatitude();
        assertEquals(45.51, south.getAbsoluteValue(), 1e-9);
        assertTrue(south.isSouth());

        AngleEditView dm = view(AngleFormat.GM1);
        type(dm, IdRes.degV, "45");
        // The GM1 format reads minDecV instead of minV and secV: 45 + 30.6/60 = 45.51, the same
        // value as above.
        type(dm, IdRes.minDecV, "30.6");
        ((RadioButton) dm.findViewById(IdRes.cardPosiviteV)).setChecked(true);
        // cardPosiviteV is ticked, so the same magnitude comes back as north.
        Latitude north = dm.getLatitude();
        assertEquals(45.51, north.getAbsoluteValue(), 1e-9);
        assertTrue(north.isNorth());
    }
}
