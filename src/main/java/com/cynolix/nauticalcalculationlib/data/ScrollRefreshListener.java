package com.cynolix.nauticalcalculationlib.data;

import android.view.View;

import org.osmdroid.views.MapView;

/**
 * Notifies the owning fragment once the map view has had its first layout.
 */
class ScrollRefreshListener implements MapView.OnFirstLayoutListener {
    final OsmMapFragment owner;

    ScrollRefreshListener(OsmMapFragment owner) {
        this.owner = owner;
    }

    /**
     * The first layout of the map marks the owner's route as ready, so it can be fitted to the view.
     */
    @Override
    public void onFirstLayout(View v, int left, int top, int right, int bottom) {
        owner.markRouteReady();
    }
}
