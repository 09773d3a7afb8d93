/*
 * Handles the add-point click on a CoastalDetectionView. When the view is not live it shows the
 * helper's product prompt with lockText. When it is live it adds an empty BearingField, sorts the
 * list, posts an ObservationWrapper carrying the bearings and the view's index, and refreshes the
 * displayed bearings.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.data.event.ObservationWrapper;

import org.greenrobot.eventbus.EventBus;

class CoastalAddPointClickListener implements View.OnClickListener {
    final CoastalDetectionView detectionView;

    CoastalAddPointClickListener(CoastalDetectionView detectionView) {
        this.detectionView = detectionView;
    }

    @Override
    public void onClick(View view) {
        if (!detectionView.isLive) {
            // The fragment manager is set from the activity before the prompt is shown.
            detectionView.helper.setFragmentManager(detectionView.activity);
            detectionView.helper.showForProduct(detectionView.lockText);
        } else {
            // Caps the list at three bearings; further clicks do nothing.
            if (detectionView.bearingData.bearingFields.size() < 3) {
                detectionView.bearingData.bearingFields.add(new BearingField());
                detectionView.bearingData.sortBearingFields();
                EventBus.getDefault().post(new ObservationWrapper(detectionView.bearingData, detectionView.index));
                detectionView.refreshBearings();
            }
        }
    }
}
