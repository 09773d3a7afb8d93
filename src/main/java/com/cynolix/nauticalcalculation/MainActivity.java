/*
 * Runs the free edition's main screen on top of a shared base activity, handling banner and
 * interstitial ads, in-app billing and which calculation screen to open. onCreate prepares the
 * product manager before the base class runs, looks for installed ad-blocking apps and creates the
 * billing manager. It then calls initializeActivity and postInitialize, and postInitialize
 * attaches the banner and schedules a delayed ad load on a background thread. While the activity
 * is started, it is registered with the default EventBus, so billing events arrive on the main
 * thread and update product purchase flags, the saved billing data and the visible fragment. The
 * showingProducts flag is set when the product screen opens and cleared on back; it hides the ads
 * and switches which options-menu items are shown.
 */
package com.cynolix.nauticalcalculation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.cynolix.nauticalcalculation.billing.BillingManager;
import com.cynolix.nauticalcalculation.billing.BillingManagerProvider;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.buy.BuyProductItem;
import com.cynolix.nauticalcalculation.dialog.ProVersionInstalledDialogFragment;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculation.products.BillingClientSetupFinishedEvent;
import com.cynolix.nauticalcalculation.products.ConsumeFinishedEvent;
import com.cynolix.nauticalcalculation.products.ProductList;
import com.cynolix.nauticalcalculation.ui.ProductFragment;
import com.cynolix.nauticalcalculation.fragments.AlmanacFragment;
import com.cynolix.nauticalcalculation.fragments.FreeCelestialNavigationFragment;
import com.cynolix.nauticalcalculation.ui.fragments.CelestialObservationFragment;
import com.cynolix.nauticalcalculation.ui.fragments.CoastalNavigationFragment;
import com.cynolix.nauticalcalculation.ui.fragments.CompassErrorFragment;
import com.cynolix.nauticalcalculation.ui.fragments.DriftFragment;
import com.cynolix.nauticalcalculation.ui.fragments.EtaFragment;
import com.cynolix.nauticalcalculation.fragments.FreeABCTablesFragment;
import com.cynolix.nauticalcalculation.fragments.FreeAmplitudeFragment;
import com.cynolix.nauticalcalculation.fragments.FreeAverageSpeedFragment;
import com.cynolix.nauticalcalculation.ui.fragments.LoxodromeCollisionFragment;
import com.cynolix.nauticalcalculation.ui.fragments.LoxodromeFollowFragment;
import com.cynolix.nauticalcalculation.ui.fragments.LoxodromeIntersectionFragment;
import com.cynolix.nauticalcalculation.ui.fragments.MeridianTransitFragment;
import com.cynolix.nauticalcalculation.fragments.PointOnLoxodromeFragment;
import com.cynolix.nauticalcalculation.fragments.PointOnOrthodromeFragment;
import com.cynolix.nauticalcalculation.fragments.PointOnWgs84Fragment;
import com.cynolix.nauticalcalculation.fragments.RouteCorrectionFragment;
import com.cynolix.nauticalcalculation.fragments.RouteFragment;
import com.cynolix.nauticalcalculation.fragments.RouteMixFragment;
import com.cynolix.nauticalcalculation.fragments.RoutePlanFragment;
import com.cynolix.nauticalcalculation.fragments.TidalCurrentFragment;
import com.cynolix.nauticalcalculation.fragments.TidesFragment;
import com.cynolix.nauticalcalculation.fragments.WaypointRouteFragmentFree;
import com.cynolix.nauticalcalculation.fragments.WindFragmentFree;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.FeatureListFragment;
import com.cynolix.nauticalcalculationlib.calculation.AnchorageFragment;
import com.cynolix.nauticalcalculationlib.calculation.CompassDetectionsFragment;
import com.cynolix.nauticalcalculationlib.calculation.ConverterFragment;
import com.cynolix.nauticalcalculationlib.calculation.CoordinateUtilityCalculation;
import com.cynolix.nauticalcalculationlib.calculation.DraftSurveyFragment;
import com.cynolix.nauticalcalculationlib.calculation.InterpolationFragment;
import com.cynolix.nauticalcalculationlib.calculation.WheelOverFragment;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.model.FlagHolder;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getBillingManager hands out the manager created in onCreate, so it returns null if called before
 * onCreate has run.
 */
