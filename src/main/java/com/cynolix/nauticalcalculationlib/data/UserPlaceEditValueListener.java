/*
 * Ignores the chosen value and id and only makes the fragment recheck form validity on each
 * spinner selection.
 */
package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;

class UserPlaceEditValueListener implements SpinnerItemSelectedListener {

    final UserPlaceEditFragment fragment;

    UserPlaceEditValueListener(UserPlaceEditFragment f) {
        this.fragment = f;

    }


    @Override
    public void onItemSelected(long newValue, int id) {

        this.fragment.checkValidity();
    }
}
