/*
 * Builds HttpModelParams instances from a Parcel with its parcel constructor, and makes arrays of
 * the requested size for unparcelling.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

class HttpModelParamsCreator implements Parcelable.Creator<HttpModelParams> {
    @Override
    public HttpModelParams createFromParcel(Parcel in) {
        return new HttpModelParams(in);
    }

    @Override
    public HttpModelParams[] newArray(int size) {
        return new HttpModelParams[size];
    }
}
