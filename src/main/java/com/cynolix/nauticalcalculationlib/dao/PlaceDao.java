/*
 * Converts between rows of the place table and PlaceDataModel objects, using the column name
 * constants of PlaceTable. findAll queries every column in PlaceTable.COLUMNS and turns each
 * cursor row into a model through fromCursor, while insert builds ContentValues through
 * toContentValues and writes them. Both conversions use the same column-to-field pairing: the
 * timezone column holds the model's address and the alternate names column holds its description.
 */
package com.cynolix.nauticalcalculationlib.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.cynolix.nauticalcalculationlib.db.model.PlaceDataModel;
import com.cynolix.nauticalcalculationlib.schema.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class PlaceDao {

    @NonNull
    public List<PlaceDataModel> findAll(SQLiteDatabase db,String selection ,  String orderBy) {
        List<PlaceDataModel> results = new ArrayList<PlaceDataModel>();
        Cursor cursor  =  db.query(PlaceTable.TABLE_NAME, PlaceTable.COLUMNS, selection, null, null, null, orderBy);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add( fromCursor(cursor));
            }
        }
        // The cursor is closed once every row has been copied into models, so the returned list
        // does not depend on it.
        cursor.close();
        return results;
    }

    @NonNull
    public ContentValues toContentValues(PlaceDataModel obj) {
        ContentValues values = new ContentValues();
        values.put(PlaceTable.NAME_ID, obj.getId() );
        values.put(PlaceTable.NAME, obj.getName());
        values.put(PlaceTable.COUNTRY_CODE, obj.getCountry());
        values.put(PlaceTable.LATITUDE, obj.getLatitude());
        values.put(PlaceTable.LONGITUDE, obj.getLongitude());
        values.put(PlaceTable.TIMEZONE, obj.getAddress());
        values.put(PlaceTable.ALTERNATE_NAMES, obj.getDescription());
        return values;
    }

    public PlaceDataModel insert (SQLiteDatabase db, PlaceDataModel obj){

        // The row id returned by db.insert is not read, so obj comes back unchanged, and its own
        // id is the value written to name_id.
        db.insert(PlaceTable.TABLE_NAME, null, toContentValues(obj));
        return obj;
    }

    public PlaceDataModel fromCursor(Cursor cursor){

        PlaceDataModel plAux = new PlaceDataModel();
        // Columns are looked up by name, so the cursor must contain every column read here, as the
        // query in findAll does; the order of PlaceTable.COLUMNS does not matter.
        plAux.setId(cursor.getLong(cursor.getColumnIndex(PlaceTable.NAME_ID)));
        plAux.setName(cursor.getString(cursor.getColumnIndex(PlaceTable.NAME)));
        plAux.setCountry(cursor.getString(cursor.getColumnIndex(PlaceTable.COUNTRY_CODE)));
        plAux.setLatitude(cursor.getDouble(cursor.getColumnIndex(PlaceTable.LATITUDE)));
        plAux.setLongitude(cursor.getDouble(cursor.getColumnIndex(PlaceTable.LONGITUDE)));
        plAux.setAddress(cursor.getString(cursor.getColumnIndex(PlaceTable.TIMEZONE)));
        plAux.setDescription(cursor.getString(cursor.getColumnIndex(PlaceTable.ALTERNATE_NAMES)));
        return plAux;
    }

}
