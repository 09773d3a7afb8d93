/*
 * Checks MainActivity end to end through Robolectric. Each test starts the app with
 * AppTestSupport, acts on views, menus or shadowed Android services, and asserts what the screen,
 * stored preferences, database or system services show afterwards. Tests that span two starts keep
 * the first ActivityController so they can destroy that activity before the next start. State
 * stored in the database or preferences carries over between those starts.
 */
package com.cynolix.nauticalcalculation;

import static com.cynolix.nauticalcalculation.AppTestSupport.idle;
import static com.cynolix.nauticalcalculation.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculation.ui.ProductFragment;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.SettingActivity;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.FeatureListFragment;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.dialog.FeedbackDialogFragment;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureContent;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureItem;
import com.google.android.material.navigation.NavigationView;

import org.acra.prefs.SharedPreferencesFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** The start: home list, drawer, location, privacy, crash reports, promotions, theme. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The home screen's root view is the list itself, so the cast fails if another screen is
     * shown.
     */
    private static RecyclerView homeList(MainActivity activity) {
        return (RecyclerView) shown(activity).getView();
    }

    /** The first screen lists the 32 calculations, each once, under its own title. */
    @Test
    public void startShowsTheHomeListWith32Rows() {
        MainActivity activity = AppTestSupport.start();
        assertTrue(shown(activity) instanceof FeatureListFragment);
        RecyclerView list = homeList(activity);
        assertEquals(32, list.getAdapter().getItemCount());
        Set<FragmentType> types = EnumSet.noneOf(FragmentType.class);
        // Comparing the set of row types with every type but INVALID proves each calculation has a
        // row; the count of 32 checks the list length.
        for (Object item : FeatureContent.items) types.add(((FeatureItem) item).type);
        assertEquals(EnumSet.complementOf(EnumSet.of(FragmentType.INVALID)), types);
        FeatureItem first = (FeatureItem) FeatureContent.items.get(0);
        // A view holder exists for position 0 because start() idles a display frame, so the list
        // is already laid out.
        android.widget.TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.content);
        assertEquals(activity.getString(ModeMapper.titleFor(first.type)), row.getText().toString());
    }

    @Test
    public void rowTapOpensItsScreen() {
        MainActivity activity = AppTestSupport.start();
        RecyclerView list = homeList(activity);
        FeatureItem item = (FeatureItem) FeatureContent.items.get(1);
        // The click's transaction runs on the looper, so the test idles and then commits pending
        // transactions before reading the shown screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(item.type, ((FeatureFragment) shown(activity)).getFeatureType());
        // The title check shows that opening a screen also sets the activity title from
        // ModeMapper.
        assertEquals(activity.getString(ModeMapper.titleFor(item.type)), activity.getTitle().toString());
    }

    @Test
    public void drawerOpensWithItsItemsAndEachItemOpensItsScreen() {
        MainActivity activity = AppTestSupport.start();
        DrawerLayout drawer = activity.findViewById(IdRes.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false); // no slide: Robolectric draws no animation frames
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) activity.findViewById(IdRes.nav_view)).getMenu();
        // Six items, each triggered below in turn.
        assertEquals(6, menu.size());

        menu.performIdentifierAction(IdRes.nav_user_place, 0);
        // getNextStartedActivity takes the oldest queued intent, so each check sees the one
        // started by the item just before it.
        assertEquals("com.cynolix.nauticalcalculationlib.UserPlaceActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(IdRes.nav_settings, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(IdRes.nav_pro_version, 0);
        // This item starts an intent whose data is a store URI rather than a class of the app.
        assertEquals("market://details?id=com.cynolix.nauticalcalculationpro", shadowOf(activity).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(IdRes.nav_feedback, 0);
        // The feedback dialog arrives through a fragment transaction, which needs an idle before
        // it is among the fragments.
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FeedbackDialogFragment));
        menu.performIdentifierAction(IdRes.nav_backup, 0);
        // Backup is checked only by the leading word of its toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Backup"));
        menu.performIdentifierAction(IdRes.nav_buy_feature, 0);
        idle();
        // Buying a feature replaces the detail container's screen instead of starting an activity.
        assertTrue(shown(activity) instanceof ProductFragment);
    }

    /** With the GPS switch on, a fix of Android's LocationManager lands in the screen's coordinate field. */
    @Test
    public void locationReachesTheCoordinateFieldWhenGpsIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the enabled GPS provider are set before start(), so they hold from
        // the activity's first moment.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = AppTestSupport.start();
        ProductManager.getInstance().setPurchaseStatus(ModeMapper.tagFor(FragmentType.PointOnLoxodrome), PurchaseStatus.BUYED);
        FeatureFragment screen = AppTestSupport.open(activity, FragmentType.PointOnLoxodrome);

        activity.onSettingsChanged(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.405);
        fix.setLongitude(8.946);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the shadowed manager,
        // and the idle then runs what they post to the main thread.
        shadowOf(locationManager).simulateLocation(fix);
        idle();

        // The activity keeps the last fix in its location field; 1e-9 allows only for double
        // rounding.
        assertEquals(44.405, activity.location.getLatitude(), 1e-9);
        String shown = screen.getDataAndResult();
        // The expected text comes from Coordinate's own formatting, so the check follows that
        // format rather than a fixed string.
        String expected = new Coordinate(44.405, 8.946).formatCoordinates();
        assertTrue(shown + " lacks " + expected, shown.contains(expected));
    }

    @Test
    public void privacyDisclosureShowsOnce() {
        // The controller is kept so the first activity can be destroyed before the second start.
        ActivityController<MainActivity> first = AppTestSupport.startController();
        PrivacyDialogs dialogs = new PrivacyDialogs();
        AlertDialog dialog = dialogs.find(first.get());
        assertNotNull(dialog);
        ((CheckBox) dialog.findViewById(IdRes.acceptCB)).setChecked(true);
        // Ticking the box and pressing the positive button accepts the disclosure; the second
        // start finding no dialog proves the acceptance was stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        first.pause().stop().destroy();

        // start() resets initialized and builds a fresh activity in the same sandbox, so only
        // stored state links the two starts.
        assertNull(dialogs.find(AppTestSupport.start()));
    }

    private static class PrivacyDialogs {
        /**
         * Looks the dialog up by fragment tag; no fragment under that tag gives null, meaning no
         * disclosure is shown.
         */
        AlertDialog find(MainActivity activity) {
            androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("PrivacyDisclosureDialogFragment");
            return fragment == null ? null : (AlertDialog) fragment.getDialog();
        }
    }

    /** With an app that patches purchases installed, a blocking dialog shows and nothing starts. */
    @Test
    public void piracyAppBlocksTheStart() {
        // The package is registered with the shadowed package manager before the activity is
        // built, so it is installed from the start.
        PackageInfo patcher = new PackageInfo();
        patcher.packageName = "com.chelpus.lackypatch";
        patcher.applicationInfo = new ApplicationInfo();
        patcher.applicationInfo.packageName = patcher.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(patcher);
        // startController is not used because it waits for initialized, which this start never
        // sets; the flag is reset by hand instead.
        MainActivityBase.initialized = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of the paused clock run whatever the start posted, without waiting on a
        // condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.piracyAppInstalled);
        assertFalse(MainActivityBase.initialized);
        assertNull(shown(activity));
        // ShadowAlertDialog tracks the framework android.app.AlertDialog, unlike the androidx
        // dialog of the privacy test.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.piracy_app_installed), shadowOf(dialog).getTitle().toString());
        // Not cancelable, so the blocking dialog cannot be dismissed back into the app.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** The header switch sets the "acra.enable" preference ACRA reads, and the reporter. */
    @Test
    public void crashReportSwitchChangesAcraState() {
        MainActivity activity = AppTestSupport.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SwitchCompat acraSwitch = ((NavigationView) activity.findViewById(IdRes.nav_view)).getHeaderView(0).findViewById(IdRes.acraSwitch);
        // The switch starts checked, matching ACRA reporting being on in the preferences of a
        // fresh start.
        assertTrue(acraSwitch.isChecked());
        assertTrue(SharedPreferencesFactory.shouldEnableACRA(prefs));
        // performClick runs the switch's listener at once, so the preference is read again without
        // idling.
        acraSwitch.performClick();
        assertFalse(SharedPreferencesFactory.shouldEnableACRA(prefs));
        acraSwitch.performClick();
        assertTrue(SharedPreferencesFactory.shouldEnableACRA(prefs));
    }

    /** A week after the last promotion (none yet: key 100 is 0) one is posted a minute after the start. */
    @Test
    public void promotionIsPostedWhenItsTimeHasCome() {
        ActivityController<MainActivity> controller = AppTestSupport.startController();
        MainActivity activity = controller.get();
        // A fresh start with no promotion posted yet sets up the timer.
        assertNotNull(activity.promoTimer);
        // 61 seconds of the paused clock pass the one-minute delay with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Radar plotting", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Key 101 of the value table holds the code of the promotion just posted.
        assertEquals("RP", DatabaseProvider.getDatabase(activity).getStringValueOrDefault(101L, ""));
        controller.pause().stop().destroy();

        // The database survives the destroy, so the second start in the same sandbox sees the
        // promotion just posted.
        assertNull(AppTestSupport.start().promoTimer); // the next one waits a week
    }

    @Test
    public void darkThemePreferenceAppliesAtNextStart() {
        MainActivity light = AppTestSupport.start();
        // Masking uiMode keeps only the night bits, so other configuration flags do not affect the
        // comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, light.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the preference is stored before app.onCreate reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dark_theme", true).commit();
        app.onCreate(); // the next start of the program reads the preference

        MainActivity dark = AppTestSupport.start();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
