/*
 * Pairs a user place record with an integer index; both fields are public and mutable.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

public class IndexedUserPlace {
	public UserPlaceDataModel place;
	public int index;
	
	public IndexedUserPlace(UserPlaceDataModel _place, int _index){
		this.place=_place;
		this.index=_index;
	}
}
