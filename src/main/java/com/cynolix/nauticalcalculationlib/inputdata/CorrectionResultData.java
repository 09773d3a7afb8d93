package com.cynolix.nauticalcalculationlib.inputdata;

public class CorrectionResultData {
	public String value1;
	public String value2;
	public String value3;
	public String value4;
	public String value5;
	public String value6;

	public double value7;
	public double value8;
	public double value9;
	public double value10;
	public double value11;
	public double value12;
	public String error;

	/**
	 * Text values go to "-" and numeric values to 0, so a caller can tell the error state from the
	 * text fields but not from the numbers alone.
	 */
	public void setErrorAndClear(String error) {
		this.error = error;
		value1="-";
		value2="-";
		value3="-";
		value4="-";
		value5="-";
		value6="-";
		value7 = 0;
		value8 = 0;
		value9 = 0;
		value10 = 0;
		value11 = 0;
		value12 = 0;
	}
}
