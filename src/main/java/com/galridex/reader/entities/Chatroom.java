/*
 * Carries a chatroom's title and id. It implements Parcelable so that an instance can be put into
 * an Android Intent or Bundle. writeToParcel and the Parcel constructor work as a pair and must
 * write and read the same values in the same order.
 */
package com.galridex.reader.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Chatroom implements Parcelable {

    private String title;

    private String chatroom_id;

    public Chatroom() {
    }

    /**
     * Reads title and then chatroom_id, the same order writeToParcel writes them. A new field must
     * go at the same position in both methods, or the values shift into the wrong fields.
     */
    protected Chatroom(Parcel in) {
        title = in.readString();
        chatroom_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<Chatroom> CREATOR = new Creator<Chatroom>() {
        @Override
        public Chatroom createFromParcel(Parcel in) {
            return new Chatroom(in);
        }

        @Override
        public Chatroom[] newArray(int size) {
            return new Chatroom[size];
        }
    };

    public String getChatroom_id() {
        return chatroom_id;
    }

    public String getTitle() {
        return title;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Chatroom(String title, String chatroom_id) {
        this.title = title;
        this.chatroom_id = chatroom_id;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(chatroom_id);
    }

    @Override
    public String toString() {
        return "Chatroom{" +
                "title='" + title + '\'' +
                ", chatroom_id='" + chatroom_id + '\'' +
                '}';
    }
}
