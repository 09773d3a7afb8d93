/*
 * Receives batches of location updates and passes each location to the host activity's setLocation
 * in the order returned, so the last location in a batch is applied last. Unlike the last-location
 * listener, it does not check whether the activity already has a location.
 */
package com.cynolix.nauticalcalculationlib;

import android.location.Location;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {
    final MainActivityBase activity;

    LocationUpdateCallback(MainActivityBase mainActivityBase) {
        this.activity = mainActivityBase;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            AppLog.verbose(MainActivityBase.TAG + " onLocationResult locationResult null");
            return;
        }
        for (Location location : locationResult.getLocations()) {
            AppLog.verbose(MainActivityBase.TAG + " onLocationResult location " + location.toString());
            activity.setLocation(location);
        }

    }
}
