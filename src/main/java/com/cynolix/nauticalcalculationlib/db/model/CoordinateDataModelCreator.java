/*
 * A standard Parcelable.Creator: createFromParcel delegates to the Parcel constructor, and
 * newArray returns an array of the requested size whose elements are all null.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This rebuilds a CoordinateDataModel through its Parcel constructor, which reads the fields in write
 * order.
 */
final class CoordinateDataModelCreator implements Parcelable.Creator<CoordinateDataModel> {
    @Override
    public CoordinateDataModel createFromParcel(Parcel source) {
        return new CoordinateDataModel(source);
    }

    @Override
    public CoordinateDataModel[] newArray(int size) {
        return new CoordinateDataModel[size];
    }
}
