package com.cynolix.nauticalcalculationlib;

import androidx.appcompat.widget.n3;

class SearchQueryListener implements n3 {
    final ManagePlanActivity activity;

    SearchQueryListener(ManagePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(String s) {
        // Before planAdapter is set, the text is not filtered, yet true is still returned.
        if (this.activity.planAdapter != null) {
            this.activity.planAdapter.getFilter().filter(s);
        }
        return true;
    }

    @Override
    public boolean b(String s) {
        return false;
    }
}
