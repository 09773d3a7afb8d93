/*
 * Collects a list of waypoint results with decimal route figures, four labels that default to "-"
 * and several optional DurationData points. addWaypoint and addTimedWaypoint each create a
 * ComputedResults bound to this plan, fill it from their arguments, add it to waypoints and return
 * it so the caller can set more fields on it.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.celestial.DurationData;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;

public class RoutePlan {

    /**
     * Raw list; the two add methods put only ComputedResults instances into it, in call order.
     */
    public List waypoints;
    public BigDecimal distance;
    public BigDecimal heading;
    public BigDecimal course;
    public BigDecimal bearing;
    public BigDecimal speed;
    public BigDecimal elapsedTime;
	public BigDecimal latitudeOffset;
	public BigDecimal longitudeOffset;

    public String status;

	public String labelA = "-";
	public String labelB = "-";
	public String labelC = "-";
	public String labelD = "-";

    public DurationData startPoint = null;
    public DurationData endPoint = null;


    public DurationData turnPoint = null;
    public DurationData finishPoint = null;


    public RoutePlan() {
        waypoints = new ArrayList<>(); 
    }

    /**
     * Stores the given text in status.
     */
    public void setName(String s){
        status = s;
    }


    public ComputedResults addWaypoint(Coordinate area, UtcOffset epoch, UtcOffset toTimezone, String title)
    {
        // The result gets this plan as its owner and is added to the list before being returned,
        // so later changes by the caller show up in waypoints.
        ComputedResults res = new ComputedResults(this);
        res.startPoint = epoch;
        res.endPoint = toTimezone;
        res.area = area;
        res.title = title;

        waypoints.add(res);
        return res;
    }

	/**
	 * Same as addWaypoint, except that it also sets the result's timestamp from time.
	 */
	public ComputedResults addTimedWaypoint(Coordinate area, UtcOffset epoch, UtcOffset toTimezone, long time, String title)
	{
		ComputedResults res = new ComputedResults(this);
		res.startPoint = epoch;
		res.endPoint = toTimezone;
		res.area = area;
		res.timestamp = time;
		res.title = title;

		waypoints.add(res);
		return res;
	}



}
