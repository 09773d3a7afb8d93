// Stand-in for Play services location: how often updates are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    long interval = 10000;

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
