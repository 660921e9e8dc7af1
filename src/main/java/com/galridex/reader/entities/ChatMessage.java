/*
 * Represents one chat message mapped to and from Firestore: sender name and uid, text, message id,
 * an admin flag, and a date. Because of @ServerTimestamp, Firestore fills in the date with the
 * server's time when it is null at write time. @Keep stops code shrinking from removing or
 * renaming the members that the mapper reaches by reflection.
 */
package com.galridex.reader.entities;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

@Keep
public class ChatMessage {
    private String uname;
    private String txt;
    private String uid;
    private String id;
    @ServerTimestamp
    private Date date;
    private boolean isadmin;

    /**
     * Firestore's object mapping needs this no-argument constructor to build instances from
     * documents.
     */
    public ChatMessage() {
    }

    public ChatMessage(String uname, String message, String uid, String id, Date timestamp, boolean isadmin) {
        this.uname = uname;
        this.txt = message;
        this.uid = uid;
        this.id = id;
        this.date = timestamp;
        this.isadmin = isadmin;
    }

    public Date getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getTxt() {
        return txt;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public boolean isIsadmin() {
        return isadmin;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsadmin(boolean isadmin) {
        this.isadmin = isadmin;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        // Labels the text as message and the date as timestamp, unlike the field names; the admin
        // flag is left out.
        return "ChatMessage{" +
                "uname=" + uname +
                ", message='" + txt + '\'' +
                ", uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                ", timestamp=" + date +
                '}';
    }
}
