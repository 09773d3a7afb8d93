/*
 * Record of an astronomical sight built on ObservationData. It resets its fields to a blank state,
 * writes the name, limb, time and whichever entered angles are present to JSON and reads them
 * back, and judges whether the computed result is usable. Only entered values are saved, so
 * azimuth, computed altitude and the derived differences are not stored and must be computed again
 * after loading. isValid reads azimuth and computedAltitude, which reset sets to NaN and to a new
 * Altitude.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.observation;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroObservationData extends ObservationData {
    /**
     * Prefix for the debug messages that isValid logs.
     */
    private static String logTag=AstroObservationData.class.getSimpleName();
    /**
     * A raw list that reset empties; nothing in this class adds to it.
     */
    public List entries= new ArrayList();

    /**
     * reset runs after the superclass constructor has created insertInput, referenceInput and
     * observationTime, so its initialize and reset calls have objects to work on.
     */
    public AstroObservationData() {
        reset();
    }

    /**
     * This constructor does not call reset, so azimuth and computedAltitude keep the null they
     * start with, and only what fromJson reads is filled in.
     */
    public AstroObservationData(JSONObject json) {
        fromJson (json);
    }
    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("name", this.name);
            result.put("limb", this.limb);
            // The time is stored as formatHms text, and fromJson reads it back with parse.
            result.put("observationTime", this.observationTime.formatHms());

            // Each angle is written only when it is non-null, so on reading, a missing key leaves
            // that field as initialize left it.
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
            // On a JSON error null is returned, so callers must check the result.
            return null;
        }
        return result;
    }

    public boolean isValid() {

        // A NaN azimuth, as reset leaves it, means no azimuth has been computed since then, so the
        // sight is rejected.
        if (azimuth.isNaN()){
            AppLog.debug(logTag+" isValid ["+name+"] azimuth NaN");
            return false;
        }
        // A negative computed altitude is rejected, while exactly 0 passes.
        if (computedAltitude.getValue() < 0  ){
            AppLog.debug(logTag+" isValid ["+name+"] altitude < 0");
            return false;
        }
        AppLog.debug(logTag+" isValid ["+name+"] ");
        return true;
    }

    /**
     * Empties entries and returns every derived value to its blank state. The two input objects
     * are initialized in place, not replaced, so references held elsewhere still point at them.
     */
    public void reset() {
        entries.clear();
        this.insertInput.initialize();
        this.referenceInput.initialize();
        observationTime.reset();
        azimuth = Double.NaN;
        computedAltitude = new Altitude();
        this.name = "";

        timeDifference = 0;

        altitudeDifference = 0;
        linePositionAdvanced = 0;
        // With null here, toString leaves out the transport line.
        transportLineData = null;
    }

    public void fromJson(JSONObject json) {

        // Both inputs are initialized before any key is read, whatever keys the JSON holds.
        insertInput.initialize();
        referenceInput.initialize();

        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                // Keys not listed fall through the switch with no effect, and a bad value throws
                // inside the try, so only that key is skipped.
                switch (key) {
                    case "name":
                        name = json.getString(key);
                        break;
                    case "limb":
                        // The limb is read as an int, matching the int that toJson writes.
                        limb = json.getInt(key);
                        break;
                    case "observationTime":
                        this.observationTime.parse (json.getString(key));
                        break;
                    case "altitude":
                        // A null angle object is created first, so a key can be read even when
                        // initialize left that field null.
                        if (this.insertInput.altitude==null)
                            this.insertInput.altitude=new Altitude();
                        this.insertInput.altitude.restoreFromJson (json.getJSONObject(key));
                        break;
                    case "sextantAltitude":
                        if (this.insertInput.sextantAltitude==null)
                            this.insertInput.sextantAltitude=new Altitude();
                        this.insertInput.sextantAltitude.restoreFromJson (json.getJSONObject(key));
                        break;
                    case "localHourAngle":
                        if (this.insertInput.localHourAngle==null)
                            this.insertInput.localHourAngle=new SexagesimalAngle();
                        this.insertInput.localHourAngle.fromJson (json.getJSONObject(key));
                        break;
                    case "polarAngle":
                        if (this.insertInput.polarAngle==null)
                            this.insertInput.polarAngle=new PolarAngle();
                        this.insertInput.polarAngle.fromJson (json.getJSONObject(key));
                        break;
                    case "declination":
                        if (this.insertInput.declination==null)
                            this.insertInput.declination=new Declination();
                        this.insertInput.declination.fromJson (json.getJSONObject(key));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }





    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AstroObservationData [");
        // A null name is left out entirely, not printed as "null".
        if (this.name!=null) {
            sb.append("name=");
            sb.append(this.name);
            sb.append(", ");
        }
        sb.append("observationTime=");
        sb.append(this.observationTime);
        sb.append(", ");
        sb.append("insertInput=");
        sb.append(this.insertInput);
        sb.append(", ");
        sb.append("referenceInput=");
        sb.append(this.referenceInput);
        sb.append(", ");
        sb.append("azimuth=");
        sb.append(this.azimuth);
        sb.append(", ");
        sb.append("linePositionAdvanced=");
        sb.append(this.linePositionAdvanced);
        sb.append(", ");
        sb.append("altitudeDifference=");
        sb.append(this.altitudeDifference);
        sb.append(", ");
        if (this.computedAltitude!=null) {
            sb.append("computedAltitude=");
            sb.append(this.computedAltitude);
            sb.append(", ");
        }
        sb.append("timeDifference=");
        sb.append(this.timeDifference);
        sb.append(", ");
        if (transportLineData!=null) {
            sb.append("transportLineData=");
            sb.append(this.transportLineData);
        }
        sb.append("]");
        return sb.toString();
    }

}
