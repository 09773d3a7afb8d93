/*
 * Computes almanac values for one selected body on a worker thread and posts them for the host
 * fragment. run turns the host state's timestamp into calendar fields, then branches on
 * astroSelected: 0 is Aries, 1 the Sun, 2 the Moon, 3 to 6 a planet and any higher index a star
 * from host.astroValues. Each body branch derives hour angles, declination, azimuth and altitude,
 * fills the ObservationResultData, and writes shared state: the static polarData name and
 * host.selectedBody. host.calculateObservations then runs on the data, and a FlaggedWrapper
 * flagged true is posted whether or not the try block failed.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.CelestialBodyNames;
import com.cynolix.nauticalcalculationlib.astro.data.AriesData;
import com.cynolix.nauticalcalculationlib.astro.data.MoonData;
import com.cynolix.nauticalcalculationlib.astro.data.PlanetData;
import com.cynolix.nauticalcalculationlib.astro.data.SunData;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.data.event.FlaggedWrapper;
import com.cynolix.nauticalcalculationlib.ui.inputdata.ObservationResultData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

// thread to calculate ObservationData upon update request
class ObservationCalculationThread extends Thread {

    /**
     * The fragment that supplies the input state, helpers and the star id table, and receives the
     * fields this thread writes back.
     */
    final NauticalAlmanacFragment host;

    ObservationCalculationThread(NauticalAlmanacFragment nauticalAlmanacFragment)
    {
        super();
        this.host = nauticalAlmanacFragment;
    }

    /**
     * Each branch replaces host.selectedBody (Aries with null), so the fragment sees the body from
     * the last run; a negative astroSelected matches no branch and leaves it unchanged.
     */
    @Override
    public void run()
    {
        // This runs outside the try block, so only failures after it are turned into an error
        // result.
        host.openInActivity();
        ObservationResultData data = new ObservationResultData();
        AppLog.info(NauticalAlmanacFragment.TAG + " calculate ");

        try {
            AppLog.info(NauticalAlmanacFragment.TAG + " calculate " + host.state.toString());

            data.title = "";

            // Calendar.getInstance uses the default time zone, so the fields read below are in
            // that zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(host.state.inputData.timestamp());

            AstroCalculator astroCalculator = AstroCalculator.getInstance();
            // The polar graph point is computed for every selection, Aries included, before any
            // branch runs.
            host.calculatePolarGraphPoint(astroCalculator);

            int year = calendar.get( Calendar.YEAR );
            // Calendar.MONTH counts from 0, so January comes back as 0 and is passed on as 1.
            int month = calendar.get( Calendar.MONTH ) + 1;
            int day = calendar.get( Calendar.DATE );
            int hours = calendar.get( Calendar.HOUR_OF_DAY );
            int minutes = calendar.get( Calendar.MINUTE );
            int seconds = calendar.get( Calendar.SECOND );

            AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate astroSelected " + host.state.astroSelected );

            // Aries yields only a GHA; the polar name is blanked and selectedBody cleared, so no
            // body is left selected.
            if ( host.state.astroSelected == 0 ) {

                //
                // Aries
                //
                AriesData ariesData = astroCalculator.getSolarParams( year, month, day, hours, minutes, seconds );
                AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate " + ariesData.toString() );

                data.gha = ariesData.formatTrueGha();

                NauticalAlmanacFragment.polarData.name = "";
                host.selectedBody = null;
            }
            else if ( host.state.astroSelected == 1 ) {

                //
                // Sun
                //

                // rise - set timing
                data.timing = host.navigationHelper.getTiming( host.state.inputData.coordinate, host.state.inputData.dateField, (int) host.state.inputData.localOffset() );
                AppLog.info(NauticalAlmanacFragment.TAG + " calculate riseSetTimingData " + data.timing.toString() );
                // This runs after data.timing has been filled for this body, and it receives that
                // timing through data.
                host.formatResultStrings(data);

                SunData sunData = astroCalculator.getSunPosition( year, month, day, hours, minutes, seconds );
                AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate " + sunData.toString() );

                // The LHA comes from the Sun's GHA and the observer's longitude; the same angle
                // feeds the display strings, the polar angle and the altitude below.
                double lha = astroCalculator.getLocalHourAngle( sunData.gha, host.state.inputData.coordinate.getLongitude());
                data.gha = sunData.formatGha();

                SexagesimalAngle localHourAngle = SexagesimalAngle.fromDegrees(lha);
                data.lha = localHourAngle.formatByMode();
                // The polar angle is built from the LHA, and its degrees, not the LHA, go into the
                // azimuth call.
                PolarAngle polarAngle = new PolarAngle(localHourAngle);
                data.polarAngle = polarAngle.formatDegrees();
                data.declination = sunData.declination.formatForMode();

                // Latitude is raised by 0.00001 degrees before the azimuth call, so an observer at
                // exactly 0 reaches it as 0.00001; every body branch does the same.
                double azimuth = astroCalculator.computeAzimuth( polarAngle.getDegrees(), sunData.declination.getValue(), host.state.inputData.coordinate.getLatitude() + 0.00001 );
                data.azimuth.azimuthValue = azimuth;

                // The true altitude is computed from position, declination and LHA, and a negative
                // value sets hasError on the result.
                Altitude trueAltitude = astroCalculator.calcAltitude( host.state.inputData.coordinate, sunData.declination.getValue(), lha );
                data.altitude = trueAltitude.format();
                // semiDiameter is divided by 60 and rounded to one decimal before the minute mark
                // is appended; for example, 960 divides to 16.
                data.semiDiameter = astroCalculator.round( sunData.semiDiameter / 60.0, 1 ) + " '";
                data.hasError = trueAltitude.getValue() < 0;

                // polarData is a static field of the fragment, so this name is shared with
                // everything else that reads or writes it.
                NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( "Sun" );

                // selectedBody carries the inputs used above; insertInput.altitude and
                // computedAltitude refer to the same Altitude object.
                host.selectedBody = new AstroObservationData();
                host.selectedBody.name = NauticalAlmanacFragment.polarData.name;
                host.selectedBody.observationTime = host.state.inputData.observationTimeField;
                host.selectedBody.insertInput.declination = sunData.declination;
                host.selectedBody.insertInput.localHourAngle = localHourAngle;
                host.selectedBody.insertInput.polarAngle = polarAngle;
                host.selectedBody.insertInput.altitude = trueAltitude;
                host.selectedBody.computedAltitude = trueAltitude;
            }
            else if ( host.state.astroSelected == 2 ) {

                //
                // Moon
                //

                // rise - set timing
                data.timing = host.calcHelper.getTiming2( host.state.inputData.dateField, host.state.inputData.coordinate, (int) host.state.inputData.localOffset() );
                // Moon timing comes from calcHelper.getTiming2, which takes the date before the
                // coordinate, unlike the Sun's getTiming.
                host.formatResultStrings(data);

                MoonData moonData = astroCalculator.getMoonPosition( year, month, day, hours, minutes, seconds );
                AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate " + moonData.toString() );
                // Only the Moon branch sets moonPhase.
                data.moonPhase = moonData.moonPhase;

                double lha = astroCalculator.getLocalHourAngle( moonData.gha, host.state.inputData.coordinate.getLongitude() );
                data.gha = moonData.formatGha();

                SexagesimalAngle localHourAngle = SexagesimalAngle.fromDegrees(lha);
                data.lha = localHourAngle.formatByMode();
                PolarAngle polarAngle = new PolarAngle(localHourAngle);
                data.polarAngle = polarAngle.formatDegrees();
                data.declination = moonData.declination.formatForMode();

                double azimuth = astroCalculator.computeAzimuth( polarAngle.getDegrees(), moonData.declination.getValue(), host.state.inputData.coordinate.getLatitude() + 0.00001 );
                data.azimuth.azimuthValue = azimuth;

                Altitude trueAltitude = astroCalculator.calcAltitude( host.state.inputData.coordinate, moonData.declination.getValue(), lha );
                data.semiDiameter = astroCalculator.round( moonData.semiDiameter / 60.0, 1 ) + " '";
                data.altitude = trueAltitude.format();
                data.hasError = trueAltitude.getValue() < 0;

                NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( "Moon" );
                host.selectedBody = new AstroObservationData();
                host.selectedBody.name = NauticalAlmanacFragment.polarData.name;
                host.selectedBody.observationTime = host.state.inputData.observationTimeField;
                host.selectedBody.insertInput.declination = moonData.declination;
                host.selectedBody.insertInput.localHourAngle = localHourAngle;
                host.selectedBody.insertInput.polarAngle = polarAngle;
                host.selectedBody.insertInput.altitude = trueAltitude;
                host.selectedBody.computedAltitude = trueAltitude;
            }
            else if ( (host.state.astroSelected > 2) && ( host.state.astroSelected <= 6) ) {

                //
                // Planet
                //
                PlanetData objectData = null;

                // Indexes 3 to 6 map to Venus, Mars, Jupiter and Saturn in that order. The
                // enclosing range check means one of these four always assigns objectData before
                // it is read.
                if ( host.state.astroSelected == 3)
                {
                    objectData = astroCalculator.getVenusPosition( year, month, day, hours, minutes, seconds );
                    AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate Venus " + objectData.toString() );
                    NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( "Venus" );
                }
                else if (host.state.astroSelected == 4)
                {
                    objectData = astroCalculator.getMarsPosition( year, month, day, hours, minutes, seconds );
                    AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate Mars " + objectData.toString() );
                    NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( "Mars" );
                }
                else if ( host.state.astroSelected == 5)
                {
                    objectData = astroCalculator.getJupiterPosition( year, month, day, hours, minutes, seconds );
                    AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate Jupiter " + objectData.toString() );
                    NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( "Jupiter" );
                }
                else if (host.state.astroSelected == 6)
                {
                    objectData = astroCalculator.getSaturnPosition( year, month, day, hours, minutes, seconds );
                    AppLog.verbose(NauticalAlmanacFragment.TAG + " calculate Saturn " + objectData.toString() );
                    NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( "Saturn" );
                }

                // Unlike the Sun and Moon branches, no rise and set timing is computed for
                // planets.
                double lha = astroCalculator.getLocalHourAngle( objectData.gha, host.state.inputData.coordinate.getLongitude() );
                data.gha = objectData.formatGha();

                SexagesimalAngle localHourAngle = SexagesimalAngle.fromDegrees(lha);
                data.lha = localHourAngle.formatByMode();
                PolarAngle polarAngle = new PolarAngle(localHourAngle);
                data.polarAngle = polarAngle.formatDegrees();
                data.declination = objectData.declination.formatForMode();

                double azimuth = astroCalculator.computeAzimuth( polarAngle.getDegrees(), objectData.declination.getValue(), host.state.inputData.coordinate.getLatitude() + 0.00001 );
                data.azimuth.azimuthValue = azimuth;

                // calculate altitude
                Altitude trueAltitude = astroCalculator.calcAltitude( host.state.inputData.coordinate, objectData.declination.getValue(), lha );
                data.semiDiameter = astroCalculator.round( objectData.semiDiameter / 60.0, 1) + " '";
                data.altitude = trueAltitude.format();
                data.hasError = trueAltitude.getValue() < 0;

                host.selectedBody = new AstroObservationData();
                host.selectedBody.name = NauticalAlmanacFragment.polarData.name;
                host.selectedBody.observationTime = host.state.inputData.observationTimeField;
                host.selectedBody.insertInput.declination = objectData.declination;
                host.selectedBody.insertInput.localHourAngle = localHourAngle;
                host.selectedBody.insertInput.polarAngle = polarAngle;
                host.selectedBody.insertInput.altitude = trueAltitude;
                host.selectedBody.computedAltitude = trueAltitude;
            }
            else if ( host.state.astroSelected > 6 ) {

                //
                // Star
                //
                String starId = host.astroValues[ host.state.astroSelected ];

                // The type is fully qualified because AstroObservationData is already imported
                // from the sight package for selectedBody. starId comes from host.astroValues at
                // the selection index, so that table needs an entry at every star index.
                com.cynolix.nauticalcalculationlib.astro.data.AstroObservationData starData = astroCalculator.getStarPosition( year, month, day, hours, minutes, seconds, starId );

                double lha = astroCalculator.getLocalHourAngle( starData.gha, host.state.inputData.coordinate.getLongitude() );
                data.gha = starData.formatGha();

                SexagesimalAngle localHourAngle = SexagesimalAngle.fromDegrees(lha);
                data.lha = localHourAngle.formatByMode();
                PolarAngle polarAngle = new PolarAngle(localHourAngle);
                data.polarAngle = polarAngle.formatDegrees();

                // The star's raw declination is wrapped in a Declination, so the same
                // formatForMode and getValue used for the other bodies apply.
                Declination declination = new Declination(starData.declination );
                data.declination = declination.formatForMode();

                double azimuth = astroCalculator.computeAzimuth( polarAngle.getDegrees(), declination.getValue(), host.state.inputData.coordinate.getLatitude() + 0.00001 );
                data.azimuth.azimuthValue = azimuth;

                Altitude altitude = astroCalculator.calcAltitude( host.state.inputData.coordinate, declination.getValue(), lha );
                // Stars get neither a semiDiameter nor a timing.
                data.altitude = altitude.format();
                data.hasError = altitude.getValue() < 0;

                // The display name is looked up by the star id instead of by a fixed body name.
                NauticalAlmanacFragment.polarData.name = CelestialBodyNames.getInstance().getName( starId );
                host.selectedBody = new AstroObservationData();
                host.selectedBody.name = NauticalAlmanacFragment.polarData.name;
                host.selectedBody.observationTime = host.state.inputData.observationTimeField;
                host.selectedBody.insertInput.declination = declination;
                host.selectedBody.insertInput.localHourAngle = localHourAngle;
                host.selectedBody.insertInput.polarAngle = polarAngle;
                host.selectedBody.insertInput.altitude = altitude;
                host.selectedBody.computedAltitude = altitude;
            }

            // This runs for every branch, including Aries with no selected body, before the post.
            host.calculateObservations( data );
        }
        catch ( Exception ex )
        {
            // On failure the result is cleared and given the localized error text, so the post
            // still goes out.
            data.setErrorAndClear( host.getString( R.string.error_exception_during_calculation ) );
            AppLog.error(NauticalAlmanacFragment.TAG + " calculate exception " + ex.getMessage() );
            ex.printStackTrace();
        }

        AppLog.info(NauticalAlmanacFragment.TAG + " calculate finish ");
        // This thread posts true; ReCalculateObservationsThread posts the shared result with
        // false.
        EventBus.getDefault().post(new FlaggedWrapper(data, true));
    }
}
