/*
 * Click handler that empties the search field of the SearchEditTextView it was built with,
 * whatever view was clicked.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchEditTextView searchView;

    ClearSearchClickListener(SearchEditTextView searchView1) {
        searchView = searchView1;
    }

    @Override
    public void onClick(View view1) {
        searchView.searchField.setText("");
    }
}
