/*
 * Handles clicks on a CoastalDetectionView: if it is not live, the helper shows the product prompt
 * with lockText; if it is live, the view starts its collapseAnimation on itself.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

class CoastalToggleClickListener implements View.OnClickListener {
    final CoastalDetectionView detectionView;

    CoastalToggleClickListener(CoastalDetectionView detectionView) {
        this.detectionView = detectionView;
    }

    @Override
    public void onClick(View view) {
        if (!detectionView.isLive) {
            detectionView.helper.setFragmentManager(detectionView.activity);
            detectionView.helper.showForProduct(detectionView.lockText);
        } else {
            detectionView.startAnimation(detectionView.collapseAnimation);
        }
    }
}
