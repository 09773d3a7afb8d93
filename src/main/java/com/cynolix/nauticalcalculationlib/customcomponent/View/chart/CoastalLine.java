/*
 * Holds one leg of a coastal plot as public mutable fields: a departure coordinate, an arrival
 * coordinate, a label, a color and a transported flag. toString builds a one-line text form of the
 * leg.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class CoastalLine {

  public String label;
    public Coordinate arrival;
    public Coordinate departure;
    public int color;
    public boolean transported;


    public CoastalLine(Coordinate departure, Coordinate arrival, String label, int color, boolean transported, double distance) {

        this.label = label;
        this.departure = departure;
        this.arrival = arrival;
        this.color = color;
        this.transported = transported;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CoastalLine{");
        sb.append("label='").append(label).append('\'');
        // Either end may be null; a missing coordinate is simply omitted from the text, so the
        // output shows which ends are set.
        if(arrival != null) {
            sb.append(", arr=").append(arrival);
        }
        if(departure != null) {
            sb.append(", dep=").append(departure);
        }

        sb.append(", isTrasported=").append(transported);
        sb.append(", color=").append(color);

        sb.append('}');
        return sb.toString();
    }
}
