/*
 * Draws a sky chart for a saved position and time. onCreate restores a SkyMapState from the
 * "JSON_CONTENT" extra and closes the screen if the state was not restored or has no coordinate.
 * It then loads localized body names and calls updateSkyMap. That method asks AstroCalculator for
 * the visible bodies and the Moon's data at the state's timestamp and adds each as a SkyPoint to
 * the SkyMapView; the Moon is added only when it is above the horizon. onResume keeps the screen
 * on while the chart is shown.
 */
package com.cynolix.nauticalcalculationlib;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.CelestialBodyNames;
import com.cynolix.nauticalcalculationlib.astro.data.MoonData;
import com.cynolix.nauticalcalculationlib.enums.CelestialBody;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial2.CelestialBodyData;
import com.cynolix.nauticalcalculationlib.skypoint.SkyPoint;
import com.cynolix.nauticalcalculationlib.customcomponent.View.SkyMapView;
import com.cynolix.nauticalcalculationlib.inputdata.SkyMapState;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.List;

public class SkyMapActivity extends AppCompatActivity {
    private static String logTag="SkyMapActivity";
    public SkyMapState skyMapState=new SkyMapState();
    private SkyMapView skyMapView;
    /**
     * Raw list filled by getVisibleBodies; updateSkyMap treats its elements as CelestialBodyData.
     */
    private List skyObjects;

    TextView summaryView;

    public SkyMapActivity() {
        new TravelTimeCalculator();
    }

    /**
     * Points are only ever added to the view here; this is called once from onCreate.
     */
    private void updateSkyMap(){

        AstroCalculator astro= AstroCalculator.getInstance();
        skyObjects=astro.getVisibleBodies(skyMapState.inputData.timestamp(),skyMapState.inputData.coordinate,0.0,90.0);

        MoonData moonData=astro.getMoonData(skyMapState.inputData.timestamp());

        // The Moon's local hour angle in degrees, computed from its Greenwich hour angle and the
        // longitude.
        double moonLha=astro.getLocalHourAngle(moonData.gha,skyMapState.inputData.coordinate.getLongitude());
        // Altitude comes from the observer's coordinate, the Moon's declination and its local hour
        // angle.
        Altitude moonAltitude=astro.calcAltitude(skyMapState.inputData.coordinate,moonData.declination.getDegrees(),moonLha);
        // A Moon exactly on the horizon, with altitude 0, is not drawn.
        if(moonAltitude.getValue()>0) {
            SexagesimalAngle saa = SexagesimalAngle.fromDegrees(moonLha);
            // The local hour angle goes through SexagesimalAngle and PolarAngle before the azimuth
            // is computed.
            double moonZn= astro.computeAzimuth(new PolarAngle(saa).getDegrees(),moonData.declination.getDegrees(),skyMapState.inputData.coordinate.getLatitude()+0.00001);
            // The Moon point carries illumination and phase, while other bodies carry a magnitude.
            SkyPoint moonPoint=new SkyPoint(CelestialBody.MOON, CelestialBodyNames.getInstance().getName("Moon"), moonAltitude.getValue(),moonZn ,moonData.illumination,moonData.moonPhase);
            skyMapView.addSkyPoint(moonPoint);
        }

        // Unchecked cast from the raw list; a different element type would throw
        // ClassCastException here.
        for (CelestialBodyData c : (List<CelestialBodyData>) skyObjects ){
            SkyPoint sk=new SkyPoint(c.type,CelestialBodyNames.getInstance().getName(c.name),c.computedAltitude.getValue(),c.azimuth,c.magnitude);
            skyMapView.addSkyPoint(sk);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky_map);
        skyMapView=findViewById(R.id.skyMapV);
        skyMapView.setBackgroundColor(ContextCompat.getColor(this,R.color.md_indigo_900));
        skyMapView.setViewBounds(-6,90,0,90,270);
        summaryView=findViewById(R.id.summaryV);
        // Nothing is restored when the extra is missing; the check below then depends only on the
        // state's own defaults.
        String s=getIntent().getStringExtra("JSON_CONTENT");

        if(s!=null){
            AppLog.verbose(logTag+" onCreate  restoreFromJson: "+s);
            skyMapState.restoreFromString(s);
        }
        if(!skyMapState.isRestored()||skyMapState.inputData.coordinate==null){
            finish();
            return;
        }

        summaryView.setText(getString(R.string.sky_map_description_view,skyMapState.inputData.coordinate.formatCoordinates(),Utility2.formatDateTime(skyMapState.inputData.timestamp(),false)));

        // Names must be set before updateSkyMap, because every SkyPoint label is looked up through
        // CelestialBodyNames.
        CelestialBodyNames.getInstance().setNames(getResources().getStringArray(R.array.astro_name_value),getResources().getStringArray(R.array.astro_name));
        updateSkyMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are added on every resume and are never cleared in this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
}
