/*
 * Adds nothing to GraphLine; the constructor passes both points on unchanged.
 */
package com.cynolix.nauticalcalculationlib.graph;

/**
 * The line a chart element is bound to: a GraphLine through two points (intersected with
 * XYPoint(GraphLine, GraphLine)).
 */
public class Graph extends GraphLine {
    public Graph(final XYPoint p1, final XYPoint p2) {
        super(p1, p2);
    }
}
