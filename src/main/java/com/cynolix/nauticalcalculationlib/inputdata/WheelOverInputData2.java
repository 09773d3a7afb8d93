/*
 * Holds four numeric inputs (speed, rate of turn, next course and current course) and converts
 * them to and from a flat JSON object whose keys equal the field names. All fields start at 0, the
 * same values reset sets, so a new instance matches a reset one. Log messages from this class use
 * the tag AncorageInputData.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class WheelOverInputData2 extends InputData {
    public double speed = 0;
    public double rateOfTurn = 0;
    public double nextCourse = 0;
    public double currentCourse = 0;


    public WheelOverInputData2() {
        super();

    }

    @Override
    public String toJson() {
        // org.json refuses NaN or infinite doubles in put, so such a field makes this method log
        // the error and return null.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("speed", speed);
            jsonObject.put("rateOfTurn", rateOfTurn);
            jsonObject.put("nextCourse", nextCourse);
            jsonObject.put("currentCourse", currentCourse);


            String jsonString = jsonObject.toString();

            AppLog.info("AncorageInputData getJsonData  " + jsonString);

            return jsonString;

        } catch (JSONException e) {

            AppLog.error("AncorageInputData getJsonData " + e.getMessage());
            return null;
        }


    }

    @Override
    public void reset() {
        nextCourse = 0;
        currentCourse = 0;

        speed = 0;
        rateOfTurn = 0;

    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info("AncorageInputData restoreFromJson  valueJson" + jsonObject);

        Iterator<String> keys = jsonObject.keys();

        // A non-numeric value makes getDouble throw for that key only. It is logged, the field
        // keeps its old value and the loop continues.
        while (keys.hasNext()) {
            try {
                String kEy = keys.next();

                if (kEy.equals("speed")) {

                    speed = jsonObject.getDouble(kEy);



                } else if (kEy.equals("rateOfTurn")) {

                    rateOfTurn = jsonObject.getDouble(kEy);

                } else if (kEy.equals("nextCourse")) {

                    nextCourse = jsonObject.getDouble(kEy);

                } else if (kEy.equals("currentCourse")) {
                    currentCourse = jsonObject.getDouble(kEy);

                } else {
                    // Unknown keys are only logged, so extra entries in stored JSON do not stop a
                    // restore.
                    AppLog.warn("AncorageInputData restoreFromJson  NOT VALID <" + kEy + ">");

                }
            } catch (JSONException e) {
                AppLog.error("AncorageInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("AncorageInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("WheelOverInputData{");
        sb.append("speed=").append(speed);
        sb.append(", rateOfTurn=").append(rateOfTurn);
        sb.append(", nextCourse=").append(nextCourse);
        sb.append(", currentCourse=").append(currentCourse);
        sb.append('}');
        return sb.toString();
    }
}
