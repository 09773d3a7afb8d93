package com.cynolix.nauticalcalculationlib.graph;

/**
 * represents a line that intersect two points.
 *
 */
public class GraphLine {

    /**
     * the first point
     */
    public XYPoint p1;
    /**
     * the second point
     */
    public XYPoint p2;

    /**
     * The slope is +/-Infinity for a vertical line, or NaN when both points coincide. XYPoint
     * checks for infinity to find vertical lines.
     */
    public double slope;

    public double intercept;

    /**
     * The GraphLine constructor.
     *
     * @param P1 Point 1 of the GraphLine.
     * @param P2 Point 2 of the GraphLine.
     */
    public GraphLine(final XYPoint P1, final XYPoint P2) {
        super();
        p1 = P1;
        p2 = P2;

        slope = deltaY() / deltaX();

        // For a vertical line this is infinite or NaN and must not be used. XYPoint takes p1.x
        // instead.
        intercept = -slope * P1.x + P1.y;
    }

    public double deltaX() {
        return p2.x - p1.x;
    }

    public double deltaY() {
        return p2.y - p1.y;
    }

    public double length() {
       return Math.sqrt( Math.pow(deltaX(), 2) + Math.pow(deltaY(), 2) );
    }

    @Override
    public String toString() {
        return "Line [P1=" + p1 + ", P2=" + p2 + "]";
    }
}