public class MainActivity extends MainActivityBase implements BillingManagerProvider {
    static String TAG2 = "MainActivity";
    /**
     * Only one interstitial countdown exists at a time: createTimer cancels and replaces it, and
     * onPause cancels it.
     */
    private CountDownTimer countDownTimer;
    private BillingManager billingManager;
    /**
     * Set in initializeActivity from the build model, device and brand; when true, the alternate
     * banner and interstitial ad unit IDs are used.
     */
    private boolean isQ1Device;
    /**
     * Display name of the first ad-blocking app found in onCreate, or null; when it is non-null,
     * the ad-block timer is started on resume and again after its dialog is dismissed.
     */
    private String adBlockAppName;

    private Bundle savedState;
    /**
     * Built lazily in startLoadAdView and shared by banner and interstitial loads; until then
     * loadInterstitialAd does nothing, so no interstitial can load before the delayed banner load.
     */
    private AdRequest adRequest;
    CountDownTimer adBlockTimer;
    /**
     * Null means no interstitial is ready; showInterstitial then requests a load and restarts the
     * countdown instead of showing one.
     */
    InterstitialAd interstitialAd;
    /**
     * Shows its dialog when the product screen is opened without an error message; it gets its
     * fragment manager in initializeActivity.
     */
    private ProVersionInstalledDialogFragment adHelper = new ProVersionInstalledDialogFragment();
    private LinearLayout adViewLayout;
    public MainActivity() {
        AppLog.verbose(TAG2 + " onBillingDataDataEvent mBillingManager null");
    }

    private AdView adView = null;
    /**
     * Tracks the countdown length: zero before the first createTimer, then 30 for the first timer
     * and 60 for every later one.
     */
    private int timerSeconds = 0;

    /**
     * While false, refreshFeature hides the banner on feature screens whatever their purchase
     * state.
     */
    boolean featureAdsEnabled = false;
    private boolean showingProducts = false;
    /**
     * When true on leaving the product screen with back, the current feature's purchase flag is
     * re-synced and the flag is cleared.
     */
    private boolean newProductBought = false;
    /**
     * Comma-separated product IDs taken from the last BillingDataEvent; saveBillingData persists
     * nothing until this is non-null.
     */
    private String billingData;

    @Override
    public void showError(final String errorMessage) {
        AppLog.verbose(TAG2 + " setInError " + errorMessage);
        snackbar = Snackbar.make(findViewById(R.id.idRootView), errorMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(Color.RED);
        TextView snackMessage = snackbar.getView().findViewById(R.id.snackbar_text);
        snackMessage.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("OK", MainActivity.this.okClickListener);
        snackbar.show();
    }

    @Override
    protected void onBlocked() {
        // Persists a true flag in the app database under key 104.
        DatabaseProvider.getDatabase(this).saveBoolean(true, 104L);
    }

    /**
     * The old timer is cancelled before being replaced, so two countdowns never run at once; the
     * new one is created but not started, so callers must start it. Example: the first call gives
     * 30 × 1000 = 30000 ms with a tick every 2000 ms, and every later call gives 60000 ms.
     */
    private void createTimer() {
        AppLog.verbose(TAG2 + " createTimer");
        if (countDownTimer != null) countDownTimer.cancel();
        if(timerSeconds == 0 )
            timerSeconds = 30;
        else
            timerSeconds = 60;
        int timerMillis = timerSeconds*1000;
        countDownTimer = new InterstitialTimer(MainActivity.this, timerMillis, 2000);
    }

    /**
     * Walks the installed packages in the order the package manager returns them and returns the
     * display name for the first package whose name contains a known ad-blocker package ID;
     * substring matching also catches suffixed package names. Returns null if nothing matches.
     */
    private String findAdBlockerApp() {
        PackageManager pm = getApplication().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            String name = packageInfo.packageName;
            if(name.contains("com.appspot.swisscodemonkeys.detector")) return "AppBrain Ad Detector";
            if(name.contains("com.adguard.android")) return "AdGuard";
            if(name.contains("org.adblockplus.android")) return "AdBlock Plus";
        }
        return null;
    }

    /**
     * A new loader thread is started on every call, and onResume calls this on every resume.
     */
    public void startAdLoaderThread() {
        BillingLoadThread deviceIdLoadThread = new BillingLoadThread(this);
        deviceIdLoadThread.start();
    }

