/*
 * Mutable record of a named ship's position, timestamp and speed, exposed through public fields.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class ShipData {

    /**
     * Created once; clear empties it in place rather than replacing it.
     */
    public Coordinate position  = new Coordinate();
    public long       timestamp;
    public String     name;
    public double     speed;

    public ShipData(String name) {
        clear();
        // Assigned after clear, because clear resets name to "".
        this.name = name;
    }

    public long getRoundedTimestamp() {
        // Truncates to a multiple of 1000: 12345 becomes 12000. Java's % keeps the sign, so -12345
        // becomes -12000, rounding toward zero.
        return timestamp - (timestamp % 1000);
    }

    public void clear() {
        name = "";
        timestamp = 0;
        speed = 0;
        position.clear();
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ShipData{");
        sb.append("name='").append(name).append('\'');
        sb.append(", timestamp=").append(timestamp);
        sb.append(", speed=").append(speed);
        sb.append(", position=").append(position);
        sb.append('}');
        return sb.toString();
    }
}
