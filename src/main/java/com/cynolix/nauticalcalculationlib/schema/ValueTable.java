/*
 * Defines the value table, an id-keyed store of text values used by ValueDao, together with its
 * create and drop statements.
 */
package com.cynolix.nauticalcalculationlib.schema;

import android.database.sqlite.SQLiteDatabase;

public class ValueTable {
    public final static String TABLE_NAME = "value";
    public final static String ID_VALUE = "id_value";
    public final static String VALUE = "value";

    public final static String[] COLUMNS = new String[]{ID_VALUE , VALUE  };

    public static void create(SQLiteDatabase db){
            // id_value is the primary key that ValueDao.replace matches on to overwrite an
            // existing entry.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ( " +
                    ID_VALUE + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    VALUE + " TEXT )");
    }

    public static void drop(SQLiteDatabase db){
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }


}
