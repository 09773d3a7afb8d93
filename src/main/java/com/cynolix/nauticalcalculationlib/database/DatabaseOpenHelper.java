/*
 * Creates and migrates the app's SQLite file through Android's SQLiteOpenHelper, which calls
 * onCreate for a new file and onUpgrade when the stored version is lower than the one given to the
 * constructor. A fresh database gets the value, place and user place tables. onUpgrade picks a
 * chain of upgradeToN steps based on the old version. resetDatabase drops and recreates the same
 * three tables, discarding their rows.
 */
package com.cynolix.nauticalcalculationlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.schema.CoordinateTable;
import com.cynolix.nauticalcalculationlib.schema.PlaceTable;
import com.cynolix.nauticalcalculationlib.schema.PlansTable;
import com.cynolix.nauticalcalculationlib.schema.UserPlaceTable;
import com.cynolix.nauticalcalculationlib.schema.ValueTable;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static String logTag = "DatabaseOpenHelper";


    public DatabaseOpenHelper(Context context) {
        // Version 6 matches the text returned by getSchemaVersion, which the export file name
        // records.
        super(context, "nauticalcalculator.db", null, 6);

    }

    private void createTables(SQLiteDatabase db) {
        AppLog.debug(logTag + " createDB");
        ValueTable.create(db);
        PlaceTable.create(db);
        UserPlaceTable.create(db);
    }

    public void resetDatabase() {

        AppLog.debug(logTag + " cleanDb");

        SQLiteDatabase db = getWritableDatabase();

        dropTables(db);
        createTables(db);
    }

    /**
     * Looks the name up in sqlite_master and closes the cursor on both paths. The name is placed
     * inside a quoted literal, and the callers here pass fixed table names.
     */
    public boolean tableExists(SQLiteDatabase db, String tableName) {

        Cursor ris = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        if (ris != null) {
            if (ris.getCount() > 0) {
                ris.close();
                return true;
            }
            ris.close();
        }
        return false;
    }

    private void dropTables(SQLiteDatabase db) {
        AppLog.debug(logTag + " dropDB");
        ValueTable.drop(db);
        PlaceTable.drop(db);
        UserPlaceTable.drop(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.debug(logTag + " onCreate");
        createTables(db);
    }

    private void upgradeTo3(SQLiteDatabase db) {
        PlaceTable.create(db);
    }

    private void upgradeTo4(SQLiteDatabase db) {
        UserPlaceTable.create(db);
    }

    private void upgradeTo5(SQLiteDatabase db) {
        String tableName = "plans";
        boolean exist = tableExists(db, tableName);
        AppLog.info(logTag + " upgradeTo5 <" + tableName + "> exist " + exist);

        if (!exist) {
            PlansTable.create(db);
            AppLog.info(logTag + " upgradeTo5 <" + tableName + "> create ");
        }
    }
    private void upgradeTo6(SQLiteDatabase db) {
        String tableName = "plans";
        boolean exist = tableExists(db, tableName);
        AppLog.info(logTag + " upgradeTo6 <" + tableName + "> exist " + exist);

        if (!exist) {
            PlansTable.drop(db);
            AppLog.info(logTag + " upgradeTo6 <coordinate> drop ");
        }

        tableName = "coordinate";
        exist = tableExists(db, tableName);
        AppLog.info(logTag + " upgradeTo6 <" + tableName + "> exist " + exist);

        if (!exist) {
            CoordinateTable.drop(db);
            AppLog.info(logTag + " upgradeTo6 <" + tableName + "> drop ");
        }
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int versioneOld, int versioneNew) {
        AppLog.debug(logTag + " onUpgrade versioneOld " + versioneOld + " versioneNew " + versioneNew);

        // Versions below 2 are rebuilt from scratch, which loses stored data. From 2, 3 or 4 the
        // missing steps run in order up to upgradeTo5, and from 5 only upgradeTo6 runs.
        if (versioneOld < 2) {
            dropTables(db);
            createTables(db); // drop create...
        } else if (versioneOld == 2) {
            upgradeTo3(db);
            upgradeTo4(db);
            upgradeTo5(db);
        } else if (versioneOld == 3) {
            upgradeTo4(db);
            upgradeTo5(db);
        } else if (versioneOld == 4) {
            upgradeTo5(db);
        }else if (versioneOld == 5) {
            upgradeTo6(db);
        }

    }
    /**
     * Text form of the schema version, used in export file names; it matches the version passed to
     * the constructor.
     */
    public String getSchemaVersion() {
        return "6";
    }



}
