/*
 * Only forwards its two endpoints to Graph; the constructor checks neither point.
 */
package com.cynolix.nauticalcalculationlib.graph;

/**
 * The line from p1 to p2 that a chart draws, or binds a hidden element to.
 */
public class LineSegment extends Graph {
    public LineSegment(final XYPoint p1, final XYPoint p2) {
        super(p1, p2);
    }
}
