/*
 * Holds a geographic position as a Latitude and a Longitude plus an optional description, and
 * computes the positions reached by sailing from it. Text in three degree notations is read
 * through parse, and JSON goes out through toJson and back in through fromJson, each handing an
 * axis to the component's own methods. The navigation methods read the start as decimal degrees
 * through getLatitude and getLongitude. They take distances in nautical miles, counted as minutes
 * of arc so that 60 miles make one degree. They return a new Coordinate, except that a zero
 * distance returns this same instance. The degree-based trigonometry helpers come from the
 * superclass.
 */
package com.cynolix.nauticalcalculationlib.coordinate;

import static com.cynolix.nauticalcalculationlib.data2.Utility2.parseDouble;
import static com.cynolix.nauticalcalculationlib.data2.Utility2.parseInteger;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Coordinate extends Trigonometry implements Cloneable {
    /**
     * Public and mutable: the constructors always set latitude and longitude, but equals, toString
     * and clone still handle null because callers can assign null directly.
     */
    public Latitude latitude;
    public Longitude longitude;
    /**
     * Free text shown by toString and describe and written to JSON; equals ignores it.
     */
    public String description;

    /**
     * Starts with the components in the state their no-argument constructors give, and a null
     * description.
     */
    public Coordinate() {
        this.latitude = new Latitude();
        this.longitude = new Longitude();
    }

    /**
     * From input string create a coordinate
     *
     * @param text Allowed input format
     *             48°23'46''N 122°22'12''W
     *             48°23.666'N 122°22.222'W
     *             48.396°N 122.37°W
     * @return the created coordinate
     */
    public static Coordinate parse(String text) {
        // Text matching none of the patterns leaves the coordinate in its default state without
        // failing; a null text throws NullPointerException from replace in parseText.
        Coordinate coordinate = new Coordinate();
        coordinate.parseText(text);
        return coordinate;
    }

    /**
     * Analyze the text and put the information in the coordinate.
     * <p>
     * Admit the following format
     * ==========================
     * 48°23'46''N 122°22'12''W ======
     * 48°23.666'N 122°22.222'W ======
     * 48.396°N 122.37°W ======
     */
    private void parseText(String text) {
        // Spaces are stripped because no pattern allows whitespace, so "48°23'46''N 122°22'12''W"
        // becomes one run the patterns can match.
        text = text.replace(" ", "");
        // Groups 1 to 4 capture latitude degrees, minutes, seconds and hemisphere, and groups 5 to
        // 8 the same for longitude; the other two patterns keep this order, with a value split
        // into whole and fractional groups.
        String fromDegreeMinuteSecondRegex = "(\\d{1,20})\\°(\\d{1,2})\\'(\\d{1,2})\\'\\'([N,S])(\\d{1,3})\\°(\\d{1,2})\\'(\\d{1,2})\\'\\'([E,W])";
        String fromDegreeMinuteDecimalRegex = "(\\d{1,20})\\°(\\d{1,2}).(\\d{1,3})\\'([N,S])(\\d{1,3})\\°(\\d{1,2}).(\\d{1,3})\\'([E,W])";
        String fromDecimalRegex = "(\\d{1,20}).(\\d{1,6})\\°([N,S])(\\d{1,20}).(\\d{1,6})\\°([E,W])";
        Pattern compile = Pattern.compile(fromDegreeMinuteSecondRegex);
        Matcher matcher = compile.matcher(text);

        // find rather than matches is used, so text before or after the coordinate is tolerated.
        if (matcher.find()) {
            int latitudeDegree = parseInteger(matcher.group(1));
            int latitudeMinutes = parseInteger(matcher.group(2));
            int latitudeSeconds = parseInteger(matcher.group(3));
            boolean latitudeNorth = matcher.group(4).equals("N");
            // The hemisphere is passed as 1 for N and 0 for any other letter, so 48°23'46''N gives
            // (48, 23, 46, 1).
            latitude.setDegreeMinuteSecond(latitudeDegree, latitudeMinutes, latitudeSeconds, latitudeNorth ? 1 : 0);

            int longitudeDegree = parseInteger(matcher.group(5));
            int longitudeMinutes = parseInteger(matcher.group(6));
            int longitudeSeconds = parseInteger(matcher.group(7));
            boolean longitudeEast = matcher.group(8).equals("E");
            // Likewise 1 for E and 0 otherwise: 122°22'12''W gives (122, 22, 12, 0).
            longitude.setDegreeMinuteSecond(longitudeDegree, longitudeMinutes, longitudeSeconds, longitudeEast ? 1 : 0);
            return;
        }
        compile = Pattern.compile(fromDegreeMinuteDecimalRegex);
        matcher = compile.matcher(text);
        if (matcher.find()) {
            int latitudeDegree = parseInteger(matcher.group(1));
            // Whole and fractional minutes are rejoined with a point, so the groups "23" and "666"
            // give 23.666 minutes.
            double latitudeMinutes = parseDouble(matcher.group(2) + "." + matcher.group(3));
            boolean latitudeNorth = matcher.group(4).equals("N");
            latitude.setDegreeMinuteDecimal(latitudeDegree, latitudeMinutes, latitudeNorth ? 1 : 0);

            int longitudeDegree = parseInteger(matcher.group(5));
            double longitudeMinutes = parseDouble(matcher.group(6) + "." + matcher.group(7));
            boolean longitudeEast = matcher.group(8).equals("E");
            longitude.setDegreeMinuteDecimal(longitudeDegree, longitudeMinutes, longitudeEast ? 1 : 0);
        }
        compile = Pattern.compile(fromDecimalRegex);
        matcher = compile.matcher(text);
        if (matcher.find()) {
            latitude.setDecimalDegrees(parseDouble(matcher.group(1) + "." + matcher.group(2)) * ((matcher.group(3).equals("N")) ? 1 : -1));
            longitude.setDecimalDegrees(parseDouble(matcher.group(4) + "." + matcher.group(5)) * ((matcher.group(6).equals("E")) ? 1 : -1));
        }
    }

    /**
     * Distance in nautical miles along the rhumb line with the given course until a pole is reached.
     * Returns positive infinity when the course is outside 0-360.
     */
    public double maxLoxodromicDistance(double _rv) {
        AppLog.info("getLoxodromicPoint  start " + toString() + " _rv " + _rv);
        double coordinateMaxLat = 90.0d;
        // Courses strictly between 90 and 270 head south, so the pole to reach is -90; courses in
        // [0, 90) or (270, 360] head north toward +90.
        if (_rv > 90.0d && _rv < 270.0d) {
            coordinateMaxLat = -90.0d;
        } else if ((!(_rv >= 0.0d) || !(_rv < 90.0d)) && (!(_rv > 270.0d) || !(_rv <= 360.0d))) {
            return Double.POSITIVE_INFINITY;
        }
        double delta = coordinateMaxLat - this.getLatitude();
        // The latitude change times 60 gives miles of northing, and dividing by the course cosine
        // gives miles along the line: from 30° on course 0, 60 * 60 / 1 = 3600; on course 120,
        // -7200 / -0.5 = 14400.
        double ret = (delta * 60.0d) / cosDegrees(_rv);
        AppLog.info("getMaxLoxodromicDistance  latitude " + this.getLatitude() + " delta " + delta + " _rv " + _rv + " distance " + ret);
        return ret;
    }

    /**
     * Destination along the great circle with the given initial course and distance in nautical miles.
     */
    public Coordinate orthodromicDestination(double _ri, double distance) {
        AppLog.info("getOrtodromicPoint  start " + toString() + " _ri " + _ri + " distance " + distance);
        // Java's % keeps the sign of the dividend, so -90 stays -90 and is shifted to 270 below,
        // and 450 becomes 90; the result lies in [0, 360).
        double course = _ri % 360.0d;
        double deltaLongitude = 0.0d;
        if (course < 0.0d) {
            course += 360.0d;
        }
        Coordinate ret = new Coordinate();
        if (distance == 0.0d) {
            // The same instance is returned, not a copy, so changing the result changes the
            // caller's coordinate.
            return this;
        }
        double distanceDegrees = distance / 60.0d;
        double latitudeA = getLatitude();
        double longitudeA = getLongitude();
        // Spherical law of cosines for the destination latitude: from (0, 0) on course 90 for 60
        // nm, the distance is 1 degree and sin0*cos1 + cos0*sin1*cos90 = 0, so the latitude stays
        // 0.
        double latitudeB = asinDegrees(sinDegrees(latitudeA) * cosDegrees(distanceDegrees) + cosDegrees(latitudeA) * sinDegrees(distanceDegrees) * cosDegrees(course));
        ret.latitude.setDecimalDegrees(latitudeB);
        AppLog.debug("getOrtodromicPoint  latitude " + latitudeB + " - " + ret.latitude.toString());
        // On courses 0 and 180 the path stays on the meridian, so the longitude change remains
        // zero.
        if (course != 0.0d && course != 180.0d && course != -180.0d) {
            // Continuing the example, atan2(sin90*sin1, cos0*cos1 - 0) gives 1 degree, and course
            // 90 makes it +1, so the destination is (0, 1).
            double longitudeDifference = Math.toDegrees(Math.atan2(sinDegrees(course) * sinDegrees(distanceDegrees), cosDegrees(latitudeA) * cosDegrees(distanceDegrees) - sinDegrees(latitudeA) * sinDegrees(distanceDegrees) * cosDegrees(course)));
            // atan2 keeps differences beyond 90 degrees; the east or west direction is taken from
            // the course: courses 0 to 180 add longitude and all others subtract it.
            if (course >= 0.0d && course <= 180.0d) {
                deltaLongitude = Math.abs(longitudeDifference);
            } else {
                deltaLongitude = Math.abs(longitudeDifference) * -1.0d;
            }
        }
        // No wrapping is applied here: a start at 179.5 plus 1 passes 180.5 to setDecimalDegrees.
        double longitudeB = deltaLongitude + longitudeA;
        AppLog.debug("getOrtodromicPoint  LongB " + longitudeB + " deltaLong " + deltaLongitude + " LongA; " + longitudeA);
        ret.longitude.setDecimalDegrees(longitudeB);
        AppLog.debug("getOrtodromicPoint  longitude " + longitudeB + " - " + ret.longitude.toString());
        AppLog.info("getOrtodromicPoint  ret " + ret.toString());
        return ret;
    }


    /**
     * Reset the coordinate fields to Null value.
     */
    public void clear() {
        // The same Latitude and Longitude objects are reset in place, so references held elsewhere
        // see the change.
        latitude.reset();
        longitude.reset();
        description = null;
    }

    /**
     * Load data from the passed json.
     *
     * @param jsonObject the json holding description, latitude and longitude
     */
    public void fromJson(JSONObject jsonObject) {
        // Nothing is cleared first, so missing keys keep the current values, and keys other than
        // the three handled ones are ignored.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            // The try sits inside the loop, so a bad value for one key is printed and the
            // remaining keys are still read.
            try {
                String key = keys.next();
                if (key.equals("description")) {
                    description = jsonObject.getString(key);
                } else if (key.equals("latitude")) {
                    // A value that is not a nested JSON object, such as a number or JSON null, is
                    // skipped without notice.
                    if (jsonObject.get(key) instanceof JSONObject)
                        latitude.fromJson(jsonObject.getJSONObject(key));
                } else if (key.equals("longitude")) {
                    if (jsonObject.get(key) instanceof JSONObject)
                        longitude.fromJson(jsonObject.getJSONObject(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both values are signed decimal degrees; the description is left unchanged.
     */
    public void setCoordinates(double ptLatitude, double ptLongitude) {
        latitude.setDecimalDegrees(ptLatitude);
        longitude.setDecimalDegrees(ptLongitude);
    }

    /**
     * Unlike toString, this uses the components' own toString and prints a null description as
     * "<null>".
     */
    public String describe() {
        return "Coordinate [" + this.latitude.toString() + ", " + this.longitude.toString() + "]<" + this.description + ">";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // The exact class is compared, so a subclass instance never equals a plain Coordinate.
        if (Coordinate.class != other.getClass()) {
            return false;
        }
        Coordinate otherCoo = (Coordinate) other;
        // Only latitude and longitude are compared, so coordinates that differ only in description
        // are equal.
        if (latitude == null) {
            if (otherCoo.latitude != null) {
                return false;
            }
        } else if (!latitude.equals(otherCoo.latitude)) {
            return false;
        }
        if (longitude == null) {
            if (otherCoo.longitude != null) {
                return false;
            }
        } else if (!longitude.equals(otherCoo.longitude)) {
            return false;
        }
        return true;
    }

    /**
     * Use ENGLISH Locale for formatting.
     *
     * @return the formatted coordinate
     */
    @Override
    public String toString() {
        String strDescription = "";
        if (description != null) strDescription = "<" + description + ">";
        if (latitude != null && longitude != null) {
            // The ENGLISH locale fixes the decimal point, so 48.396 prints as 48.396000 whatever
            // the device locale; the text starts with a space.
            return String.format(Locale.ENGLISH, " [%.6f,  %.6f]%s", getLatitude(), getLongitude(), strDescription);
        } else if (latitude != null) {
            return String.format(Locale.ENGLISH, " [%.6f, null]%s", getLatitude(), strDescription);
        } else if (longitude != null) {
            return String.format(Locale.ENGLISH, " [null,  %.6f]%s", getLongitude(), strDescription);
        }
        // Reached only when both components are null.
        return "Coordinate [null,  null]" + strDescription;
    }

    /**
     * @return the clone
     * @throws RuntimeException if clone is wrongly implemented
     */
    @Override
    public Coordinate clone() {
        Coordinate cloned;
        try {
            // super.clone copies fields shallowly, so the components are cloned next to let the
            // copy change without touching the original; the immutable description string is
            // shared.
            cloned = (Coordinate) super.clone();
            if (this.latitude != null) {
                cloned.latitude = this.latitude.clone();
            } else {
                cloned.latitude = null;
            }
            if (this.longitude != null) {
                cloned.longitude = this.longitude.clone();
            } else {
                cloned.longitude = null;
            }
            return cloned;
        } catch (CloneNotSupportedException e) {
            // Cannot occur, since Coordinate implements Cloneable and Object.clone throws this
            // only when a class does not.
            throw new RuntimeException(e);
        }
    }

    public String formatCoordinates() {
        StringBuilder coords = new StringBuilder();

        // Each component formats itself, with one space between them.
        coords.append(latitude.format()).append(" ").append(longitude.format());

        return coords.toString();
    }

    /**
     * Create a json representation of this class.
     *
     * @return the json, or null if it could not be built
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("description", description);
            // Each component writes its own nested object under the key that fromJson reads back.
            jsonObject.put("latitude", latitude.toJson());
            jsonObject.put("longitude", longitude.toJson());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers get null instead of an exception when building fails.
        return null;

    }

    public double getLatitude() {
        return latitude.getValue();
    }

    public double getLongitude() {
        return longitude.getValue();
    }

    /**
     * Destination along the rhumb line with the given course and distance in nautical miles.
     * Near east/west courses the mean latitude is used instead of the increased latitudes.
     */
    public Coordinate loxodromicDestination(double _rv, double distance) {
        AppLog.info("getLoxodromicPoint  start " + toString() + " _rv " + _rv + " distance " + distance);
        // The course is brought into [0, 360) exactly as in orthodromicDestination.
        double course = _rv % 360.0d;
        double deltaLongitude = 0.0d;
        if (course < 0.0d) {
            course += 360.0d;
        }
        Coordinate ret = new Coordinate();
        if (distance == 0.0d) {
            return this;
        }
        // Northing in degrees: cos(course) times miles gives minutes of latitude, and /60 gives
        // degrees, so course 0 for 120 nm from 10° reaches 12°.
        double deltaLatitude = cosDegrees(course) * distance / 60.0d;
        AppLog.verbose("getLoxodromicPoint  deltaLatitideDecimal " + deltaLatitude);
        ret.latitude.setDecimalDegrees(getLatitude() + deltaLatitude);
        AppLog.verbose("getLoxodromicPoint ret.latitude " + ret.latitude.getValue());
        if (course != 0.0d && course != 180.0d && course != 360.0d) {
            // Within 3 degrees of due east or west, tan(course) grows without bound while the
            // meridional-part difference nears zero, so the departure divided by cos(mean
            // latitude) is used instead.
            if (course > 87.0d && course < 93.0d || course > 267.0d && course < 273.0d) {
                double latMedia = (ret.getLatitude() + getLatitude()) / 2.0d;
                AppLog.verbose("getLoxodromicPoint  latMedia " + latMedia);
                // Course 90 for 60 nm from 60° barely moves the latitude, the mean stays 60, and
                // 1*60/0.5/60 gives 2 degrees east.
                deltaLongitude = sinDegrees(course) * distance / cosDegrees(latMedia) / 60.0d;
            } else {
                // Difference of meridional parts between the destination and start latitudes,
                // divided by 60 below just as the northing was.
                double deltaLatCrescente = ret.latitude.meridionalParts() - latitude.meridionalParts();
                AppLog.verbose("getLoxodromicPoint  ret.latitude.meridionalParts() "
                        + ret.latitude.meridionalParts() + " this.latitude.meridionalParts() " + latitude.meridionalParts() + " deltaLatCrescente " + deltaLatCrescente);
                deltaLongitude = deltaLatCrescente * tanDegrees(course) / 60.0d;
            }
        }
        AppLog.verbose("getLoxodromicPoint  deltaLongitude " + deltaLongitude);
        ret.longitude.setDecimalDegrees(getLongitude() + deltaLongitude);
        AppLog.info("getLoxodromicPoint  ret " + ret.toString());
        return ret;
    }

    /**
     * Both values are signed decimal degrees, the same form setCoordinates takes.
     */
    public Coordinate(double latitude, double longitude, String description) {
        this.latitude = new Latitude();
        this.latitude.setDecimalDegrees(latitude);
        this.longitude = new Longitude();
        this.longitude.setDecimalDegrees(longitude);
        this.description = description;
    }

    /**
     * Same as the three-argument form with a null description.
     */
    public Coordinate(double latitude, double longitude) {
        this.latitude = new Latitude();
        this.latitude.setDecimalDegrees(latitude);
        this.longitude = new Longitude();
        this.longitude.setDecimalDegrees(longitude);
        this.description = null;
    }
}
