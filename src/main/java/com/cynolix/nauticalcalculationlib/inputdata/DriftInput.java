/*
 * Holds the ship, drift and true speed and direction values of a drift calculation, plus which of
 * them is to be detected, and converts them to and from JSON. toJson writes each double under its
 * field name and the mode by name, and returns null on a JSON failure. restoreFromJson reads the
 * same keys back, with one try per key. reset zeroes the six numbers but leaves driftType
 * unchanged.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.DetectMode;

public class DriftInput extends InputData {

	/*
	 * Ship's direction in degree
	 */
	public double shipDirection;

	/*
	 * Ship's speed in knot
	 */
	public double shipSpeed;

	/*
	 * Drift speed in knot
	 */
	public double driftSpeed;

	/*
	 * Drift direction in degree
	 */
	public double driftDirection;

	/*
	 * True speed in knot
	 */
	public double trueSpeed;

	/*
	 * True direction in degree
	 */
	public double trueDirection;

	/**
	 * Type of drift calculation
	 */
	public DetectMode driftType = DetectMode.DETECT_SHIP;

	/**
	 * Make the Json rapresentation of the object
	 *
	 * @return the Json rapresentation of the object. NULL if the rapresentation is not valid.
	 */
	@Override
	public String toJson() {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("shipDirection", shipDirection);
			jObj.put("shipSpeed", shipSpeed);
			jObj.put("driftSpeed", driftSpeed);
			jObj.put("driftDirection", driftDirection);
			jObj.put("trueSpeed", trueSpeed);
			jObj.put("trueDirection", trueDirection);
			// Stored by name. restoreFromJson upper-cases it before valueOf, so the match ignores
			// the case of the stored text.
			jObj.put("driftType", driftType.name());
			String r = jObj.toString();
			AppLog.info("DriftInputData getJsonData  " + r);
			return r;
		} catch (JSONException e) {
			AppLog.error("DriftInputData getJsonData " + e.getMessage());
		}
		// Only reached when building the JSON threw.
		return null;
	}

	/**
	 * To reinitialize the object
	 */
	@Override
	public void reset() {
		trueSpeed = 0;
		trueDirection = 0;
		driftDirection=0;
		shipSpeed=0;
		shipDirection=0;
		driftSpeed=0;

	}

	/**
	 * Restore the object from Json rapresentation
	 *
	 */
	@Override
	public void restoreFromJson(JSONObject u) {
		AppLog.info("DriftInputData restoreFromJson  valueJson" + u);
		Iterator<String> iter = u.keys();
		// Only the mode gets a default before the loop. A numeric key missing from the JSON leaves
		// that field at its current value: an object holding only shipSpeed: 12 changes shipSpeed
		// and keeps the other five numbers.
		driftType = DetectMode.DETECT_SHIP;
		while (iter.hasNext()) {
			// Each key has its own try: a value getDouble cannot read is logged and the loop moves
			// on to the next key.
			try {
				String k = iter.next();
				if (k.equals("shipDirection")) {
					shipDirection = u.getDouble(k);
				} else if (k.equals("shipSpeed")) {
					shipSpeed = u.getDouble(k);
				} else if (k.equals("driftSpeed")) {
					driftSpeed = u.getDouble(k);
				} else if (k.equals("driftDirection")) {
					driftDirection = u.getDouble(k);
				} else if (k.equals("trueSpeed")) {
					trueSpeed = u.getDouble(k);
				} else if (k.equals("trueDirection")) {
					trueDirection = u.getDouble(k);
				} else if (k.equals("driftType")) {
					driftType = DetectMode.valueOf(u.getString(k).toUpperCase());
				} else {
					// Keys other than the seven written by toJson are logged and skipped.
					AppLog.warn("DriftInputData restoreFromJson  NOT VALID <" + k + ">");
				}

			} catch (JSONException e) {
				AppLog.error("DriftInputData restoreFromJson " + e.getMessage());
			}

		}
		AppLog.info("DriftInputData restoreFromJson  " + this.toString());
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("DriftInputData{");
		sb.append("shipDirection=").append(shipDirection);
		sb.append(", shipSpeed=").append(shipSpeed);
		sb.append(", driftSpeed=").append(driftSpeed);
		sb.append(", driftDirection=").append(driftDirection);
		sb.append(", trueSpeed=").append(trueSpeed);
		sb.append(", trueDirection=").append(trueDirection);
		sb.append(", driftType=").append(driftType);
		sb.append('}');
		return sb.toString();
	}
}
