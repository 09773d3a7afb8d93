/*
 * Rebuilds PlaceDataModel objects from parcels for Android through the Parcel constructor, and
 * allocates typed arrays of them.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceDataModelCreator implements Parcelable.Creator<PlaceDataModel> {
    @Override
    public PlaceDataModel createFromParcel(Parcel source) {
        return new PlaceDataModel(source);
    }

    @Override
    public PlaceDataModel[] newArray(int size) {
        return new PlaceDataModel[size];
    }
}
