package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of ETA results.
 */

public class EtaResultSet {

    public String name;
    /**
     * Holds EtaResult objects added through addResult, in insertion order.
     */
    public List results;


    public EtaResultSet() {

        // The list is new and empty; the clear call has no effect.
        results = new ArrayList();
        results.clear();
    }


    public void addResult(double speed, String duration, String eta) {

        results.add(new EtaResult(this, duration, eta, speed));
    }


    /**
     * Lets a set be reused for another run without keeping results from the previous one.
     */
    public void setNameAndClear(String name) {// sets the name and removes old results
        this.name = name;

        results.clear();
    }

}
