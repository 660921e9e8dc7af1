/*
 * Declares app-level switches for instant messaging, a file lookup by session, message, file index
 * and web file id, and two int sort types, each with a getter and a setter.
 */
package com.belrozo.msgapp.jni;

import com.belrozo.videobox.view.mm.MMZoomFile;

public interface IIMMsgApp {
    boolean canShowFolder();

    boolean canShowStar();

    int getAllFilesSortType();

    MMZoomFile getMMZoomFile(String sessionId, String messageId, long fileIndex, String webFileId);

    int getSearchMessageSortType();

    boolean isArchiveChannelEnabled();

    boolean isIMDisabled();

    boolean isIMEnable();

    void setAllFilesSortType(int sortType);

    void setSearchMessageSortType(int sortType);
}
