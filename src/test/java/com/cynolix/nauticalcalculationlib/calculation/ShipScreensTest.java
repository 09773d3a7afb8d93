/*
 * Tests each ship-handling or utility screen end to end on an activity from AppTestSupport.start.
 * Every input goes through type, so each calculation finishes before the next value arrives. Each
 * expected string checks the arithmetic and also the screen's formatting: unit suffixes, decimals
 * and the degree sign. Screens with an error path are checked through currentTitle, which holds
 * the error text, or "" when the inputs were accepted.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.open;
import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.shown;
import static com.cynolix.nauticalcalculationlib.calculation.ScreenTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.inputdata.TextValueData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/**
 * Ship-handling and utility screens, each opened as the program opens it, with the
 * inputs given through the fields' own listeners and the result read from the screen. Paid
 * screens are first marked bought, so they take the typed inputs rather than their demo values.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipScreensTest {

    /** Tide at 05:30 between LW 2 m at 02:30 and HW 10 m at 07:30: 2 + 8 (1 + cos 72°) / 2 = 7.2 m. */
    @Test
    public void tideHeightAtTimeBetweenLowAndHighWater() {
        TidesFragment screen = open(AppTestSupport.start(), FragmentType.Tides);
        type(screen, () -> screen.onTrack(1002, new TimeOfDay(2, 30)));
        type(screen, () -> screen.onDouble(38, 2.0));
        type(screen, () -> screen.onTrack(1001, new TimeOfDay(7, 30)));
        type(screen, () -> screen.onDouble(39, 10.0));
        // The time asked for comes last. From 02:30 to 07:30 is 5 h, and 05:30 is 2 h before high
        // water, so the angle is 180 × (-2) / 5 = -72°. The height is 2 + 4 × 1.309 = 7.236, shown
        // as "7.2".
        type(screen, () -> screen.onTrack(1003, new TimeOfDay(5, 30)));
        assertEquals("7.2", shown(screen, IdRes.tideAtTimeCTV));
    }

    /** Slack 02:00 and 08:00, 6 kts at most: at 03:00 the stream runs 6 sin 30° = 3 kts. */
    @Test
    public void tidalStreamSpeedAtTime() {
        TidalCurrentFragment screen = open(AppTestSupport.start(), FragmentType.TidalCurrent);
        type(screen, () -> screen.onTrack(1005, new TimeOfDay(2, 0)));
        type(screen, () -> screen.onTrack(1004, new TimeOfDay(8, 0)));
        type(screen, () -> screen.onDouble(1007, 6.0));
        type(screen, () -> screen.onTrack(1003, new TimeOfDay(3, 0)));
        type(screen, () -> screen.onTrack(1002, new TimeOfDay(5, 0)));
        // The last time given before the read is 03:00. That is 1 h into the 6 h between the
        // slacks, so the angle is 180 × 1 / 6 = 30° and the speed is 6 × 0.5 = 3.0.
        type(screen, () -> screen.onTrack(1001, new TimeOfDay(3, 0)));
        assertEquals("3.0 kts", shown(screen, IdRes.speedAtTimeV));
    }

    /** Slack 10:00 and 08:00 (next day), then the first slack moved to 02:00: 08:00 is the same day again, 3 kts at 03:00. */
    @Test
    public void tidalStreamAfterTheFirstSlackMovesEarlier() {
        TidalCurrentFragment screen = open(AppTestSupport.start(), FragmentType.TidalCurrent);
        type(screen, () -> screen.onTrack(1005, new TimeOfDay(10, 0)));
        type(screen, () -> screen.onTrack(1004, new TimeOfDay(8, 0)));
        type(screen, () -> screen.onDouble(1007, 6.0));
        type(screen, () -> screen.onTrack(1001, new TimeOfDay(12, 0)));
        // After the first slack is moved to 02:00, the same 6 h span as the previous test holds
        // again, so the later 03:00 again gives 30° and 3.0 kts.
        type(screen, () -> screen.onTrack(1005, new TimeOfDay(2, 0)));
        type(screen, () -> screen.onTrack(1001, new TimeOfDay(3, 0)));
        assertEquals("3.0 kts", shown(screen, IdRes.speedAtTimeV));
    }

    /** Swing radius = LOA + sqrt(rode² - (depth + freeboard)²) = 100 + sqrt(50² - 30²) = 140 m. */
    @Test
    public void anchorageSwingRadius() {
        AnchorageFragment screen = open(AppTestSupport.start(), FragmentType.Anchorage);
        type(screen, () -> screen.onDouble(96L, 100.0));
        type(screen, () -> screen.onDouble(97L, 50.0));
        type(screen, () -> screen.onDouble(99L, 20.0));
        type(screen, () -> screen.onDouble(98L, 10.0));
        // The rode of 50 against 20 + 10 = 30 gives sqrt(2500 - 900) = 40, plus 100 makes 140.
        assertEquals("140.0", shown(screen, IdRes.swingRadiusV));
        // An empty title means no error message was raised for these inputs.
        assertEquals("", screen.currentTitle);
    }

    /** A rode shorter than depth plus freeboard (20 m against 30 m) shows the code's own message. */
    @Test
    public void anchorageRodeTooShortShowsItsMessage() {
        AnchorageFragment screen = open(AppTestSupport.start(), FragmentType.Anchorage);
        type(screen, () -> screen.onDouble(96L, 100.0));
        type(screen, () -> screen.onDouble(99L, 20.0));
        type(screen, () -> screen.onDouble(98L, 10.0));
        // The rode is given last, so depth and freeboard are already set when it is checked: 20 is
        // less than 20 + 10.
        type(screen, () -> screen.onDouble(97L, 20.0));
        assertEquals(screen.getString(StringRes.error_rode_too_small), screen.currentTitle);
    }

    /** 10 kts = 10 × 1.852 = 18.52 km/h. */
    @Test
    public void converterKnotsToKilometresPerHour() {
        ConverterFragment screen = open(AppTestSupport.start(), FragmentType.Converter);
        type(screen, () -> screen.onItemSelected(1001L, 1)); // SPEED
        type(screen, () -> screen.onItemSelected(1002L, 0)); // kts
        // The value is set as text rather than through type, because this field reacts only after
        // its debounce.
        screen.valueInput.setText("10");
        // The main looper is advanced 1.5 s, past the 1 s debounce, so the conversion actually
        // starts before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the 1 s debounce
        AppTestSupport.waitUntil(() -> !screen.loading);
        TextValueData kmh = null;
        // The shared result lists one row per unit. If no km/h row exists, kmh stays null and the
        // amount read below fails the test.
        for (Object item : ConverterFragment.sharedResult.items)
            if ("km/h".equals(((TextValueData) item).unit)) kmh = (TextValueData) item;
        assertEquals(18.52, kmh.amount, 1e-9);
    }

    /** Heading 000°, 10 kts, relative wind 10 kts on the starboard beam: true wind 14.1 kts from 135°, force 4. */
    @Test
    public void trueWindAndBeaufortTerm() {
        WindFragment screen = open(AppTestSupport.start(), FragmentType.Wind);
        type(screen, () -> screen.onDouble(69, 0.0));
        type(screen, () -> screen.onDouble(68, 10.0));
        type(screen, () -> screen.onDouble(70, 90.0));
        type(screen, () -> screen.onDouble(71, 10.0));
        // Apparent wind from 090° at 10 kts, less the 10 kts headwind of the ship's own motion,
        // leaves a true wind blowing toward 315°, so it comes from 135°. Its speed is sqrt(10² +
        // 10²) = 14.14, which the screen shows with one decimal.
        assertEquals("135.0 \u00b0", shown(screen, IdRes.trueWindDirectionV));
        assertEquals("14.1 kts", shown(screen, IdRes.trueWindSpeedV));
        // 14.1 kts lies in the Beaufort force 4 band, hence index 4 of the beaufort_term array.
        assertEquals(screen.getResources().getStringArray(AttrIds.beaufort_term)[4], shown(screen, IdRes.beaufortTermV));
    }

    /** Made good 000° 10 kts with a set of 090° 10 kts: the ship steers 315° at 14.14 kts. */
    @Test
    public void driftTriangleGivesTheShipVector() {
        DriftFragment screen = open(AppTestSupport.start(), FragmentType.Drift);
        type(screen, () -> screen.onDouble(21, 0.0));
        type(screen, () -> screen.onDouble(20, 10.0));
        type(screen, () -> screen.onDouble(16, 90.0));
        type(screen, () -> screen.onDouble(18, 10.0));
        // The ship vector is the made-good vector minus the set: (0, 10) - (10, 0) = (-10, 10)
        // east/north. That points 315° at 14.142 kts, shown here with two decimals and no unit.
        assertEquals("315.0 \u00b0", shown(screen, IdRes.shipDirectionTV));
        assertEquals("14.14", shown(screen, IdRes.shipSpeedTV));
    }

    /** Turn 000° to 090° at 12 kts and 30°/min: 90 × 12 / (60 × 30) = 0.6 Nm, wheel over 2 - 0.6 = 1.4 Nm before the waypoint. */
    @Test
    public void wheelOverDistance() {
        WheelOverFragment screen = open(AppTestSupport.start(), FragmentType.WheelOver);
        type(screen, () -> screen.onDouble(83L, 0.0));
        type(screen, () -> screen.onDouble(80L, 90.0));
        type(screen, () -> screen.onDouble(9L, 12.0));
        type(screen, () -> screen.onDouble(81L, 30.0));
        type(screen, () -> screen.onDouble(84L, 2.0));
        assertEquals("90.0 deg", shown(screen, IdRes.courseChangeV));
        assertEquals("0.6 Nm", shown(screen, IdRes.wheelOverV));
        // The wheel-over distance is subtracted from the last input, 2.0, leaving 1.4.
        assertEquals("1.4 Nm", shown(screen, IdRes.distanceToWheelOverPointV));
    }

    /** Reference 2.5 between 0 and 10, values 100 and 200: 100 + 2.5 / 10 × 100 = 125.0. */
    @Test
    public void linearInterpolation() {
        InterpolationFragment screen = open(AppTestSupport.start(), FragmentType.Interpolation);
        type(screen, () -> screen.onDouble(100L, 0.0));
        type(screen, () -> screen.onDouble(102L, 10.0));
        type(screen, () -> screen.onDouble(103L, 100.0));
        type(screen, () -> screen.onDouble(104L, 200.0));
        // The reference value is given last, so the result is read after all five inputs are in
        // place.
        type(screen, () -> screen.onDouble(101L, 2.5));
        assertEquals("125.0", shown(screen, IdRes.valueV));
    }

    /** A rhumb line due north (10°N to 30°N on 20°E) has course 000° and meets every parallel on its own meridian. */
    @Test
    public void loxodromeIntersectionOnAMeridianTrack() {
        LoxodromeIntersectionFragment screen = open(AppTestSupport.start(), FragmentType.LoxodromeIntersection);
        type(screen, () -> screen.onValue(3, new Coordinate(10, 20)));
        type(screen, () -> screen.onValue(4, new Coordinate(30, 20)));
        type(screen, () -> screen.onMeasureUnit(2, new Latitude(20)));
        type(screen, () -> screen.onFactor(1, new Longitude(25)));
        assertEquals("0.00 \u00b0", shown(screen, IdRes.loxodromeCourseTV));
        // A due-north track stays on 20°E, so the longitude found at the given latitude is the
        // departure meridian.
        assertEquals(new Longitude(20).format(), shown(screen, IdRes.longitudeTV));
        // A track that runs along 20°E never crosses 25°E, so the screen shows "-" instead of a
        // latitude.
        assertEquals("-", shown(screen, IdRes.latitudeTV));
    }

    /** 0°N 0°E to 10°N 10°E (course about 045°) extended back to the meridian 10°W crosses it at 10°S, behind the departure. */
    @Test
    public void loxodromeIntersectionWithAMeridianBehindTheDeparture() {
        LoxodromeIntersectionFragment screen = open(AppTestSupport.start(), FragmentType.LoxodromeIntersection);
        type(screen, () -> screen.onValue(3, new Coordinate(0, 0)));
        type(screen, () -> screen.onValue(4, new Coordinate(10, 10)));
        type(screen, () -> screen.onFactor(1, new Longitude(-10)));
        // On the Mercator projection the rhumb line is straight and symmetric about the equator.
        // Going 10° of longitude back from 0°N 0°E therefore lands exactly at 10°S.
        assertEquals(new Latitude(-10).format(), shown(screen, IdRes.latitudeTV));
    }

    /** B (20 kts) leaves one hour after A (10 kts) on 000°: it catches A after 10 × 1 / 10 = 1 h, 20 Nm out. */
    @Test
    public void loxodromeFollowMeetingPoint() {
        LoxodromeFollowFragment screen = open(AppTestSupport.start(), FragmentType.LoxodromeFollow);
        // Only the difference between the two start times matters here; t is any fixed instant in
        // epoch milliseconds.
        long t = 1_600_000_000_000L;
        type(screen, () -> screen.onValue(3L, new Coordinate(0, 0)));
        type(screen, () -> screen.onValue(4L, new Coordinate(10, 0)));
        type(screen, () -> screen.onDouble(24L, 10.0));
        type(screen, () -> screen.onDouble(25L, 20.0));
        type(screen, () -> screen.onLong(26L, t));
        type(screen, () -> screen.onLong(27L, t + 3_600_000L));
        assertEquals("0.0 \u00b0", shown(screen, IdRes.loxodromeCourseTV));
        // A has 10 Nm of head start, which B closes at 20 - 10 = 10 kts in 1 h, so B is 20 Nm out.
        // The check only matches the leading digits, because the shown text carries more after
        // them.
        assertTrue(shown(screen, IdRes.loxodromeDistanceFromMeetingTV).startsWith("20"));
        // 20 Nm due north of the equator is 20 / 60 degrees of latitude on the same meridian.
        assertEquals(new Coordinate(20 / 60.0, 0).formatCoordinates(), shown(screen, IdRes.meetingPointTV));
    }

    /**
     * A at 0°N 10 kts, B at 1°N (60 Nm) 20 kts, same time: they close at 30 kts and meet after 2 h, 20 Nm north of A.
     * B leaving 1 h first sails 20 Nm alone; the other 40 Nm close in 4/3 h: A 13.3 Nm, B 46.7 Nm.
     */
    @Test
    public void loxodromeCollisionMeetingPoint() {
        LoxodromeCollisionFragment screen = open(AppTestSupport.start(), FragmentType.LoxodromeCollision);
        long t = 1_600_000_000_000L;
        type(screen, () -> screen.onValue(22L, new Coordinate(0, 0)));
        type(screen, () -> screen.onValue(23L, new Coordinate(1, 0)));
        type(screen, () -> screen.onDouble(24L, 10.0));
        type(screen, () -> screen.onDouble(25L, 20.0));
        type(screen, () -> screen.onLong(26L, t));
        type(screen, () -> screen.onLong(27L, t));
        assertEquals("0.0 \u00b0", shown(screen, IdRes.shipACourseTV));
        // The two ships steer toward each other on one meridian, so one course is the reverse of
        // the other.
        assertEquals("180.0 \u00b0", shown(screen, IdRes.shipBCourseTV));
        assertTrue(shown(screen, IdRes.shipADistanceTV).startsWith("20"));
        assertTrue(shown(screen, IdRes.shipBDistanceTV).startsWith("40"));
        assertEquals(new Coordinate(20 / 60.0, 0).formatCoordinates(), shown(screen, IdRes.meetingPointTV));
        // B's start is moved 1 h earlier with all other inputs kept. The screen recalculates the
        // meeting from the inputs it already holds.
        type(screen, () -> screen.onLong(27L, t - 3_600_000L));
        // The shown text is passed as the failure message, so a mismatch reports what the screen
        // actually displayed.
        assertTrue(shown(screen, IdRes.shipADistanceTV), shown(screen, IdRes.shipADistanceTV).startsWith("13.3"));
        assertTrue(shown(screen, IdRes.shipBDistanceTV), shown(screen, IdRes.shipBDistanceTV).startsWith("46.7"));
        assertEquals(new Coordinate(40 / 3.0 / 60.0, 0).formatCoordinates(), shown(screen, IdRes.meetingPointTV));
    }

    /** A stopped at 0°N, B at 1°N (60 Nm) making 20 kts, both at the same time: they meet at A 60 / 20 = 3 h later. */
    @Test
    public void loxodromeCollisionWithShipAStopped() {
        LoxodromeCollisionFragment screen = open(AppTestSupport.start(), FragmentType.LoxodromeCollision);
        long t = 1_600_000_000_000L;
        type(screen, () -> screen.onValue(22L, new Coordinate(0, 0)));
        type(screen, () -> screen.onValue(23L, new Coordinate(1, 0)));
        type(screen, () -> screen.onDouble(24L, 0.0));
        type(screen, () -> screen.onDouble(25L, 20.0));
        type(screen, () -> screen.onLong(26L, t));
        type(screen, () -> screen.onLong(27L, t));
        // With A at 0 kts, the meeting point is A's own position.
        assertEquals(new Coordinate(0, 0).formatCoordinates(), shown(screen, IdRes.meetingPointTV));
        String meetingTime = shown(screen, IdRes.meetingTimeTV);
        // Only the start of the text is compared: it must be the date and time 3 h after t,
        // formatted by Utility2.formatDateTime.
        assertTrue(meetingTime, meetingTime.startsWith(Utility2.formatDateTime(t + 3 * 3_600_000L, false)));
    }

    /** Cross bearings taken together: a light at 11°N 10°E bearing 000° and one at 10°N 11°E bearing 090° fix the ship at 10°N 10°E. */
    @Test
    public void coastalFixFromTwoBearings() {
        CoastalNavigationFragment screen = open(AppTestSupport.start(), FragmentType.CoastalNavigation);
        type(screen, () -> screen.detection1View.onValue(0, new Coordinate(11, 10)));
        type(screen, () -> screen.detection1View.onItemChanged(0, new BearingField(0, new TimeOfDay(10, 0))));
        // Two detections are needed for a cross fix; the add click comes before detection2View is
        // given its light and bearing.
        type(screen, () -> screen.getView().findViewById(IdRes.addDetectionV).performClick());
        type(screen, () -> screen.detection2View.onValue(0, new Coordinate(10, 11)));
        type(screen, () -> screen.detection2View.onItemChanged(0, new BearingField(90, new TimeOfDay(10, 0))));
        // The light at 11°N 10°E bearing 000° puts the ship on 10°E, and the light at 10°N 11°E
        // bearing 090° puts it on 10°N. The two lines cross at 10°N 10°E.
        assertEquals(new Coordinate(10, 10).formatCoordinates(), shown(screen, IdRes.runningFixTV));
    }

    /**
     * Running fix on one light at 10°N 10°E: 045° at 10:00, 315° at 11:00, sailing 090° at 10 kts, puts the ship
     * 5 Nm south and 5 Nm east of the light. The same light at the same time with two bearings is the code's error.
     */
    @Test
    public void coastalRunningFixAndInvalidDetection() {
        CoastalNavigationFragment screen = open(AppTestSupport.start(), FragmentType.CoastalNavigation);
        type(screen, () -> screen.onNavigationItemSelected(new RoboMenuItem(IdRes.main_action_clean)));
        type(screen, () -> screen.onDouble(60, 10.0));
        type(screen, () -> screen.onDouble(61, 90.0));
        type(screen, () -> screen.detection1View.onValue(0, new Coordinate(10, 10)));
        type(screen, () -> screen.detection1View.onItemChanged(0, new BearingField(45, new TimeOfDay(10, 0))));
        type(screen, () -> screen.detection1View.findViewById(IdRes.addBearingV).performClick());
        // The ship runs 10 Nm east between 10:00 and 11:00. A bearing of 045° at 10:00 puts it 5
        // Nm south-west of the light; 315° at 11:00 puts it 5 Nm south-east.
        type(screen, () -> screen.detection1View.onItemChanged(0, new BearingField(315, new TimeOfDay(11, 0))));
        Coordinate fix = Coordinate.parse(shown(screen, IdRes.runningFixTV));
        assertEquals(10 - 5 / 60.0, fix.getLatitude(), 0.005);
        // 5 Nm of easting is 5 / 60 degrees of latitude divided by the cosine of a latitude near
        // the fix. The 0.005° tolerance covers the choice of latitude.
        assertEquals(10 + 5 / 60.0 / Math.cos(Math.toRadians(9.96)), fix.getLongitude(), 0.005);
        // Setting the second bearing to 10:00 gives the one light two bearings at the same time,
        // which the screen reports in its title.
        type(screen, () -> screen.detection1View.onItemChanged(1, new BearingField(315, new TimeOfDay(10, 0))));
        assertEquals(screen.getString(StringRes.error_invalid_detection), screen.currentTitle);
    }

    /**
     * The worked draft survey of HydrostaticDataTest through the screen: LBP 100 m, marks F 5.05, M 5.55,
     * A 6.05 (means of both sides), displacement 10000 t, TPC 20, LCF -1.5 m, MCTC 160/150, density 1.015:
     * 9876.64 t, less 600 t of ballast and fluids = 9276.64 t.
     */
    @Test
    public void draftSurveyNetDisplacement() {
        DraftSurveyFragment screen = open(AppTestSupport.start(), FragmentType.DraftSurvey);
        type(screen, () -> screen.onDouble(1001L, 100.0));
        type(screen, () -> screen.onSpeedUnit(1013L, marks(5.00, 5.50, 6.00)));
        type(screen, () -> screen.onSpeedUnit(1002L, marks(5.10, 5.60, 6.10)));
        // The mark distances 2, 1 and 3 m are those of HydrostaticDataTest, in the order forward,
        // midship, aft.
        type(screen, () -> screen.onSpeedUnit(1003L, marks(2, 1, 3)));
        type(screen, () -> screen.onDouble(1005L, 10000.0));
        type(screen, () -> screen.onDouble(1006L, 20.0));
        type(screen, () -> screen.onDouble(1007L, -1.5));
        type(screen, () -> screen.onDouble(1008L, 160.0));
        type(screen, () -> screen.onDouble(1009L, 150.0));
        type(screen, () -> screen.onDouble(1004L, 1.015));
        type(screen, () -> screen.onDouble(1011L, 500.0));
        type(screen, () -> screen.onDouble(1010L, 100.0));
        // The screen shows the net figure with two decimals and the "ton" suffix.
        assertEquals("9276.64 ton", shown(screen, IdRes.nettDisplacementV));
    }

    /**
     * Packs three values into one ShipFieldsData in forward, midship, aft order, the shape the
     * screen's three-part inputs take.
     */
    private static ShipFieldsData marks(double forward, double midShip, double aft) {
        ShipFieldsData data = new ShipFieldsData();
        data.forward = forward;
        data.midShip = midShip;
        data.aft = aft;
        return data;
    }
}
