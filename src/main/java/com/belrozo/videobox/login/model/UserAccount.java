/*
 * Serializable record of one signed-in or remembered account, with public mutable fields plus a
 * selection flag for list UI.
 */
package com.belrozo.videobox.login.model;

import java.io.Serializable;

public class UserAccount implements Serializable {

    /**
     * Selection state is not a constructor argument: it starts false and is set only through
     * setSelected or direct field access.
     */
    public boolean isSelected = false;
    /*用户名*/
    public String userName;
    /*用户id*/
    public String zoomUid;
    /*用户头像*/
    public String avatarUrl;
    /*用户邮箱*/
    public String email;
    /*sns类型*/
    public int snsType;
    /*是否已登出*/
    public boolean isSignedOut;

    /**
     * Copies each argument as given with no validation, so any field may hold null.
     */
    public UserAccount(String userName, String zoomUid, String avatarUrl, String email, int snsType, boolean isSignedOut) {
        this.userName = userName;
        this.zoomUid = zoomUid;
        this.avatarUrl = avatarUrl;
        this.email = email;
        this.snsType = snsType;
        this.isSignedOut = isSignedOut;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Prints every field except the selection flag, quoting string fields; null strings print
        // as null inside the quotes.
        return "UserAccount{" +
                "userName='" + userName + '\'' +
                ", zoomUid='" + zoomUid + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", email='" + email + '\'' +
                ", snsType=" + snsType +
                ", isSignedOut=" + isSignedOut +
                '}';
    }
}
