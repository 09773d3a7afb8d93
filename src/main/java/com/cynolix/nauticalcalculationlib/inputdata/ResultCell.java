/*
 * Holds the distance, arrival time and elapsed time text for one result cell.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class ResultCell {
    public String distance;
    public String arrivalTime;
    public String elapsedTime;

    public ResultCell(ResultTable table) {
    }


}
