/*
 * Rebuilds DataModel objects from a Parcel through the protected parcel constructor, which is
 * reachable because both share a package.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

class DataModelCreator implements Parcelable.Creator<DataModel> {
    @Override
    public DataModel createFromParcel(Parcel in) {
        return new DataModel(in);
    }

    @Override
    public DataModel[] newArray(int size) {
        return new DataModel[size];
    }
}
