/*
 * Ties a drawn chart line to a line object from the graph package. Start and end begin as points
 * at the origin (0,0), and the caller's style is kept.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.enums.LineStyle;

public class GraphBoundLine extends GraphLine {

    public com.cynolix.nauticalcalculationlib.graph.GraphLine graph;

    public GraphBoundLine(int color, String label, com.cynolix.nauticalcalculationlib.graph.GraphLine graph, LineStyle style) {
        super(color, label, new GraphPoint(), new GraphPoint(), style);
        this.graph = graph;
    }
}
