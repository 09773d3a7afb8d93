/*
 * Round-trips a RouteSettings plan with two waypoints through toJson and restoreFromJsonString. It
 * checks the plan's id, description, speed, departure time and datum filter, and the number and
 * order of the waypoints. For the second waypoint it checks the position, note and distance type.
 * The test never sets mode on the plan, yet expects PLANNING after restore.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import static org.junit.Assert.assertEquals;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.DatumFilter;
import com.cynolix.nauticalcalculationlib.enums.DistanceType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A route plan is stored as JSON (route plan screen, import and manage plan screens).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSettingsTest {

    @Test
    public void storedPlanIsReadBackWithItsWaypoints() {
        RouteSettings plan = new RouteSettings();
        plan.id = 7L;
        plan.description = "Genoa - Bastia";
        plan.speed = 12.5;
        plan.departureTime = 1700000000000L;
        plan.datumFilter = DatumFilter.ALL;
        // Each waypoint takes a position (latitude then longitude, per the getters read below),
        // two UtcOffset values, a note, a distance type and a mode.
        plan.waypoints.add(new RoutePlanWaypoint(new Coordinate(44.4, 8.9), new UtcOffset(), new UtcOffset(), "Genoa", DistanceType.RL, RouteMode.PLANNING));
        plan.waypoints.add(new RoutePlanWaypoint(new Coordinate(42.7, 9.45), new UtcOffset(), new UtcOffset(), "Bastia", DistanceType.GC, RouteMode.PLANNING));

        RouteSettings restored = new RouteSettings();
        // toJson gives a JSONObject; its string form is what restoreFromJsonString reads.
        restored.restoreFromJsonString(plan.toJson().toString());

        assertEquals(Long.valueOf(7L), restored.id);
        assertEquals("Genoa - Bastia", restored.description);
        assertEquals(12.5, restored.speed, 0);
        assertEquals(Long.valueOf(1700000000000L), restored.departureTime);
        assertEquals(RouteMode.PLANNING, restored.mode);
        assertEquals(DatumFilter.ALL, restored.datumFilter);
        assertEquals(2, restored.waypoints.size());
        // The list holds a wider element type, so this cast fails unless restore rebuilt
        // RoutePlanWaypoint objects.
        RoutePlanWaypoint second = (RoutePlanWaypoint) restored.waypoints.get(1);
        // Coordinates are allowed a 1e-9 tolerance, while speed must match exactly.
        assertEquals(42.7, second.coordinate.getLatitude(), 1e-9);
        assertEquals(9.45, second.coordinate.getLongitude(), 1e-9);
        assertEquals("Bastia", second.note);
        // The first waypoint was given RL and the second GC, so a GC here shows the type is kept
        // per waypoint.
        assertEquals(DistanceType.GC, second.waypointType);
    }
}
