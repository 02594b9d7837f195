package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply kept as its JSON text, with the code from ModelBase.
 */
public class JsonModel extends ModelBase implements Parcelable {

    private String json = "";

    public static final Creator<JsonModel> CREATOR = new JsonModelCreator();

    protected JsonModel(Parcel in) {
        code = in.readInt();
        json = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(json);
    }
}
