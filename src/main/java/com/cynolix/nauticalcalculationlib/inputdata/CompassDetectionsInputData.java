/*
 * Holds a list of deviations, a list of compass detections and a heading interval, and turns them
 * into or rebuilds them from a JSON object with the keys "deviations", "compassDetections" and
 * "headingInterval". toJson builds the nested arrays by calling each element's own toJson.
 * restoreFromJson rebuilds both lists by creating a new Deviation or CompassDetection for each
 * array entry. reset empties both lists but leaves headingInterval unchanged.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CompassDetectionsInputData extends InputData
{
	public List<Deviation> deviations;
	public List<CompassDetection> compassDetections = new ArrayList<>();
	public int headingInterval;

	public CompassDetectionsInputData() {
		// deviations must be assigned before reset() runs, because reset clears it and would fail
		// on a null list; compassDetections is already set by its field initializer, which runs
		// before this body.
		deviations = new ArrayList();
		reset();
	}

	@Override
	public synchronized String toJson()
	{
		// A JSONException from any put or element toJson is logged, and the method returns null
		// instead of a partial string.
		try {

			JSONObject json = new JSONObject();

			JSONArray deviationsArray = new JSONArray();
			Iterator iterator0 = deviations.iterator();
			while (iterator0.hasNext())
				deviationsArray.put(((Deviation) iterator0.next()).toJson());

			json.put("deviations", deviationsArray);

			JSONArray compDetArray = new JSONArray();
			Iterator iterator1 = compassDetections.iterator();
			while (iterator1.hasNext())
				compDetArray.put(((CompassDetection) iterator1.next()).toJson());

			json.put("compassDetections", compDetArray);


			// headingInterval is always written, even when it is 0, because a primitive int has no
			// unset state.
			json.put("headingInterval", headingInterval);

			String res = json.toString();

			AppLog.info("CompassDetectionsInputData getJsonData  "+res);

			return res;

		} catch (JSONException e) {
			AppLog.error("CompassDetectionsInputData getJsonData "+e.getMessage());
		}

		return null;
	}

	@Override
	public void reset()
	{
		deviations.clear();
		compassDetections.clear();
	}


	@Override
	public void restoreFromJson(JSONObject valueJson)
	{
		AppLog.info("CompassDetectionsInputData restoreFromJson  valueJson"+valueJson);

		Iterator<String> jkeys = valueJson.keys();

		JSONArray deviationsArray = null;
		JSONArray compassDetectionsArray = null;

		while(jkeys.hasNext())
		{
			// The try is inside the loop, so a bad value for one key is logged and the remaining
			// keys are still read. An exception part-way through an array keeps the entries
			// already added before it.
			try {

				String key = jkeys.next();

				if( key.equals("deviations"))
				{
					// The list is cleared as soon as the key is seen, so a "deviations" value that
					// is not an array leaves the list empty rather than keeping the old entries.
					deviations.clear();
					if(valueJson.get(key) instanceof JSONArray)
					{
						deviationsArray = (JSONArray) valueJson.get(key);
						for (int i = 0; i < deviationsArray.length(); i++) {

							Deviation deviation = new Deviation();
							deviation.restoreFromJson(deviationsArray.getJSONObject(i));
							deviations.add(deviation);
						}
					}
				}
				else if( key.equals("headingInterval"))
				{
					// getInt throws JSONException for a non-numeric value, which leaves the
					// previous headingInterval in place.
					headingInterval = valueJson.getInt(key);
				}
				else if( key.equals("compassDetections"))
				{
					// Same clear-then-fill rule as for deviations: a non-array value leaves
					// compassDetections empty.
					compassDetections.clear();
					if(valueJson.get(key) instanceof JSONArray)
					{
						compassDetectionsArray = (JSONArray) valueJson.get(key);
						for (int i = 0; i < compassDetectionsArray.length(); i++)
							compassDetections.add( new CompassDetection(compassDetectionsArray.getJSONObject(i)));
					}
				}
				else
					AppLog.warn("CompassDetectionsInputData restoreFromJson  NOT VALID <"+key+">");

			} catch (JSONException e) {
				AppLog.error("CompassDetectionsInputData restoreFromJson "+e.getMessage());
			}

		}

		AppLog.info("CompassDetectionsInputData restoreFromJson  "+this.toString());
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CompassDetectionsInputData{");
		buffer.append("deviations=");
		buffer.append(deviations);
		buffer.append(", compassDetections=");
		buffer.append(compassDetections);
		buffer.append(", headingInterval=");
		buffer.append(headingInterval);
		buffer.append('}');
		return buffer.toString();
	}
}
