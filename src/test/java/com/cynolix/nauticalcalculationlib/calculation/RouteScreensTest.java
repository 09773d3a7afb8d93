/*
 * Tests several route calculation screens on a started MainActivity, each opened through
 * ScreenTestSupport.open and fed through its listener callbacks with numeric field ids. type runs
 * each input; the results are then read back as displayed text. That text is turned into numbers
 * or coordinates: number takes a value's leading number, point parses a shown coordinate, and
 * texts flattens a view tree's TextView texts into one '|'-separated string that regular
 * expressions search. Expected values come from the worked examples in each test's comment and are
 * compared with tolerances near the displayed precision. Error cases are checked by comparing
 * currentTitle with the screen's own string resource.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.open;
import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.shown;
import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.waypoint.WaypointType;

import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Route screens, each opened as the program opens it, with the inputs given through the
 * fields' own listeners and the results read from the screen. Paid screens are first marked
 * bought, so they take the typed inputs rather than their demo values.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {

    /** The leading number of a shown value, e.g. 6446.6 of "6446.6 Nm". */
    private static double number(FeatureFragment screen, int id) {
        // Splits at the first character that is not a digit, dot or minus: "-4230.8'" gives
        // "-4230.8". A value that starts with a unit or is empty leaves an empty first piece, and
        // parseDouble then throws.
        return Double.parseDouble(shown(screen, id).trim().split("[^0-9.\\-]")[0]);
    }

    /** A shown coordinate, e.g. "20° 00' 11'' S 045° 00' 08'' E", as a Coordinate. */
    private static Coordinate point(String shown) {
        return Coordinate.parse(shown);
    }

    private static void assertPoint(double latitude, double longitude, String shown, double tolerance) {
        // The shown string is passed as the assertion message, so a failure reports the displayed
        // coordinate.
        Coordinate c = point(shown);
        assertEquals(shown, latitude, c.getLatitude(), tolerance);
        assertEquals(shown, longitude, c.getLongitude(), tolerance);
    }

    private static void texts(View view, StringBuilder out) {
        // Depth-first, in child order; the '|' after each text keeps neighbouring fields apart, so
        // a pattern can match one field at a time.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** The longitudes of the points the waypoint list shows, to 0.01 degree, e.g. "0.0 3.81 23.0". */
    private static String shownLongitudes(FeatureFragment screen) {
        StringBuilder rows = new StringBuilder();
        texts(screen.getView().findViewById(IdRes.containerV), rows);
        // Matches a latitude and longitude pair in degrees, minutes and seconds as the list shows
        // it; other texts in the rows are skipped.
        Matcher m = Pattern.compile("\\d+° \\d+' \\d+'' [NS] \\d+° \\d+' \\d+'' [EW]").matcher(rows);
        StringJoiner out = new StringJoiner(" ");
        while (m.find()) out.add(String.valueOf(Math.round(point(m.group()).getLongitude() * 100) / 100.0));
        return out.toString();
    }

    /** 45N 40W to 20S 55E: great circle 6446.6 NM, initial course 101.12; rhumb line 126.58, 6543.4 NM. */
    @Test
    public void routeGreatCircleAndRhumbLine() {
        RouteFragment screen = open(AppTestSupport.start(), FragmentType.Route);
        // Field 2 takes the departure 45N 40W and field 1 the arrival 20S 55E.
        type(screen, () -> screen.onValue(2L, new Coordinate(45.0, -40.0)));
        type(screen, () -> screen.onValue(1L, new Coordinate(-20.0, 55.0)));
        assertEquals(6446.6, number(screen, IdRes.customTextViewOrthodromeDistance), 0.05);
        assertEquals(101.12, number(screen, IdRes.customTextViewOrthodromeRi), 0.05);
        assertEquals(126.58, number(screen, IdRes.loxodromeCourseTV), 0.05);
        // the screen's meridional parts are the first-order series 7915.7 log tan - 23.11 sin
        assertEquals(6543.4, number(screen, IdRes.loxodromeDistanceTV), 0.15);
        // meridional parts 20S - 45N: -1217.3' - 3013.6' = -4230.9' (the screen's series gives -4230.8')
        assertEquals("-4230.8'", shown(screen, IdRes.customTextViewDiffMeridianParts));
        // An empty title means the screen reported no error for these inputs.
        assertEquals("", screen.currentTitle);
        // the same point twice: the code's message
        type(screen, () -> screen.onValue(1L, new Coordinate(45.0, -40.0)));
        // Giving the arrival the departure's point makes currentTitle show the error_same_point
        // string.
        assertEquals(screen.getString(StringRes.error_same_point), screen.currentTitle);
    }

    /**
     * The Route example run forward (rhumb line 126.585 / 6543.43 NM, great circle 101.12 / 6446.6
     * NM from 45N 40W both reach 20S 55E; meridional parts of 20S: -1217.3'), and Vincenty's geodesic example: Flinders Peak
     * 37°57'03.7203"S 144°25'29.5244"E, azimuth 306°52'05.37", 54972.271 m reaches
     * 37°39'10.1561"S 143°55'35.3839"E with final azimuth 307°10'25.07".
     */
    @Test
    public void pointOnLoxodromeOrthodromeWgs84() {
        MainActivity activity = AppTestSupport.start();
        PointOnLoxodromeFragment lox = open(activity, FragmentType.PointOnLoxodrome);
        // Fields 3, 5 and 6 are start, course and distance. The course is given as 126.585228,
        // more precisely than the shown 126.58, so 6543.428 NM lands within 0.01° of 20S 55E.
        type(lox, () -> lox.onValue(3, new Coordinate(45.0, -40.0)));
        type(lox, () -> lox.onDouble(5, 126.585228));
        type(lox, () -> lox.onDouble(6, 6543.428));
        assertPoint(-20.0, 55.0, shown(lox, IdRes.finishPointTV), 0.01);
        // The same run shows the arrival's meridional parts, -1217.3' for 20S.
        assertEquals(-1217.3, number(lox, IdRes.arrivalMeridionalPartV), 0.1);
        PointOnOrthodromeFragment ortho = open(activity, FragmentType.PointOnOrthodrome);
        type(ortho, () -> ortho.onValue(3, new Coordinate(45.0, -40.0)));
        type(ortho, () -> ortho.onDouble(5, 101.12));
        type(ortho, () -> ortho.onDouble(6, 6446.6));
        assertPoint(-20.0, 55.0, shown(ortho, IdRes.finishPointTV), 0.01);
        PointOnWgs84Fragment wgs = open(activity, FragmentType.PointOnWgs84);
        // Degrees, minutes and seconds become decimal degrees; southern latitude is negative.
        type(wgs, () -> wgs.onValue(1001L, new Coordinate(-(37 + 57 / 60.0 + 3.7203 / 3600), 144 + 25 / 60.0 + 29.5244 / 3600)));
        type(wgs, () -> wgs.onDouble(1005L, 306 + 52 / 60.0 + 5.37 / 3600));
        // The distance field takes nautical miles, so the metres are divided by 1852.
        type(wgs, () -> wgs.onDouble(1006L, 54972.271 / 1852));
        // 0.0003° is about one arcsecond.
        assertPoint(-(37 + 39 / 60.0 + 10.1561 / 3600), 143 + 55 / 60.0 + 35.3839 / 3600, shown(wgs, IdRes.finishPointTV), 0.0003);
        // 307°10'25.07" is 307 + 10/60 + 25.07/3600 = 307.17°.
        assertEquals(307.17, number(wgs, IdRes.wgs84FinalCourseV), 0.05);
    }

    /** GHA 100° at longitude 30°W: LHA 70°, polar angle 70°W; meridional parts of 45°: 3013.6'. */
    @Test
    public void coordinateUtilityGhaToLha() {
        CoordinateUtilityCalculation screen = AppTestSupport.open(AppTestSupport.start(), FragmentType.CoordinateUtility);
        // With index 4 the screen takes a GHA in field 6 and a longitude in field 4.
        type(screen, () -> screen.onIndexChanged(4));
        GreenwichHourAngle gha = new GreenwichHourAngle();
        gha.setValue(100.0);
        type(screen, () -> screen.onSpeed(6, gha));
        // LHA = GHA + longitude with east positive: 100 + (-30) = 70°.
        type(screen, () -> screen.onFactor(4, new Longitude(-30.0)));
        // The expected strings come from the same formatters the screen uses, so only the value
        // can differ.
        assertEquals(new SexagesimalAngle(70.0).formatByMode(), shown(screen, IdRes.resultV));
        assertEquals(new PolarAngle(new SexagesimalAngle(70.0)).format(), shown(screen, IdRes.polarAngleV));
        // Index 2 takes a latitude in field 3 and shows its meridional parts.
        type(screen, () -> screen.onIndexChanged(2));
        type(screen, () -> screen.onMeasureUnit(3, new Latitude(45.0)));
        assertEquals(3013.6, number(screen, IdRes.resultV), 0.05);
    }

    /**
     * 0°N 0°E to 0°N 1°E (60 NM) in 6 h: 10 kts; an arrival before departure shows the code's
     * message. ETA of 800 NM at 8 to 10 kts by 0.75, UTC to UTC+3: 100 h = 4d 4h 0m ... 80 h = 3d 8h
     * 0m; a zero step shows the code's message.
     */
    @Test
    public void averageSpeedAndEta() {
        MainActivity activity = AppTestSupport.start();
        AverageSpeedFragment avg = open(activity, FragmentType.AverageSpeed);
        // A fixed time in milliseconds; arrival is 6 × 3,600,000 ms later, and 60 NM in 6 h is 10
        // kts on both the great circle and the rhumb line.
        long t0 = 1_600_000_000_000L;
        type(avg, () -> avg.onValue(3, new Coordinate(0.0, 0.0)));
        type(avg, () -> avg.onValue(4, new Coordinate(0.0, 1.0)));
        type(avg, () -> avg.onLong(7, t0));
        type(avg, () -> avg.onLong(8, t0 + 6 * 3600_000L));
        assertEquals(10.0, number(avg, IdRes.averageSpeedOrthodromeCTV), 0.005);
        assertEquals(10.0, number(avg, IdRes.averageSpeedLoxodromeCTV), 0.005);
        // Arrival one hour before departure.
        type(avg, () -> avg.onLong(8, t0 - 3600_000L));
        assertEquals(avg.getString(StringRes.average_speed_error_arrival_time_before_departure), avg.currentTitle);
        EtaFragment eta = open(activity, FragmentType.Eta);
        type(eta, () -> eta.onDouble(6, 800.0));
        type(eta, () -> eta.onDouble(64, 8.0));
        type(eta, () -> eta.onDouble(65, 10.0));
        // Speeds run from 8 to 10 kts in steps of 0.75: 8.00, 8.75, 9.50, 10.00.
        type(eta, () -> eta.onDouble(66, 0.75));
        type(eta, () -> eta.onRoute(62, new UtcOffset(0)));
        type(eta, () -> eta.onRoute(63, new UtcOffset(3)));
        StringBuilder rows = new StringBuilder();
        texts(eta.getView().findViewById(IdRes.containerV), rows);
        // Each row is speed, one unchecked field, then duration with minutes rounded: 800 / 8.75 =
        // 91.43 h = 3d 19h 25.7m, shown as 26m; 800 / 9.5 = 84.21 h = 3d 12h 12.6m, shown as 13m.
        assertTrue(rows.toString(), rows.toString().matches("8.00 kts\\|[^|]*\\|4d 4h 0m\\|8.75 kts\\|[^|]*\\|3d 19h 26m\\|"
                + "9.50 kts\\|[^|]*\\|3d 12h 13m\\|10.00 kts\\|[^|]*\\|3d 8h 0m\\|"));
        // A zero step would never reach the top speed; the screen shows error_speed_interval_null
        // instead.
        type(eta, () -> eta.onDouble(66, 0.0));
        assertEquals(eta.getString(StringRes.error_speed_interval_null), eta.currentTitle);
    }

    /**
     * Waypoints opened from the Route screen with its points (not the result cached before): every waypoint lies on the great
     * circle (tan lat = (tan lat1 sin(lon2 - lon) + tan lat2 sin(lon - lon1)) / sin(lon2 - lon1)).
     * Composite sailing 20N 20E to 23N 120.5E with limit 25N: vertices at 20 + acos(tan 20 / tan 25)
     * = 58.69E and 120.5 - acos(tan 23 / tan 25) = 96.05E. Course correction from 40.3N 14.35E to
     * 40.9N 14.85E on the rhumb line 38.56N 13.33E - 40.9N 14.85E (course 26.63): new course 32.42,
     * 42.6 NM to go, correction 5.79.
     */
    @Test
    public void waypointsRouteMixAndCorrection() {
        MainActivity activity = AppTestSupport.start();
        // Opening Waypoint first leaves its cached result; the assertions below prove the Route
        // points replace it.
        open(activity, FragmentType.Waypoint); // leaves a cached result of other points
        RouteFragment route = open(activity, FragmentType.Route);
        type(route, () -> route.onValue(2L, new Coordinate(45.0, -40.0)));
        type(route, () -> route.onValue(1L, new Coordinate(-20.0, 55.0)));
        // calculateWaypointV opens the waypoint screen for the points just typed into Route.
        route.getView().findViewById(IdRes.calculateWaypointV).performClick();
        AppTestSupport.idle();
        // Runs the pending fragment replacement so shown(activity) returns the waypoint screen
        // rather than Route.
        activity.getSupportFragmentManager().executePendingTransactions();
        WaypointRouteFragment wp = (WaypointRouteFragment) AppTestSupport.shown(activity);
        // Restoring the state from Route can start a calculation, so a second wait follows for
        // that result.
        AppTestSupport.waitUntil(() -> !wp.loading && wp.waypointState.isRestored());
        AppTestSupport.waitUntil(() -> !wp.loading);
        StringBuilder rows = new StringBuilder();
        texts(wp.getView().findViewById(IdRes.containerV), rows);
        assertEquals(new Coordinate(45.0, -40.0), wp.waypointState.departureCoordinate);
        assertEquals(new Coordinate(-20.0, 55.0), wp.waypointState.arrivalCoordinate);
        assertEquals(6446.6, number(wp, IdRes.customTextViewWaypointOrthodromeDistance), 0.05);
        type(wp, () -> wp.onInteger(11L, 5)); // 5 waypoints
        rows.setLength(0);
        texts(wp.getView().findViewById(IdRes.containerV), rows);
        Matcher m = Pattern.compile("\\d+° \\d+' \\d+'' [NS] \\d+° \\d+' \\d+'' [EW]").matcher(rows);
        int count = 0;
        // Tangents of the departure and arrival latitudes; the divisor below is sin 95° because
        // lon2 - lon1 = 55 - (-40) = 95°.
        double t1 = Math.tan(Math.toRadians(45)), t2 = Math.tan(Math.toRadians(-20));
        while (m.find()) {
            Coordinate c = point(m.group());
            double lon = Math.toRadians(c.getLongitude());
            // The great circle's latitude at each listed point's longitude must match its shown
            // latitude within 0.001°.
            double lat = Math.toDegrees(Math.atan((t1 * Math.sin(Math.toRadians(55) - lon) + t2 * Math.sin(lon - Math.toRadians(-40))) / Math.sin(Math.toRadians(95))));
            assertEquals(m.group(), lat, c.getLatitude(), 0.001);
            count++;
        }
        assertEquals(rows.toString(), 6, count); // departure, 4 waypoints, arrival

        RouteMixFragment mix = open(activity, FragmentType.RouteMix);
        type(mix, () -> mix.onValue(3L, new Coordinate(20.0, 20.0)));
        type(mix, () -> mix.onValue(4L, new Coordinate(23.0, 120.5)));
        // Field 12 is the limiting latitude, 25N.
        type(mix, () -> mix.onMeasureUnit(12L, new Latitude(25.0)));
        // tan 20 / tan 25 = 0.3640 / 0.4663 = 0.7806 and acos gives 38.69°, so 20 + 38.69 =
        // 58.69E. The second vertex is 120.5 - acos(0.4245 / 0.4663) = 120.5 - 24.45 = 96.05E.
        assertPoint(25.0, 58.69, shown(mix, IdRes.coordinateVertex1CTV), 0.01);
        assertPoint(25.0, 96.05, shown(mix, IdRes.coordinateVertex2CTV), 0.01);

        RouteCorrectionFragment corr = open(activity, FragmentType.RouteCorrection);
        // Fields 1001 and 1002 are the planned rhumb line's ends, and 1005 is the present
        // position.
        type(corr, () -> corr.onValue(1001L, new Coordinate(38.56, 13.33)));
        type(corr, () -> corr.onValue(1002L, new Coordinate(40.9, 14.85)));
        type(corr, () -> corr.onValue(1005L, new Coordinate(40.3, 14.35)));
        assertEquals(26.63, number(corr, IdRes.courseV), 0.05);
        assertEquals(32.42, number(corr, IdRes.newCourseV), 0.05);
        // The correction is the new course minus the planned one: 32.42 - 26.63 = 5.79.
        assertEquals(5.79, number(corr, IdRes.courseCorrectionV), 0.05);
        assertEquals(42.6, number(corr, IdRes.distanceToGoV), 0.05);
    }

    /**
     * Waypoints every 5 degrees of longitude from the vertex, 40N 000E to 10N 023E, stop before the
     * arrival meridian; at the 5-degree meridians, 40N 012.3E to 35N 020W westbound, they fall on 10E, 5E ... 15W.
     */
    @Test
    public void waypointsOnVertexStepsAndFiveDegreeMeridians() {
        WaypointRouteFragment wp = open(AppTestSupport.start(), FragmentType.Waypoint);
        type(wp, () -> wp.onValue(3L, new Coordinate(40.0, 0.0)));
        type(wp, () -> wp.onValue(4L, new Coordinate(10.0, 23.0)));
        // 1417 is the waypoint type selector, given the type's code.
        type(wp, () -> wp.onItemSelected(1417L, WaypointType.FIXED_DELTA_LONGITUDE_FROM_VERTEX.getCode()));
        type(wp, () -> wp.onInteger(10L, 5));
        // The inner longitudes step by exactly 5°; after 18.81 the next step, 23.81, would pass
        // the arrival meridian, so 23.0 follows directly.
        assertEquals("0.0 3.81 8.81 13.81 18.81 23.0", shownLongitudes(wp));
        type(wp, () -> wp.onValue(3L, new Coordinate(40.0, 12.3)));
        type(wp, () -> wp.onValue(4L, new Coordinate(35.0, -20.0)));
        type(wp, () -> wp.onItemSelected(1417L, WaypointType.FIXED_LONGITUDE_AT_MERIDIAN.getCode()));
        // Westbound from 12.3 the first 5° meridian is 10.0; -20.0 is both a 5° meridian and the
        // arrival and appears once.
        assertEquals("12.3 10.0 5.0 0.0 -5.0 -10.0 -15.0 -20.0", shownLongitudes(wp));
    }

    /** Planned 0N 001E - 10N 000E (rhumb line 354.3), new course from 5N 001W 011.3: the correction across north is +17.0. */
    @Test
    public void routeCorrectionAcrossNorth() {
        RouteCorrectionFragment corr = open(AppTestSupport.start(), FragmentType.RouteCorrection);
        type(corr, () -> corr.onValue(1001L, new Coordinate(0.0, 1.0)));
        type(corr, () -> corr.onValue(1002L, new Coordinate(10.0, 0.0)));
        type(corr, () -> corr.onValue(1005L, new Coordinate(5.0, -1.0)));
        // The planned course is just west of north and the new one just east, so the difference
        // crosses 360: 11.3 - 354.3 + 360 = 17.0.
        assertEquals(354.3, number(corr, IdRes.courseV), 0.05);
        assertEquals(11.3, number(corr, IdRes.newCourseV), 0.05);
        assertEquals(17.0, number(corr, IdRes.courseCorrectionV), 0.05);
    }
}
