/*
 * Dialog button handler that starts the system location source settings screen from the host
 * activity, whichever dialog or button fired it.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivityBase activity;

    LocationSettingsClickListener(MainActivityBase mainActivityBase) {
        this.activity = mainActivityBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
