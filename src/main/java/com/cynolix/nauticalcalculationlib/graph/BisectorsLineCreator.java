/*
 * Lets Android rebuild BisectorsLine objects from a Parcel through their Parcel constructor, and
 * makes typed arrays of them.
 */
package com.cynolix.nauticalcalculationlib.graph;

import android.os.Parcel;
import android.os.Parcelable;

final class BisectorsLineCreator implements Parcelable.Creator {
	public BisectorsLine createFromParcel(final Parcel in) {
		return new BisectorsLine(in);
	}

	public BisectorsLine[] newArray(final int size) {
		return new BisectorsLine[size];
	}

}
