/*
 * Holds input for two ships, each with a position, name, timestamp and speed, plus departure and
 * arrival coordinates and a time format. It saves and restores them as one flat JSON object. Ship
 * fields go under keys with the prefixes "shipA_" and "shipB_" instead of nested objects, while
 * coordinates are nested through their own toJson and fromJson. Timestamps are kept in
 * milliseconds in memory and in seconds in JSON, so toJson divides by 1000 and restoreFromJson
 * multiplies by 1000. reset clears both coordinates and zeroes speeds and timestamps.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.celestial.ShipData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

	public class LoxoFollowInputData extends InputData
	{

		public ShipData shipA = new ShipData("A");
		public ShipData shipB = new ShipData("B");
		public Coordinate departureCoordinate = new Coordinate();
		public Coordinate arrivalCoordinate = new Coordinate();
		public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;

		@Override
		public String toJson()
		{
			// A JSONException from any put or nested toJson is logged, and null is returned.
			try {

				JSONObject json = new JSONObject();

				json.put("arrivalCoordinate", arrivalCoordinate.toJson());

				json.put("departureCoordinate", departureCoordinate.toJson());

				// timestamps are stored in seconds
				json.put("shipA_point", shipA.position.toJson());
				json.put("shipA_name", shipA.name);
				json.put("shipA_timestamp", shipA.timestamp / 1000);
				json.put("shipA_speed", shipA.speed);


				json.put("shipB_point", shipB.position.toJson());
				json.put("shipB_name", shipB.name);
				json.put("shipB_timestamp", shipB.timestamp / 1000);
				json.put("shipB_speed", shipB.speed);

				// name() writes the enum constant's identifier, which restoreFromJson passes back
				// to TimeFormat.valueOf.
				json.put("timeFormatsType", timeFormatsType.name());

				String res = json.toString();

				AppLog.info("LoxoFollowInputData getJsonData  "+res);

				return res;

			} catch (JSONException e) {
				AppLog.error("LoxoFollowInputData getJsonData "+e.getMessage());
			}

			return null;
		}

		@Override
		public void reset()
		{
			departureCoordinate.clear();
			arrivalCoordinate.clear();

			// Ship names, ship positions and timeFormatsType are left unchanged by reset.
			shipA.speed = 0;shipB.speed = 0;
			shipA.timestamp = 0;shipB.timestamp = 0;

		}

	@Override
		public void restoreFromJson(JSONObject valueJson)
		{

			AppLog.info("LoxoFollowInputData restoreFromJson  valueJson"+valueJson);

			Iterator<String> jkeys = valueJson.keys();

			while(jkeys.hasNext())
			{
				// Each key is handled in its own try, so a bad value for one key is logged and the
				// loop goes on with the next.
				try {

					String key = jkeys.next();

					JSONObject jsonChildObject = null;

					if( key.equals("shipA_point"))
					{
						// A ship point whose value is not a JSON object is skipped without
						// logging, which keeps the previous position.
						if(valueJson.get(key) instanceof JSONObject)
						{
							jsonChildObject = valueJson.getJSONObject(key);
							shipA.position.fromJson(jsonChildObject);
						}
					}
					else if( key.equals("shipB_point"))
					{
						if(valueJson.get(key) instanceof JSONObject)
						{
							jsonChildObject = valueJson.getJSONObject(key);
							shipB.position.fromJson(jsonChildObject);
						}
					}
					else if( key.equals("departureCoordinate"))
					{
						if(valueJson.get(key) instanceof JSONObject)
							departureCoordinate.fromJson(valueJson.getJSONObject(key));
					}
					else if( key.equals("arrivalCoordinate"))
					{
						if(valueJson.get(key) instanceof JSONObject)
							arrivalCoordinate.fromJson(valueJson.getJSONObject(key));
					}
					else if( key.equals("shipA_timestamp"))
					{
						// The JSON holds whole seconds, so the value is scaled back to
						// milliseconds; for example 1700000000 becomes 1700000000000. Restored
						// timestamps are therefore always multiples of 1000 ms.
						shipA.timestamp = valueJson.getLong(key)*1000;
					}
					else if( key.equals("shipB_timestamp"))
					{
						shipB.timestamp = valueJson.getLong(key)*1000;
					}
					else if( key.equals("shipA_speed"))
					{
						shipA.speed = valueJson.getDouble(key);
					}
					else if( key.equals("shipB_speed"))
					{
						shipB.speed = valueJson.getDouble(key);
					}
					else if( key.equals("shipA_name"))
					{
						shipA.name = valueJson.getString(key);
					}
					else if( key.equals("shipB_name"))
					{
						shipB.name = valueJson.getString(key);
					}
					else if( key.equals("timeFormatsType"))
						{
							// valueOf throws IllegalArgumentException for an unknown name. That is
							// not a JSONException, so this loop's handler does not catch it, and
							// the exception leaves the method with the keys after it unread.
							timeFormatsType = TimeFormat.valueOf(valueJson.getString(key));
						}
					else
						AppLog.warn("LoxoFollowInputData restoreFromJson  NOT VALID <"+key+">");

				} catch (JSONException e) {
					AppLog.error("LoxoFollowInputData restoreFromJson "+e.getMessage());
				}

			}

			AppLog.info("LoxoFollowInputData restoreFromJson  "+this.toString());
		}


		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("LoxoCollisionInputData{");
			buffer.append("shipA=");
			buffer.append(shipA);
			buffer.append(", shipB=");
			buffer.append(shipB);
			buffer.append(", arrivalCoordinate=");
			buffer.append(arrivalCoordinate);
			buffer.append(", departureCoordinate=");
			buffer.append(departureCoordinate);
			buffer.append(", timeFormatsType=");
			buffer.append(timeFormatsType);
			buffer.append('}');
			return buffer.toString();
		}

}
