/*
 * Receives the device's last known location and hands it to the host activity only when it is
 * non-null and the activity has no location yet, so a location already set is never replaced here;
 * every other case only logs a warning.
 */
package com.cynolix.nauticalcalculationlib;

import android.location.Location;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.gms.tasks.OnSuccessListener;

class LastLocationSuccessListener implements OnSuccessListener {
    final MainActivityBase activity;

    LastLocationSuccessListener(MainActivityBase mainActivityBase) {
        this.activity = mainActivityBase;
    }


    public void onLocationReceived(Location location) {
        // Got last known location. In some rare situations this can be null.
        if (location != null && activity.location == null) {
            AppLog.info(MainActivityBase.TAG + " getLastLocation onSuccess location " + location.toString());
            activity.setLocation(location);
        } else {
            AppLog.warn(MainActivityBase.TAG + " getLastLocation onSuccess location null ");
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The listener is untyped, so the result arrives as Object and is cast; anything other
        // than a Location would throw ClassCastException.
        onLocationReceived((Location) o);
    }
}
