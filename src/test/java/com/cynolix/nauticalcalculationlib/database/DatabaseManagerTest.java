/*
 * Checks the key conventions of the key-value store from DatabaseProvider. It covers which
 * FragmentType ids a screen's input and visibility are saved under and read back from, that a
 * second save replaces the row for its key, that plans sit at 500 plus their id, and that setting
 * keys round-trip long, string and boolean values.
 */
package com.cynolix.nauticalcalculationlib.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Each test gets the store for the Robolectric application context.
     */
    private DatabaseManager database() {
        Context context = RuntimeEnvironment.getApplication();
        return DatabaseProvider.getDatabase(context);
    }

    /** FeatureFragment saves under getContentDbId/getVisibilityDbId, LoadInputDataThread reads getDataId/getVisibilityId. */
    @Test
    public void screenInputAndVisibilityReadBackUnderTheirFragmentTypeKeys() {
        DatabaseManager db = database();
        FragmentType type = FragmentType.Route;
        db.saveFeatureData("{\"speed\":7.7}", type.getContentDbId());
        db.saveFeatureData("{\"resultV\":1}", type.getVisibilityDbId());
        // The save side uses getContentDbId and getVisibilityDbId while the read side uses
        // getDataId and getVisibilityId, so each pair must name the same key.
        assertEquals("{\"speed\":7.7}", db.getStringValue(type.getDataId().intValue()));
        assertEquals("{\"resultV\":1}", db.getStringValue(type.getVisibilityId().intValue()));
        // Route's data is written under Waypoint's key by RouteFragment and read by Waypoint only.
        db.setStringValue("{\"n\":5}", FragmentType.Waypoint.getId().intValue());
        // The Long overload of getStringValue reaches the same row as the int lookup above, and
        // the Waypoint write has not touched it.
        assertEquals("{\"speed\":7.7}", db.getStringValue(type.getDataId()));
        // A key never written reads back as an empty string, not null.
        assertEquals("", db.getStringValue(FragmentType.Wind.getDataId()));
    }

    /** One row per key: a second save replaces the first; plans live at 500 + plan id. */
    @Test
    public void saveReplacesAndPlansUse500PlusId() {
        DatabaseManager db = database();
        db.saveEntry("[1]", FragmentType.RoutePlan.getId());
        db.saveEntry("[1,2]", FragmentType.RoutePlan.getId());
        // Both saves used the same key, so only the later value remains.
        assertEquals("[1,2]", db.getStringValue(FragmentType.RoutePlan.getId()));
        db.savePlan("{\"plan\":3}", 3 + 500L);
        assertEquals("{\"plan\":3}", db.loadEntry(3 + 500L));
        // Plan 4 was never saved, so its key 504 reads as an empty string.
        assertEquals("", db.loadEntry(4 + 500L));
    }

    /** Promotion time (100), promoted app (101) and the "blocked" flag (104) as MainActivity and ConfigLoadTask use them. */
    @Test
    public void settingKeysKeepTheirTypes() {
        DatabaseManager db = database();
        // The timestamp is written through DatabaseProvider.getInstance and read through the
        // database object, which shows both reach the same store.
        DatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).setLastNotificationTimestamp(1700000000000L, 100L);
        assertEquals(1700000000000L, db.getLongValue(100L, 0L));
        db.saveString("RP", 101L);
        assertEquals("RP", db.getStringValueOrDefault(101L, ""));
        // Before anything is saved under 104, the boolean read returns the default given.
        assertEquals(false, db.getBooleanValue(104L, false));
        db.saveBoolean(true, 104L);
        assertEquals(true, db.getBooleanValue(104L, false));
    }
}
