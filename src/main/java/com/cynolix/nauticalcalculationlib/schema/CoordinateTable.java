/*
 * Only drops the coordinate table if it exists; no columns or create method are defined.
 */
package com.cynolix.nauticalcalculationlib.schema;

import android.database.sqlite.SQLiteDatabase;

public class CoordinateTable {

    public static void drop(SQLiteDatabase db){
        String sql = "DROP TABLE IF EXISTS " + "coordinate";
        db.execSQL(sql);
    }


}
