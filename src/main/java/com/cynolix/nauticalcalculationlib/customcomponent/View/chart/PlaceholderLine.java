/*
 * A line subclass with no color, label or endpoints that carries only a Graph reference.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.graph.Graph;

public class PlaceholderLine extends GraphLine {
    public Graph graph;
    protected PlaceholderLine() {
        super(0, null, null, null);
    }
}
