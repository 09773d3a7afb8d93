/*
 * Lets Android rebuild XYPoint objects from a Parcel, and makes arrays of them.
 */
package com.cynolix.nauticalcalculationlib.graph;

import android.os.Parcel;
import android.os.Parcelable;

final class XYPointCreator implements Parcelable.Creator {
	public XYPoint createFromParcel(Parcel in) {
		return new XYPoint(in);
	}

	public XYPoint[] newArray(int size) {
		return new XYPoint[size];
	}

}
