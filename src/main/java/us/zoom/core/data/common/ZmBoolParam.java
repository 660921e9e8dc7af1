/*
 * Wraps one boolean so it can travel through Android Parcels, with CREATOR rebuilding it and
 * writeToParcel storing it. The value is fixed at construction, and there is no setter.
 */
package us.zoom.core.data.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZmBoolParam implements Parcelable {

    public static final Creator<ZmBoolParam> CREATOR = new Creator<ZmBoolParam>() {
        @Override
        public ZmBoolParam createFromParcel(Parcel in) {
            return new ZmBoolParam(in);
        }

        @Override
        public ZmBoolParam[] newArray(int size) {
            return new ZmBoolParam[size];
        }
    };
    private boolean data;

    protected ZmBoolParam(Parcel in) {
        // The value is stored as one byte, 1 or 0, and any non-zero byte reads back as true. This
        // read must stay in step with writeToParcel.
        data = in.readByte() != 0;
    }

    public ZmBoolParam(boolean data) {
        this.data = data;
    }

    public boolean isData() {
        return data;
    }


    @Override
    public String toString() {
        return "ZmBoolParam{" +
                "data=" + data +
                '}';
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
        dest.writeByte((byte) (data ? 1 : 0));
    }
}
