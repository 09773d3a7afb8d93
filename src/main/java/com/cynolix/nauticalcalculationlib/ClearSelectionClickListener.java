/*
 * On any click, sets the host activity's snackbar field to null; the clicked view itself is not
 * inspected.
 */
package com.cynolix.nauticalcalculationlib;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    final MainActivityBase host;

    ClearSelectionClickListener(MainActivityBase mainActivityBase) {
        this.host = mainActivityBase;
    }

    @Override
    public void onClick(View v) {
        host.snackbar = null;
    }
}
