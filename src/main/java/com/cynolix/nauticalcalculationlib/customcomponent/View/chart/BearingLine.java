/*
 * Holds the data for one bearing line on the chart as public mutable fields: a coordinate, a
 * label, a color and a distance. It also builds a short one-line text form of itself.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class BearingLine {

    public Coordinate point;
    public String label;
    public int color;
    public double distance;

    public BearingLine(Coordinate point, String label, int color, double distance) {

        this.label = label;
        this.point = point;
        this.color = color;
        this.distance = distance;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BearingLine{");
        sb.append("label='").append(label).append('\'');
        // A null point is left out of the text rather than printed as null.
        if (point != null) {
            sb.append(", point=").append(point);
        }

        sb.append(", color=").append(color);

        sb.append('}');
        return sb.toString();
    }
}
