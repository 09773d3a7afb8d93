package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Display texts for one waypoint row, all held as formatted strings.
 */
public class WaypointItem2 {
   public String timeText;
   public String latitudeText;
   public String longitudeText;
   public String courseText;
   public String speedText;

}
