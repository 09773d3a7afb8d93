/*
 * Holds three coordinates (departure, arrival and reference) and saves or restores them as a JSON
 * object. Each coordinate is a nested object written by Coordinate's own toJson and read back with
 * fromJson. restoreFromJson updates the existing Coordinate instances in place instead of
 * replacing them, so any other reference to these field objects sees the restored values. reset
 * clears all three.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class LoxoInterceptionInputData extends InputData
{

    public Coordinate departureCoordinate = new Coordinate();
	 public Coordinate arrivalCoordinate = new Coordinate();
	 public Coordinate referenceCoordinate = new Coordinate();

	@Override
	public String toJson()
	{
		// A JSONException from any put or nested toJson is logged, and null is returned instead of
		// a string.
		try {

			JSONObject json = new JSONObject();
			json.put("departureCoordinate", departureCoordinate.toJson());
			json.put("arrivalCoordinate", arrivalCoordinate.toJson());
			json.put("referenceCoordinate", referenceCoordinate.toJson());

			String res = json.toString();

			AppLog.info("LoxoInterceptionInputData getJsonData  "+res);

			return res;

		} catch (JSONException e) {
			AppLog.error("LoxoInterceptionInputData getJsonData "+e.getMessage());
		}

		return null;
	}

	@Override
	public void reset()
	{
		departureCoordinate.clear();
		arrivalCoordinate.clear();
		referenceCoordinate.clear();
	}

	@Override
	public void restoreFromJson(JSONObject valueJson)
	{
		AppLog.info("LoxoInterceptionInputData restoreFromJson  valueJson"+valueJson);

		Iterator<String> jkeys = valueJson.keys();

		while(jkeys.hasNext())
		{
			// Each key is read in its own try, so one malformed entry is logged and the others are
			// still applied.
			try {

				String key = jkeys.next();

				JSONObject jsonChildObject = null;

				if( key.equals("departureCoordinate"))
				{
					// A value that is not a JSON object is ignored without a log entry and leaves
					// the coordinate unchanged; unknown keys, by contrast, are logged as warnings.
					if(valueJson.get(key) instanceof JSONObject)
					{
						jsonChildObject = valueJson.getJSONObject(key);
						departureCoordinate.fromJson(jsonChildObject);
					}
				}
				else if( key.equals("arrivalCoordinate"))
				{
					if(valueJson.get(key) instanceof JSONObject)
					{
						jsonChildObject = valueJson.getJSONObject(key);
						arrivalCoordinate.fromJson(jsonChildObject);
					}
				}
				else if( key.equals("referenceCoordinate"))
				{
					if(valueJson.get(key) instanceof JSONObject)
					{
						jsonChildObject = valueJson.getJSONObject(key);
						referenceCoordinate.fromJson(jsonChildObject);
					}
				}
				else
					AppLog.warn("LoxoInterceptionInputData restoreFromJson  NOT VALID <"+key+">");

			} catch (JSONException e) {
				AppLog.error("LoxoInterceptionInputData restoreFromJson "+e.getMessage());
			}

		}

		AppLog.info("LoxoInterceptionInputData restoreFromJson  "+this.toString());
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("WaypointRouteInputData{");
		buffer.append("departureCoordinate=");
		buffer.append(departureCoordinate);
		buffer.append(", arrivalCoordinate=");
		buffer.append(arrivalCoordinate);
		buffer.append(", referenceCoordinate=");
		buffer.append(referenceCoordinate);
		buffer.append('}');
		return buffer.toString();
	}
}
