/*
 * Names the place table and its seven columns and creates or drops the table with raw SQL.
 * PlaceDao shares the column constants, querying with COLUMNS and mapping each name to a model
 * field.
 */
package com.cynolix.nauticalcalculationlib.schema;

import android.database.sqlite.SQLiteDatabase;

public class PlaceTable {
    public final static String TABLE_NAME = "place";
    public final static String NAME_ID = "name_id";
    public final static String NAME = "name";
    public final static String ALTERNATE_NAMES = "alternate_names";
    public final static String COUNTRY_CODE = "country_code";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String TIMEZONE = "timezone";

    /**
     * Projection used by PlaceDao.findAll; rows are read by column name, so this order is not
     * relied on.
     */
    public final static String[] COLUMNS = new String[]{NAME_ID ,NAME ,COUNTRY_CODE, LATITUDE, LONGITUDE, TIMEZONE, ALTERNATE_NAMES};

    public static void create(SQLiteDatabase db){
        // name_id is a plain INTEGER with no key or uniqueness constraint, so writing the same id
        // twice stores two rows. Latitude and longitude are declared TEXT.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( " +
                NAME_ID + " INTEGER, " +
                NAME + " TEXT, " +
                COUNTRY_CODE + " TEXT, " +
                LATITUDE + " TEXT, " +
                LONGITUDE + " TEXT, " +
                TIMEZONE + " TEXT, " +
                ALTERNATE_NAMES + " TEXT )");
    }

    public static void drop(SQLiteDatabase db){
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }


}
