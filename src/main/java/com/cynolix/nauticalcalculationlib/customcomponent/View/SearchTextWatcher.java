/*
 * Passes the text of a SearchEditTextView to its listener's onResult as a String on every change,
 * while it changes; the before and after callbacks do nothing.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchEditTextView searchView;

    SearchTextWatcher(SearchEditTextView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchView.listener.onResult(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }
}
