package app.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A community channel as the community API returns it. */
public class ChannelModel implements Parcelable {
    @SerializedName("id") private Integer id;
    @SerializedName("uuid") private String uuid;
    @SerializedName("slug") private String slug;
    @SerializedName("title") private String title;
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;
    @SerializedName("role") private String role;
    @SerializedName("audioRoomLive") private boolean audioRoomLive;
    @SerializedName("allowMessages") private boolean allowMessages;
    private boolean isUpdated;
    @SerializedName("lastReadMessage") private MessageModel lastReadMessage;

    public ChannelModel() {}

    protected ChannelModel(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        uuid = in.readString();
        slug = in.readString();
        title = in.readString();
        name = in.readString();
        description = in.readString();
        role = in.readString();
        audioRoomLive = in.readInt() != 0;
        allowMessages = in.readInt() != 0;
        isUpdated = in.readInt() != 0;
        lastReadMessage = in.readInt() == 0 ? null : MessageModel.CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(uuid);
        dest.writeString(slug);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(role);
        dest.writeInt(audioRoomLive ? 1 : 0);
        dest.writeInt(allowMessages ? 1 : 0);
        dest.writeInt(isUpdated ? 1 : 0);
        if (lastReadMessage == null) dest.writeInt(0); else { dest.writeInt(1); lastReadMessage.writeToParcel(dest, flags); }
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override public ChannelModel createFromParcel(Parcel in) { return new ChannelModel(in); }
        @Override public ChannelModel[] newArray(int size) { return new ChannelModel[size]; }
    };

    public Integer getId() { return id; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getSlug() { return slug; }
    public String getTitle() { return title; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public boolean isAudioRoomLive() { return audioRoomLive; }
    public void setAudioRoomLive(boolean audioRoomLive) { this.audioRoomLive = audioRoomLive; }
    public boolean getAllowMessages() { return allowMessages; }
    public void setAllowMessages(boolean allowMessages) { this.allowMessages = allowMessages; }
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean isUpdated) { this.isUpdated = isUpdated; }
    public MessageModel getLastReadMessage() { return lastReadMessage; }
    public boolean getAudioRoomLive() { return audioRoomLive; }
}
