/*
 * Declares instant-chat queries, mostly boolean, some scoped by session id or jid, plus an int
 * search length and two refresh calls; it holds no state and sets no call order.
 */
package com.belrozo.msgapp.jni;

/**
 * 即时聊天中的 Messenger 对象的扩展
 */
public interface IIMMessenger {
    void forceRefreshMyVcard(boolean forceRefresh);

    int getFilterMinLengthForWebSearch();

    boolean isAccurateBGMemberCountEnabled();

    boolean isAddContactDisable();

    boolean isBuddyCanChat(String jid);

    boolean isChannelOwnerOrSubAdmin(String sessionId);

    boolean isISameOrgWithAdmin(String sessionId);

    boolean isSomeOneSameOrgWithAdmin(String sessionId, String jid);

    boolean isVirtualBackgroundEnabled();

    boolean refreshMyDeviceList();

    boolean userIsInMeetingStatus();
}
