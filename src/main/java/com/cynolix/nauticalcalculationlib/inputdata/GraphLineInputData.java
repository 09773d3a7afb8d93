/*
 * Labelled graph line that holds a description and a BisectorsLine object.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.graph.BisectorsLine;

/**
 * Class used to store graph lines information  */
public class GraphLineInputData {
    public String label;
    public String description;
    public BisectorsLine line;

    /**
     * Replaces the line with a new BisectorsLine instead of reusing the old one, so earlier
     * references to the line no longer see this object's changes.
     */
    public void resetWithLabel(String label) {
        this.label = label;
        description = "-";
        line = new BisectorsLine();
    }

    /**
     * Only the line is created; label and description stay null until resetWithLabel is called.
     */
    public  GraphLineInputData(){
        line = new BisectorsLine();
    }
}
