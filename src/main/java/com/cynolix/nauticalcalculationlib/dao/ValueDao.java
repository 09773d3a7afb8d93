/*
 * Stores ValueDataModel objects in the value table, each an id with a text value. findAll and
 * findFirst query with a caller-supplied WHERE and ORDER BY clause and convert rows through
 * fromCursor. replace writes a model through toContentValues and keeps the row id that SQLite
 * reports.
 */
package com.cynolix.nauticalcalculationlib.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynolix.nauticalcalculationlib.db.model.ValueDataModel;
import com.cynolix.nauticalcalculationlib.schema.ValueTable;

import java.util.ArrayList;
import java.util.List;

public class ValueDao {

    @NonNull
    public List<ValueDataModel> findAll(SQLiteDatabase db,String selection, String orderBy) {
        List<ValueDataModel> lst = new ArrayList<ValueDataModel>();
        Cursor cursor = db.query(ValueTable.TABLE_NAME, ValueTable.COLUMNS, selection, null, null, null, orderBy);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lst.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return lst;
    }

    @Nullable
    public ValueDataModel findFirst(SQLiteDatabase db,String selection, String orderBy) {
        // moveToFirst runs before the count check; on an empty cursor it returns false and the
        // count check then skips fromCursor. Only the first row in orderBy order is read, null is
        // returned when nothing matches, and the cursor is closed on both branches.
        Cursor cursor = db.query(ValueTable.TABLE_NAME, ValueTable.COLUMNS, selection, null, null, null, orderBy);
        cursor.moveToFirst();
        ValueDataModel planSetupData = null;
        if(cursor.getCount() > 0){
            planSetupData = fromCursor(cursor);
            cursor.close();
        }else{
            cursor.close();
        }

        return planSetupData;
    }

    @NonNull
    public ContentValues toContentValues(ValueDataModel obj) {
        ContentValues values = new ContentValues();
        values.put(ValueTable.ID_VALUE, obj.getId() );
        values.put(ValueTable.VALUE, obj.getValue());

        return values;
    }

    @NonNull
    public ValueDataModel fromCursor(Cursor cursor){

        ValueDataModel plAux = new ValueDataModel();
        plAux.setId(cursor.getLong(cursor.getColumnIndex(ValueTable.ID_VALUE)));
        plAux.setValue(cursor.getString(cursor.getColumnIndex(ValueTable.VALUE)));

        return plAux;
    }

    @NonNull
    public ValueDataModel replace(SQLiteDatabase db, ValueDataModel obj) {

        // The row whose id_value matches obj's id is overwritten or a new row is added; the
        // resulting id, or -1 on failure, is copied into obj.
        long index = db.replace(ValueTable.TABLE_NAME, null, toContentValues(obj));
        obj.setId(index);
        return obj;

    }

}
