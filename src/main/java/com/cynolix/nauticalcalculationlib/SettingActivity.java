/*
 * Shows the app's settings screen from a preference XML resource. It appends the installed version
 * name to the "application" category title and attaches click handlers to the
 * "nautical_calculation_pro" and "facebook" entries when they exist. The activity registers itself
 * as a shared-preference change listener in onCreate and onResume, and unregisters in onPause, so
 * it hears changes only while it is in the foreground. The change callback itself does nothing.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    static String TAG = SettingActivity.class.getSimpleName();

    SharedPreferences sharedPreferences = null;
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new SettingPreferenceChangeListener();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The default preferences are read before the click handlers are attached, because both
        // attachment checks below also require this field to be non-null.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen must be inflated here, before any findPreference call, or those lookups find
        // nothing.
        addPreferencesFromResource(XmlResources.preference);

        AppLog.verbose(TAG + " onCreate ");

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        try
        {
            // Append the installed version name to the "application" category title
            Preference PI = (PreferenceCategory)findPreference("application");
            // Flags 0 ask only for basic package info. If the package lookup throws
            // NameNotFoundException, the empty catch leaves the category title unchanged.
            PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // The version name is concatenated straight onto the existing title, with no separator
            // added, so any spacing must come from the title in the XML.
            PI.setTitle((CharSequence) (PI.getTitle() + pinfo.versionName));
        }
        catch(PackageManager.NameNotFoundException e) {}


        Preference PurchasePro = findPreference("nautical_calculation_pro");

        // When the key is absent from the preference XML, the entry is skipped and gets no click
        // handler.
        if(sharedPreferences != null && PurchasePro != null)
        {
            PurchasePro.setOnPreferenceClickListener(new ProVersionClickListener(this));
        }

        Preference PageFacebookPreference = findPreference("facebook");
        if(sharedPreferences != null && PageFacebookPreference != null)
        {
            PageFacebookPreference.setOnPreferenceClickListener(new FacebookPageClickListener(this));
        }
    }

    @Override
    protected void onPause() {
        AppLog.verbose(TAG + " onPause ");

        // Unregistering before super.onPause stops change callbacks once the screen leaves the
        // foreground. onResume registers again.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.verbose(TAG + " onResume ");
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Receives every preference change while registered but ignores it.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
