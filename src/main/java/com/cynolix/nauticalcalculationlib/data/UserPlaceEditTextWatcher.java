/*
 * Makes the fragment recheck form validity on every text change; the before and after callbacks do
 * nothing, so checkValidity runs once per edit.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.text.Editable;
import android.text.TextWatcher;

class UserPlaceEditTextWatcher implements TextWatcher {

    final UserPlaceEditFragment fragment;

    UserPlaceEditTextWatcher(UserPlaceEditFragment f) {
        this.fragment = f;

    }


    @Override
    public void afterTextChanged(Editable s) {


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        this.fragment.checkValidity();
    }


}
