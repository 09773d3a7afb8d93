/*
 * Pairs a label and note with a CoordinateQuad reading; setLabel stores the label, sets note to
 * "-" and sets reading to null, dropping the instance made by the field initializer.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.celestial.tables.CoordinateQuad;

public class TrackedTarget {

    public String label;
    public String note;
	public CoordinateQuad reading = new CoordinateQuad();

	public void setLabel(String l){
        label = l;
        note = "-";
        reading = null;
    }


}
