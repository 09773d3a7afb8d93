/*
 * Delayed check of the converter input: when the countdown ends it reads the typed text, parsed
 * with 0.0 as the default, and resets the fragment's result only if the value changed. Each tick
 * only logs the seconds left.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.CountDownTimer;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

class CalculationCountDownTimer
        extends CountDownTimer {
    final ConverterFragment fragment;

    CalculationCountDownTimer(ConverterFragment converterfragment, long start, long thestep) {
        super(start, thestep);
        fragment = converterfragment;
    }

    @Override
    public void onFinish() {

        double i =Utility2.parseDoubleOrDefault(fragment.valueInput.getText().toString(),0.0);
        // Comparing first means a value typed again unchanged, such as 12.5 over 12.5, leaves the
        // current result in place.
        if(fragment.converterState.value != i) {
            fragment.converterState.value = i;
            fragment.clearResultData();
            fragment.setEditable(false);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLog.verbose(ConverterFragment.TAG +" calculateCountDownTimer " + (double) millisUntilFinished / 1000.0D);
    }



}
