/*
 * Mutable record with a title, a subtitle, two untyped collections and eight string values.
 * resetWithTitle sets the title, nulls both collections and sets the subtitle and all eight values
 * to "-".
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.List;

public class RouteRecord {

    public String title;
    /**
     * Raw List and ArrayList types: their element type is not checked, and both are null after
     * resetWithTitle.
     */
    public List entries;
    public ArrayList items;
    public String firstValue;
    public String secondValue;
    public String thirdValue;

    public String subtitle;
    public String fourthValue;
    public String fifthValue;
    public String sixthValue;
    public String seventhValue;
    public String eighthValue;

    public void resetWithTitle(String title) {

        this.title = title;
        this.entries = null;
        this.items = null;
        this.firstValue = "-";
        this.subtitle = "-";
        this.thirdValue = "-";
        this.secondValue = "-";
        this.fourthValue = "-";
        this.eighthValue = "-";
        this.seventhValue = "-";
        this.sixthValue = "-";
        this.fifthValue = "-";
    }
}
