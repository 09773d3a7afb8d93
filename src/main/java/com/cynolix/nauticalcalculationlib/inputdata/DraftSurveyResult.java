/*
 * Holds a draft survey's results as display strings and three ShipFieldsData groups, with an error
 * text that toString uses to decide whether to print them.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;

/**
 * Container used to store the calculation results of the draft survey
 *
 */
public class DraftSurveyResult {
	public String error;
	public ShipFieldsData correction;
	public ShipFieldsData draft;
	public ShipFieldsData mean;
	public String apparentTrim;
	public String lbm;
	public String trueTrim;
	public String meanOfMean;
	public String dmdz;
	public String ftc;
	public String stc;
	public String correctedDisplacement;
	public String trueDisplacement;
	public String nettDisplacement;

	/**
	 * Marks the result as failed: the three ShipFieldsData groups become null and every text field
	 * becomes "-", so no value from an earlier survey survives.
	 */
	public void setErrorAndClear(String error) {
		this.error = error;
		correction = null;
		draft = null;
		mean = null;
		apparentTrim = "-";
		lbm = "-";
		trueTrim = "-";
		meanOfMean = "-";
		dmdz = "-";
		ftc = "-";
		stc = "-";
		correctedDisplacement = "-";
		trueDisplacement = "-";
		nettDisplacement = "-";
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("DraftSurveyResultData{");
		sb.append("error='").append(error).append('\'');
		// Result fields are printed only when error is empty, and error must already be set
		// because isEmpty is called on it directly. For example, after setErrorAndClear("") the
		// groups print as null and the texts as dashes.
		if (error.isEmpty()) {
			sb.append(", correction=").append(correction);
			sb.append(", draft=").append(draft);
			sb.append(", mean=").append(mean);
			sb.append(", apparentTrim='").append(apparentTrim).append('\'');
			sb.append(", lbm='").append(lbm).append('\'');
			sb.append(", trueTrim='").append(trueTrim).append('\'');
			sb.append(", meanOfMean='").append(meanOfMean).append('\'');
			sb.append(", dmdz='").append(dmdz).append('\'');
			sb.append(", ftc='").append(ftc).append('\'');
			sb.append(", stc='").append(stc).append('\'');
			sb.append(", correctedDisplacement='").append(correctedDisplacement).append('\'');
			sb.append(", trueDisplacement='").append(trueDisplacement).append('\'');
			sb.append(", nettDisplacement='").append(nettDisplacement).append('\'');
		}
		sb.append('}');
		return sb.toString();
	}
}
