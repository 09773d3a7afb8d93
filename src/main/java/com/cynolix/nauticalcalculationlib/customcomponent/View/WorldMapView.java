/*
 * Adds no behaviour to MapView; the two constructors let it be built in code or inflated from a
 * layout with attributes.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.util.AttributeSet;

import org.osmdroid.views.MapView;

/**
 * The osmdroid map of the route screens; the PDF export prints it as a bitmap.
 */
public class WorldMapView extends MapView {

    public WorldMapView(Context context) {
        super(context);
    }

    public WorldMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
