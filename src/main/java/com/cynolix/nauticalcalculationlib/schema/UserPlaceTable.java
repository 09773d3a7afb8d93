/*
 * Defines the user_place table name and the columns that UserPlaceDao reads and writes, plus its
 * create and drop statements. A coordinate is kept as one text column rather than as separate
 * latitude and longitude.
 */
package com.cynolix.nauticalcalculationlib.schema;

import android.database.sqlite.SQLiteDatabase;

public class UserPlaceTable {
    public final static String TABLE_NAME = "user_place";
    public final static String ID_USER_PLACE = "id_user_place";
    public final static String NAME = "name";
    public final static String COUNTRY_CODE = "country_code";
    public final static String COORDINATE = "coordinate";

    public final static String[] COLUMNS = new String[]{ID_USER_PLACE ,NAME ,COUNTRY_CODE, COORDINATE };

    public static void create(SQLiteDatabase db){
        // Because id_user_place is the primary key, UserPlaceDao.replace overwrites the row with
        // the same id; a row written with a null id gets one assigned by SQLite.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( " +
                ID_USER_PLACE + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NAME + " TEXT, " +
                COUNTRY_CODE + " TEXT, " +
                COORDINATE + " TEXT )");
    }

    public static void drop(SQLiteDatabase db){
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }


}
