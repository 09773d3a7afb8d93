/*
 * Holds one timed true bearing together with an optional transported point and a list of
 * associated coordinates, and converts them to and from JSON. timeDifference gives the signed gap
 * in hours between two bearings, wrapping across midnight, and BearingFieldComparator uses it to
 * order bearings. fromJson writes into the existing time and transportedPoint objects instead of
 * replacing them, so time must be non-null before it is called.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.bearing;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BearingField {
    public TimeOfDay time;
    public double trueBearing = 0;
    public List<Coordinate> associatedPoints=new ArrayList<Coordinate>();
    public Coordinate transportedPoint=null;


    /**
     * The given TimeOfDay is kept by reference, so a later fromJson changes the caller's object as
     * well.
     */
    public BearingField(double tr, TimeOfDay time) {
        this.time = time;
        this.trueBearing = tr;
        associatedPoints=new ArrayList<Coordinate>();
        transportedPoint=null;
    }

    /**
     * A fresh TimeOfDay is created so fromJson has an object to fill; the bearing stays 0, the
     * list stays empty and transportedPoint stays null.
     */
    public BearingField() {
        time = new TimeOfDay();
    }

    // Difference in hours, wrapped into the range -12..12
    public double timeDifference(BearingField to){
        // A positive result means this bearing is later. For example, this at 23.5 and to at 0.5
        // give a raw 23, which becomes -1, so this is one hour before to. A gap of exactly ±12 is
        // left as it is.
        double dif=this.time.toDecimalHours()-to.time.toDecimalHours();
        if (dif<-12) dif+=24;
        if (dif>12) dif-=24;
        return dif;
    }


    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("trueBearing",trueBearing);
            json.put("time",this.time.toJson());
            // The point is written only when it is set, under the key "trasportedPoint", and
            // fromJson must read it back with that identical key.
            if (this.transportedPoint!=null)
                json.put("trasportedPoint",this.transportedPoint.toJson());
            JSONArray array=new JSONArray();
            for (Iterator it = associatedPoints.iterator(); it.hasNext();) {
                Coordinate data= (Coordinate)it.next();
                // Null entries are skipped, so a list that holds nulls comes back shorter after a
                // round trip.
                if (data!=null){
                    array.put(data.toJson());
                }
            }
            json.put("associatedPn",array);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the partly built object is dropped and null is returned, so callers
            // must check the result.
            return null;
        }
        return json;
    }
    public void fromJson(JSONObject json){
        // Each key has its own try, so a bad value for one key is logged and the other keys still
        // load; unrecognised keys are ignored.
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                if (key.equals("trueBearing")){
                    trueBearing = json.getDouble(key);
                }else if (key.equals("time")){
                    this.time.fromJson(json.getJSONObject(key));
                }else if (key.equals("trasportedPoint")){
                    // An existing transported point is reused and overwritten, not replaced.
                    if (transportedPoint==null) {
                        transportedPoint = new Coordinate();
                    }
                    transportedPoint.fromJson(json.getJSONObject(key));
                }else if (key.equals("associatedPn")){
                    // The list is cleared before the type check, so a value that is not an array
                    // leaves it empty.
                    associatedPoints.clear();
                    if (json.get(key) instanceof JSONArray) {
                        JSONArray array= (JSONArray) json.get(key);
                        for (int i = 0; i < array.length(); i++) {
                            Coordinate data=new Coordinate();
                            data.fromJson(array.getJSONObject(i));
                            associatedPoints.add(data);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public String toString() {
        return "BearingField{" +
                " trueHeading=" + trueBearing +
                ", time=" + time.formatTime() +
                "}";
    }
}
