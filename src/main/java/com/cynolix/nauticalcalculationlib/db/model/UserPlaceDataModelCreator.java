/*
 * Rebuilds UserPlaceDataModel objects from parcels for Android through the Parcel constructor, and
 * allocates typed arrays of them.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPlaceDataModelCreator implements Parcelable.Creator<UserPlaceDataModel> {
    @Override
    public UserPlaceDataModel createFromParcel(Parcel source) {
        return new UserPlaceDataModel(source);
    }

    @Override
    public UserPlaceDataModel[] newArray(int size) {
        return new UserPlaceDataModel[size];
    }
}
