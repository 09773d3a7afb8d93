/*
 * Three-value counterpart of TextResultData: setErrorAndClear stores the error and puts "-" in
 * each value.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class TextResultShort {
	public String value1;
	public String value2;
	public String value3;
	public String error;
	
	public void setErrorAndClear(String error) {
		this.error = error;
		value1="-";
		value2="-";
		value3="-";
	}
}
