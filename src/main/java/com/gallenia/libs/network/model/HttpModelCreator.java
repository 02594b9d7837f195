/*
 * Builds HttpModel instances from a Parcel with its parcel constructor, and makes arrays of the
 * requested size for unparcelling.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

class HttpModelCreator implements Parcelable.Creator<HttpModel> {
    @Override
    public HttpModel createFromParcel(Parcel in) {
        return new HttpModel(in);
    }

    @Override
    public HttpModel[] newArray(int size) {
        return new HttpModel[size];
    }
}
