package com.cynolix.nauticalcalculationlib.calculation;

import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.open;
import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.shown;
import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;
import com.cynolix.nauticalcalculationlib.callbacks.OnCourseListener;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.MeridianObservationView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomAltitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialNavigationObservationView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Celestial and compass screens, each opened as the program opens it, with the inputs
 * given through the fields' own listeners and the result read from the screen. Paid screens are
 * first marked bought, so they take the typed inputs rather than their demo values.
 */
@RunWith(RobolectricTestRunner.class)
public class CelestialScreensTest {
    private static final double TENTH_OF_MINUTE = 0.1 / 60.0;

    /** The first number in a shown value ("96.3 °" gives 96.3). */
    private static double number(String text) {
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group());
    }

    /** Degrees and decimal minutes shown as "359° 10.3'" (or "23°01.2'S"), in degrees. */
    private static double degreesMinutes(String text) {
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+(\\.\\d+)?)").matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1)) + Double.parseDouble(m.group(2)) / 60.0;
    }

    /**
     * ABC tables, latitude 45°N, declination 20°N, polar angle 60°E: A = tan 20 / sin 60 = 0.420,
     * B = -tan 45 / tan 60 = -0.577, C = -0.157, tan Z = 1 / (C cos 45) gives Z = N96.3°.
     */
    @Test
    public void abcTablesAzimuth() {
        AbcTablesFragment screen = open(AppTestSupport.start(), FragmentType.ABCTables);
        PolarAngle polarAngle = new PolarAngle();
        polarAngle.setDecimalDegrees(60.0);
        type(screen, () -> screen.onMeasureUnit(46L, new Latitude(45.0)));
        type(screen, () -> screen.onLocation(78L, new Declination(20.0)));
        type(screen, () -> screen.onSettings(94L, polarAngle));
        assertEquals(96.3, number(shown(screen, IdRes.azimuthV)), 1e-9);
    }

    /** A polar angle of 0° has no A (tan 0 = 0 divides): the screen shows the code's own message. */
    @Test
    public void abcTablesZeroPolarAngleShowsItsMessage() {
        AbcTablesFragment screen = open(AppTestSupport.start(), FragmentType.ABCTables);
        type(screen, () -> screen.onMeasureUnit(46L, new Latitude(45.0)));
        type(screen, () -> screen.onLocation(78L, new Declination(20.0)));
        type(screen, () -> screen.onSettings(94L, new PolarAngle()));
        assertEquals(screen.getString(StringRes.local_hour_angle_or_polar_angle_is_invalid), screen.currentTitle);
    }

    /** Sunrise at 40°N, declination 20°N (true horizon): sin A = sin 20 / cos 40, A = E 26.52° N, Zn = 063.48°. */
    @Test
    public void amplitudeAtSunrise() {
        AmplitudeFragment screen = open(AppTestSupport.start(), FragmentType.Amplitude);
        type(screen, () -> screen.onIndexChanged(1)); // declination entered by hand (MANUAL)
        type(screen, () -> screen.onMeasureUnit(0L, new Latitude(40.0)));
        type(screen, () -> screen.onLocation(0L, new Declination(20.0)));
        assertEquals("E 26.52\u00b0 N", shown(screen, IdRes.amplitudeCTV).trim());
        assertEquals(63.48, number(shown(screen, IdRes.azimuthV)), 1e-9);
    }

    /**
     * Gyro bearing 098° of a body whose true bearing is 100°: gyro error +2°; gyro heading 050°
     * gives true heading 052°; compass heading 045° gives compass error +7°; variation 4°E in
     * 2014 changing +1°/year is 5°E in 2015, so the deviation is 7 - 5 = 2°.
     */
    @Test
    public void compassErrorAndDeviation() {
        CompassErrorFragment screen = open(AppTestSupport.start(), FragmentType.CompassError);
        MagneticVariation variation = new MagneticVariation();
        variation.setDecimalDegrees(4.0);
        MagneticVariation yearly = new MagneticVariation();
        yearly.setDecimalDegrees(1.0);
        type(screen, () -> screen.onHeading(30L, variation));
        type(screen, () -> screen.onHeading(37L, yearly));
        type(screen, () -> screen.onCount(35L, 2014));
        type(screen, () -> screen.onCount(36L, 2015));
        type(screen, () -> screen.onDouble(91L, 100.0));
        type(screen, () -> screen.onDouble(31L, 98.0));
        type(screen, () -> screen.onDouble(32L, 50.0));
        type(screen, () -> screen.onDouble(33L, 45.0));
        assertEquals(2.0, number(shown(screen, IdRes.giroErrorCTV)), 1e-9);
        assertEquals(52.0, number(shown(screen, IdRes.trueHeadingV)), 1e-9);
        assertEquals(7.0, number(shown(screen, IdRes.compassErrorV)), 1e-9);
        assertEquals(2.0, number(shown(screen, IdRes.magneticCompassDeviationCTV)), 1e-9);
    }

    /**
     * Nautical Almanac 2016 January 1, 12h UT: Sun GHA 359°10.3', Dec S 23°01.2'. Meeus, Astronomical
     * Algorithms, example 47.a: the Moon on 1992 April 12 at 0h is at declination 13.768368°N.
     */
    @Test
    public void almanacSunGhaAndDeclination() {
        NauticalAlmanacFragment screen = open(AppTestSupport.start(), FragmentType.NauticalAlmanac);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(42.0, 13.0);
        input.dateField = new CalendarDate(2016, 1, 1);
        input.observationTimeField = new ClockTime(12, 0, 0);
        input.timeFormatsType = TimeFormat.UTC;
        type(screen, () -> screen.onModeChanged(0L, input, false));
        type(screen, () -> screen.onItemSelected(1001L, 1)); // the Sun
        assertEquals(359 + 10.3 / 60, degreesMinutes(shown(screen, IdRes.ghaV)), TENTH_OF_MINUTE);
        String declination = shown(screen, IdRes.declinationV);
        assertTrue(declination, declination.endsWith("S"));
        assertEquals(23 + 1.2 / 60, degreesMinutes(declination), TENTH_OF_MINUTE);
        ObservationInputData moonTime = new ObservationInputData();
        moonTime.coordinate = new Coordinate(42.0, 13.0);
        moonTime.dateField = new CalendarDate(1992, 4, 12);
        moonTime.observationTimeField = new ClockTime(0, 0, 0);
        moonTime.timeFormatsType = TimeFormat.UTC;
        type(screen, () -> screen.onModeChanged(0L, moonTime, false));
        type(screen, () -> screen.onItemSelected(1001L, 2)); // the Moon
        String moonDeclination = shown(screen, IdRes.declinationV);
        assertTrue(moonDeclination, moonDeclination.endsWith("N"));
        assertEquals(13.768368, degreesMinutes(moonDeclination), 1.0 / 60);
    }

    /** One sun sight as the observation view stores it: time, declination, LHA and true altitude. */
    private static void sight(MeridianObservationData data, int hour, double lha, double altitude) {
        data.isValid = true;
        data.observationTime = new ClockTime(hour, 0, 0);
        data.insertInput.declination = new Declination(20.0);
        data.insertInput.localHourAngle = SexagesimalAngle.fromDegrees(lha);
        data.insertInput.polarAngle = new PolarAngle(data.insertInput.localHourAngle);
        data.insertInput.altitude = new Altitude(altitude);
    }

    /**
     * Ship stopped at 40°N 10°E, Sun declination 20°N: at noon Ho = 90 - 40 + 20 = 70°; at LHA 330°
     * and 030° sin Ho = sin 40 sin 20 + cos 40 cos 20 cos 30, Ho = 57.49°. Reduced from the assumed
     * position 39°48'N 9°36'E (the LHAs there 0.4° less), the AM, noon and PM lines put the fix
     * back at 40°N 10°E; the 24' of longitude are 18.4 miles of departure.
     */
    @Test
    public void meridianTransitFixFromAmNoonAndPmSights() {
        MeridianTransitFragment screen = open(AppTestSupport.start(), FragmentType.MeridianTransit);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(39.8, 9.6);
        input.dateField = new CalendarDate(2016, 6, 1);
        input.observationTimeField = new ClockTime(12, 0, 0);
        type(screen, () -> screen.onModeChanged(0L, input, false));
        double ho = altitude(40, 20, 30);
        screen.meridianState.altitudeType = AltitudeType.TRUE;
        screen.meridianState.course = 0;
        screen.meridianState.speed = 0;
        sight(screen.meridianState.antiMeridianData, 10, 329.6, ho);
        sight(screen.meridianState.meridianData, 12, 359.6, 70);
        sight(screen.meridianState.postMeridianData, 14, 29.6, ho);
        type(screen, screen::resetAndRefresh);
        assertEquals("", screen.currentTitle);
        assertPoint(40.0, 10.0, shown(screen, IdRes.shipPointTV), 0.5 / 60);
    }

    /** sin Hc = sin lat sin dec + cos lat cos dec cos LHA, in degrees. */
    private static double altitude(double lat, double dec, double lha) {
        double rad = Math.PI / 180;
        return Math.asin(Math.sin(lat * rad) * Math.sin(dec * rad) + Math.cos(lat * rad) * Math.cos(dec * rad) * Math.cos(lha * rad)) / rad;
    }

    /** A shown "40° 00' 00'' N 010° 00' 00'' E" within the tolerance of the given point, in degrees. */
    private static void assertPoint(double latitude, double longitude, String shown, double tolerance) {
        Matcher fix = Pattern.compile("(\\d+)\\D+(\\d+)\\D+(\\d+)\\D+N\\D+(\\d+)\\D+(\\d+)\\D+(\\d+)\\D+E").matcher(shown);
        assertTrue(shown, fix.find());
        double[] v = new double[6];
        for (int k = 0; k < 6; k++) v[k] = Integer.parseInt(fix.group(k + 1));
        assertEquals(shown, latitude, v[0] + v[1] / 60 + v[2] / 3600, tolerance);
        assertEquals(shown, longitude, v[3] + v[4] / 60 + v[5] / 3600, tolerance);
    }

    /** A star sight typed into an observation view, as its dialogs hand it on: body, time, declination, LHA, true altitude. */
    private static void star(CelestialNavigationFragment screen, int view, String name, double dec, double lha, double altitude) {
        CelestialNavigationObservationView v = screen.observationViews[view];
        type(screen, () -> v.onAstroSelected(name, ""));
        type(screen, () -> v.onCoordinateSet(0L, new ClockTime(18, 0, 0)));
        type(screen, () -> v.onLocation(0L, new Declination(dec)));
        type(screen, () -> v.onQuantity(0L, SexagesimalAngle.fromDegrees(lha)));
        type(screen, () -> v.onResult(0L, new Altitude(altitude)));
    }

    /**
     * Three simultaneous star sights whose true altitudes are those worked by the altitude formula
     * at 40°N 10°E, reduced from the assumed position 40°10'N 10°20'E (the LHAs there 20' more):
     * the intercepts put the fix back at 40°N 10°E.
     */
    @Test
    public void celestialNavigationFixFromThreeStars() {
        CelestialNavigationFragment screen = open(AppTestSupport.start(), FragmentType.CelestialNavigation);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(40.0 + 10 / 60.0, 10.0 + 20 / 60.0);
        input.dateField = new CalendarDate(2016, 6, 1);
        input.observationTimeField = new ClockTime(18, 0, 0);
        type(screen, () -> screen.onModeChanged(0L, input, false));
        type(screen, () -> screen.onIndexChanged(AltitudeType.TRUE.getCode()));
        type(screen, () -> screen.onDouble(9L, 0.0));
        type(screen, () -> screen.onDouble(5L, 0.0));
        double[][] stars = {{38.8, 300.0}, {19.1, 45.0}, {-26.4, 10.0}};
        String[] names = {"Vega", "Arcturus", "Antares"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) type(screen, () -> screen.getView().findViewById(IdRes.addObservationV).performClick());
            star(screen, i, names[i], stars[i][0], stars[i][1] + 20 / 60.0, altitude(40.0, stars[i][0], stars[i][1]));
        }
        assertEquals("", screen.currentTitle);
        assertPoint(40.0, 10.0, shown(screen, IdRes.shipPointTV), 0.2 / 60);
    }

    /** Minutes of the day in a shown "hh:mm". */
    private static int minutes(String text) {
        Matcher m = Pattern.compile("(\\d+):(\\d+)").matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
    }

    /**
     * Nautical Almanac 2016 January 1, latitude 40°N (local mean time, here UT on 0°E): sunrise 07:22,
     * sunset 16:47. In the polar night of 2016 December 21 at 70°N the Sun stays below the horizon
     * but rises to -3.4°, so the morning twilight runs from 08:06 (Sun at -12°) to 09:54 (at -6°).
     */
    @Test
    public void celestialObservationSunriseAndSunset() {
        CelestialObservationFragment screen = open(AppTestSupport.start(), FragmentType.CelestialObservation);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(40.0, 0.0);
        input.dateField = new CalendarDate(2016, 1, 1);
        input.observationTimeField = new ClockTime(18, 0, 0);
        type(screen, () -> screen.onModeChanged(0L, input, false));
        assertEquals(7 * 60 + 22, minutes(shown(screen, IdRes.riseV)), 3);
        assertEquals(16 * 60 + 47, minutes(shown(screen, IdRes.setV)), 3);

        input.coordinate = new Coordinate(70.0, 0.0);
        input.dateField = new CalendarDate(2016, 12, 21);
        type(screen, () -> screen.onModeChanged(0L, input, false));
        assertEquals("#", shown(screen, IdRes.riseV));
        String twilight = shown(screen, IdRes.riseTwilightV);
        assertEquals(8 * 60 + 6, minutes(twilight), 3);
        assertEquals(9 * 60 + 54, minutes(twilight.substring(twilight.indexOf('-'))), 3);
    }

    /**
     * Deviation table every 30°: twelve rows 000° to 330°; a deviation of 3°E on magnetic heading
     * 090° gives compass heading 090 - 3 = 087°.
     */
    @Test
    public void compassDetectionsDeviationTable() {
        CompassDetectionsFragment screen = AppTestSupport.open(AppTestSupport.start(), FragmentType.CompassDetections);
        type(screen, () -> screen.onItemSelected(0L, 3)); // 30° interval
        type(screen, () -> screen.onValueSet(90, 3.0));
        assertEquals(12, screen.inputData.deviations.size());
        assertEquals(90, screen.inputData.deviations.get(3).magneticHeading);
        assertEquals(87.0, screen.inputData.deviations.get(3).compassHeading, 1e-9);
        // In the deviation dialog of row 090° a second "." typed before "2.5" is refused, so OK
        // keeps 2.5°E (compass 087.5°).
        ViewGroup table = screen.getView().findViewById(IdRes.deviationTableContainerV);
        table.getChildAt(4).performClick(); // header, then 000°, 030°, 060°, 090°
        AppTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getActivity()
                .getSupportFragmentManager().findFragmentByTag("DeviationDialogFragment")).getDialog();
        EditText deviation = dialog.findViewById(IdRes.deviationV);
        deviation.setText("2.5");
        deviation.getText().insert(0, ".");
        type(screen, () -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(2.5, screen.inputData.deviations.get(3).deviation, 1e-9);
        assertEquals(87.5, screen.inputData.deviations.get(3).compassHeading, 1e-9);
    }

    /** A new compass detection whose heading field is cleared cannot be confirmed. */
    @Test
    public void compassDetectionWithoutHeadingKeepsOkDisabled() {
        CompassDetectionsFragment screen = AppTestSupport.open(AppTestSupport.start(), FragmentType.CompassDetections);
        screen.getView().findViewById(IdRes.insertDetectionV).performClick();
        AppTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getActivity()
                .getSupportFragmentManager().findFragmentByTag("CompassDetectionDialogFragment")).getDialog();
        ((EditText) dialog.findViewById(IdRes.headingV)).setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /** The value an input field of the screen shows. */
    private static String typed(FeatureFragment screen, int id) {
        return ((CustomEditableView) screen.getView().findViewById(id)).getValue();
    }

    /** The store-detection button tapped before a changed input's new result arrives does nothing; the screen stays. */
    @Test
    public void compassErrorStoreWhileRecalculating() {
        MainActivity activity = AppTestSupport.start();
        CompassErrorFragment screen = open(activity, FragmentType.CompassError);
        screen.onDouble(33L, 45.0); // the new result arrives only when the main looper runs again
        screen.getView().findViewById(IdRes.storeDetectionV).performClick();
        AppTestSupport.waitUntil(() -> !screen.loading);
        assertSame(screen, AppTestSupport.shown(activity));
        assertEquals("", screen.currentTitle);
    }

    /**
     * Default (NORIES) format, inputs of abcTablesAzimuth: A -0.577, B 0.420; a typed A of -0.6 gives
     * C = -0.6 + 0.42 = -0.18, and the reopened screen still shows -0.6 in the A field and 0.42 in B.
     */
    @Test
    public void abcTablesTypedAStaysInTheAField() {
        MainActivity activity = AppTestSupport.start();
        AbcTablesFragment screen = open(activity, FragmentType.ABCTables);
        PolarAngle polarAngle = new PolarAngle();
        polarAngle.setDecimalDegrees(60.0);
        type(screen, () -> screen.onMeasureUnit(46L, new Latitude(45.0)));
        type(screen, () -> screen.onLocation(78L, new Declination(20.0)));
        type(screen, () -> screen.onSettings(94L, polarAngle));
        assertEquals(-0.577, number(typed(screen, IdRes.aValueV)), 1e-9);
        assertEquals(0.42, number(typed(screen, IdRes.bValueV)), 1e-9);
        CustomDoubleEditTextView aField = screen.getView().findViewById(IdRes.aValueV);
        type(screen, () -> aField.onDouble(44L, -0.6));
        assertEquals(-0.18, number(shown(screen, IdRes.cValueV)), 1e-9);
        AbcTablesFragment again = open(activity, FragmentType.ABCTables);
        assertEquals(-0.6, number(typed(again, IdRes.aValueV)), 1e-9);
        assertEquals(0.42, number(typed(again, IdRes.bValueV)), 1e-9);
    }

    /**
     * At 45°N on course 270° at 20 kn the meridian is followed west at 20 sec 45 = 28.3' an hour,
     * so an AM LHA of 30° (1800') is closed in 1800 / (900 - 28.3) h = 02:03:54.
     */
    @Test
    public void meridianTransitTimeOnWesterlyCourse() {
        MeridianTransitFragment screen = open(AppTestSupport.start(), FragmentType.MeridianTransit);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(45.0, 0.0);
        input.dateField = new CalendarDate(2016, 6, 1);
        input.observationTimeField = new ClockTime(12, 0, 0);
        type(screen, () -> screen.onModeChanged(0L, input, false));
        type(screen, () -> screen.onDouble(5L, 270.0));
        type(screen, () -> screen.onDouble(9L, 20.0));
        MeridianObservationView am = screen.getView().findViewById(IdRes.sunAMObservationV);
        type(screen, () -> am.onQuantity(0L, SexagesimalAngle.fromDegrees(30.0)));
        assertEquals("02:03:54", ((CustomTextView) am.findViewById(IdRes.timeToMobileMeridianV)).getValue());
    }

    /** A typed height of eye is saved with each celestial screen's inputs and shown again after the app restarts. */
    @Test
    public void heightOfEyeSurvivesRestart() {
        FragmentType[] screens = {FragmentType.MeridianTransit, FragmentType.CelestialNavigation, FragmentType.CelestialObservation};
        ActivityController<MainActivity> controller = AppTestSupport.startController();
        for (FragmentType type : screens) {
            FeatureFragment screen = open(controller.get(), type);
            type(screen, () -> ((OnCourseListener) screen).onCourse(74L, new Height(12.5)));
        }
        controller.pause().stop().destroy();
        MainActivity again = AppTestSupport.start();
        for (FragmentType type : screens)
            assertEquals(type.name(), "12.5 m", typed(open(again, type), IdRes.heightOfEyeV));
    }

    /**
     * Five bodies ticked, then the first unticked and ticked again so that all five have lines to
     * draw: the graph draws them and the screen says at most four are used.
     */
    @Test
    public void celestialObservationFiveTickedBodies() {
        CelestialObservationFragment screen = open(AppTestSupport.start(), FragmentType.CelestialObservation);
        ObservationInputData input = new ObservationInputData();
        input.coordinate = new Coordinate(70.0, 0.0);
        input.dateField = new CalendarDate(2016, 1, 1);
        input.observationTimeField = new ClockTime(18, 0, 0);
        type(screen, () -> screen.onModeChanged(0L, input, false));
        ViewGroup rows = screen.getView().findViewById(IdRes.visibleCelestialBodiesV);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount() && boxes.size() < 5; i++) {
            View row = rows.getChildAt(i);
            row.findViewById(IdRes.readyV).performClick();
            row.findViewById(IdRes.stopV).performClick(); // timed by the clock: a body then set loses its box (at 70°N most never set)
            CheckBox box = row.findViewById(IdRes.selectedV);
            if (box.getVisibility() != View.VISIBLE) continue;
            CustomAltitudeEditTextView altitude = row.findViewById(IdRes.trueAltitudeV);
            type(screen, () -> altitude.onResult(0L, new Altitude(30.0)));
            boxes.add(box);
        }
        assertEquals(5, boxes.size());
        for (int i = 0; i < 5; i++) type(screen, boxes.get(i)::performClick);
        assertEquals(screen.getString(StringRes.too_many_observation_max_4), screen.currentTitle);
        for (int i = 0; i < 2; i++) type(screen, boxes.get(0)::performClick);
        assertEquals(screen.getString(StringRes.too_many_observation_max_4), screen.currentTitle);
    }
}
