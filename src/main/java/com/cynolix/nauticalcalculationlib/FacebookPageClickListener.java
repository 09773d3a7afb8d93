/*
 * Preference click handler for SettingActivity that opens the address held in the
 * facebook_page_url string resource with an ACTION_VIEW intent.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the app's Facebook page in the browser.
 */
class FacebookPageClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    FacebookPageClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringRes.facebook_page_url))));
        // True marks the click as handled, so the preference's own action does not run.
        return true;
    }
}
