/*
 * Applies pinch zoom to a SkyMapView. The scale factor is multiplied by the detector's factor,
 * clamped to 0.5 to 6.0, and the azimuth range is rebuilt around its current midpoint.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.ScaleGestureDetector;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class SkyMapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final SkyMapView mapView;

    SkyMapScaleListener(SkyMapView mapView) {
        super();
        this.mapView = mapView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newScaleFactor = mapView.scaleFactor * detector.getScaleFactor();
        AppLog.verbose(mapView.TAG + " onScale: newScaleFactor " + newScaleFactor);
        // For example, 4.0 times 1.8 gives 7.2, which is clamped to 6.0. If the result equals the
        // current factor, the range is left alone.
        newScaleFactor = Math.max(0.5f, Math.min(newScaleFactor, 6.0f));
        if (newScaleFactor == mapView.scaleFactor) {
            return true;
        }
        mapView.scaleFactor = newScaleFactor;
        AppLog.verbose(mapView.TAG + " onScale: scaleFactor " + mapView.scaleFactor);
        // With minAzimuth 90 and maxAzimuth 150, the centre is 120.
        double center = mapView.minAzimuth + (mapView.maxAzimuth - mapView.minAzimuth) / 2.0;
        mapView.updateAzimuthRange(center);
        return true;
    }
}
