/*
 * Countdown that calls the activity's showInterstitial when it finishes and logs the seconds left
 * on each tick.
 */
package com.cynolix.nauticalcalculation;

import android.os.CountDownTimer;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class InterstitialTimer extends CountDownTimer
{
    final MainActivity activity;

    InterstitialTimer(
            MainActivity activity,
            long millisInFuture,
            long countDownInterval)
    {
        super(millisInFuture,
                countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        AppLog.verbose(MainActivity.TAG2 + " AdsCountDown showInterstitial ");
        activity.showInterstitial();
    }

    @Override
    public void onTick(
            long millisUntilFinished)
    {
        // Logs integer seconds plus one, the same as the ad block timer. For example, 2999 ms
        // gives 2 plus 1, so 3.
        AppLog.verbose(MainActivity.TAG2 + " AdsCountDown to Finish " + (millisUntilFinished / 1000L + 1L));
    }
}
