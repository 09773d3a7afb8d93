/*
 * Holds the app's SQLite handles and serves the reads and writes for stored values, bundled places
 * and user places through three DAOs. openDatabases must run before any query, since the methods
 * pass writableDb or readableDb straight to a DAO; DatabaseProvider calls it whenever isOpen is
 * false. Values live in a table addressed by a numeric id, and the many save and get variants
 * reduce to setStringValue and findValue, with booleans and longs stored as text.
 */
package com.cynolix.nauticalcalculationlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.nauticalcalculationlib.dao.PlaceDao;
import com.cynolix.nauticalcalculationlib.dao.UserPlaceDao;
import com.cynolix.nauticalcalculationlib.dao.ValueDao;
import com.cynolix.nauticalcalculationlib.schema.PlaceTable;
import com.cynolix.nauticalcalculationlib.schema.UserPlaceTable;
import com.cynolix.nauticalcalculationlib.db.model.PlaceDataModel;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;
import com.cynolix.nauticalcalculationlib.db.model.ValueDataModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatabaseManager {


    public DatabaseOpenHelper helper;
    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;
    private ValueDao valueDao = new ValueDao();
    private PlaceDao placeDao = new PlaceDao();
    private UserPlaceDao userPlaceDao = new UserPlaceDao();
    /**
     * Creating the manager does not open the database; both handles stay null until openDatabases
     * runs.
     */
    public DatabaseManager(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }
    public void openDatabases() {

        writableDb = helper.getWritableDatabase();
        readableDb = helper.getReadableDatabase();

    }
    /**
     * True only when both handles are set and open.
     */
    public boolean isOpen() {
        return writableDb != null && writableDb.isOpen() && readableDb != null && readableDb.isOpen();

    }
    public SQLiteDatabase getWritableDb() {
        return writableDb;
    }

    public void resetDatabase() {
        helper.resetDatabase();
    }


    public String getDbVersion() {return helper.getSchemaVersion();}


    /**
     * Asks for at most one row, ordered by name, just to test whether any place exists.
     */
    public boolean hasPlaces() {
        return placeDao.findAll(readableDb, null, "name LIMIT 1").size() > 0;
    }

    // Doubles single quotes so the search text can be embedded in an SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fills up to limit results in three passes, each asking only for the slots still free: exact
     * name, then a whole entry of alternate_names, then names that start with the text. Ids
     * already collected are skipped. With limit 10 and 2 exact matches, the second pass asks for
     * 8; if it adds 3, the third pass asks for 5.
     */
    public List searchPlaces( String search,int limit) {
        search = escapeQuotes(search);
        Set<Long> ids = new HashSet<>();


        String where;
        List<PlaceDataModel> items;
        where =  "name like '" + search + "' ";
        items = placeDao.findAll(readableDb, where, "name LIMIT " + limit);
        for (PlaceDataModel dm: items){
            ids.add(dm.getId());
        }
        int limitToSearch = limit - items.size();

        // The three patterns match the text as a middle, first or last entry of the
        // comma-separated alternate_names, so a fragment inside an entry does not match.
        if (limitToSearch > 0) {
            where = " ( alternate_names like '%," + search + ",%' ) OR (" +
                            "alternate_names like '" + search  + ",%') OR (" +
                            "alternate_names like '%," + search  + "') ";
            List<PlaceDataModel> items2 = placeDao.findAll(readableDb, where, "name LIMIT  " + (limitToSearch));
            for (PlaceDataModel dm: items2){
                if (!ids.contains(dm.getId())){
                    items.add(dm);
                    ids.add(dm.getId());
                }
            }

        }
        limitToSearch = limit - items.size();
        if (limitToSearch > 0){
            where = "name like '" + search + "%' ";
            List<PlaceDataModel> items2 = placeDao.findAll(readableDb, where, "name LIMIT  " + (limitToSearch));
            for (PlaceDataModel dm: items2){
                if (!ids.contains(dm.getId())){
                    items.add(dm);
                    ids.add(dm.getId());
                }
            }

        }
        return items;
    }

    public void insert(UserPlaceDataModel dm) {
        userPlaceDao.insert(writableDb, dm);
    }

    /**
     * Works like searchPlaces but with two passes: exact name, then name prefix.
     */
    public List searchUserPlaces(String search, int limit){

        search = escapeQuotes(search);
        Set<Long> ids = new HashSet<>();


        String where;
        List<UserPlaceDataModel> items;
        where =  "name like '" + search + "' ";
        items = userPlaceDao.findAll(readableDb, where, "name LIMIT " + limit);
        for (UserPlaceDataModel dm: items){
            ids.add(dm.getId());
        }


        int limitToSearch = limit - items.size();
        if (limitToSearch > 0){
            where = "name like '" + search + "%' ";
            List<UserPlaceDataModel> items2 = userPlaceDao.findAll(readableDb, where, "name LIMIT  " + (limitToSearch));
            for (UserPlaceDataModel dm: items2){
                if (!ids.contains(dm.getId())){
                    items.add(dm);
                    ids.add(dm.getId());
                }
            }

        }
        return items;
    }

    public void update(UserPlaceDataModel dataModel) {
        userPlaceDao.replace(writableDb, dataModel);
    }

    public void delete(UserPlaceDataModel dm) {
        userPlaceDao.delete(writableDb, dm);
    }

    /**
     * Every user place, sorted by name.
     */
    public List getAll() {
        return userPlaceDao.findAll(readableDb, "", "name ASC");
    }

    public String getStringValue(long value) {
        return getStringValueOrDefault( value, "");
    }

    public String getValue(long value) { return getStringValue(value); }

    public String loadEntry(long value) { return getStringValue(value); }

    /**
     * Returns defaultValue when no row has this id; when a row is found, its stored text is
     * returned.
     */
    public String getStringValueOrDefault(long value, String defaultValue) {
        String ris = defaultValue;
        ValueDataModel vdm = findValue(value);
        if ( vdm != null) {
            try {
                ris = vdm.getValue();
            } catch (Exception e) {
            }
        }
        return ris;
    }
    /**
     * Looks the row up by its id_value column; callers treat a null result as a missing value.
     */
    protected ValueDataModel findValue(long value) {
        ValueDataModel vdm;
        String where = "id_value = " + value;
        vdm = valueDao.findFirst(readableDb, where, null);
        return vdm;
    }

    /**
     * A long is stored as its decimal text, for example 42 as "42", which getLongValue parses
     * back.
     */
    public void setLongValue(long value, long address) {
        setStringValue(value + "", address);
    }

    public void setLastNotificationTimestamp(long value, long address) { setLongValue(value, address); }

    /**
     * Builds a row with address as its id and hands it to valueDao.replace; the address is the
     * id_value that findValue later searches for.
     */
    public void setStringValue(String value, long address) {
        ValueDataModel vdm = new ValueDataModel();
        vdm.setId(address);
        vdm.setValue(value);
        valueDao.replace(writableDb, vdm);
    }

    public void save(String value, long address) { setStringValue(value, address); }

    public void saveString(String value, long address) { setStringValue(value, address); }

    public void saveEntry(String value, long address) { setStringValue(value, address); }

    public void saveFeatureData(String value, long address) { setStringValue(value, address); }

    public void savePlan(String value, long address) { setStringValue(value, address); }
    /**
     * Only text that parses to 1 reads as true. Other integers such as "0" or "2" read as false,
     * and a missing row or non-numeric text returns defaulValue.
     */
    public boolean getBooleanValue(long value, boolean defaulValue) {

        boolean rv = defaulValue;
        ValueDataModel vdm = findValue(value);
        if ( vdm != null) {
            try {
                rv = Integer.parseInt(vdm.getValue()) == 1;
            } catch (Exception e) {
                rv = defaulValue;
            }
        } else {
            rv = defaulValue;
        }
        return rv;
    }

    /**
     * Stored as 1 or 0, the form getBooleanValue reads back.
     */
    public void saveBoolean(boolean checked, long value) {
        setLongValue(checked ? 1 : 0, value);

    }

    /**
     * A missing row or unparsable text returns defaultValue.
     */
    public long getLongValue(long value, long defaultValue) {
        long rv = defaultValue;
        ValueDataModel vdm = findValue(value);
        if ( vdm != null) {
            try {
                rv = Long.parseLong(vdm.getValue());
            } catch (Exception e) {
                rv = defaultValue;
            }
        } else {
            rv = defaultValue;
        }
        return rv;
    }

    /**
     * Drops and recreates the user place table, deleting every user place; importData calls this
     * before inserting restored places.
     */
    public void resetUserPlaces() {
        UserPlaceTable.drop(writableDb);
        UserPlaceTable.create(writableDb);

    }



    /**
     * Package-private readers that DatabaseBackupManager uses for export.
     */
    List getAllUserPlaces() {
        return userPlaceDao.findAll(readableDb, null, null);
    }

    List getAllValues() {
        return valueDao.findAll(readableDb, null, null);
    }
}
