/*
 * Carries a RouteAction with either a waypoint or an index; each constructor sets one of them and
 * leaves the other at a default.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class RouteActionEvent {

    public Coordinate waypoint;
    public RouteAction action;
    public int index;

    /**
     * Waypoint form: index is set to 0, which is also a valid index, so index alone cannot tell
     * the two forms apart.
     */
    public RouteActionEvent(RouteAction action, Coordinate waypoint) {
        this.action=action;
        this.index=0;
        this.waypoint=waypoint;

    }

    /**
     * Index form: a null waypoint marks this form, unless the other constructor was itself passed
     * null.
     */
    public RouteActionEvent(RouteAction action, int index) {
        this.action = action;
        this.index = index;
        this.waypoint = null;
    }




}
