/*
 * Pairs a user place record with an integer index; it has the same shape as IndexedUserPlace but
 * is a distinct type.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

public class UserPlaceAtIndex {
	public UserPlaceDataModel place;
	public int index;
	
	public UserPlaceAtIndex(UserPlaceDataModel place, int index){
		this.place=place;
		this.index=index;
	}

}
