package app.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Extra metadata details of a message. */
public class Details implements Parcelable {
    @SerializedName("channelUpdated") private Boolean channelUpdated;

    public Details() {}

    protected Details(Parcel in) {
        channelUpdated = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(channelUpdated);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override public Details createFromParcel(Parcel in) { return new Details(in); }
        @Override public Details[] newArray(int size) { return new Details[size]; }
    };

    public Boolean getChannelUpdated() { return channelUpdated; }
}
