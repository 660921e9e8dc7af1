// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessenger {
    public ZoomMessenger() {
    }
    public ZoomMessenger(Object p0, Object p1) {
    }
    public boolean blockUserIsBlocked(Object p0) { return false; }
    public java.lang.String chatAppsGetBotsList(Object p0) { return null; }
    public void forceRefreshMyVcard(boolean p0) {}
    public void forceRefreshVcard(Object p0, boolean p1) {}
    public void getBuddiesPresence(Object p0, boolean p1) {}
    public com.belrozo.videobox.ptapp.mm.ZoomBuddy getBuddyAt(int p0) { return null; }
    public int getBuddyCount() { return 0; }
    public com.belrozo.videobox.ptapp.mm.ZoomBuddySearchData getBuddySearchData() { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomBuddy getBuddyWithJID(Object p0) { return null; }
    public java.lang.String getChatAppShrotcutAction(String p0, String p1, int p2) { return null; }
    public com.belrozo.videobox.ptapp.mm.DraftMessageMgr getDraftMessageMgr() { return null; }
    public int getFileTransferInReceiverOption() { return 0; }
    public com.belrozo.videobox.ptapp.mm.ZoomFile getFileWithMsgIDAndFileIndex(Object p0, Object p1, long p2) { return null; }
    public int getFilterMinLengthForWebSearch() { return 0; }
    public java.io.File getGiphyFile(Object p0) { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomGroup getGroupById(Object p0) { return null; }
    public int getGroupInviteLimit() { return 0; }
    public java.lang.String getGroupTitle(Object p0, Object p1) { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomBuddy getMyself() { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomChatSession getSessionById(String p0) { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomPersonalFolderMgr getZoomPersonalFolderMgr() { return null; }
    public int imChatGetOption() { return 0; }
    public java.lang.String insertSystemMessage(Object p0, Object p1, Object p2, long p3, boolean p4, int p5, Object p6) { return null; }
    public boolean isAccurateBGMemberCountEnabled() { return false; }
    public boolean isAddContactDisable() { return false; }
    public boolean isAdmin(Object p0) { return false; }
    public boolean isAdminOrSubAdmin(Object p0) { return false; }
    public boolean isAllowAddPendingContactToRoom() { return false; }
    public boolean isAnnouncement(Object p0) { return false; }
    public boolean isAnnouncer(Object p0) { return false; }
    public boolean isArchiveChannelEnabled() { return false; }
    public boolean isAuditRobot(Object p0) { return false; }
    public boolean isBlockedUser(Object p0) { return false; }
    public boolean isBuddyCanChat(Object p0) { return false; }
    public boolean isCanChat(Object p0) { return false; }
    public boolean isCanPost(Object p0) { return false; }
    public boolean isChannelOwnerOrSubAdmin(Object p0) { return false; }
    public boolean isConnectionGood() { return false; }
    public com.belrozo.videobox.ptapp.mm.ThreadDataProvider getThreadDataProvider() { return null; }
    public boolean isDeactivatedOrTerminatedSession(Object p0) { return false; }
    public boolean isDeepLink(Object p0) { return false; }
    public boolean isE2EChat(Object p0) { return false; }
    public boolean isEnableHidePushNotificationContent() { return false; }
    public boolean isEnableMentionGroups() { return false; }
    public boolean isEnableMyNotes() { return false; }
    public boolean isEnableRecordMessage() { return false; }
    public boolean isEnableRecordVideoMessage() { return false; }
    public boolean isFileTransferInReceiverDisable() { return false; }
    public boolean isFileTransferResumeEnabled(Object p0) { return false; }
    public boolean isISameOrgWithAdmin(Object p0) { return false; }
    public boolean isLargeGroup(Object p0) { return false; }
    public boolean isMioLimitChat(Object p0) { return false; }
    public boolean isMsgDeletedByAdmin(Object p0, Object p1) { return false; }
    public boolean isMyContact(Object p0) { return false; }
    public boolean isMyself(Object p0) { return false; }
    public boolean isPMCCanSendMessage(Object p0) { return false; }
    public boolean isPMCGroup(Object p0) { return false; }
    public boolean isPMCGroupSentRealMessage(Object p0) { return false; }
    public boolean isPMCUnSupportMsg(Object p0, Object p1) { return false; }
    public boolean isPlayableVideoOptionEnabled() { return false; }
    public boolean isReactionEnable() { return false; }
    public boolean isRealNotSameOrg(Object p0, Object p1) { return false; }
    public boolean isReplyDisabled() { return false; }
    public boolean isRichTextEnable() { return false; }
    public boolean isRoom(Object p0) { return false; }
    public boolean isSomeOneSameOrgWithAdmin(Object p0, Object p1) { return false; }
    public boolean isVirtualBackgroundEnabled() { return false; }
    public boolean isZoomRoom(Object p0) { return false; }
    public boolean isZoomRoomContact(Object p0) { return false; }
    public boolean needRebuildConnectionForFileDownloadOrUpload(Object p0, Object p1, long p2) { return false; }
    public java.lang.String queryIfUsersInChannelRequest(Object p0, Object p1) { return null; }
    public void refreshBuddyVCard(Object p0, boolean p1) {}
    public void refreshBuddyVCards(Object p0) {}
    public java.lang.String searchBuddyByKeyV2(Object p0, boolean p1) { return null; }
    public boolean userIsInMeetingStatus() { return false; }
}
