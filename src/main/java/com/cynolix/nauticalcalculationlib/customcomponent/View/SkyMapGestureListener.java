/*
 * Turns touch gestures on a SkyMapView into zoom and pan. A double tap raises the scale factor by
 * 0.5 within the 0.5 to 6.0 range and rebuilds the azimuth range around the tapped point.
 * Scrolling shifts the azimuths by the horizontal distance. onDown returns true so the detector
 * keeps following the gesture.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class SkyMapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SkyMapView mapView;

    SkyMapGestureListener(SkyMapView skyMapView) {
        this.mapView = skyMapView;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        AppLog.verbose(mapView.TAG + " onDoubleTapEvent: mScaleFactor " + mapView.scaleFactor + " " + e.toString());
        // Action 1 is MotionEvent.ACTION_UP, so the zoom happens when the second tap lifts; every
        // other action is consumed without change.
        switch (e.getAction()) {
            case 1:
                float newScaleFactor;
                newScaleFactor = mapView.scaleFactor + 0.5f;
                // For example, 5.8 plus 0.5 is clamped to 6.0, and at 6.0 the early return leaves
                // the map untouched.
                newScaleFactor = Math.max(0.5f, Math.min(newScaleFactor, 6.0f));
                AppLog.verbose(mapView.TAG + " onDoubleTapEvent: newScaleFactor " + newScaleFactor);
                if (newScaleFactor == mapView.scaleFactor) {
                    return true;
                }
                mapView.scaleFactor = newScaleFactor;
                updateAzimuth(e);
                break;
            default:
                return true;
        }
        return super.onDoubleTapEvent(e);
    }

    private void updateAzimuth(MotionEvent e) {
        double tappedAzimuth = mapView.azimuthAtX(e.getX());
        mapView.updateAzimuthRange(tappedAzimuth);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppLog.verbose(mapView.TAG + " onScroll: diffX " + distanceX);
        mapView.scrollAzimuth(distanceX);
        // Returning false reports the scroll as unhandled, even though the map has already moved.
        return false;
    }
}
