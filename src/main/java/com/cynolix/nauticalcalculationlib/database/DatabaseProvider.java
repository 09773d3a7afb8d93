/*
 * Gives the whole app one shared DatabaseManager. It is created lazily on first use with the
 * application context and reopened whenever its handles are not open.
 */
package com.cynolix.nauticalcalculationlib.database;

import android.content.Context;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class DatabaseProvider {


    private static DatabaseManager instance = null;
    private static String logTag = "DatabaseShared";


    public static DatabaseManager getDatabase(Context context) {


        if ( instance == null ){
            // The second null check, inside the lock, keeps two threads from both creating a
            // manager.
            synchronized( DatabaseManager.class ) {

                if (instance == null) {
                    AppLog.verbose(logTag + " getInstance new instance");
                    instance = new DatabaseManager(context.getApplicationContext());
                } else {
                    AppLog.warn(logTag + " getInstance instanced");
                }
            }


        }
        // Checked on every call, so the returned manager has had openDatabases run whenever its
        // handles were not open.
        if ( !instance.isOpen() ) {
            instance.openDatabases();
        }
        return instance;


    }

    public static DatabaseManager getInstance(Context context) {
        return getDatabase(context);
    }



}
