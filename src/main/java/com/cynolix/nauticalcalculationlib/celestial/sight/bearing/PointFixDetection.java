/*
 * Groups a fixed coordinate with the bearings taken on it, converts the group to and from JSON,
 * and builds a text key from the bearings. sortBearingFields orders the list by time of day with
 * BearingFieldComparator. The key follows list order, so sorting changes toKeyString's output.
 * fromJson fills the existing fixedPoint in place and rebuilds the bearing list from scratch.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.bearing;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointFixDetection {
    public List<BearingField> bearingFields;
    public Coordinate fixedPoint;

    /**
     * The list starts with exactly the given bearing, held by reference.
     */
    public PointFixDetection(Coordinate fixedPoint, BearingField bearingField) {
        this.fixedPoint = fixedPoint;
        this.bearingFields=new ArrayList<BearingField>();
        bearingFields.add(bearingField);

    }

    /**
     * Each bearing adds its true bearing, a ';', its formatted time and a '#', in list order. Two
     * bearings give two '#'-ended segments, and an empty list gives an empty string.
     */
    public String toKeyString() {
        StringBuilder str =new StringBuilder();

        for (Iterator it = bearingFields.iterator(); it.hasNext();) {
            BearingField data= (BearingField)it.next();
            str.append(data.trueBearing);
            str.append(";");
            str.append(data.time.formatTime());
            str.append("#");

        }
        return str.toString();
    }

    /**
     * The default instance holds one empty BearingField rather than an empty list; a
     * "bearingFields" key in fromJson replaces it.
     */
    public PointFixDetection() {
        this.fixedPoint = new Coordinate();
        this.bearingFields=new ArrayList<BearingField>();
        bearingFields.add(new BearingField());
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("fixedPoint",this.fixedPoint.toJson());
            JSONArray array=new JSONArray();
            for (Iterator it = bearingFields.iterator(); it.hasNext();) {
                BearingField data= (BearingField)it.next();
                array.put(data.toJson());
            }
            json.put("bearingFields",array);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error null is returned in place of a partial object.
            return null;
        }
        return json;
    }
    public void fromJson(JSONObject json){
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();

                if (key.equals("bearingFields")){
                    // The list is cleared before the type check, so a value that is not an array
                    // leaves no bearings at all.
                    bearingFields.clear();
                    if (json.get(key) instanceof JSONArray) {
                        JSONArray array= (JSONArray) json.get(key);
                        for (int i = 0; i < array.length(); i++) {
                            BearingField data=new BearingField();
                            data.fromJson(array.getJSONObject(i));
                            bearingFields.add(data);
                        }
                    }
                }else if (key.equals("fixedPoint")){
                    // fixedPoint is updated only when the value is an object; any other value type
                    // is ignored and the previous point stays.
                    if (json.get(key)  instanceof JSONObject)
                    this.fixedPoint.fromJson(json.getJSONObject(key));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sortBearingFields(){
        // The sort works in place and is stable, so bearings at equal times keep their current
        // relative order.
        Collections.sort(bearingFields, new BearingFieldComparator(this));
    }
    @Override
    public String toString() {
        return "PointFixDetection{" +
                "bearingFields=" + toKeyString() +
                ", fixedPoint=" + fixedPoint.formatCoordinates()+"["+fixedPoint.description+"]" +
                '}';
    }
}
