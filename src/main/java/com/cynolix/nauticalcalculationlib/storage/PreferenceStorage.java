/*
 * Reads and writes text settings by numeric key through the app database. Each getInstance call
 * wraps whatever database DatabaseProvider returns for the context, and every read or write goes
 * straight to that database.
 */
package com.cynolix.nauticalcalculationlib.storage;

import android.content.Context;

import com.cynolix.nauticalcalculationlib.database.DatabaseManager;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;

/**
 * Settings kept as text rows of the value table, one row per key (SharedSettings uses key 102).
 */
public class PreferenceStorage {

    private final DatabaseManager database;

    private PreferenceStorage(DatabaseManager database) {
        this.database = database;
    }

    public static PreferenceStorage getInstance(Context context) {
        return new PreferenceStorage(DatabaseProvider.getDatabase(context));
    }

    public String readString(long key) {
        return database.getStringValue(key);
    }

    /**
     * The value is passed first and the key second, the order DatabaseManager.setStringValue takes
     * them in.
     */
    public void writeString(String value, long key) {
        database.setStringValue(value, key);
    }
}
