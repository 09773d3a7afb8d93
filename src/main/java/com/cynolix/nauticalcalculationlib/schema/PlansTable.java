/*
 * Creates and drops the plans table, writing its name and columns inline rather than as constants.
 * id_plan is an AUTOINCREMENT key, selected and the two timestamp columns are integers, and the
 * other fields are text.
 */
package com.cynolix.nauticalcalculationlib.schema;

import android.database.sqlite.SQLiteDatabase;

public class PlansTable {

    public static void create(SQLiteDatabase db){
        db.execSQL("CREATE TABLE " + "plans" + " ( " +
                "id_plan" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "description" + " TEXT, " +
                "selected" + " INTEGER, " +
                "planned_speed" + " TEXT, " +
                "planned_departure_timestamp" + " INTEGER, " +
                "last_modification_timestamp" + " INTEGER, " +
                "time_format" + " TEXT, " +
                "type" + " TEXT, " +
                "result_to_show" + " TEXT, " +
                "waypoints" + " TEXT )");
    }

    public static void drop(SQLiteDatabase db){
        String sql = "DROP TABLE IF EXISTS " + "plans";
        db.execSQL(sql);
    }


}
