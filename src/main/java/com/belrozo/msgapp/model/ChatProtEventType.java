/*
 * Maps chat-protocol event numbers 0 to 4 to named constants. fromNumber turns a raw number into a
 * constant, while parceling writes and reads the ordinal. The two agree only because the declared
 * numbers equal the declaration order.
 */
package com.belrozo.msgapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum ChatProtEventType implements Parcelable {
    PT_CHATPROTOCOL_ACTIVATESESSION(0),
    PT_CHATPROTOCOL_SHOWLOGINUI(1),
    PT_CHATPROTOCOL_SWITCHACCOUNTDLG(2),
    PT_CHATPROTOCOL_URLLAUNCHFAILED(3),
    PT_CHATPROTOCOL_ACTIVATCONTACT(4);

    /**
     * 序列化对象
     */
    public static Parcelable.Creator<ChatProtEventType> CREATOR = new Parcelable.Creator<ChatProtEventType>() {

        @Override
        public ChatProtEventType createFromParcel(Parcel source) {
            // Reads back the ordinal written by writeToParcel; an int outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            return ChatProtEventType.values()[source.readInt()];
        }

        @Override
        public ChatProtEventType[] newArray(int size) {
            return new ChatProtEventType[size];
        }
    };

    private final long chatProtEventType;

    ChatProtEventType(int chatProtEventType) {
        this.chatProtEventType = chatProtEventType;
    }

    /**
     * 根据传入的事件类型id，返回对应的枚举对象
     * @param chatProtEventType 聊天协议事件类型id
     * @return 枚举对象
     */
    public static ChatProtEventType fromNumber(long chatProtEventType) {
        // Linear search by number: fromNumber(3) returns PT_CHATPROTOCOL_URLLAUNCHFAILED, and
        // fromNumber(9) returns null.
        for (ChatProtEventType type : ChatProtEventType.values()) {
            if (type.getChatProtEventType() == chatProtEventType) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getChatProtEventType() {
        return chatProtEventType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
