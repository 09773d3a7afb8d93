/*
 * Holds a route waypoint: a position plus optional leg data such as course, leg and total
 * distance, timestamp, time zone and duration. reset returns every optional field to null,
 * installs a blank Coordinate and resets the time zone. Only the position's latitude and longitude
 * go into a Parcel, and WaypointItemCreator reads them back in the same order. Any other field
 * therefore comes back from a parcel round trip in its reset state.
 */
package com.cynolix.nauticalcalculationlib.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

import java.math.BigDecimal;

public class WaypointItem implements Parcelable {

    public Double course;
    public BigDecimal distance;
    public BigDecimal distanceTotal;
    public Coordinate point;
    public Long timestamp;
    /**
     * Created once per item; reset clears it through its own reset and never replaces it.
     */
    public UtcOffset timeZone = new UtcOffset();
    public String duration;

    public WaypointItem(Coordinate point) {
        // reset runs first so the blank Coordinate it installs is then replaced by the given
        // point.
        this.reset();

        this.point = point;
    }

    public WaypointItem() {
        this.reset();
    }


    public void reset() {
        this.course = null;
        this.distance = null;
        this.distanceTotal = null;
        this.point = new Coordinate();
        this.timestamp = null;
        this.timeZone.reset();
        duration = null;
    }

    /**
     * Null distance, total, course, timestamp and point are left out, while timeZone and duration
     * are always printed, duration possibly as "null".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WaypointItem [");
        if (this.distance != null) {
            builder.append("distance=");
            builder.append(this.distance);
            builder.append(", ");
        }
        if (this.distanceTotal != null) {
            builder.append("distanceTotal=");
            builder.append(this.distanceTotal);
            builder.append(", ");
        }
        if (this.course != null) {
            builder.append("course=");
            builder.append(this.course);
            builder.append(", ");
        }
        if (this.timestamp != null) {
            builder.append("timestamp=");
            builder.append(this.timestamp);
            builder.append(", ");
        }

        builder.append("timeZone=");
        builder.append(this.timeZone);
        builder.append(", ");
        builder.append("duration=");
        builder.append(this.duration);
        builder.append(", ");
        if (this.point != null) {
            builder.append("point=");
            builder.append(this.point);
            builder.append(", ");
        }
        builder.append("]");
        return builder.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes latitude, then longitude, as decimal degrees; createFromParcel must read them in this
     * same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.point.latitude.getValue());
        dest.writeDouble(this.point.longitude.getValue());
    }

    /**
     * Android finds this static field by name when it rebuilds a WaypointItem from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new WaypointItemCreator();


}
