package com.cynolix.nauticalcalculationlib.data;

import android.view.View;

import com.cynolix.nauticalcalculationlib.common.view.scroll.ScrollChangeListener;

/**
 * Notifies the owning fragment whenever the observed view scrolls.
 */
class ScrollRefreshListener implements ScrollChangeListener {
    final OsmMapFragment owner;

    ScrollRefreshListener(OsmMapFragment owner) {
        this.owner = owner;
    }

    /**
     * Every scroll, whatever its distance or direction, marks the owner's route as ready.
     */
    @Override
    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        owner.markRouteReady();
    }
}
