/*
 * Holds a sight's position, date, clock time and time-zone settings, and turns the clock time into
 * epoch milliseconds according to timeFormatsType. UTC uses only inDaylightSavingTime as the
 * offset, LOCAL_AUTO adds timezoneRef, and the two manual formats use timezone; localOffset,
 * toTimestamp and activeTimezone make this same choice. JSON covers every field except
 * timezoneRef. reset replaces the position, date and time objects but resets the two UtcOffset
 * objects in place.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.observation;

import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ObservationInputData{
	private static String logTag=ObservationInputData.class.getSimpleName ();
	public Coordinate coordinate;
  public CalendarDate dateField;
  public ClockTime observationTimeField;
  /**
   * Whole hours, added in every branch of localOffset and toTimestamp.
   */
  public int inDaylightSavingTime= 0 ;
  public UtcOffset timezone;
  public TimeFormat timeFormatsType;
	public UtcOffset timezoneRef;

	public ObservationInputData() {
		timezone=new UtcOffset();
		timezoneRef=new UtcOffset();
		// The UTC default is set before reset, and reset does not change timeFormatsType, so a
		// later reset keeps the chosen format.
		timeFormatsType= TimeFormat.UTC;
		reset();
	}

	public JSONObject toJson() {
		JSONObject json=null;
		try {
			json=new JSONObject ();
			json.put("coordinate",this.coordinate.toJson());
			json.put("dateField",this.dateField.toDateString ());
			json.put("observationTimeField", this.observationTimeField.formatHms ());
			json.put("inDaylightSavingTime", this.inDaylightSavingTime);
			json.put("timezone", this.timezone.formatOffset ());
			json.put("timeFormatsType", this.timeFormatsType.name ());
		} catch (JSONException e) {
			AppLog.error(logTag+" getJson "  + e.getMessage ());
			return null;
		}
		return json;
	}

	/**
	 * For example, LOCAL_MANUAL_1H with timezone at 5.5 hours and inDaylightSavingTime 1 gives
	 * 6.5; in UTC or any other format the result is just the daylight-saving hours.
	 */
	public double localOffset(){
		double local;
		if(this.timeFormatsType == TimeFormat.LOCAL_AUTO){
			local= this.timezoneRef.getDecimalHours ()+(double)this.inDaylightSavingTime;
		}else if(this.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H
				|| this.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M){
      local= this.timezone.getDecimalHours ()+(double)this.inDaylightSavingTime;
		}else{
			local=this.inDaylightSavingTime;
		}
		return local;
	}
	public long timestamp() {
		return toTimestamp(this.observationTimeField);
	}

	public long toTimestamp(ClockTime clock) {
		if (this.timeFormatsType == TimeFormat.UTC) {
			// The month is passed minus one, so the callee gets a zero-based month; in UTC mode
			// the daylight-saving hours are the only offset.
			return Utility2.dateTimeOffsetToMillis(dateField.year, dateField.month - 1, dateField.day, clock.hours, clock.minutes, clock.seconds, this.inDaylightSavingTime);
		} else if (this.timeFormatsType == TimeFormat.LOCAL_AUTO) {
			// Only the signed whole hours of timezoneRef, plus the daylight-saving hours, are
			// passed as the offset; its minutes are not used here.
			return Utility2.dateTimeOffsetToMillis(dateField.year, dateField.month - 1, dateField.day, clock.hours, clock.minutes, clock.seconds, this.inDaylightSavingTime + this.timezoneRef.getSignedHours());
		} else if (this.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H || this.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M) {
			// The offset is subtracted straight from the clock fields and the results are passed
			// on as they are. For example, 02:10 with +3 h 30 min and no DST gives hours -1 and
			// minutes -20. Any format not listed returns 0.
			return Utility2.dateTimeToMillis(dateField.year, dateField.month - 1, dateField.day, clock.hours - this.inDaylightSavingTime - this.timezone.getSignedHours(), clock.minutes - this.timezone.getSignedMinutes(), clock.seconds);
		} else return 0;
	}

	/**
	 * Returns null in UTC mode, so callers must handle that case.
	 */
	public UtcOffset activeTimezone(){
		if(this.timeFormatsType == TimeFormat.LOCAL_AUTO){
			return this.timezoneRef;
		} else if(this.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H ||
				this.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M){
			return this.timezone;
		} else {
			return null;
		}
	}
	public boolean isUtc(){
		return this.timeFormatsType == TimeFormat.UTC;
	}


	public void reset() {
    // New position, date and time objects replace the old ones, while the timezones are reset in
    // place, so references to the UtcOffset objects stay valid.
    this.coordinate=new Coordinate ();
    this.dateField=new CalendarDate ();
    this.observationTimeField=new ClockTime ();
    this.inDaylightSavingTime= 0 ;
    this.timezone.reset();
    this.timezoneRef.reset();
  }

  public void fromJson(JSONObject json) {
    Iterator<String> iter = json.keys();
    while (iter.hasNext()) {
      try {
        String key = iter.next();
        if (key.equals("coordinate")){
          this.coordinate.fromJson(json.getJSONObject(key));
        }  else if (key.equals("dateField")){
          this.dateField.setFromString(json.getString(key));
        }  else if (key.equals("observationTimeField")){
          this.observationTimeField.parse(json.getString(key));
        }  else if (key.equals("inDaylightSavingTime")){
          this.inDaylightSavingTime=json.getInt(key);
        }  else if (key.equals("timezone")){
          this.timezone.parseOffset(json.getString(key));
        }  else if (key.equals("timeFormatsType")){
          // An unknown enum name makes valueOf throw IllegalArgumentException, which the
          // JSONException handler does not catch.
          this.timeFormatsType= TimeFormat.valueOf(json.getString(key));
        }
        else{
          // Unrecognised keys are only logged, and since toJson writes no key for timezoneRef, it
          // is never restored here.
          AppLog.warn(logTag+" restoreFromJson  NOT VALID <" + key + ">" );
        }
      } catch (JSONException e) {
        AppLog.error(logTag+" restoreFromJson "  + e.getMessage ());
      }
    }
  }

  @Override
  public String toString() {
    return "ObservationInputData{" +
        "coordinate=" + coordinate +
        ", dateField=" + dateField +
        ", observationTimeField=" + observationTimeField +
        ", inDaylightSavingTime=" + inDaylightSavingTime +
        ", timezone=" + timezone +
        ", timeFormatsType=" + timeFormatsType +
				", timezoneRef=" + timezoneRef +
        '}';
  }
}
