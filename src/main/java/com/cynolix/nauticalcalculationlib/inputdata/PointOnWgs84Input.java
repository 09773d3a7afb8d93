/*
 * Holds a departure coordinate with course, distance, average speed, departure time and time input
 * format, and converts them to and from JSON. The coordinate is written as its own JSON, and the
 * millisecond timestamp is stored as whole seconds under departureDatetime. restoreFromJson reads
 * the keys one by one, turns the seconds back into milliseconds, and leaves untouched any field
 * whose key is missing. reset clears the coordinate and the three numbers and restarts the
 * departure time from Utility2.currentTimeMillis(). timeFormatsType is not touched by reset.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

public class PointOnWgs84Input extends InputData {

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
			// Dividing by 1000 truncates: 86,400,999 ms becomes 86,400 s, which restores as
			// 86,400,000 ms.
			jObj.put("departureDatetime", departureTimestamp/1000l);
			jObj.put("course", course);
			jObj.put("distance", distance);
			jObj.put("averageSpeed", averageSpeed);
			// Stored with name(), and read back by valueOf without changing case, so only the
			// exact constant name restores.
			jObj.put("timeFormatsType", timeFormatsType.name());
			String r = jObj.toString();
			AppLog.info("PointOnWgs84InputData getJsonData  " + r);
			return r;
		} catch (JSONException e) {
			AppLog.error("PointOnWgs84InputData getJsonData " + e.getMessage());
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
		// Uses the value of Utility2.currentTimeMillis() rather than 0 for the departure time.
		this.departureTimestamp = Utility2.currentTimeMillis();
	}

	/**
	 * Restore the object from Json rapresentation
	 *
	 */
	@Override
	public void restoreFromJson(JSONObject u) {
		AppLog.info("PointOnWgs84InputData restoreFromJson  valueJson" + u);
		Iterator<String> iter = u.keys();
		while (iter.hasNext()) {
			// A separate try per key means a malformed value is logged and the remaining keys are
			// still read. Nothing is defaulted before the loop.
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
					// Non-object values are ignored, and the existing coordinate is kept.
					if (u.get(k) instanceof JSONObject) {
						JSONObject uuu = u.getJSONObject(k);
						departureCoordinate.fromJson(uuu);
					}
				} else {
					AppLog.warn("PointOnWgs84InputData restoreFromJson  NOT VALID <" + k + ">");
				}

			} catch (JSONException e) {
				AppLog.error("PointOnWgs84InputData restoreFromJson " + e.getMessage());
			}

		}
		AppLog.info("PointOnWgs84InputData restoreFromJson  " + this.toString());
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
