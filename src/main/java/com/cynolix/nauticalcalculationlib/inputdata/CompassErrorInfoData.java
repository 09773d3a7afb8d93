/*
 * Holds a true bearing plus optional notes, coordinate, time and date, and turns them into or
 * reads them from a flat JSON object. Optional fields that are null are left out of the JSON.
 * restoreFromJson nulls these fields first, so keys missing from the input stay null after a
 * restore.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CompassErrorInfoData extends InputData
{

    public double trueBearing;
    public String notes;
    public String coordinate;
    public String time;
    public CalendarDate date;

	@Override
	public String toJson()
	{
		try {

			JSONObject json = new JSONObject();

			// trueBearing is always written, even at 0.0, because a primitive double cannot be
			// null.
			json.put("trueBearing",trueBearing );

			if(notes != null)
			json.put("notes",notes);

			if(coordinate != null)
			json.put("coordinate",coordinate);

			if(time != null)
			json.put("time",time);

			if(date != null)
			json.put("date",date);

			String res = json.toString();
			AppLog.info("CompassErrorInfoData getJsonData  "+res);

			return res;

		} catch (JSONException e) {
			AppLog.error("CompassErrorInfoData getJsonData "+e.getMessage());
		}

		return null;
	}

	@Override
	public void reset()
	{
		// Only trueBearing is reset here; notes, coordinate, time and date keep their values until
		// restoreFromJson clears them.
		trueBearing = 0L;

	}


	@Override
	public void restoreFromJson(JSONObject valueJson)
	{
		AppLog.info("CompassErrorInfoData restoreFromJson  valueJson"+valueJson);
		Iterator<String> jkeys = valueJson.keys();

		// Clearing the optional fields before the loop makes a restore replace the earlier state
		// rather than merge with it.
		date = null;
        notes = null;
        coordinate = null;
        time = null;

		while(jkeys.hasNext())
		{
			// Each key is parsed in its own try, so one malformed value is logged and the
			// remaining keys still apply.
			try {

				String key = jkeys.next();

				if( key.equals("trueBearing"))
				{
					trueBearing = valueJson.getDouble(key);
				}
				else if( key.equals("notes"))
				{
					notes = valueJson.getString(key);
				}
				else if( key.equals("coordinate"))
				{
					coordinate = valueJson.getString(key);
				}
				else if( key.equals("time"))
				{
					time = valueJson.getString(key);
				}
				else if( key.equals("date"))
				{
					// date is always null on the first "date" key because it was cleared above, so
					// a new CalendarDate is made and filled by setFromString.
					if( date == null)
						date = new CalendarDate();

					date.setFromString(valueJson.getString(key));
				}
				else
					AppLog.warn("CompassErrorInfoData restoreFromJson  NOT VALID <"+key+">");

			} catch (JSONException e) {
				AppLog.error("CompassErrorInfoData restoreFromJson "+e.getMessage());
			}

		}

		AppLog.info("CompassErrorInfoData restoreFromJson  "+this.toString());
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CompassErrorInfoData{");
		buffer.append(", trueBearing=");
		buffer.append(trueBearing);

		if(notes != null) {
			buffer.append(", notes=");
			buffer.append(notes);
		}

		if(coordinate != null) {
			buffer.append(", coordinate=");
			buffer.append(coordinate);
		}

		if(time != null) {
			buffer.append(", time=");
			buffer.append(time);
		}

		if(date != null) {
			buffer.append(", dateField=");
			buffer.append(date);
		}


		buffer.append('}');
		return buffer.toString();
	}
}
