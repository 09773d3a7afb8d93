package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class WindInput extends InputData {

	/*
	 * Ship's heading in degree
	 */
	public double shipHeading;

	/*
	 * Ship's speed in knot
	 */
	public double shipSpeed;

	/*
	 * Wind's relative direction in degree
	 */
	public double windRelativeDirection;

	/*
	 * Wind's relative speed in knot
	 */
	public double windRelativeSpeed;



	/**
	 * Make the Json rapresentation of the object
	 * 
	 * @return the Json rapresentation of the object. NULL if the rapresentation
	 *         is not valid.
	 */
	@Override
	public String toJson() {
		// Any JSONException is logged and null is returned instead of a partial string.
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("shipHeading", shipHeading);
			jObj.put("shipSpeed", shipSpeed);
			jObj.put("windRelativeDirection", windRelativeDirection);
			jObj.put("windRelativeSpeed", windRelativeSpeed);

			String r = jObj.toString();
			AppLog.info("WindInputData getJsonData  " + r);
			return r;
		} catch (JSONException e) {
			AppLog.error("WindInputData getJsonData " + e.getMessage());
		}
		return null;
	}

	/**
	 * To reinitialize the object
	 */
	@Override
	public void reset() {
		// Every field goes back to 0; this class has no mode or timestamp to reset.
		shipHeading = 0;
		shipSpeed = 0;
		windRelativeDirection = 0;
		windRelativeSpeed = 0;

	}

	/**
	 * Restore the object from Json rapresentation
	 * 
	 */
	@Override
	public void restoreFromJson(JSONObject u) {
		// The whole restore runs while holding this object's monitor, so another block
		// synchronized on the same instance cannot see a half-restored set of fields; toJson and
		// reset do not take this lock.
		synchronized(this) {
			AppLog.info("WindInputData restoreFromJson  valueJson" + u);
			Iterator<String> iter = u.keys();
			while (iter.hasNext()) {
				// Each key is handled in its own try: a bad value is logged and skipped, and keys
				// that are absent keep their current values.
				try {
					String k = iter.next();
					if (k.equals("shipHeading")) {
						shipHeading = u.getDouble(k);
					} else if (k.equals("shipSpeed")) {
						shipSpeed = u.getDouble(k);
					} else if (k.equals("windRelativeDirection")) {
						windRelativeDirection = u.getDouble(k);
					} else if (k.equals("windRelativeSpeed")) {
						windRelativeSpeed = u.getDouble(k);
					} else {
						AppLog.warn("WindInputData restoreFromJson  NOT VALID <" + k + ">");
					}

				} catch (JSONException e) {
					AppLog.error("WindInputData restoreFromJson " + e.getMessage());
				}

			}
			AppLog.info("WindInputData restoreFromJson  " + this.toString());
		}
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("WindInputData{");
		sb.append("shipHeading=").append(shipHeading);
		sb.append(", shipSpeed=").append(shipSpeed);
		sb.append(", windRelativeDirection=").append(windRelativeDirection);
		sb.append(", windRelativeSpeed=").append(windRelativeSpeed);
		sb.append('}');
		return sb.toString();
	}
}
