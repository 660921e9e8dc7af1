/*
 * Wraps one String for passing through Android Parcels. The value is set at construction and read
 * with getData.
 */
package us.zoom.core.data.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZmStringParam implements Parcelable {

    public static final Creator<ZmStringParam> CREATOR = new Creator<ZmStringParam>() {
        @Override
        public ZmStringParam createFromParcel(Parcel in) {
            return new ZmStringParam(in);
        }

        @Override
        public ZmStringParam[] newArray(int size) {
            return new ZmStringParam[size];
        }
    };
    private String data;

    protected ZmStringParam(Parcel in) {
        // The value may be null, because Parcel writeString and readString carry null through
        // intact.
        data = in.readString();
    }

    public ZmStringParam(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the string as the only item, matching the single readString in the parcel
        // constructor.
        dest.writeString(data);
    }


    @Override
    public String toString() {
        // A null value prints as data='null' through string concatenation.
        return "ZmStringParam{" +
                "data='" + data + '\'' +
                '}';
    }
}
