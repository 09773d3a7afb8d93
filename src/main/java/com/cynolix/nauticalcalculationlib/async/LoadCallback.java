/*
 * Receives the values ConfigLoadTask read once loading finishes.
 */
package com.cynolix.nauticalcalculationlib.async;

public interface LoadCallback {
    void onLoadComplete(String lastNotificationApp, boolean isDonated);
}
