/*
 * Countdown that runs out and then checks the fragment in the detail container. Depending on that
 * fragment, it either shows the ad block dialog or restarts the activity's timer to check again
 * later.
 */
package com.cynolix.nauticalcalculation;

import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.FeatureListFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class AdBlockTimer extends CountDownTimer
{
    final MainActivity activity;

    AdBlockTimer(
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
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        // With no detail fragment there is nothing to judge yet, so the countdown runs again.
        if (fragment == null)
        {
            AppLog.verbose(MainActivity.TAG2 + " adBLockCountDownTimer fragment null ");
            activity.adBlockTimer.start();
            return;
        }
        if (fragment instanceof FeatureFragment)
        {
            FeatureFragment featureFragment = (FeatureFragment) fragment;
            // A bought feature and the feature list both restart the timer instead of showing the
            // dialog. Any other fragment, including an unbought FeatureFragment, falls through to
            // the dialog.
            if (featureFragment.isBuyed())
            {
                AppLog.verbose(MainActivity.TAG2 + " adBLockCountDownTimer featureFragment isBuyed ");
                activity.adBlockTimer.start();
                return;
            }
        }
        else
        if(fragment instanceof FeatureListFragment)
        {
            activity.adBlockTimer.start();
            return;
        }
        AppLog.verbose(MainActivity.TAG2 + " adBLockCountDownTimer showAdBlock ");
        activity.showAdBlockDialog();
    }

    @Override
    public void onTick(
            long millisUntilFinished)
    {
        // Logs integer seconds plus one. For example, 4500 ms gives 4 plus 1, so 5, while exactly
        // 5000 ms gives 6.
        AppLog.verbose(MainActivity.TAG2 + " adBLockCountDownTimer to Finish " + (millisUntilFinished / 1000L + 1L));
    }
}
