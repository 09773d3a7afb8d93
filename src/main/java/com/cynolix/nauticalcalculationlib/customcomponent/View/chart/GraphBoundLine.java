package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.graph.Graph;
import com.cynolix.nauticalcalculationlib.enums.LineStyle;

public class GraphBoundLine extends GraphLine {

    public Graph graph;

    public GraphBoundLine(int color, String label, Graph graph, LineStyle style) {
        // Both endpoints start at the origin (0,0).
        super(color, label, new GraphPoint(), new GraphPoint(), style);
        this.graph = graph;
    }
}
