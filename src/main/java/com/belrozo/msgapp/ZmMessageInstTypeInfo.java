/*
 * Immutable value pair of an instance-type number and a chat-type number, both set once in the
 * constructor and exposed through getters. Equality and hash code use both fields, so two objects
 * built from the same pair of ints behave as one key in a hash-based map or set.
 */
package com.belrozo.msgapp;

import java.io.Serializable;
import java.util.Objects;

/**
 * 消息实例标识信息类
 */
public class ZmMessageInstTypeInfo implements Serializable {

    /**
     * 实例标识
     */
    private final int mZmMessageInstType;

    /**
     * 聊天类型
     */
    private final int mChatType;

    public ZmMessageInstTypeInfo(int zmMessageInstType, int chatType) {
        this.mZmMessageInstType = zmMessageInstType;
        this.mChatType = chatType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZmMessageInstTypeInfo that = (ZmMessageInstTypeInfo) o;
        // Both fields must match in the same positions, so (1, 2) and (2, 1) are not equal.
        return mZmMessageInstType == that.mZmMessageInstType && mChatType == that.mChatType;
    }

    public int getChatType() {
        return mChatType;
    }

    public int getZmMessageInstType() {
        return mZmMessageInstType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mZmMessageInstType, mChatType);
    }

    @Override
    public String toString() {
        return "ZmMessageInstTypeInfo{" +
                "mZmMessageInstType=" + mZmMessageInstType +
                ", mChatType=" + mChatType +
                '}';
    }
}
