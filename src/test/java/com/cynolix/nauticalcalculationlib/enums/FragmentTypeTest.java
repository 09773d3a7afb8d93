/*
 * Pins the three ways FragmentType is looked up. fromIndex turns a home-list position into a
 * screen and gives INVALID past the end. findByKey reverses getKey when a backup is read back in.
 * getId and getVisibilityId give each screen two database row keys in the 200-299 range.
 */
package com.cynolix.nauticalcalculationlib.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynolix.nauticalcalculationlib.entity.Mode;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FragmentTypeTest {

    /** The home list shows fromIndex(0..31): the 32 screens in ModeSwitchMap order (case = index + 2). */
    @Test
    public void homeListIndexFollowsModeOrder() {
        // 33 constants means the 32 screens plus INVALID, matching Mode one for one.
        assertEquals(33, FragmentType.values().length);
        assertEquals(Mode.values().length, FragmentType.values().length);
        assertEquals(FragmentType.Route, FragmentType.fromIndex(0));
        assertEquals(FragmentType.Eta, FragmentType.fromIndex(6));        // ModeSwitchMap case 8
        assertEquals(FragmentType.ABCTables, FragmentType.fromIndex(18)); // case 20
        assertEquals(FragmentType.Interpolation, FragmentType.fromIndex(31));
        for (int i = 0; i < 32; i++) {
            FragmentType type = FragmentType.fromIndex(i);
            assertNotEquals(FragmentType.INVALID, type);
            // Mode's order is shifted by one against the list: index 0, Route, has the same name
            // as Mode.values()[1].
            assertEquals(Mode.values()[i + 1].name(), type.name());
        }
        assertEquals(FragmentType.INVALID, FragmentType.fromIndex(32));
    }

    /** Backup export writes getKey() and import finds the screen again; fixed keys match none. */
    @Test
    public void backupKeysRoundTrip() {
        for (FragmentType type : FragmentType.values()) {
            // Every constant, INVALID included, must survive the round trip, which also forces the
            // getKey values to be distinct.
            assertEquals(type, FragmentType.findByKey(type.getKey()));
        }
        // Keys that match no constant give null, not INVALID.
        assertNull(FragmentType.findByKey("SETTING"));
        assertNull(FragmentType.findByKey("HOME"));
        assertNull(FragmentType.findByKey("ROUTE_PLAN_3"));
    }

    /** Input and visibility rows are distinct keys of the 200-299 range, the input one being getId(). */
    @Test
    public void databaseIdsAreDistinctPerScreenIn200Range() {
        Set<Long> ids = new HashSet<>();
        for (FragmentType type : FragmentType.values()) {
            // getDataId and getContentDbId are the input row id in other forms; getVisibilityDbId
            // is the visibility id as a long.
            assertEquals(type.getId(), type.getDataId());
            assertEquals(type.getId().longValue(), type.getContentDbId());
            assertEquals(type.getVisibilityId().longValue(), type.getVisibilityDbId());
            // Set.add returns false on a repeat, so any id shared between two screens, or between
            // one screen's two rows, fails here.
            assertTrue(ids.add(type.getId()));
            assertTrue(ids.add(type.getVisibilityId()));
        }
        for (Long id : ids) {
            assertTrue(id >= 200 && id < 300);
        }
        // RoutePlan is the one screen whose id is pinned to a fixed value, 208.
        assertEquals(Long.valueOf(208L), FragmentType.RoutePlan.getId());
    }
}
