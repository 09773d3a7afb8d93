/*
 * Click handler that forwards each click on its view to sendCompassError on the AbcTablesFragment
 * given at construction.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final AbcTablesFragment target;

    ActionClickListener(AbcTablesFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.sendCompassError();
    }
}
