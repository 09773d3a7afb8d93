/*
 * Sends each message to Android logcat under one shared tag and keeps a copy in a static in-memory
 * history list, prefixed with its level letter, such as "I - ".
 */
package com.cynolix.nauticalcalculationlib.data2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static String TAG = "NauticalSuite";
    /**
     * appendHistory locks on this list; code that reads it concurrently needs the same lock.
     */
    public static List history = new ArrayList();

    public static void debug(String message) {
        appendHistory("D - " + message);

        Log.d(TAG, message);
    }

    public static void info(String message) {
        appendHistory("I - " + message);

        Log.i(TAG, message);
    }

    public static void verbose(String message) {
        appendHistory("V - " + message);

        Log.v(TAG, message);
    }

    public static void warn(String message) {
        appendHistory("W - " + message);

        Log.w(TAG, message);
    }

    public static void error(String message) {
        appendHistory("E - " + message);
        
        Log.e(TAG, message);
    }

    // Keeps only the most recent 300 log lines in memory
    private static void appendHistory(String text)
    {
        synchronized(history)
        {
            history.add(text);

            // Adding the 301st entry drops index 0, so after each call the list holds at most 300
            // lines.
            if (history.size() > 300)
                history.remove(0);
        }
    }
}
