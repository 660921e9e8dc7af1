package app.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An emoji reaction on a chat message (also the payload of the reaction_sent / reaction_deleted socket events). */
public class Reaction implements Parcelable {
    @SerializedName("uuid") private String uuid;
    @SerializedName("emojiName") private String name;
    @SerializedName("emoji") private String emoji;
    @SerializedName("unicode") private String unicode;
    @SerializedName("code") private String code;
    @SerializedName("user") private Member member;
    @SerializedName("messageUuid") private String messageUuid;
    @SerializedName("channelUuid") private String channelUuid;
    @SerializedName("reactionType") private String reactionType;
    @SerializedName("reactionUuid") private String reactionUuid;
    private boolean isAdded;
    private String key;
    private String displayNames;

    public Reaction() {}

    public Reaction(String name) { this.name = name; }

    protected Reaction(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        emoji = in.readString();
        unicode = in.readString();
        code = in.readString();
        member = in.readInt() == 0 ? null : Member.CREATOR.createFromParcel(in);
        messageUuid = in.readString();
        channelUuid = in.readString();
        reactionType = in.readString();
        reactionUuid = in.readString();
        isAdded = in.readInt() != 0;
        key = in.readString();
        displayNames = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(emoji);
        dest.writeString(unicode);
        dest.writeString(code);
        if (member == null) dest.writeInt(0); else { dest.writeInt(1); member.writeToParcel(dest, flags); }
        dest.writeString(messageUuid);
        dest.writeString(channelUuid);
        dest.writeString(reactionType);
        dest.writeString(reactionUuid);
        dest.writeInt(isAdded ? 1 : 0);
        dest.writeString(key);
        dest.writeString(displayNames);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override public Reaction createFromParcel(Parcel in) { return new Reaction(in); }
        @Override public Reaction[] newArray(int size) { return new Reaction[size]; }
    };

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmoji() { return emoji; }
    public void setEmoji(String emoji) { this.emoji = emoji; }
    public String getUnicode() { return unicode; }
    public void setUnicode(String unicode) { this.unicode = unicode; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Member getMember() { return member; }
    public void setMember(Member member) { this.member = member; }
    public String getMessageUuid() { return messageUuid; }
    public void setMessageUuid(String messageUuid) { this.messageUuid = messageUuid; }
    public String getChannelUuid() { return channelUuid; }
    public void setChannelUuid(String channelUuid) { this.channelUuid = channelUuid; }
    public String getReactionType() { return reactionType; }
    public void setReactionType(String reactionType) { this.reactionType = reactionType; }
    public String getReactionUuid() { return reactionUuid; }
    public void setReactionUuid(String reactionUuid) { this.reactionUuid = reactionUuid; }
    public boolean isAdded() { return isAdded; }
    public void setAdded(boolean isAdded) { this.isAdded = isAdded; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getDisplayNames() { return displayNames; }
    public void setDisplayNames(String displayNames) { this.displayNames = displayNames; }
}
