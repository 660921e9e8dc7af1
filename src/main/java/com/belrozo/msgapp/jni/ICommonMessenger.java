/*
 * Declares chat-level queries and actions, most keyed by a session id, a jid, a group id, or a
 * session id plus message id, beside feature flags that take no argument. The interface holds no
 * state and sets no call order. Every method except forceRefreshVcard, getGiphyFile and
 * getGroupTitle returns a boolean.
 */
package com.belrozo.msgapp.jni;

import android.content.Context;

import java.io.File;

/**
 * 聊天中的 Messenger 对象的扩展
 */
public interface ICommonMessenger {
    void forceRefreshVcard(String jid, boolean forceRefresh);

    File getGiphyFile(String giphyId);

    String getGroupTitle(Context context, String groupId);

    boolean isAdmin(String sessionId);

    boolean isAdminOrSubAdmin(String sessionId);

    boolean isAnnouncement(String sessionId);

    boolean isAnnouncer(String sessionId);

    boolean isAuditRobot(String jid);

    boolean isBlockedUser(String jid);

    boolean isCanChat(String sessionId);

    boolean isCanPost(String sessionId);

    boolean isDeactivatedOrTerminatedSession(String sessionId);

    boolean isDeepLink(String url);

    boolean isE2EChat(String sessionId);

    boolean isEnableHidePushNotificationContent();

    boolean isEnableMyNotes();

    boolean isEnableRecordMessage();

    boolean isEnableRecordVideoMessage();

    boolean isFileTransferInReceiverDisable();

    boolean isFileTransferResumeEnabled(String sessionId);

    boolean isLargeGroup(String groupId);

    boolean isMioLimitChat(String sessionId);

    boolean isMsgDeletedByAdmin(String sessionId, String messageId);

    boolean isMyself(String jid);

    boolean isPMCCanSendMessage(String sessionId);

    boolean isPMCGroup(String groupId);

    boolean isPMCGroupSentRealMessage(String sessionId);

    boolean isPMCUnSupportMsg(String sessionId, String messageId);

    boolean isPlayableVideoOptionEnabled();

    boolean isReactionEnable();

    boolean isReplyDisabled();

    boolean isRichTextEnable();

    boolean isRoom(String jid);

    boolean isZoomRoom(String jid);

    /**
     * Identifies a file by session id, message id and fileIndex, the same three values that
     * IMsgApp.isFileAllowDownloadInChat and IIMMsgApp.getMMZoomFile take before their webFileId.
     */
    boolean needRebuildConnectionForFileDownloadOrUpload(String sessionId, String messageId, long fileIndex);
}
