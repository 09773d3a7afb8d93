/*
 * Holds the display text and points of a result table: headline texts, five cells of distance and
 * time strings, start, mid and end coordinates, and a latitude.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;

public class ResultTable {
    public String title;
    public String subtitle;
    public String timeText;
    public String longitudeText;
    public String latitudeText;
    /**
     * Each cell is built during field initialization, so the five cells are never null, and the
     * ResultCell constructor does not keep the table passed in.
     */
    public ResultCell cellOne= new ResultCell(this);
    public ResultCell cellTwo= new ResultCell(this);
    public ResultCell cellThree= new ResultCell(this);
    public ResultCell cellFour= new ResultCell(this);
    public ResultCell cellFive= new ResultCell(this);
    public Coordinate startPoint;
    public Coordinate midPoint;
    public Coordinate endPoint;
    public Latitude coordinate;
    public ResultTable() {
    }

    /**
     * Sets every text to the placeholder "-" and clears coordinate, midPoint and endPoint, while
     * startPoint keeps whatever it held.
     */
    public void reset(final String title) {
        this.title= title;
        this.coordinate= null;
        this.subtitle= "-";
        // The chained assignment sets distance, arrival time and elapsed time all to "-".
        this.cellOne.distance= this.cellOne.arrivalTime= this.cellOne.elapsedTime= "-";
        this.cellTwo.distance= this.cellTwo.arrivalTime= this.cellTwo.elapsedTime= "-";
        this.cellThree.distance= this.cellThree.arrivalTime= this.cellThree.elapsedTime= "-";
        this.cellFour.distance= this.cellFour.arrivalTime= this.cellFour.elapsedTime= "-";
        this.latitudeText= this.longitudeText= this.timeText="-";
        this.cellFive.distance= this.cellFive.arrivalTime= this.cellFive.elapsedTime= "-";
        this.endPoint= null;
        this.midPoint= null;
    }
}
