/*
 * Holds the display values for one graph result; reset blanks its text fields to "-" under a new
 * title.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.astro.RiseSetTimingData;
import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.graph.BisectorsLine;

import java.util.ArrayList;
import java.util.List;

public class GraphResultData {
    public String title;
    public String course;
    public String distance;
    public String speed;
    public String time;
    public List<BestCelestialBody> items = new ArrayList();
    public RiseSetTimingData result;
    public String status;
    public BisectorsLine bisectorsLine = new BisectorsLine();

    /**
     * Only the text fields and bisectorsLine are replaced; items and result keep their current
     * contents.
     */
    public void reset(String title) {
        this.title = title;
        this.course = "-";
        this.distance = "-";
        this.speed = "-";
        this.time = "-";
        this.status = "-";
        this.bisectorsLine = new BisectorsLine();
    }
}
