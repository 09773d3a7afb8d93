/*
 * Runs the A-B-C calculation between a departure and an arrival coordinate. The longitude
 * difference is recomputed from the two longitudes by the GeoCalculator at the start of
 * computeResult, and of calculate outside manual mode. A stored or restored longitudeDifference is
 * therefore replaced before use in those paths. calculate passes that difference, the arrival
 * latitude and the departure latitude into computeAbValues. computeResult passes the difference
 * and the departure latitude to calculateResult.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class InitialCourseAbcTables extends AbcTablesBase {

    private static String logTag = "InitialCourseABCTablesBaseData";

    public Coordinate departureCoordinate;
    public Coordinate arrivalCoordinate;
    public Longitude longitudeDifference;

    /**
     * The field initializer runs only after the base constructor's call to reset, so reset must
     * not use the calculator.
     */
    private GeoCalculator calculator = new GeoCalculator();

    public InitialCourseAbcTables() {
        reset();
    }

    /**
     * Writes into the existing longitudeDifference object rather than replacing it.
     */
    private void computeLongitudeDifference() {
        double difference = calculator.getDeltaLongitude(departureCoordinate.getLongitude(), arrivalCoordinate.getLongitude());
        longitudeDifference.setDecimalDegrees(difference);
    }

    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("departureCoordinate", departureCoordinate.toJson());
            result.put("arrivalCoordinate", arrivalCoordinate.toJson());
            result.put("longitudeDifference", longitudeDifference.toJson());
            result.put("aValue", aValue);
            result.put("bValue", bValue);
            result.put("isManualInsert", manualInsert);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    public String toString() {
        return "InitialCourseABCTablesBaseData{" +
                "departureCoordinate=" + departureCoordinate +
                ", arrivalCoordinate=" + arrivalCoordinate +
                ", longitudeDifference=" + longitudeDifference +
                ", aValue=" + aValue +
                ", bValue=" + bValue +
                ", isManualInsert=" + manualInsert +
                '}';
    }

    @Override
    public int calculate() {

        if (manualInsert) {
            AppLog.debug(logTag + " calcolaAB manual insert ");
            return 0;
        }
        computeLongitudeDifference();

        double differenceValue = longitudeDifference.getValue();
        double arrivalCoordinateValue = arrivalCoordinate.getLatitude();
        double departureCoordinateValue = departureCoordinate.getLatitude();

        // Exact 0 and 180 would make computeAbValues divide by zero or near zero, so they return
        // the StringRes code. A and B keep their earlier values.
        if (differenceValue == 0.0 || differenceValue == 180.0) {
            return StringRes.longitude_difference_is_invalid;
        }

        // The arrival latitude goes into the tangent of A and the departure latitude into the
        // tangent of B.
        computeAbValues(differenceValue, arrivalCoordinateValue, departureCoordinateValue);

        return 0;
    }

    public double computeResult() {
        // Recomputed here too, so the quadrant choice matches the current coordinates, even though
        // A and B come from the last calculate.
        computeLongitudeDifference();
        return calculateResult(this.longitudeDifference.getValue(), this.departureCoordinate.latitude.getValue());
    }

    @Override
    public void reset() {
        super.reset();

        longitudeDifference = new Longitude();
        departureCoordinate = new Coordinate();
        arrivalCoordinate = new Coordinate();
    }


    /**
     * Each key has its own try, and unknown keys are logged as warnings. A restored
     * longitudeDifference is overwritten by the next computeResult, or by calculate when not in
     * manual mode.
     */
    public void restoreFromJson(JSONObject json_data) {
        Iterator<String> iter = json_data.keys();
        String key = "";
        while (iter.hasNext()) {
            try {
                key = iter.next();

                if (key.equals("departureCoordinate"))
                    departureCoordinate.fromJson(json_data.getJSONObject(key));
                else if (key.equals("arrivalCoordinate"))
                    arrivalCoordinate.fromJson(json_data.getJSONObject(key));
                else if (key.equals("longitudeDifference"))
                    longitudeDifference.fromJson(json_data.getJSONObject(key));
                else if (key.equals("aValue"))
                    aValue = json_data.getDouble(key);
                else if (key.equals("bValue"))
                    bValue = json_data.getDouble(key);
                else if (key.equals("isManualInsert"))
                    manualInsert = json_data.getBoolean(key);
                else AppLog.warn(logTag + " restoreFromJson  NOT VALID <" + key + ">");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
