/*
 * Wraps one int so it can travel through Android Parcels. It is set once in the constructor and
 * read with getData.
 */
package us.zoom.core.data.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZmIntParam implements Parcelable {

    public static final Creator<ZmIntParam> CREATOR = new Creator<ZmIntParam>() {
        @Override
        public ZmIntParam createFromParcel(Parcel in) {
            return new ZmIntParam(in);
        }

        @Override
        public ZmIntParam[] newArray(int size) {
            return new ZmIntParam[size];
        }
    };
    private int data;

    public ZmIntParam(int data) {
        this.data = data;
    }

    protected ZmIntParam(Parcel in) {
        // Reads back the single int that writeToParcel wrote, so the two methods must change
        // together.
        data = in.readInt();
    }

    public int getData() {
        return data;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data);
    }

    @Override
    public String toString() {
        return "ZmIntParam{" +
                "data=" + data +
                '}';
    }
}