    @Override
    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    public void onPiracyCheckComplete() {
        AppLog.info(TAG2 + " InitializationCompletedEvent ");
        if (piracyAppInstalled) {
            showPiracyDialog();
        } else {
            onInitializationCompleted();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either open the store page or quit the
     * activity.
     */
    public void showPiracyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.piracy_app_installed));
        builder.setMessage(getString(R.string.piracy_app_installed_re_install));
        builder.setPositiveButton(R.string.playstore, (dialog, id) -> openMarketPage(dialog, id))
                .setNegativeButton(R.string.quit_button, (dialog, id) -> exitApp(dialog, id));
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void initializeActivity() {
        super.initializeActivity();
        AppLog.info(TAG2 + " initializeActivity start 0 " + savedState);
        String model = Build.MODEL;
        // All three build values are compared in lower case, and all three must match for the
        // alternate ad units to be used.
        isQ1Device = model.toLowerCase().equals("adr1776") &&
                Build.DEVICE.toLowerCase().equals("msm8909") &&
                Build.BRAND.toLowerCase().equals("turbonet");

        AppLog.info(TAG2 + " Model " + model + " Device " + Build.DEVICE + " Brand " + Build.BRAND + " is Q1 device: " + isQ1Device);

        adView = new AdView(baseActivity);

        adView.setAdUnitId(getResources().getString(isQ1Device ? R.string.ad_unit_id_q1 : R.string.ad_unit_id));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdLoadListener(this));

        adViewLayout = (LinearLayout) findViewById(R.id.adviewLayout);

