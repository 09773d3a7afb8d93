/*
 * Drives the whole app under Robolectric. startController builds MainActivity and waits on
 * MainActivityBase.initialized, and open switches to a screen and waits until its loading flag
 * clears. waitUntil and idle advance the paused main looper. Everything runs on the test thread,
 * so results posted by background threads only arrive when the looper is idled.
 */
package com.cynolix.nauticalcalculation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as Android does (MainActivity with the MainApplication of the manifest) and
 * opens its screens, for tests that go through the screens. Use with
 * {@code @RunWith(RobolectricTestRunner.class)}; the manifest's application is the default.
 */
public final class AppTestSupport {
    /**
     * The wall-clock limit for waitUntil, 20 seconds, after which a test fails instead of hanging.
     */
    private static final long TIMEOUT_MS = 20000;

    private AppTestSupport() {
    }

    /** Builds MainActivity, waits for the configuration load and returns it with the home list shown. */
    public static MainActivity start() {
        return startController().get();
    }

    /** As {@link #start()}, keeping the controller (to pause, recreate or destroy the activity). */
    public static ActivityController<MainActivity> startController() {
        MainActivityBase.initialized = false; // static: left over from an earlier test in the same sandbox
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() can return before the configuration load is done, so the flag is polled while
        // the looper idles.
        waitUntil(() -> MainActivityBase.initialized);
        idle();
        return controller;
    }

    /** Opens a screen as the home list or the drawer does and returns it once its data is loaded. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity activity, FragmentType type) {
        activity.openCalculation(type, true);
        idle();
        // Commits the transaction now so the lookup below finds the new fragment in the container.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = shown(activity);
        // Only FeatureFragment has a loading flag; other screens are returned as soon as they are
        // shown.
        if (fragment instanceof FeatureFragment)
            waitUntil(() -> !((FeatureFragment) fragment).loading);
        // The cast is unchecked, so asking for the wrong type fails at the caller's assignment,
        // not here.
        return (T) fragment;
    }

    /** The fragment in the detail container. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(IdRes.item_detail_container);
    }

    /**
     * Runs what is due on the main looper (posted results, EventBus MAIN deliveries) and one display
     * frame (16 ms of the paused clock), so changed views are laid out and drawn.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Idles the main looper until the condition holds (background threads post their results). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Idling before each check lets posted results arrive first, so a condition that is
            // already met costs only one frame.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives background threads real time, since idling only moves the
                // looper's paused clock.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner still sees the
                // interruption.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
