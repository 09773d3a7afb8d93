/*
 * Wraps a single user place record in a public, mutable field.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

public class UserPlaceHolder {
	public UserPlaceDataModel place;
	
	public UserPlaceHolder(UserPlaceDataModel _place){
		this.place=_place;
	}
	
}
