/*
 * Parcelable and Serializable model carrying status, count and the inherited code; CREATOR
 * rebuilds it through DataModelCreator.
 */
package com.gallenia.libs.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DataModel extends ModelBase implements Parcelable, Serializable {

    protected static final String TAG = "DataModel";

    private int status = 0;

    public int count = 0;

    public static final Creator<DataModel> CREATOR = new DataModelCreator();

    /**
     * Reads in the order writeToParcel writes: status, then count, then code. Changing one order
     * without the other shuffles the values.
     */
    protected DataModel(Parcel in) {
        status = in.readInt();
        count = in.readInt();
        code = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(count);
        dest.writeInt(code);
    }
}
