package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A network request known by its id; NettingModule matches its view listeners on that id.
 */
public class HttpModel extends ModelBase implements Parcelable {

    private String id = "";

    public static final Creator<HttpModel> CREATOR = new HttpModelCreator();

    /**
     * Reads in the order writeToParcel writes: id, code.
     */
    protected HttpModel(Parcel in) {
        id = in.readString();
        code = in.readInt();
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(code);
    }
}
