/*
 * Holds one RouteLegData result in a public field for whoever receives this event.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RouteLegData;

public class TidalCurrentResultEvent {

	public RouteLegData data;

	public TidalCurrentResultEvent(TidalCurrentFragment fragment, RouteLegData data) {
		this.data = data;
	}

}
