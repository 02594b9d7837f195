/*
 * Builds JsonModel instances from a Parcel with its parcel constructor, and makes arrays of the
 * requested size for unparcelling.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

class JsonModelCreator implements Parcelable.Creator<JsonModel> {
    @Override
    public JsonModel createFromParcel(Parcel in) {
        return new JsonModel(in);
    }

    @Override
    public JsonModel[] newArray(int size) {
        return new JsonModel[size];
    }
}
