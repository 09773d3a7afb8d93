/*
 * Holds a marker drawn at one GraphPoint with a color and a width; the style starts as solid.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.enums.LineStyle;

public class PointMarker {
    public int color;
    public GraphPoint point;
    public float width;
    public LineStyle style;

    public PointMarker(int color, String label, GraphPoint point, float width) {
        this.color = color;
        this.point = point;
        this.width = width;
        this.style = LineStyle.SOLID;

    }

}
