/*
 * Carries a request's url and method across a Parcel, with an empty url and POST as the field
 * defaults.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where and how an HttpModel is sent: url and method.
 */
public class HttpModelParams implements Parcelable {

    private String url = "";
    private String method = "POST";

    public static final Creator<HttpModelParams> CREATOR = new HttpModelParamsCreator();

    /**
     * Reads url then method, the order writeToParcel writes them, so the two methods must stay
     * matched.
     */
    protected HttpModelParams(Parcel in) {
        url = in.readString();
        method = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
    }
}
