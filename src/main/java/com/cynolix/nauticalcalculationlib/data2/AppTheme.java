/*
 * Maps a stored theme name to an AppCompat night mode: "light" forces day, "dark" forces night,
 * and any other value follows the system setting on Android Q and later, or follows battery saver
 * below it.
 */
package com.cynolix.nauticalcalculationlib.data2;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.BuildCompat;

public class AppTheme {
    public static void applyTheme(String theme){
        switch (theme) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;

            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                if (BuildCompat.isAtLeastQ()) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM );
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY );
                }
                break;
        }

    }
}
