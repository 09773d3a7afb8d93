/*
 * Handles a tap in a list dialog by handing a captured coordinate straight to the chosen
 * CoastalDetectionView. The coordinate is passed under the change id of that view's fixed-point
 * field, not sent to a separate store. Labels and views are indexed by the same position, and the
 * dialog closes afterwards.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CoastalDetectionView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.List;

/*package*/ class ApplyLocationToViewListener implements DialogInterface.OnClickListener {
    final FeatureFragment owner;
    final Coordinate location;
    final String[] labels;
    final List views;

    ApplyLocationToViewListener(FeatureFragment owner, Coordinate location, String[] labels, List views) {
        this.owner = owner;
        this.location = location;
        this.labels = labels;
        this.views = views;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLog.verbose( FeatureFragment.TAG + " " + this.owner.featureType + " setLocation " + this.location.formatCoordinates() + " apply to " + this.labels[which]);
        // Every entry of views must be a CoastalDetectionView, or this cast throws.
        CoastalDetectionView target = (CoastalDetectionView)this.views.get(which);
        target.onValue(target.fixedPointView.getDataChangeId(), this.location.clone());
        dialog.cancel();
    }
}
