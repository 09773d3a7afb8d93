/*
 * Holds name, value, code and reference strings; setValue stores the value and sets the other
 * three to "-".
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class PositionLabels
{

	public String name;
	public String value;
	public String code;
	public String reference;

    public void setValue(String c) {
        value = c;
        code  = "-";
        name = "-";
        reference = "-";
	}

}
