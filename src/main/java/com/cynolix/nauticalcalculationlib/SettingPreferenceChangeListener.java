/*
 * Echoes any new preference value into its summary through String.valueOf, so null shows as the
 * text null, and always accepts the change.
 */
package com.cynolix.nauticalcalculationlib;

import android.preference.Preference;

/**
 * Shows the new value of a changed preference as its summary and accepts the change.
 */
class SettingPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        preference.setSummary(String.valueOf(value));
        return true;
    }
}
