// Stand-in for Play services' fused location provider: it hands on the fixes of Android's own
// LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newer of the providers' last known fixes, or null. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest fix by getTime() among enabled providers wins, with no fusing. The task
            // is already complete, so success listeners run as soon as they are added.
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        Task<Location> task = new Task<>();
        task.setResult(best);
        return task;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Only the request's interval reaches the providers, used as minimum time with no minimum
        // distance.
        for (String provider : locationManager.getProviders(true))
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
