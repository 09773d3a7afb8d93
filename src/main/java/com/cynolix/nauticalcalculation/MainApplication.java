/*
 * Application entry point. It sets up crash reporting with ACRA, then the log tags, the osmdroid
 * tile cache and the light or dark theme before the rest of the app starts.
 */
package com.cynolix.nauticalcalculation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.app.Application;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.AppTheme;
import com.cynolix.toos.pdfwriter.utility.Logger;

import java.io.File;

import org.osmdroid.config.Configuration;

import org.acra.ACRA;
import org.acra.BuildConfig;
import org.acra.ReportField;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

/**
 * Crash reports carry only the listed fields, are formatted as a key-value list and are sent by
 * HTTP POST to the configured report URI.
 */
@AcraCore(buildConfigClass = BuildConfig.class, reportContent =
        {ReportField.APP_VERSION_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.DISPLAY,
                ReportField.INSTALLATION_ID},
        reportFormat = StringFormat.KEY_VALUE_LIST)
@AcraHttpSender(httpMethod = HttpSender.Method.POST,
        uri = "https://crash-reports.example/_report_app_view/report.php?id=nauticalcalculation")
public class MainApplication extends Application
{

    @Override
    protected void attachBaseContext(
            Context base)
    {
        // Because this runs in attachBaseContext rather than onCreate, crash reporting is already
        // set up when onCreate and later startup code run.
        super.attachBaseContext(base);
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        AppLog.TAG = "NauticalCalculation";
        Logger.tag = "NauticalCalculationPro";

        // Map tiles are cached in the app's private data directory
        Configuration.getInstance().setOsmdroidTileCache(new File("/data/data/" + getPackageName() + "/osmdroid/tiles"));
        SharedPreferences settingPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing dark_theme preference counts as false, so a fresh install gets the light
        // theme.
        boolean isDarkTheme = settingPreferences.getBoolean("dark_theme", false);
        String theme= "light";
        if (isDarkTheme) {
            theme = "dark";
        }
        // applyTheme only ever receives the string light or dark from this code.
        AppTheme.applyTheme(theme);
        super.onCreate();
    }

}
