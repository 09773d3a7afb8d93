/*
 * Holds the result of a speed and direction correction as formatted texts and as numbers, plus an
 * error message.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class CorrectionResultData {
	public String trueSpeedText;
	public String trueDirectionText;
	public String shipSpeedText;
	public String shipDirectionText;
	public String driftSpeedText;
	public String driftDirectionText;

	public double shipSpeed;
	public double shipDirection;
	public double trueSpeed;
	public double trueDirection;
	public double driftSpeed;
	public double driftDirection;
	public String error;

	/**
	 * Puts the result into an error state: every text becomes "-" and every number 0, so nothing
	 * from an earlier result stays visible.
	 */
	public void setErrorAndClear(String error) {
		this.error = error;
		trueSpeedText="-";
		trueDirectionText="-";
		shipSpeedText="-";
		shipDirectionText="-";
		driftSpeedText="-";
		driftDirectionText="-";
		shipSpeed = 0;
		shipDirection = 0;
		trueSpeed = 0;
		trueDirection = 0;
		driftSpeed = 0;
		driftDirection = 0;
	}
}
