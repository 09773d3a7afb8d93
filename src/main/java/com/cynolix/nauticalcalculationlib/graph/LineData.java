/*
 * Pairs one plotted GraphLine with an azimuth and a title; BisectorsLine reads these public fields
 * to intersect lines and to average the azimuths of two lines.
 */
package com.cynolix.nauticalcalculationlib.graph;

public class LineData {
    public double azimuth;
    public GraphLine line;
    public String title;

    public LineData(String title, double azimuth, GraphLine line) {
        this.title = title;
        this.azimuth = azimuth;
        this.line = line;
    }

    @Override
    public String toString() {
        return "LineData{" +
                "azimuth=" + azimuth +
                ", line=" + line +
                ", title='" + title + '\'' +
                '}';
    }
}
