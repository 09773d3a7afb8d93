/*
 * No formatting happens here: callers store ready-made strings, and every field starts as null.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Display texts for one waypoint row, all held as formatted strings.
 */
public class WaypointRowItem {
   public String timestamp;
   public String coordinates;
   public String distance;
   public String course;
   public String duration;

}
