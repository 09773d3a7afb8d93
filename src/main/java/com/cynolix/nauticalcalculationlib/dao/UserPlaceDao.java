/*
 * Reads and writes rows of the user_place table as UserPlaceDataModel objects, keyed by the
 * id_user_place column. toContentValues and fromCursor convert between a model and the same four
 * columns, and findAll, insert and replace are built on them, while delete removes one row by id.
 * insert and replace copy the row id reported by SQLite back into the model, so a caller holding
 * the model sees the stored id.
 */
package com.cynolix.nauticalcalculationlib.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;
import com.cynolix.nauticalcalculationlib.schema.UserPlaceTable;

import java.util.ArrayList;
import java.util.List;

public class UserPlaceDao {
    public boolean delete (SQLiteDatabase db,UserPlaceDataModel obj){

        // The id is concatenated into the WHERE clause, so no bind arguments are passed. The
        // result is true only when exactly one row was deleted; an id with no row gives false.
        String whereClause = UserPlaceTable.ID_USER_PLACE + " = " + obj.getId();
        int lines = db.delete(UserPlaceTable.TABLE_NAME,whereClause,null);
        return lines == 1;
    }

    @NonNull
    public List<UserPlaceDataModel> findAll(SQLiteDatabase db,String selection ,String orderBy) {
        List<UserPlaceDataModel> results = new ArrayList<UserPlaceDataModel>();

        // selection and orderBy are raw clauses passed straight to the query; an empty result
        // yields an empty list, not null.
        Cursor cursor = db.query(UserPlaceTable.TABLE_NAME, UserPlaceTable.COLUMNS, selection, null, null, null, orderBy);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add( fromCursor(cursor));
            }
        }
        cursor.close();
        return results;
    }

    @NonNull
    public ContentValues toContentValues(UserPlaceDataModel obj) {
        ContentValues values = new ContentValues();
        // The model's current id is written into the primary key column, so insert and replace use
        // it as the row key.
        values.put(UserPlaceTable.ID_USER_PLACE, obj.getId() );
        values.put(UserPlaceTable.NAME, obj.getName());
        values.put(UserPlaceTable.COUNTRY_CODE, obj.getCountry());
        values.put(UserPlaceTable.COORDINATE, obj.getCoordinate());
        return values;
    }

    @NonNull
    public UserPlaceDataModel insert (SQLiteDatabase db, UserPlaceDataModel obj){

        // db.insert returns the new row id, or -1 when the insert fails, and that value is stored
        // into obj either way.
        long index = db.insert(UserPlaceTable.TABLE_NAME, null, toContentValues(obj));
        obj.setId(index);
        return obj;
    }

    @NonNull
    public UserPlaceDataModel fromCursor(Cursor cursor){

        UserPlaceDataModel plAux = new UserPlaceDataModel();
        plAux.setId(cursor.getLong(cursor.getColumnIndex(UserPlaceTable.ID_USER_PLACE)));
        plAux.setName(cursor.getString(cursor.getColumnIndex(UserPlaceTable.NAME)));
        plAux.setCountry(cursor.getString(cursor.getColumnIndex(UserPlaceTable.COUNTRY_CODE)));
        plAux.setCoordinate(cursor.getString(cursor.getColumnIndex(UserPlaceTable.COORDINATE)));


        return plAux;
    }

    @NonNull
    public UserPlaceDataModel replace(SQLiteDatabase db ,UserPlaceDataModel obj) {
        // replace deletes any row with the same id_user_place and then inserts this one, so it
        // both creates and updates; as with insert, -1 on failure ends up in obj.
        long index = db.replace(UserPlaceTable.TABLE_NAME, null, toContentValues(obj));
        obj.setId(index);
        return obj;
    }
}
