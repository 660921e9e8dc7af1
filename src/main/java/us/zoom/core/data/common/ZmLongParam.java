/*
 * Wraps one long for passing through Android Parcels. The value is set once in the constructor,
 * and CREATOR and writeToParcel handle the round trip.
 */
package us.zoom.core.data.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZmLongParam implements Parcelable {

    public static final Creator<ZmLongParam> CREATOR = new Creator<ZmLongParam>() {
        @Override
        public ZmLongParam createFromParcel(Parcel in) {
            return new ZmLongParam(in);
        }

        @Override
        public ZmLongParam[] newArray(int size) {
            return new ZmLongParam[size];
        }
    };
    private long data;

    public ZmLongParam(long data) {
        this.data = data;
    }

    protected ZmLongParam(Parcel in) {
        // Reads the single long that writeToParcel wrote, so the two methods must stay in step.
        data = in.readLong();
    }

    public long getData() {
        return data;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(data);
    }

    @Override
    public String toString() {
        return "ZmLongParam{" +
                "data=" + data +
                '}';
    }
}
