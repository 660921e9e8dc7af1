/*
 * Maps URL-launch result numbers 0 to 7 to named constants, with fromNumber for raw numbers and
 * parceling by ordinal as in ChatProtEventType. Because the declared numbers match the declaration
 * order, both routes give the same constant.
 */
package com.belrozo.msgapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum UrlLaunchErrorCode implements Parcelable {
    UrlLaunchError_OK(0),
    UrlLaunchError_InValidProtocol(1),
    UrlLaunchError_InValidNonce(2),
    UrlLaunchError_WebRequestFailed(3),
    UrlLaunchError_UrlParse(4),
    UrlLaunchError_SessionNotFound(5),
    UrlLaunchError_MessageNotFound(6),
    /**
     * UrlLaunchError_Unknown is an ordinary constant for 7; for a number with no match, fromNumber
     * returns null, not this constant.
     */
    UrlLaunchError_Unknown(7);

    public static Parcelable.Creator<UrlLaunchErrorCode> CREATOR = new Parcelable.Creator<UrlLaunchErrorCode>() {
        @Override
        public UrlLaunchErrorCode createFromParcel(Parcel source) {
            // Reads the ordinal written by writeToParcel, not the error number; an int outside 0
            // to 7 throws ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public UrlLaunchErrorCode[] newArray(int size) {
            return new UrlLaunchErrorCode[size];
        }
    };

    private final long urlLaunchErrorCode;

    UrlLaunchErrorCode(int urlLaunchErrorCode) {
        this.urlLaunchErrorCode = urlLaunchErrorCode;
    }

    public static UrlLaunchErrorCode fromNumber(long urlLaunchErrorCode) {
        for (UrlLaunchErrorCode type : UrlLaunchErrorCode.values()) {
            if (type.getChatProtEventType() == urlLaunchErrorCode) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored error number that fromNumber compares against.
     */
    public long getChatProtEventType() {
        return urlLaunchErrorCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
