/*
 * Focus listener for a CoordinateDialogFragment. When the view with the seconds id or the
 * decimal-minutes id loses focus, it moves input to the owner's longitude view. Gaining focus only
 * logs, and any other view is ignored.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class FocusWatcher implements View.OnFocusChangeListener {

    final CoordinateDialogFragment owner;

    FocusWatcher(CoordinateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == IdRes.secV) {
            AppLog.verbose(CoordinateDialogFragment.TAG + " onFocusChanged secV hasFocus " + hasFocus);
            if (!hasFocus) {
                owner.longitudeView.focusInput();
            }
        } else if (v.getId() == IdRes.minDecV) {
            AppLog.verbose(CoordinateDialogFragment.TAG + " onFocusChanged minDecV hasFocus " +hasFocus);
            if (!hasFocus) {
                owner.longitudeView.focusInput();
            }
        }
    }
}
