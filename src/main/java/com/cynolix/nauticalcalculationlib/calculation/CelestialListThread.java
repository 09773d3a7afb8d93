/*
 * Builds the celestial-body list and daylight timing for the host fragment on a worker thread,
 * then hands the result to the UI over the event bus. run formats rise, set and twilight times
 * from the observation helper and fetches the bodies visible between the input's altitude limits.
 * It orders them as the Sun, Polaris, up to two couples lying roughly opposite in azimuth, then
 * the rest. The host's calculateShipPoint runs on the filled data, and a ChartWrapper carrying it
 * is then posted, also when the try block fails.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.celestial2.CelestialBody;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.data.event.ChartWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.GraphResultData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.List;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

// thread to calculate and show celestial list upon update request
class CelestialListThread extends Thread {

    final CelestialObservationFragment host;

    /**
     * Constructor
     *
     * @param celestialObservationFragment the fragment host of the thread
     */
    CelestialListThread(CelestialObservationFragment celestialObservationFragment)
    {
        super();
        this.host = celestialObservationFragment;
    }

    /**
     * Runs outside any loop, once per update request; selectCalculation is called before the try
     * block, so only failures after it become an error result.
     */
    @Override
    public void run()
    {
        ((MainActivityBase) host.getActivity()).selectCalculation( host.featureType );

        GraphResultData data = new GraphResultData();
        AppLog.info( CelestialObservationFragment.TAG + " calculate ");


        try {
            data.title = "";

            // Index correction, instrument correction and height of eye reach the navigation
            // calculator only for sextant altitudes; other altitude types leave its corrections as
            // they were.
            if ( host.observationInput.altitudeType == AltitudeType.SEXTANT )
            {
                host.navigationCalculator.setCorrections(
                    host.observationInput.indexCorrection,
                    host.observationInput.instrumentCorrection,
                    host.observationInput.heightOfEye.toMeters());
            }

            data.result = host.observationHelper.getTiming(
                host.observationInput.observationInputData.coordinate,
                host.observationInput.observationInputData.dateField,
                (int) host.observationInput.observationInputData.localOffset());

            StringBuilder sb = new StringBuilder();

            // An absent time is written as a # placeholder instead of failing on null, so an
            // absent start gives " #  - " followed by the end time.
            if ( data.result.riseTwilightStart != null)
                sb.append( data.result.riseTwilightStart.formatHm() );
            else
                sb.append( " # " );

            sb.append( " - ");

            if ( data.result.riseTwilightEnd != null)
                sb.append( data.result.riseTwilightEnd.formatHm() );
            else
                sb.append( " # ");

            // The result fields are reused: course holds the morning twilight, distance the rise,
            // speed the set and time the evening twilight.
            data.course = sb.toString();

            if ( data.result.riseTime != null)
                data.distance = data.result.riseTime.formatHm();
            else
                data.distance = "#";


            if ( data.result.setTime != null)
                data.speed = data.result.setTime.formatHm();
            else
                data.speed = "#";


            sb = new StringBuilder();

            if ( data.result.setTwilightStart != null)
                sb.append( data.result.setTwilightStart.formatHm() );
            else
                sb.append( " # " );

            sb.append( " - ");

            if ( data.result.setTwilightEnd != null)
                sb.append( data.result.setTwilightEnd.formatHm() );
            else
                sb.append( " # ");

            data.time = sb.toString();

            data.title = "";

            AstroCalculator cal = AstroCalculator.getInstance();
            // Only bodies between the minimum and maximum altitude come back, and this list is
            // used up below, since each body that is placed is removed from it.
            List<CelestialBody> items = cal.getVisibleBodies(
                host.observationInput.observationInputData.timestamp(),
                host.observationInput.observationInputData.coordinate,
                host.observationInput.minAltitude,
                host.observationInput.maxAltitude );

            data.items.clear();

            // Sun
            for (CelestialBody cb : items ) {
                // The enum is fully qualified because CelestialBody here names the celestial2
                // class. Breaking right after remove ends the for-each before its iterator runs
                // again, which would otherwise throw ConcurrentModificationException.
                if ( cb.type == com.cynolix.nauticalcalculationlib.enums.CelestialBody.SUN) {
                    data.items.add(new BestCelestialBody(cb, false));
                    items.remove( cb );
                    break;
                }
            }

            // Polaris
            for (CelestialBody cb : items ) {
                // The name is matched regardless of case, and only the first Polaris found is
                // moved.
                if ( cb.name.toUpperCase().equals( "POLARIS") ) {
                    data.items.add(new BestCelestialBody(cb, false));
                    items.remove( cb );
                    break;
                }
            }

            // This is the largest azimuth gap, in degrees, allowed for a couple. It is not reset
            // between the two passes, so a second couple is taken only if its gap is smaller than
            // the first couple's.
            double d = 30d;

            // scan 2 couples with opposite azimuth
            for ( int k = 0; k < 2; k++) {

                CelestialBody cbBase = null;
                CelestialBody cbSelect = null;

                // find best couple to work on
                for (int i = 0; (cbSelect == null) && (i < items.size()); i++) {
                    // The scan stops at the first base body that has any partner under the current
                    // limit. Because d shrinks as better partners appear, cbSelect ends as that
                    // base's closest partner.
                    cbBase = items.get(i);
                    for (CelestialBody cb : items) {
                        // This measures how far the pair is from exactly 180 degrees apart in
                        // azimuth; for example, 10 and 195 give |10+180-195| = 5.
                        double d2 = Math.abs( cbBase.azimuth + 180d - cb.azimuth );
                        AppLog.verbose(CelestialObservationFragment.TAG + " calculate d " + d2 + " " + cbBase.name + " " + cb.name );

                        if (d2 < d) {
                            d = d2;
                            cbSelect = cb;
                        }
                    }
                }

                // If no pair is under the limit, nothing is removed, so the next pass sees the
                // same items and the same limit.
                if ( (cbSelect != null) && (cbBase != null) )
                {
                    AppLog.verbose(CelestialObservationFragment.TAG + " calculate cbBase = " + cbBase.toString() );
                    AppLog.verbose(CelestialObservationFragment.TAG + " calculate cbSelect = " + cbSelect.toString() );

                    // Couple members are the only bodies built with the flag set to true.
                    data.items.add(new BestCelestialBody(cbBase, true));
                    data.items.add(new BestCelestialBody(cbSelect, true));
                    items.remove( cbBase );
                    items.remove( cbSelect );
                }
            }

            for (CelestialBody cb : items )
                data.items.add(new BestCelestialBody(cb, false));

            host.calculateShipPoint(data);
        }
        catch ( Exception ex )
        {
            // The data is reset with the localized error text, so the post below still carries a
            // message.
            data.reset( host.getString( R.string.error_exception_during_calculation ) );
            AppLog.error(CelestialObservationFragment.TAG + " calculate exception " + ex.getMessage() );

            // The MANAGED marker is set only while this handled exception is reported, then
            // removed so later reports are not tagged.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true" );
            ACRA.getErrorReporter().handleException(ex);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(CelestialObservationFragment.TAG + " calculate finish ");
        EventBus.getDefault().post(new ChartWrapper(data));

    }
}
