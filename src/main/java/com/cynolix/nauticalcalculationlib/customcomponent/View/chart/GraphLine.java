/*
 * Describes a straight segment to draw on the chart, from start to end in the same lon/lat plane
 * as GraphPoint, with a label, a color, a style and a visibility flag.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.LineStyle;

public class GraphLine {
    private static String logTag ="GraphLine";
    public GraphPoint start;
    public GraphPoint end;
    public String label;
    public int color;
    public LineStyle style;
    public boolean visible;




    /**
     * Without a style argument the line is solid; each constructor marks the line visible.
     */
    public GraphLine(int color, String label, GraphPoint p0, GraphPoint p1) {
        this.color = color;
        this.label = label;
        this.start = p0;
        this.end = p1;
        this.style = LineStyle.SOLID;
        this.visible = true;
    }

    public GraphLine(int color, String label, GraphPoint p0, GraphPoint p1, LineStyle style) {
        this.visible = true;
        this.color = color;
        this.label = label;
        this.start = p0;
        this.end = p1;
        this.style = style;
    }

    /**
     * Angle is in degrees from north (the lat axis) toward east (the lon axis); for example, p0
     * (0,0), distance 10 and angle 90 give end (10,0). p0 must not be null, since offset is called
     * on it.
     */
    public GraphLine(int color, String label, GraphPoint p0, double distance, double angle) { // init using distance and angle
        this.visible = true;
        this.color = color;
        this.label = label;
        this.start = p0;
        this.end = p0.offset(distance, Math.toRadians(angle));
        this.style = LineStyle.SOLID;
        AppLog.verbose(logTag + "GraphLine p0 " + p0.toString() + " distance " + distance + " angle " + angle + " p1 " + end.toString());
    }
}
