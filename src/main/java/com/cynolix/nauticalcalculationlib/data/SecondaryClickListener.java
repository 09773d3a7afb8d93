package com.cynolix.nauticalcalculationlib.data;

import android.view.View;

/**
 * Forwards clicks to the owning fragment's storage permission request.
 */
class SecondaryClickListener implements View.OnClickListener {
    final OsmMapFragment owner;

    SecondaryClickListener(OsmMapFragment owner) {
        this.owner = owner;
    }

    /**
     * Any click asks the owner to request storage permission; the clicked view is ignored.
     */
    @Override
    public void onClick(View v) {
        owner.requestStoragePermission();
    }
}
