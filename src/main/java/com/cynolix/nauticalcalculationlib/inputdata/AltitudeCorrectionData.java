package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

/**
 * Data struct to hold the correction for the altitude
 */
public abstract class AltitudeCorrectionData extends InputData {

	/*
	 * Altitude type
	 */
	public AltitudeType altitudeType = AltitudeType.TRUE;

	/*
	 * Index correction of sextant in arcminute
	 */
	public double indexCorrection;

	/*
	 * Instrument correction in arcminute
	 */
	public double instrumentCorrection;

	/*
	 * Eye height in MT
	 */
	public Height heightOfEye = new Height();



	/**
	 * To reinitialize the object
	 */
	@Override
	public void reset() {
		// altitudeType is not reset, and only the value of heightOfEye is cleared; the Height
		// instance itself is kept.
		indexCorrection = 0;
		instrumentCorrection = 0;
		heightOfEye.value = 0.0;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("AltitudeCorrectionData{");
		sb.append(" altitudeType=").append(altitudeType);
		sb.append(", indexCorrection=").append(indexCorrection);
		sb.append(", instrumentCorrection=").append(instrumentCorrection);
		sb.append(", heightOfEye=").append(heightOfEye);
		sb.append('}');
		return sb.toString();
	}


}
