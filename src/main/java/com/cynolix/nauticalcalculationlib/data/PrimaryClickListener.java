package com.cynolix.nauticalcalculationlib.data;

import android.view.View;

/**
 * Forwards clicks to the owning fragment's map manager.
 */
class PrimaryClickListener implements View.OnClickListener {
    final OsmMapFragment owner;

    PrimaryClickListener(OsmMapFragment owner) {
        this.owner = owner;
    }

    /**
     * Any click opens the owner's map manager; the clicked view is ignored.
     */
    @Override
    public void onClick(View v) {
        owner.openMapManager();
    }
}
