/*
 * Binds a CompassDetection source to an ActionType; both references are final, though the objects
 * they point to may still change.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.enums.ActionType;

public class PlaceSourceSettings {
	
	final public CompassDetection source;
	final public ActionType settings;
	
	public PlaceSourceSettings(final CompassDetection source, final ActionType settings){
		this.source=source;
		this.settings=settings;
	}

}
