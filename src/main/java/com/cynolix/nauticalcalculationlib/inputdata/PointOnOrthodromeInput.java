/*
 * Holds a departure coordinate with course, distance, average speed, departure time and time input
 * format, and converts them to and from JSON. toJson nests the coordinate's own JSON and writes
 * the timestamp in whole seconds. restoreFromJson reads the keys one by one and multiplies the
 * seconds back to milliseconds, leaving any field whose key is absent untouched. reset clears the
 * coordinate and the numbers and sets the departure time from Utility2.currentTimeMillis(), while
 * timeFormatsType keeps its value.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

public class PointOnOrthodromeInput extends InputData {

	/**
	 * Departure coordinate
	 */
	public Coordinate departureCoordinate = new Coordinate();

	/*
	 * Current ship's course in Degree
	 */
	public double course = 0;

	/*
	 * Distance covered in Nautical mile
	 */
	public double distance = 0;

	/*
	 * Average ship's speed in knots
	 */
	public double averageSpeed = 0;

	/*
	 * Departure time in milliseconds
	 */
	public long departureTimestamp=0;

	/**
	 * Type of the time input
	 */
	public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;

	/**
	 * Make the Json rapresentation of the object
	 *
	 * @return the Json rapresentation of the object. NULL if the rapresentation is not valid.
	 */
	@Override
	public String toJson() {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("departureCoordinate", departureCoordinate.toJson());

			// Integer division drops the milliseconds: 1,700,000,123,456 ms is stored as
			// 1,700,000,123 s and restores as 1,700,000,123,000 ms.
			jObj.put("departureDatetime", departureTimestamp/1000l);
			jObj.put("course", course);
			jObj.put("distance", distance);
			jObj.put("averageSpeed", averageSpeed);

			// Written with name(). restoreFromJson passes the text to valueOf unchanged, so the
			// stored case must match the constant exactly.
			jObj.put("timeFormatsType", timeFormatsType.name());


			String r = jObj.toString();
			AppLog.info("PointOnOrthodromeInputData getJsonData  " + r);
			return r;
		} catch (JSONException e) {
			AppLog.error("PointOnOrthodromeInputData getJsonData " + e.getMessage());
		}
		return null;
	}

	/**
	 * To reinitialize the object
	 */
	@Override
	public void reset() {
		departureCoordinate.clear();
		course = 0;
		distance = 0;
		averageSpeed = 0;
		
		// The departure time resets to the value of Utility2.currentTimeMillis() rather than to 0.
		this.departureTimestamp = Utility2.currentTimeMillis();
	}

	/**
	 * Restore the object from Json rapresentation
	 *
	 */
	@Override
	public void restoreFromJson(JSONObject u) {
		AppLog.info("PointOnOrthodromeInputData restoreFromJson  valueJson" + u);
		Iterator<String> iter = u.keys();
		while (iter.hasNext()) {
			// Each key has its own try, so one bad value is logged without stopping the others. No
			// field gets a default before the loop, so an absent key keeps the current value.
			try {
				String k = iter.next();
				if (k.equals("course")) {
					course = u.getDouble(k);
				} else if (k.equals("distance")) {
					distance = u.getDouble(k);
				} else if (k.equals("averageSpeed")) {
					averageSpeed=u.getDouble(k);
				} else if (k.equals("timeFormatsType")) {
					timeFormatsType = TimeFormat.valueOf(u.getString(k));
				} else if (k.equals("departureDatetime")) {
					departureTimestamp=u.getLong(k)*1000;
				}  else if (k.equals("departureCoordinate")) {
					// A value that is not an object is skipped, and the current coordinate is
					// kept.
					if (u.get(k) instanceof JSONObject) {
						JSONObject uuu = u.getJSONObject(k);
						departureCoordinate.fromJson(uuu);
					}
				} else {
					AppLog.warn("PointOnOrthodromeInputData restoreFromJson  NOT VALID <" + k + ">");
				}

			} catch (JSONException e) {
				AppLog.error("PointOnOrthodromeInputData restoreFromJson " + e.getMessage());
			}

		}
		AppLog.info("PointOnOrthodromeInputData restoreFromJson  " + this.toString());
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("PointOnLoxodromeInputData{");
		sb.append("departureCoordinate=").append(departureCoordinate);
		sb.append(", course=").append(course);
		sb.append(", distance=").append(distance);
		sb.append(", averageSpeed=").append(averageSpeed);
		sb.append(", departureTimestamp=").append(departureTimestamp);
		sb.append(", timeFormatsType=").append(timeFormatsType);
		sb.append('}');
		return sb.toString();
	}
}
