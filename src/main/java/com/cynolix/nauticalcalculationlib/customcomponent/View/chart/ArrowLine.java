package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

/**
 * A line with two arrowhead wings at its end point. Angle and arrowLength use the same units as
 * GraphLine's distance-and-angle constructor.
 */
public class ArrowLine extends GraphLine {

    public GraphPoint arrowLeft;
    public GraphPoint arrowRight;


    public ArrowLine(int color, String label, GraphPoint p0, double distance, double angle, double arrowLength) {
        super(color, label, p0, distance, angle);
        arrowLeft = end.offset(arrowLength, Math.toRadians(angle + 30 + 180)); // arrow tip created in opposite direction of the line, wing are at 30 degree from there
        arrowRight = end.offset(arrowLength, Math.toRadians(angle - 30 - 180)); // same but other wing
    }


}
