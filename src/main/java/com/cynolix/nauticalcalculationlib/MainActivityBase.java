/*
 * onCreate builds the drawer, toolbar and navigation views and runs the installed-package check.
 * It then always calls onPiracyCheckComplete, so the subclass has to act on piracyAppInstalled
 * itself. onInitializationCompleted hands this activity to ConfigLoadTask as its LoadCallback.
 * onLoadComplete then sets the static initialized flag, shows the home list, posts a StateFlags
 * event and starts the privacy, GPS and promotion steps. Every screen lives in the single
 * item_detail_container, and showFragment, checkProgress, setLocation and exportData act on
 * whatever fragment sits there. Fused location updates run between startLocationUpdates and
 * stopLocationUpdates, which share locationClient and locationCallback.
 */
package com.cynolix.nauticalcalculationlib;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cynolix.nauticalcalculationlib.async.ConfigLoadTask;
import com.cynolix.nauticalcalculationlib.async.LoadCallback;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.FeatureListFragment;
import com.cynolix.nauticalcalculationlib.data.StateListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.database.DatabaseBackupManager;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.dialog.FeedbackDialogFragment;
import com.cynolix.nauticalcalculationlib.dialog.PrivacyDisclosureDialogFragment;
import com.cynolix.nauticalcalculationlib.dialog.SettingDialog;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.model.StateFlags;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

import org.acra.ACRA;
import org.acra.prefs.SharedPreferencesFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * The host of every screen: drawer, toolbar, home list, detail container, bottom navigation,
 * footer and progress bar. It runs the piracy check, loads the configuration, takes location fixes
 * and sends the app promotions; the subclass adds billing, ads and the screens themselves.
 */
