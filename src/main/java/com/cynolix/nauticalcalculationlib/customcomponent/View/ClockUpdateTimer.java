/*
 * Keeps a CelestialBodyView's time field showing the current clock time, refreshed on each tick,
 * and restarts itself on finish so the countdown repeats until cancelled.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.os.CountDownTimer;

import com.cynolix.nauticalcalculationlib.data2.Utility2;

class ClockUpdateTimer extends CountDownTimer {
    final CelestialBodyView owner;

    ClockUpdateTimer(CelestialBodyView celestialBodyView, long l, long interval) {
        super(l, interval);
        owner = celestialBodyView;
    }

    public void onFinish()
    {
        start();
    }

    public void onTick(long p1)
    {
        owner.timeView.setValue(Utility2.formatTime(Utility2.currentTimeMillis()));
    }
}
