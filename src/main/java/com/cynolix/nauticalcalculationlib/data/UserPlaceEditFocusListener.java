/*
 * Asks the fragment's longitudeView to recheck its value whenever focus leaves the secV or the
 * minDecV field; focus gained and all other views cause nothing beyond logging.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class UserPlaceEditFocusListener implements View.OnFocusChangeListener {

    final UserPlaceEditFragment fragment;

    UserPlaceEditFocusListener(UserPlaceEditFragment f) {
        this.fragment = f;

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Both fields lead to the same check, and each focus change is logged first.
        if (v.getId() == IdRes.secV) {
            AppLog.verbose("UserPlaceEditFragment " + "onFocusChanged secV hasFocus " + hasFocus);
            if (!hasFocus) {
                this.fragment.longitudeView.checkValue();
            }
        }
        else if (v.getId() == IdRes.minDecV) {
            AppLog.verbose("UserPlaceEditFragment " + "onFocusChanged minDecV hasFocus " + hasFocus);
            if (!hasFocus) {
                this.fragment.longitudeView.checkValue();
            }
        }
    }
}