public abstract class MainActivityBase extends AppCompatActivity
        implements StateListener, LoadCallback, NavigationView.OnNavigationItemSelectedListener {

    public static String TAG = "MainActivityBase";
    /** Set once the configuration is loaded; screens load their data only after it. */
    public static boolean initialized = false;

    /**
     * The same id creates the notification channel and builds the promo notification; on Android 8
     * and later the two must match for the notification to appear.
     */
    private static final String PROMO_CHANNEL = "promo";
    /** A promotion is sent at most once a week. */
    private static final long PROMO_INTERVAL = 7L * 24L * 60L * 60L * 1000L;

    /**
     * context and baseActivity both point at this activity and are set first thing in onCreate.
     */
    public Context context;
    public MainActivityBase baseActivity;
    public Snackbar snackbar;
    public View.OnClickListener okClickListener;
    /**
     * Set once in onCreate; isAllowedToRun combines it with initialized.
     */
    public boolean piracyAppInstalled = false;
    public View footerView;
    public ProgressBar progressBar;
    /**
     * Only created when a week has passed since the last promo; onDestroy cancels it.
     */
    public PromoNotificationTimer promoTimer;
    /**
     * Read by onLoadComplete as a FragmentType ordinal, then reset to 0 whatever happened.
     */
    public int pendingRetries = 0;
    /**
     * Latest fix, kept even while the GPS switch is off.
     */
    public Location location;
    /**
     * App code of the last promo: filled from the config load and overwritten by
     * checkAndSendAppPromo.
     */
    public String lastNotificationApp;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private BottomNavigationView bottomNavigation;
    private FusedLocationProviderClient locationClient;
    /**
     * Non-null while updates are registered; startLocationUpdates checks it to avoid registering
     * twice.
     */
    private LocationUpdateCallback locationCallback;
    /**
     * Non-null only during openCalculationWithData; showFragment consumes it.
     */
    private String pendingData;

    public abstract void openCalculation(FragmentType calculation, boolean addInStack);

    public abstract void showError(String errorMessage);

    public abstract void showStatusMessage(String message);

    public abstract void refreshFeature();

    public abstract void selectCalculation(FragmentType calculation);

    /**
     * Called at the end of onCreate whether or not a piracy app was found.
     */
    public abstract void onPiracyCheckComplete();

    /**
     * Called from onCreate, before onPiracyCheckComplete, only when a matching package is
     * installed.
     */
    protected abstract void onBlocked();

    public void refreshData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseActivity = this;
        okClickListener = new ClearSelectionClickListener(this);

        setContentView(LayoutRes.activity_main);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(IdRes.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, StringRes.navigation_drawer_open, StringRes.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the indicator for the drawer's current open or closed state, which
        // matters after a recreation with the drawer open.
        toggle.syncState();
        // The arrow shown on a screen goes back to the previous one.
        toggle.setToolbarNavigationClickListener(v -> onBackPressed());

        NavigationView navigationView = findViewById(IdRes.nav_view);
        navigationView.inflateMenu(MenuIds.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // The switch sits in drawer header 0 and starts from the stored ACRA preference; later
        // toggles go through CheckedChangeListener.
        SwitchCompat acraSwitch = navigationView.getHeaderView(0).findViewById(IdRes.acraSwitch);
        acraSwitch.setChecked(SharedPreferencesFactory.shouldEnableACRA(PreferenceManager.getDefaultSharedPreferences(this)));
        acraSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        bottomNavigation = findViewById(IdRes.bottom_navigation);
        footerView = findViewById(IdRes.footerView);
        progressBar = findViewById(IdRes.progressBar);

        String piracyApp = findPiracyApp();
        piracyAppInstalled = piracyApp != null;
        if (piracyAppInstalled) {
            AppLog.warn(TAG + " onCreate piracy app installed " + piracyApp);
            onBlocked();
        }
        // Runs in both cases, so blocking depends on what the subclass does with
        // piracyAppInstalled.
        onPiracyCheckComplete();
    }

    /**
     * Returns the package name of the first installed app that is known to patch or bypass
     * in-app purchases, or null when none is installed.
     */
    private String findPiracyApp() {
        // On Android 11 and later this list only holds the packages that the manifest's
        // package-visibility rules let this app see.
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            String name = packageInfo.packageName;
            // Matching is by prefix, so any package under these names counts; the first hit in
            // list order is returned.
            if (name.startsWith("com.chelpus.") || name.startsWith("com.dimonvideo.luckypatcher")
                    || name.startsWith("com.forpda.lp") || name.startsWith("com.android.vending.billing.InAppBillingService.")
                    || name.startsWith("com.android.vendinc")) return name;
        }
        return null;
    }

    protected void initializeActivity() {
        AppLog.verbose(TAG + " initializeActivity");
    }

    protected void postInitialize() {
        AppLog.verbose(TAG + " postInitialize");
    }

    /**
     * Runs once no piracy app is found: the configuration is loaded in the background, and the
     * home list appears when it completes.
     */
    public void onInitializationCompleted() {
        AppLog.info(TAG + " onInitializationCompleted");
        // The activity is both the context and the LoadCallback, so onLoadComplete runs when the
        // task finishes.
        new ConfigLoadTask(this, this, null, getResources()).execute();
    }

    @Override
    public void onLoadComplete(String lastNotificationApp, boolean isDonated) {
        AppLog.info(TAG + " onLoadComplete lastNotificationApp " + lastNotificationApp + " isDonated " + isDonated);
        this.lastNotificationApp = lastNotificationApp;
        // Set before the home list is added, so screens created below already see the loaded
        // state.
        initialized = true;

        // Null means nothing was restored into the container: the home list goes in without a
        // back-stack entry, and a restored screen is left in place.
        if (getSupportFragmentManager().findFragmentById(IdRes.item_detail_container) == null) {
            showFragment(new FeatureListFragment(), null, false);
            // A screen open before a recreation, whose fragment was not restored, is opened again.
            if (pendingRetries > 0 && pendingRetries < FragmentType.values().length)
                openCalculation(FragmentType.values()[pendingRetries], true);
        }
        // Cleared in every case, so a stored ordinal drives at most one load.
        pendingRetries = 0;
        // A screen that resumed before the load waits for this to load its data.
        EventBus.getDefault().post(new StateFlags(false, true, false));

        // The dialog returns on every load until setPrivacyDisclosure(true) saves the flag.
        if (!SharedSettings.getInstance().isPrivacyDisclosed()) {
            PrivacyDisclosureDialogFragment dialog = new PrivacyDisclosureDialogFragment();
            dialog.setFragmentManager(this);
            dialog.showDialog();
        }
        // GPS resumes only when the saved switch is on; the permission may still be requested
        // inside startLocationUpdates.
        if (SharedSettings.getInstance().isUseGpsLocation())
            startLocationUpdates();

        // The long under key 100 is compared with now as a millisecond time. With nothing stored,
        // the default 0 makes the difference equal to now, so the timer starts. Example: a value
        // from 3 days ago gives 259,200,000 < 604,800,000, so no timer starts.
        long lastPromo = DatabaseProvider.getDatabase(this).getLongValue(100L, 0L);
        long now = System.currentTimeMillis();
        if (now - lastPromo >= PROMO_INTERVAL) {
            // The timer is kept in promoTimer so that onDestroy can cancel it.
            promoTimer = new PromoNotificationTimer(this, 60000, 10000, now);
            promoTimer.start();
        }
        // Asks for the options menu to be built again now that loading is done.
        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only FeatureFragment screens are saved; the home list stores nothing under
        // feature_select.
        Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.item_detail_container);
        // The ordinal depends on the declaration order of FragmentType, so reordering that enum
        // changes what a saved value means.
        if (fragment instanceof FeatureFragment)
            outState.putInt("feature_select", ((FeatureFragment) fragment).getFeatureType().ordinal());
    }

    @Override
    public void onStateChanged(FragmentType fragmentType) {
        // A state change reported by a screen opens the named calculation with a back-stack entry.
        openCalculation(fragmentType, true);
    }

    /**
     * Replaces the detail container with the fragment; data handed to openCalculationWithData is
     * passed on as its "DATA" argument.
     */
    public void showFragment(Fragment fragment, String tag, boolean addInStack) {
        // pendingData goes to the first fragment shown and is cleared, so it never reaches a later
        // one.
        if (pendingData != null) {
            // Existing arguments are reused, so DATA is added beside them and does not replace
            // them.
            Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            arguments.putString("DATA", pendingData);
            fragment.setArguments(arguments);
            pendingData = null;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(IdRes.item_detail_container, fragment, tag);
        // onLoadComplete passes false for the home list, so only screens get a back-stack entry
        // that Back can pop.
        if (addInStack)
            transaction.addToBackStack(tag);
        // Unlike commit, this does not throw when called after onSaveInstanceState, for example
        // from the async load completion; the transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void openCalculationWithData(FragmentType calculation, String data, boolean addInStack) {
        // This works only if openCalculation reaches showFragment before it returns; the reset
        // afterwards drops data that was not used.
        pendingData = data;
        openCalculation(calculation, addInStack);
        pendingData = null;
    }

    public boolean isAllowedToRun() {
        // Both are needed: the configuration is loaded, and no matching package was found.
        return initialized && !piracyAppInstalled;
    }

    public void checkProgress() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.item_detail_container);
        // The bar follows the detail screen's loading flag; any other fragment, or an empty
        // container, hides it.
        setProgressVisible(fragment instanceof FeatureFragment && ((FeatureFragment) fragment).loading);
    }

    public void setProgressVisible(boolean visible) {
        // Guards calls made before onCreate has found the bar.
        if (progressBar != null)
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void resetError() {
        if (snackbar != null) {
            snackbar.dismiss();
            // Nulling it makes a second call a no-op and leaves room for a new snackbar.
            snackbar = null;
        }
    }

    public BottomNavigationView getBottomNavigation() {
        return bottomNavigation;
    }

    /**
     * The footer is shown on the home list only.
     */
    public void updateFooterVisibility(FragmentType fragmentType) {
        footerView.setVisibility(fragmentType == FragmentType.INVALID ? View.VISIBLE : View.GONE);
    }

    /**
     * On a screen the drawer is locked and the toolbar shows the screen's title and a back arrow.
     */
    public void disableDrawer(String title) {
        setTitle(title);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The indicator is disabled first so the up arrow appears; its clicks reach the toolbar
        // navigation listener set in onCreate, which calls onBackPressed.
        toggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showMainScreen() {
        setTitle(StringRes.app_name);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toggle.setDrawerIndicatorEnabled(true);
        // syncState after re-enabling the indicator redraws the hamburger in place of the arrow.
        toggle.syncState();
    }

    /**
     * Asks whether the current screen is shared as text or as a PDF report.
     */
    public void exportData() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.item_detail_container);
        // The home list or an empty container has nothing to export.
        if (!(fragment instanceof FeatureFragment)) return;
        FeatureFragment feature = (FeatureFragment) fragment;
        // The title is resolved before the dialog is shown, and the lambda captures it.
        String title = getString(ModeMapper.titleFor(feature.getFeatureType()));
        // which is the index of the chosen entry in export_data_type; shareData gets true only for
        // the first entry.
        new AlertDialog.Builder(this)
                .setTitle(StringRes.main_action_share_title)
                .setItems(AttrIds.export_data_type, (dialog, which) -> feature.shareData(title, which == 0))
                .show();
    }

    public void openSettings() {
        SettingDialog dialog = new SettingDialog();
        dialog.setFragmentManager(this);
        dialog.showDialog();
    }

    /**
     * Switches the use of the GPS position on or off and starts or stops the location updates.
     */
    public void onSettingsChanged(boolean useGpsLocation) {
        // The choice is saved before updates start or stop, so a later onLoadComplete follows the
        // same switch.
        SharedSettings.getInstance().setUseGpsLocation(useGpsLocation);
        SharedSettings.getInstance().save(this);
        if (useGpsLocation)
            startLocationUpdates();
        else
            stopLocationUpdates();
    }

    private void startLocationUpdates() {
        // Without fine location permission it asks with request code 121 and returns.
        // onRequestPermissionsResult calls back only when the first result is granted, so a denial
        // leaves updates off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 121);
            return;
        }
        // Created lazily once, then reused by later starts and by stopLocationUpdates.
        if (locationClient == null)
            locationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With location services off a dialog is shown and no request is made on this call.
        if (!locationManager.isLocationEnabled()) {
            new AlertDialog.Builder(this)
                    .setMessage(StringRes.location_disabled)
                    .setPositiveButton(StringRes.ok, new LocationSettingsClickListener(this))
                    .setNegativeButton(StringRes.cancel, new DialogCancelListener(this))
                    .show();
            return;
        }
        // The last known fix is handed over first, so a screen gets a position before the first
        // update arrives.
        locationClient.getLastLocation().addOnSuccessListener(new LastLocationSuccessListener(this));
        // Repeated calls from the load, the settings and the permission result would otherwise add
        // duplicate listeners.
        if (locationCallback == null) {
            locationCallback = new LocationUpdateCallback(this);
            // LocationRequest.create() uses the library defaults, and the main looper delivers
            // callbacks on the UI thread, where setLocation works with fragments.
            locationClient.requestLocationUpdates(LocationRequest.create(), locationCallback, Looper.getMainLooper());
        }
    }

    private void stopLocationUpdates() {
        // The callback is cleared even when no client exists, so the next start registers a fresh
        // one.
        if (locationClient != null && locationCallback != null)
            locationClient.removeLocationUpdates(locationCallback);
        locationCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code and first grant result must both match; an empty result array, as on a
        // cancelled prompt, does nothing.
        if (requestCode == 121 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
    }

    /**
     * Keeps the fix and, while the GPS switch is on, hands it to the screen shown.
     */
    public void setLocation(Location location) {
        this.location = location;
        // The fix is stored before the switch check, so location holds the latest value even with
        // GPS use off.
        if (!SharedSettings.getInstance().isUseGpsLocation()) return;
        Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.item_detail_container);
        // Only the screen in the detail container gets the fix, as a Coordinate of latitude and
        // longitude in degrees.
        if (fragment instanceof FeatureFragment)
            ((FeatureFragment) fragment).applyLocation(new Coordinate(location.getLatitude(), location.getLongitude()));
    }

    /**
     * ACRA reads its state from the "acra.enable" preference at start; the reporter is switched at once.
     */
    public void setAcraEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(ACRA.PREF_ENABLE_ACRA, enabled).apply();
        ACRA.getErrorReporter().setEnabled(enabled);
    }

    public void setPrivacyDisclosure(boolean disclosed) {
        // The flag is set and persisted in one chained call.
        SharedSettings.getInstance().setPrivacyDisclosed(disclosed).save(this);
    }

    /**
     * Posts a notification that promotes the app, unless it is installed already. Returns whether
     * it was sent; a sent promotion is recorded under key 101.
     */
    public boolean checkAndSendAppPromo(String packageName, String appName, String message, String appCode, String summary) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the code after the catch means the app is not installed.
            getPackageManager().getPackageInfo(packageName, 0);
            AppLog.verbose(TAG + " checkAndSendAppPromo installed " + packageName);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.verbose(TAG + " checkAndSendAppPromo send " + packageName);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(PROMO_CHANNEL, appName, NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PROMO_CHANNEL)
                .setSmallIcon(DrawableRes.ic_app_notify)
                .setContentTitle(appName)
                .setContentText(summary)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // appCode's hashCode is the notification id, so promoting the same app again replaces its
        // notification instead of adding a second one.
        manager.notify(appCode.hashCode(), builder.build());
        // Kept in memory as well as in the database, so this run sees the same last app that a
        // later load will read.
        lastNotificationApp = appCode;
        DatabaseProvider.getDatabase(this).saveString(appCode, 101L);
        return true;
    }

    /**
     * Drawer items that the subclass does not handle: saved places, settings, feedback and backup.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == IdRes.nav_user_place) {
            startActivity(new Intent(this, UserPlaceActivity.class));
        } else if (id == IdRes.nav_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == IdRes.nav_feedback) {
            FeedbackDialogFragment dialog = new FeedbackDialogFragment();
            dialog.setFragmentManager(this);
            dialog.showDialog();
        } else if (id == IdRes.nav_backup) {
            // exportData returns the written file or null, and the toast shows either the file's
            // path or the failure text.
            File file = new DatabaseBackupManager(this).exportData("nc", "json.txt");
            Toast.makeText(this, file != null ? getString(StringRes.backup_done, file.getAbsolutePath())
                    : getString(StringRes.backup_fail), Toast.LENGTH_LONG).show();
        }
        // Every item, handled or not, closes the drawer and reports true.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does the fragment back
        // stack or the activity handle it.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Updates are removed so the fused provider stops calling into a destroyed activity, and
        // the timer is cancelled so no promo fires afterwards.
        stopLocationUpdates();
        if (promoTimer != null) promoTimer.cancel();
        super.onDestroy();
    }
}
