/*
 * Record of a meridian sight. Besides the ObservationData fields it carries a validity flag, a
 * clock time to the moving meridian and a noon coordinate. toJson writes the limb as "UPPER" or
 * "LOWER", and fromJson maps "UPPER" back to 1 and any other string to 0. fromJson fills the
 * existing angle objects of insertInput without creating them, so those objects must exist before
 * it is called. Name, limb, validity, time and entered angles are saved; timeToMobileMeridian and
 * noonPoint are not.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.observation;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MeridianObservationData extends ObservationData {
    /**
     * A plain flag that reset sets to false and fromJson restores; nothing in this class computes
     * it.
     */
    public boolean isValid=false;
    public ClockTime timeToMobileMeridian=new ClockTime();
    public Coordinate noonPoint=new Coordinate();
    /**
     * The observer's entered values: the same object as insertInput.
     */
    public ObservedInputData observedInput=insertInput;
    /** The observation time in UTC, as shown; null hides its row. */
    public String observationTimeUtc;

    /**
     * super() builds insertInput before this class's field initializers run, so observedInput
     * picks up a live object, not null.
     */
    public MeridianObservationData() {
        super();
        reset();
    }

    /**
     * The name is set before reset, and reset does not touch name, so it survives.
     */
    public MeridianObservationData(String name) {
        super();
        this.name=name;
        reset();
    }

    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("name", this.name);
            // A limb of 1 is written as "UPPER" and every other value as "LOWER", so only 1 and 0
            // survive a round trip.
            result.put("limb", this.limb==1?"UPPER":"LOWER");
            result.put("isValid", this.isValid);
            result.put("observationTime", this.observationTime.formatHms());

            if (this.insertInput != null) {
                if (this.insertInput.altitude != null)
                    result.put("altitude", this.insertInput.altitude.toJson());
                if (this.insertInput.sextantAltitude != null)
                    result.put("sextantAltitude", this.insertInput.sextantAltitude.toJson());
                if (this.insertInput.localHourAngle != null)
                    result.put("localHourAngle", this.insertInput.localHourAngle.toJson());
                if (this.insertInput.polarAngle != null)
                    result.put("polarAngle", this.insertInput.polarAngle.toJson());
                if (this.insertInput.declination != null)
                    result.put("declination", this.insertInput.declination.toJson());
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Unlike AstroObservationData.reset, this leaves name, timeDifference, linePositionAdvanced,
     * timeToMobileMeridian and noonPoint unchanged.
     */
    public void reset() {
        this.insertInput.initialize();
        this.referenceInput.initialize();
        // A new Altitude is created, so any reference taken earlier keeps the old value.
        this.computedAltitude = new Altitude();
        this.observationTime.reset();
        this.azimuth = Double.NaN;
        this.altitudeDifference = 0.;
        this.transportLineData = null;
        this.isValid=false;
    }

    public void fromJson(JSONObject json) {


        // Unlike the astro version, the inputs are not initialized first, so fields whose keys are
        // absent from the JSON keep their current values.
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                switch (key) {
                    case "name":
                        name = json.getString(key);
                        break;
                    case "limb":
                        // Any string other than "UPPER" gives 0.
                        limb = json.getString(key).equals("UPPER")?1:0;
                        break;
                    case "isValid":
                        isValid = json.getBoolean(key);
                        break;
                    case "observationTime":
                        this.observationTime.parse (json.getString(key));
                        break;
                    case "altitude":
                        this.insertInput.altitude.restoreFromJson (json.getJSONObject(key));
                        break;
                    case "sextantAltitude":
                        this.insertInput.sextantAltitude.restoreFromJson (json.getJSONObject(key));
                        break;
                    case "localHourAngle":
                        this.insertInput.localHourAngle.fromJson (json.getJSONObject(key));
                        break;
                    case "polarAngle":
                        this.insertInput.polarAngle.fromJson (json.getJSONObject(key));
                        break;
                    case "declination":
                        this.insertInput.declination.fromJson (json.getJSONObject(key));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "MeridianObservationData{" +
                ", isValid=" + isValid +
                ", insertInput=" + insertInput +
                ", referenceInput=" + referenceInput +
                ", azimuth=" + azimuth +
                ", altitudeDifference=" + altitudeDifference +
                ", observationTime=" + observationTime +
                ", computedAltitude=" + computedAltitude +
                ", timeToMobileMeridian=" + timeToMobileMeridian +
                ", noonPoint=" + noonPoint +
                '}';
    }
}
