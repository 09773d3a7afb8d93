/*
 * Rebuilds ValueDataModel objects from parcels for Android through the Parcel constructor, and
 * allocates typed arrays of them.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ValueDataModelCreator implements Parcelable.Creator<ValueDataModel> {
    @Override
    public ValueDataModel createFromParcel(Parcel source) {
        return new ValueDataModel(source);
    }

    @Override
    public ValueDataModel[] newArray(int size) {
        return new ValueDataModel[size];
    }
}
