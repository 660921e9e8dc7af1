package app.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The community (entity) a channel belongs to; also the entity_activities_status socket payload. */
public class ChannelEntity implements Parcelable {
    @SerializedName("id") private String id;
    @SerializedName("uuid") private String uuid;
    @SerializedName("externalId") private String externalId;
    @SerializedName("title") private String title;

    public ChannelEntity() {}

    protected ChannelEntity(Parcel in) {
        id = in.readString();
        uuid = in.readString();
        externalId = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uuid);
        dest.writeString(externalId);
        dest.writeString(title);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ChannelEntity> CREATOR = new Creator<ChannelEntity>() {
        @Override public ChannelEntity createFromParcel(Parcel in) { return new ChannelEntity(in); }
        @Override public ChannelEntity[] newArray(int size) { return new ChannelEntity[size]; }
    };

    public String getId() { return id; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getExternalId() { return externalId; }
    public String getTitle() { return title; }
}
