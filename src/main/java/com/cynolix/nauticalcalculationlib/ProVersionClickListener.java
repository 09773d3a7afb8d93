package com.cynolix.nauticalcalculationlib;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the store page of the Pro version.
 */
class ProVersionClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    ProVersionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cynolix.nauticalcalculationpro")));
        // True marks the click as handled, so no default action follows.
        return true;
    }
}
