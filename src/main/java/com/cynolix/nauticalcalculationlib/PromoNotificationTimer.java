/*
 * Countdown that logs the seconds remaining on each tick and, when it finishes, passes the
 * timestamp given at construction to DatabaseProvider's setLastNotificationTimestamp and tries to
 * send an app promo. The promo tried first depends on the host activity's lastNotificationApp:
 * after "RP" it tries "NCPro" first, and otherwise it tries "RP" first. It falls back to the other
 * promo only when checkAndSendAppPromo returns false.
 */
package com.cynolix.nauticalcalculationlib;

import android.os.CountDownTimer;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;

class PromoNotificationTimer extends CountDownTimer {
    final MainActivityBase activity;
    final long timestamp;

    PromoNotificationTimer(MainActivityBase mainActivityBase, long millisInFuture, long countDownInterval, long timestamp) {
        super(millisInFuture, countDownInterval);
        this.activity = mainActivityBase;
        this.timestamp = timestamp;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction and one is added, so 2500 ms left logs 3 and exactly
        // 1000 ms logs 2.
        long seconds = millisUntilFinished / 1000L + 1L;
        AppLog.verbose(MainActivityBase.TAG + " AppPromoNotificationTimer seconds to Finish " + seconds);
    }

    @Override
    public void onFinish() {
        // With no previous app recorded, no timestamp is passed on and no promo is tried.
        if (activity.lastNotificationApp == null) {
            AppLog.verbose(MainActivityBase.TAG + " AppPromoNotificationTimer lastNotificationApp  null ");
            return;
        }
        long timestamp1 = timestamp;
        AppLog.verbose(MainActivityBase.TAG + " AppPromoNotificationTimer timestamp " + timestamp1);
        // setLastNotificationTimestamp is called before any promo attempt, so it runs even when
        // neither promo is sent.
        DatabaseProvider.getInstance(activity.context).setLastNotificationTimestamp(timestamp1, 100L);
        AppLog.verbose(MainActivityBase.TAG + " AppPromoNotificationTimer timestamp " + timestamp1 + " lastApp "
                + activity.lastNotificationApp);

        if (activity.lastNotificationApp.equals("RP")) {
            if (!activity.checkAndSendAppPromo("com.cynolix.nauticalcalculationpro", "Nautical calculator Pro",
                    activity.getString(StringRes.ncpro_promo_message),
                    "NCPro", activity.getString(StringRes.ncpro_promo_summary))) {
                activity.checkAndSendAppPromo("com.example.navalkinematics", "Radar plotting",
                        activity.getString(StringRes.rp_promo_message),
                        "RP", activity.getString(StringRes.rp_promo_summary));
            }
        } else {
            if (!activity.checkAndSendAppPromo("com.example.navalkinematics", "Radar plotting",
                    activity.getString(StringRes.rp_promo_message),
                    "RP", activity.getString(StringRes.rp_promo_summary))) {
                activity.checkAndSendAppPromo("com.cynolix.nauticalcalculationpro", "Nautical calculator Pro",
                        activity.getString(StringRes.ncpro_promo_message),
                        "NCPro", activity.getString(StringRes.ncpro_promo_summary));
            }
        }
    }
}
