/*
 * Holds one point on a coastal plot as public mutable fields: its coordinate, its kind from
 * PointType, a label and a color. It also builds a one-line text form of itself.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class CoastalPoint {
    public String label;
    public Coordinate point;
    public PointType type;
    public int color;

    public CoastalPoint(PointType type, Coordinate point, String label, int color) {
        this.label = label;
        this.point = point;
        this.type = type;
        this.color = color;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CoastalPoint{");
        sb.append("label='").append(label).append('\'');
        // A null point is omitted, while type is appended as it is, so a null type prints as null.
        if(point != null) {
            sb.append(", point=").append(point);
        }
        sb.append(", type=").append(type);
        sb.append(", color=").append(color);

        sb.append('}');
        return sb.toString();
    }
}