        adHelper.setFragmentManager(baseActivity);
        AppLog.verbose(TAG2 + " initializeActivity end");
    }

    private void loadInterstitialAd() {
        if(adRequest == null) return;
        InterstitialAd.load(this, getString(isQ1Device ? R.string.ad_interstizial_unit_id_q1 : R.string.ad_interstizial_unit_id), adRequest, new InterstitialLoadCallback(this));
    }

    /**
     * Shows the ad only when one has loaded, the product screen is closed, and the detail
     * container holds a FeatureFragment that is not bought. Every other path restarts the
     * countdown, and a missing ad also triggers a new load attempt. After the ad is shown, no
     * countdown is restarted here.
     */
    final void showInterstitial() {
        if(interstitialAd == null) {
            AppLog.warn(TAG2 + " showInterstitial Ad did not load");
            loadInterstitialAd();
            startCountDown();
        } else {
            if(isShowingProducts()) {
                AppLog.debug(TAG2 + " showInterstitial skip showed product");
                startCountDown();
                return;
            }
            Fragment dw = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
            if(dw instanceof FeatureFragment) {
                boolean bBuyed = ((FeatureFragment) dw).isBuyed();
                if(!bBuyed) {
                    AppLog.verbose(TAG2 + " showInterstitial reShow");
                    interstitialAd.show(this);
                } else {
                    AppLog.warn(TAG2 + " showInterstitial feat buyed");
                    startCountDown();
                }
            } else {
                AppLog.warn(TAG2 + " showInterstitial no FeatureFragment");
                startCountDown();
            }
        }
    }

    private void startCountDown() {
        AppLog.verbose(TAG2 + " startCountDown");
        createTimer();
        countDownTimer.start();
    }

    @Override
    public void showStatusMessage(String sError) {
        if(showingProducts) return;

        showingProducts = true;
        footerView.setVisibility(View.GONE);

        ProductFragment itemDetailFragment = ProductFragment.newInstance(sError);
        if(billingManager != null && billingManager.getBillingClientResponseCode() > BillingManager.DEFAULT_RESPONSE_CODE) {
            itemDetailFragment.onManagerReady(this);
        }

        showFragment(itemDetailFragment, null, false);

        // Both the banner container and the view are hidden; onBackPressed makes them visible
        // again.
        adViewLayout.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);

        // A null message means the screen was opened from the menu and shows the helper dialog; a
        // non-null value is passed to startPurchaseFeature instead.
        if(sError == null)
            adHelper.showDialog(MainActivity.this);
        else
            itemDetailFragment.startPurchaseFeature(sError);

        resetError();

        // Invalidating the menu makes onPrepareOptionsMenu swap to the product-screen items.
        invalidateOptionsMenu();
    }

    @Override
    public void selectCalculation(FragmentType calculation) {}

    @Override
    public void openCalculation(FragmentType calculation, boolean addInStack) {
        PurchaseStatus purchaseStatus = ProductManager.getInstance().getPurchaseStatus(ModeMapper.tagFor(calculation));
        AppLog.verbose(TAG2 + " changeFragment [" + calculation + "] status " + purchaseStatus);
        boolean buyed = purchaseStatus == PurchaseStatus.BUYED;
        switch(calculation) {
            case Route:
                showFragment(RouteFragment.newInstance(buyed), null, addInStack);
                break;
            case PointOnLoxodrome:
                showFragment(PointOnLoxodromeFragment.newInstance(buyed), null, addInStack);
                break;
            case PointOnOrthodrome:
                showFragment(PointOnOrthodromeFragment.newInstance(buyed), null, addInStack);
                break;
            case PointOnWgs84:
                showFragment(PointOnWgs84Fragment.newInstance(buyed), null, addInStack);
                break;
            case CoordinateUtility:
                showFragment(new CoordinateUtilityCalculation(), null, addInStack);
                break;
            case AverageSpeed:
                showFragment(FreeAverageSpeedFragment.newInstance(buyed), null, addInStack);
                break;
            case Eta:
                showFragment(EtaFragment.newInstance(buyed), null, addInStack);
                break;
            case RoutePlan:
                showFragment(RoutePlanFragment.newInstance(buyed), null, addInStack);
                break;
            case Waypoint:
                showFragment(WaypointRouteFragmentFree.newInstance(buyed), null, addInStack);
                break;
            case RouteMix:
                showFragment(RouteMixFragment.newInstance(buyed), null, addInStack);
                break;
            case LoxodromeIntersection:
                showFragment(LoxodromeIntersectionFragment.newInstance(buyed), null, addInStack);
                break;
            case LoxodromeFollow:
                showFragment(LoxodromeFollowFragment.newInstance(buyed), null, addInStack);
                break;
            case LoxodromeCollision:
                showFragment(LoxodromeCollisionFragment.newInstance(buyed), null, addInStack);
                break;
            case RouteCorrection:
                showFragment(RouteCorrectionFragment.newInstance(buyed), null, addInStack);
                break;
            case Wind:
                showFragment(WindFragmentFree.newInstance(buyed), null, addInStack);
                break;
            case Drift:
                showFragment(DriftFragment.newInstance(buyed), null, addInStack);
                break;
            case Tides:
                showFragment(TidesFragment.newInstance(buyed), null, addInStack);
                break;
            case TidalCurrent:
                showFragment(TidalCurrentFragment.newInstance(buyed), null, addInStack);
                break;
            case ABCTables:
                showFragment(FreeABCTablesFragment.newInstance(buyed), null, addInStack);
                break;
            case Amplitude:
                showFragment(FreeAmplitudeFragment.newInstance(buyed), null, addInStack);
                break;
            case CompassError:
                showFragment(CompassErrorFragment.newInstance(buyed), null, addInStack);
                break;
            case CompassDetections:
                showFragment(new CompassDetectionsFragment(), null, addInStack);
                break;
            case NauticalAlmanac:
                showFragment(AlmanacFragment.newInstance(buyed), null, addInStack);
                break;
            case CelestialNavigation:
                showFragment(FreeCelestialNavigationFragment.newInstance(buyed), null, addInStack);
                break;
            case MeridianTransit:
                showFragment(MeridianTransitFragment.newInstance(buyed), null, addInStack);
                break;
            case CelestialObservation:
                showFragment(CelestialObservationFragment.newInstance(buyed), null, addInStack);
                break;
            case CoastalNavigation:
                showFragment(CoastalNavigationFragment.newInstance(buyed), null, addInStack);
                break;
            case WheelOver:
                showFragment(new WheelOverFragment(), null, addInStack);
                break;
            case DraftSurvey:
                showFragment(new DraftSurveyFragment(), null, addInStack);
                break;
            case Converter:
                showFragment(new ConverterFragment(), null, addInStack);
                break;
            case Anchorage:
                showFragment(new AnchorageFragment(), null, addInStack);
                break;
            case Interpolation:
                showFragment(new InterpolationFragment(), null, addInStack);
                break;
        }
    }

    @Override
    public void refreshFeature() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        AppLog.verbose(TAG2 + " checkAdView fragment " + fragment);
        if(fragment instanceof FeatureFragment) {
            FeatureFragment dw = (FeatureFragment) fragment;
            if(adViewLayout != null) {
                if(!featureAdsEnabled)
                    adViewLayout.setVisibility(View.GONE);
                else {
                    boolean bBuyed = dw.isBuyed();
                    AppLog.verbose(TAG2 + " checkAdView featureFragment " + dw.getFeatureType().name() + " buyed " + bBuyed);
                    adViewLayout.setVisibility(bBuyed ? View.GONE : View.VISIBLE);
                }
            }
        } else if(fragment instanceof FeatureListFragment) {
            boolean atLeastOne = ProductManager.getInstance().isAnyBuyed();
            AppLog.verbose(TAG2 + " checkAdView FeatureListFragment atLeastOne " + atLeastOne);
            adViewLayout.setVisibility(atLeastOne ? View.GONE : View.VISIBLE);
        } else {
            AppLog.verbose(TAG2 + " checkAdView no FeatureFragment");
            adViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkProgress() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        if(fragment instanceof ProductFragment) {
            ProductFragment dw = (ProductFragment) fragment;
            AppLog.verbose(TAG2 + " checkProgress ProductFragment inProgress" + dw.inProgress);
            progressBar.setVisibility(dw.inProgress ? View.VISIBLE : View.GONE);
        }
        else
            super.checkProgress();
    }

    public void updateProductsStatus() {
        // A finishing activity is skipped so that fragments of a closing screen are not touched.
        if(isFinishing()) {
            AppLog.info(TAG2 + " checkProductsStatus finished");
            return;
        }

        AppLog.verbose(TAG2 + " checkProductsStatus ");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        // Only a FeatureFragment has its buyed flag re-synced from the product manager, using the
        // fragment's feature data as the key.
        if(fragment instanceof FeatureFragment) {
            FeatureFragment dw = (FeatureFragment) fragment;
            AppLog.verbose(TAG2 + " checkProductsStatus " + dw.getFeatureType() + " - " + dw.getFeatureData());
            PurchaseStatus purchaseStatus = ProductManager.getInstance().getPurchaseStatus(dw.getFeatureData());
            dw.setBuyed(purchaseStatus == PurchaseStatus.BUYED);
        }
    }

    public boolean isShowingProducts() {return showingProducts;}
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyDisclosureEvent(FlagHolder accepted) {
        setPrivacyDisclosure(accepted.flag);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.info(TAG2 + " onCreate start");
        setTheme(R.style.AppTheme_NoActionBar);
        baseActivity = this;

        ProductManager.getInstance().initialize(this);

        super.onCreate(savedInstanceState);

        adBlockAppName = findAdBlockerApp();
        if(adBlockAppName != null) {
            // The custom field is set, a silent report with no exception is sent, and then the
            // field is blanked so later crash reports do not carry it.
            ACRA.getErrorReporter().putCustomData("USER SEGNALATION", getString(R.string.adblock_application_message, adBlockAppName));
            ACRA.getErrorReporter().handleSilentException(null);
            ACRA.getErrorReporter().putCustomData("USER SEGNALATION", "");
            AppLog.verbose(TAG2 + " onCreate abBlockAppInstalled " + adBlockAppName);
        } else {
            AppLog.verbose(TAG2 + " onCreate abBlockAppInstalled  empty");
        }
        // A 60-second timer with a 10-second tick; it is only created here and is started from
        // onResume or after the ad-block dialog is dismissed.
        adBlockTimer = new AdBlockTimer(this, 60000, 10000);

        savedState = savedInstanceState;
        // The initialization-complete callback is left empty; ad loading is started separately by
        // the delayed thread from postInitialize.
        MobileAds.initialize(MainActivity.this, initializationStatus -> {
        });

        billingManager = new BillingManager(MainActivity.this);

        initializeActivity();
        postInitialize();
        if(savedInstanceState != null) {
            pendingRetries = savedInstanceState.getInt("feature_select", 0);
            AppLog.info(TAG2 + " onCreate lastSelectedFeature " + pendingRetries);
        } else {
            // Only a fresh start handles the launch intent; a restored activity relies on the
            // saved pendingRetries instead.
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        AppLog.info(TAG2 + " onDestroy");
        // The banner's resources are released before the base class tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void openMarketPage(DialogInterface dialog, int id) {
        Intent browse = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=" + getPackageName()));
        startActivity(browse);
    }

    private void exitApp(DialogInterface dialog, int id) {
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The buy entry opens the product screen in menu mode (no error message) and closes the
        // navigation drawer.
        if (id == R.id.nav_buy_feature) {
            showStatusMessage(null);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.nav_pro_version) {
            // Tries the store app's URI scheme first; if no activity can handle it, the
            // ActivityNotFoundException fallback opens the web store page for the same package.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.cynolix.nauticalcalculationpro"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.warn(TAG2 + "showRateDialog " + e.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.cynolix.nauticalcalculationpro"));
                startActivity(intent);
            }

            return true;
        }
        return super.onNavigationItemSelected(item);
    }


    @Override
    public void onPause() {
        AppLog.info(TAG2 + " onPause");
        if (adView != null) {
            adView.pause();
        }
        if (countDownTimer != null) countDownTimer.cancel();
        if (adBlockTimer != null) adBlockTimer.cancel();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean retValue = super.onPrepareOptionsMenu(menu);
        AppLog.debug(TAG2 + " onPrepareOptionsMenu showProduct " + showingProducts + " showOptionMenu " + isAllowedToRun() );
        int size = menu.size();
        for(int i = 0; i < size; ++i) {
            if(menu.getItem(i).getItemId() == R.id.action_refresh_product_list)
                menu.getItem(i).setVisible(showingProducts);
            else
                menu.getItem(i).setVisible(isAllowedToRun() && !showingProducts);
        }
        return retValue;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingDataDataEvent(final BillingDataEvent event) {
        AppLog.info(TAG2 + " onBillingDataDataEvent  " + event.billingData );
        billingData = event.billingData;

        final String[] items = billingData.split(",");
        for (BuyProductItem productItem : ProductManager.getInstance().getProductItems()) {
            productItem.buyStatus = PurchaseStatus.NOT_BUYED;
            for (String item : items) {
                if (productItem.productId.equals(item)) {
                    productItem.buyStatus = PurchaseStatus.BUYED;
                    break;
                }
            }
        }
        if (billingManager != null) {
            int responseCode = billingManager.getBillingClientResponseCode();
            AppLog.verbose(TAG2 + " onBillingDataDataEvent mBillingManager billingClientResponseCode " + responseCode);
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                billingManager.querySkuDetails();
            }
        } else {
            AppLog.verbose(TAG2 + " onBillingDataDataEvent mBillingManager null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasedLoaded(ProductList event) {
        ProductManager.getInstance().updatePurchases(event.products);
        saveBillingData();
        updateProductsStatus();
        refreshUi();
        if (billingManager == null) return;

        int responseCode = billingManager.getBillingClientResponseCode();
        AppLog.verbose(TAG2 + " onPurchasedLoaded billingClientResponseCode " + responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            billingManager.querySkuDetails();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingClientSetupFinished(BillingClientSetupFinishedEvent event) {
        AppLog.info(TAG2 + " onBillingClientSetupFinished");
        if (billingManager != null) {
            int responseCode = billingManager.getBillingClientResponseCode();
            AppLog.verbose(TAG2 + " onBillingClientSetupFinished billingClientResponseCode " + responseCode);
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                billingManager.querySkuDetails();
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        if (fragment instanceof ProductFragment) {
            ((ProductFragment)fragment).onManagerReady(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsumeFinished(ConsumeFinishedEvent event) {
        refreshUi();
        setProgressVisible(false);
        saveBillingData();
    }

    @Override
    protected void onResume() {
        AppLog.info(TAG2 + " onResume start");
        super.onResume();

        if(piracyAppInstalled) {
            showPiracyDialog();
            return;
        }

        if (adView != null) {
            adView.resume();
        }
        updateProductsStatus();

        refreshFeature();

        if(promoTimer == null) {
            AppLog.verbose(TAG2 + " countDownNotificationTimer on");
            createTimer();
            countDownTimer.start();
        }

        // Only starts when an ad-blocking app was found in onCreate.
        if (adBlockAppName != null) adBlockTimer.start();
        startAdLoaderThread();

        AppLog.verbose(TAG2 + " onResume end");
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void refreshData() {
        AppLog.verbose(TAG2 + " loadOtherConfiguration ");
    }


    @Override
    public void onBackPressed() {
        if(showingProducts) {
            adViewLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            showingProducts = false;
            setProgressVisible(false);
            invalidateOptionsMenu();
            if(newProductBought) {
                AppLog.verbose(TAG2 + " onBackPressed newProductBuyed");
                updateProductsStatus();
                newProductBought = false;
            }
            refreshFeature();
        }
        super.onBackPressed();
    }

    /**
     * Writes to the database under key 2 only when billingData is already set and the manager's
     * saved data differs from it; before the first BillingDataEvent, nothing is stored.
     */
    public void saveBillingData() {
        String newData = ProductManager.getInstance().getSavedData();
        if(billingData != null) {
            boolean changed = !billingData.equals(newData);
            AppLog.verbose(TAG2 + " saveBillingData billingData " + newData + " changed " + changed);
            if(changed) {
                billingData = newData;
                DatabaseProvider.getDatabase(MainActivity.this).saveString(billingData, 2L);
            }
        }
    }

    @Override
    protected void postInitialize() {
        AppLog.info(TAG2 + " postInitialize");
        super.postInitialize();
        adViewLayout.addView(adView);

        // the ads are loaded after a delay on a background thread
        startDelayedAdLoad();
        AppLog.info(TAG2 + " postInitialize end");
    }

    private void startDelayedAdLoad() {
        AppLog.verbose(TAG2 + " loadWithDelay ");
        Thread thread = new Thread(() -> sleepThenLoadAd());
        thread.start();
    }

    /**
     * Runs on the background thread started by startDelayedAdLoad, waits 45 seconds, then posts
     * the load to the UI thread, where ad views must be used.
     */
    private void sleepThenLoadAd() {
        AppLog.verbose(TAG2 + " loadWithDelay run");
        SystemClock.sleep(45000);
        AppLog.verbose(TAG2 + " loadWithDelay run post delay");
        runOnUiThread(this::loadAdViewOnUiThread);
    }

    private void loadAdViewOnUiThread() {
        AppLog.verbose(TAG2 + " loadWithDelay run run");
        startLoadAdView();
    }

    /**
     * Re-syncs the current feature's flag first; then, only when the product screen is showing,
     * its progress is cleared and its list is redrawn.
     */
    public void refreshUi() {
        AppLog.verbose(TAG2 + " showRefreshedUi ");
        updateProductsStatus();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);

        if(fragment != null){
            if(fragment instanceof ProductFragment) {
                AppLog.verbose(TAG2 + " showRefreshedUi ProductFragment");
                ProductFragment dw = (ProductFragment)fragment;
                dw.inProgress = false;
                checkProgress();
                dw.refreshUI();
            } else {
                AppLog.warn(TAG2 + " showRefreshedUi not instanceof ProductFragment");
            }
        } else {
            AppLog.verbose(TAG2 + " showRefreshedUi Fragment null");
        }
    }


    /**
     * The request is built once and reused for both the interstitial and the banner. Any exception
     * hides the banner and returns false; a started load returns true.
     */
    protected boolean startLoadAdView() {
        AppLog.verbose(TAG2 + " startLoadAdView ");
        try {
            if(adRequest == null)
                adRequest = new AdRequest.Builder().build();
            loadInterstitialAd();
            adView.loadAd(adRequest);
            AppLog.verbose(TAG2 + " startLoadAdView complete ");
            return true;
        } catch (Exception e) {
            AppLog.error(TAG2 + " startLoadAdView exception " + e.getMessage());
            adView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled; its OK button restarts the ad-block timer, so the notice can
     * come back as long as adBlockAppName is set.
     */
    final void showAdBlockDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.adblock_application);
        builder.setMessage(getString(R.string.adblock_application_message, adBlockAppName));
        builder.setPositiveButton(R.string.ok, (dialog, id) -> onAdBlockDialogCancel(dialog, id));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Closes the dialog and starts the 60-second ad-block timer again, but only when a blocker app
     * was found.
     */
    private void onAdBlockDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
        if (adBlockAppName != null) adBlockTimer.start();
    }
}
