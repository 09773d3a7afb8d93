/*
 * Holds up to four formatted result texts and an error. setErrorAndClear stores the error and puts
 * "-" in all four values.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class TextResultData {
	public String value1;
	public String value2;
	public String value3;
	public String value4;
	public String error;
	
	public void setErrorAndClear(String error) {
		this.error = error;
		value1="-";
		value2="-";
		value3="-";
		value4="-";
	}
}
