/*
 * Exposes the messaging engine to the app by looking up native objects by handle and wrapping each
 * one in a Java type, with most queries routed through the ZoomMessenger returned by
 * getZoomMessenger. Public methods check isInitialized or fetch the messenger first and return a
 * fixed fallback when it is unavailable, so callers get a value instead of a null dereference. Two
 * lookups pass the chat type held by mZmMessageInstTypeInfo, so subclasses built with different
 * type info resolve different messenger and file content instances. Message editing combines a
 * builder supplied by the subclass with state read from the stored message, then either edits or
 * revokes it.
 */
package com.belrozo.msgapp.jni;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.CrawlerLinkPreview;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.MMPrivateStickerMgr;
import com.belrozo.videobox.ptapp.mm.ScheduleChannelMeetingMgr;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomPersonalFolderMgr;
import com.belrozo.videobox.view.mm.MMZoomFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.IMBaseApp;
import us.zoom.proguard.MMZoomFileHelper;
import us.zoom.proguard.MessengerInst;
import us.zoom.proguard.StringUtil;
import us.zoom.proguard.ZmStringUtil;

/**
 * Abstract base that subclasses finish by supplying getMessengerInst and
 * createMessageInputBuilder; everything else is shared across them.
 */
public abstract class ZmBaseMsgApp extends IMBaseApp
    implements IMsgApp, IIMMsgApp, ICommonMessenger, IIMMessenger {

  /**
   * Chat type source, fixed at construction; getZoomMessenger, getZoomFileContentMgr,
   * hasZoomMessenger and the edit call read its getChatType, so two instances with different type
   * info reach different native objects.
   */
  protected final ZmMessageInstTypeInfo mZmMessageInstTypeInfo;

  public ZmBaseMsgApp(@NonNull ZmMessageInstTypeInfo zmMessageInstTypeInfo) {
    super();
    mZmMessageInstTypeInfo = zmMessageInstTypeInfo;
  }

  /**
   * True only when IM is enabled, a messenger exists, it has a personal folder manager, and that
   * manager reports chat folders enabled; a failure at any step gives false.
   */
  @Override
  public boolean canShowFolder() {
    if (!isIMEnable()) {
      return false;
    }
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    ZoomPersonalFolderMgr zoomPersonalFolderMgr = zoomMessenger.getZoomPersonalFolderMgr();
    return zoomPersonalFolderMgr != null && zoomPersonalFolderMgr.isChatPersonalFolderEnabled();
  }

  /**
   * Star support follows isIMEnable alone, with no separate feature flag.
   */
  @Override
  public boolean canShowStar() {
    return isIMEnable();
  }

  /**
   * Convenience overload that forwards every argument with useOriginal set to false, so an empty
   * unstyled edit of a non-shared message becomes a revoke.
   */
  @Override
  public boolean editMessageByXMPPGuid(@NonNull ZoomChatSession session,
      @Nullable CharSequence content, @NonNull String msgId, @NonNull String threadId,
      boolean isMarkdownSupported, boolean extraFlag, @NonNull String xmppGuid,
      @Nullable List<ZMsgProtos.AtInfoItem> atInfoItems,
      boolean isRichText, @Nullable ArrayList<ZMsgProtos.FontStyleItem> fontList,
      @Nullable ArrayList<ZMsgProtos.FontStyleItem> linksList) {
    return editMessageByXMPPGuid(session, content, msgId, threadId, isMarkdownSupported, extraFlag,
        xmppGuid, atInfoItems, isRichText, fontList, linksList, false);
  }

  /**
   * Builds the new message input, carries over shared-message data from the stored message, and
   * then sends either an edit or a revoke keyed by msgId; returns false when there is no
   * messenger, an ID is empty, or the builder is null.
   */
  @Override
  public boolean editMessageByXMPPGuid(@NonNull ZoomChatSession session,
      @Nullable CharSequence content, @NonNull String msgId, @NonNull String threadId,
      boolean isMarkdownSupported, boolean extraFlag, @NonNull String xmppGuid,
      @Nullable List<ZMsgProtos.AtInfoItem> atInfoItems,
      boolean isRichText, @Nullable ArrayList<ZMsgProtos.FontStyleItem> fontList,
      @Nullable ArrayList<ZMsgProtos.FontStyleItem> linksList, boolean useOriginal) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    // Both the message ID and thread ID must be non-empty; otherwise nothing is built and the
    // result is false.
    if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(threadId)) {
      ZMsgProtos.MessageInput.Builder messageInputBuilder = createMessageInputBuilder(content, threadId,
          isMarkdownSupported, extraFlag, xmppGuid, atInfoItems, isRichText, fontList, linksList);
      // A null builder from the subclass means the input could not be built, so the edit is
      // abandoned.
      if (messageInputBuilder == null) {
        return false;
      } else {
        boolean isSharedMessage = false;
        // The stored message decides whether this is a shared message; if it is not found,
        // isSharedMessage stays false and the builder's shared flag is left unset.
        ZoomMessage zoomMessage = session.getMessageById(msgId);
        if (zoomMessage != null) {
          isSharedMessage = zoomMessage.isSharedMessage();
          messageInputBuilder.setIsSharedMsg(isSharedMessage);
          // For a shared message, the stored body and emoji list are kept and the edited text goes
          // into the share note instead, trimmed of surrounding whitespace.
          if (isSharedMessage) {
            if (zoomMessage.getBody() != null) {
              messageInputBuilder.setBody(zoomMessage.getBody());
            }
            if (zoomMessage.getEmojiList() != null) {
              messageInputBuilder.setEmojiList(zoomMessage.getEmojiList());
            }
            if (content != null) {
              messageInputBuilder.setShareNote(content.toString().trim());
            }
          }
        }

        // An edit that leaves nothing becomes a revoke: not shared, empty content, no font styles
        // and useOriginal false. For example, content "" with a null fontList through the first
        // overload revokes msgId; atInfoItems and linksList are not checked here.
        if (!isSharedMessage && TextUtils.isEmpty(content) && CollectionUtils.isEmpty(fontList) && !useOriginal) {
          return session.revokeMessageByXMPPGuid(msgId);
        }

        // The built protobuf is serialized to bytes and sent with this instance's chat type.
        return session.editMessageByXMPPGuid(msgId,
            messageInputBuilder.build().toByteArray(), mZmMessageInstTypeInfo.getChatType());
      }
    } else {
      return false;
    }
  }

  /**
   * Silently does nothing when no messenger is available; the same holds for forceRefreshVcard.
   */
  @Override
  public void forceRefreshMyVcard(boolean force) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    zoomMessenger.forceRefreshMyVcard(force);
  }

  @Override
  public void forceRefreshVcard(@Nullable String jid, boolean force) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    zoomMessenger.forceRefreshVcard(jid, force);
  }

  /**
   * Returns null before initialization instead of calling native code.
   */
  @Override
  @Nullable
  public String getAdvancedChatUrl() {
    if (!isInitialized()) {
      return null;
    }
    return getAdvancedChatUrlImpl();
  }

  /**
   * Reads the sort type from the search manager, or returns 2 when there is no search manager;
   * getSearchMessageSortType uses the same fallback.
   */
  @Override
  public int getAllFilesSortType() {
    SearchMgr searchMgr = getSearchMgr();
    if (searchMgr != null) {
      return searchMgr.getAllFilesSortType();
    }
    return 2;
  }

  /**
   * A zero native handle means no manager exists; that case is logged as an error and gives null.
   */
  @Override
  @Nullable
  public EmbeddedFileIntegrationMgr getEmbeddedFileIntegrationMgr() {
    if (!isInitialized()) {
      return null;
    }
    long zoomMessengerHandle = getEmbeddedFileIntegrationMgrImpl();
    if (zoomMessengerHandle != 0) {
      return new EmbeddedFileIntegrationMgr(zoomMessengerHandle);
    }
    ZMLog.e(getTag(), "getEmbeddedFileIntegrationMgr====null");
    return null;
  }

  /**
   * Returns an empty string before initialization; otherwise the native value is logged at debug
   * level and returned unchanged.
   */
  @Override
  @NonNull
  public String getEmojiVersion() {
    if (!isInitialized()) {
      return "";
    }
    String ret = getEmojiVersionImpl();
    ZMLog.d(getTag(), ZmStringUtil.concat("getEmojiVersion: ", ret));
    return ret;
  }

  /**
   * Returns 0 before initialization; otherwise the native restriction value is passed through.
   */
  @Override
  public int getFileTransferRestriction() {
    if (!isInitialized()) {
      return 0;
    }
    return getFileTransferRestrictionImpl();
  }

  /**
   * Protected so subclasses can build their own checks on it; returns 9 before initialization,
   * otherwise the native result for this extension and type.
   */
  protected int getFileTypeAllowSendInChat(String extName, String fileType) {
    if (!isInitialized()) {
      return 9;
    }
    return isFileTypeAllowSendInChatImpl(extName, fileType);
  }

  /**
   * Returns 3 when no messenger is available.
   */
  @Override
  public int getFilterMinLengthForWebSearch() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return 3;
    }
    return zoomMessenger.getFilterMinLengthForWebSearch();
  }

  /**
   * Null when there is no messenger; otherwise the messenger resolves the file for this ID.
   */
  @Override
  @Nullable
  public File getGiphyFile(String giphyId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return null;
    }
    return zoomMessenger.getGiphyFile(giphyId);
  }

  /**
   * A new wrapper is built around the native handle on each call, with null for a zero handle or
   * before initialization.
   */
  @Override
  @Nullable
  public GroupMemberSynchronizer getGroupMemberSynchronizer() {
    if (!isInitialized()) {
      return null;
    }
    long zoomMessengerHandle = getGroupMemberSynchronizerHandle();
    if (zoomMessengerHandle != 0) {
      return new GroupMemberSynchronizer(zoomMessengerHandle);
    }
    return null;
  }

  /**
   * Returns an empty string, not null, when there is no messenger, even though the result may be
   * null.
   */
  @Override
  @Nullable
  public String getGroupTitle(Context context, String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return "";
    }
    return zoomMessenger.getGroupTitle(context, sessionId);
  }

  /**
   * Null before initialization or when the native handle is zero.
   */
  @Override
  @Nullable
  public CrawlerLinkPreview getLinkCrawler() {
    if (!isInitialized()) {
      return null;
    }
    long handle = getLinkCrawlerImpl();
    if (handle == 0) {
      return null;
    }
    return new CrawlerLinkPreview(handle);
  }

  /**
   * Hands the current file content manager, which may be null, and the messenger instance to
   * MMZoomFileHelper to build the view-level file object.
   */
  @Override
  @Nullable
  public MMZoomFile getMMZoomFile(String messageId, String sessionId,
      long fileIndex, String webFileId) {
    if (!isInitialized()) {
      return null;
    }
    return MMZoomFileHelper.create(getZoomFileContentMgr(), messageId, sessionId,
        fileIndex, webFileId, getMessengerInst());
  }

  /**
   * Supplied by each subclass and passed into every ZoomMessenger wrapper and into
   * MMZoomFileHelper.
   */
  @NonNull
  protected abstract MessengerInst getMessengerInst();

  /**
   * Same handle-to-wrapper pattern: null before initialization or for a zero handle.
   */
  @Override
  @Nullable
  public ScheduleChannelMeetingMgr getScheduleChannelMeetingMgr() {
    if (!isInitialized()) {
      return null;
    }
    long scheduleChannelMeetingMgrImpl = getScheduleChannelMeetingMgrImpl();
    if (scheduleChannelMeetingMgrImpl == 0) {
      return null;
    }
    return new ScheduleChannelMeetingMgr(scheduleChannelMeetingMgrImpl);
  }

  @Override
  public int getSearchMessageSortType() {
    SearchMgr searchMgr = getSearchMgr();
    if (searchMgr != null) {
      return searchMgr.getSearchMessageSortType();
    }
    return 2;
  }

  /**
   * Each call creates a new SearchMgr around the native handle; the sort-type getters and setters
   * go through it and fall back or do nothing when it is null.
   */
  @Override
  @Nullable
  public SearchMgr getSearchMgr() {
    if (!isInitialized()) {
      return null;
    }
    long handle = getSearchMgrImpl();
    if (handle != 0) {
      return new SearchMgr(handle);
    }
    return null;
  }

  @Override
  @Nullable
  public UnSupportMessageMgr getUnsupportMessageMgr() {
    if (!isInitialized()) {
      return null;
    }
    long unsupportMessageMgrImpl = getUnsupportMessageMgrImpl();
    if (unsupportMessageMgrImpl == 0) {
      return null;
    }
    return new UnSupportMessageMgr(unsupportMessageMgrImpl);
  }

  /**
   * Resolved for this instance's chat type; a zero handle is logged as an error and gives null.
   */
  @Override
  @Nullable
  public MMFileContentMgr getZoomFileContentMgr() {
    if (!isInitialized()) {
      return null;
    }
    long handle = getZoomFileContentMgrImpl(mZmMessageInstTypeInfo.getChatType());
    if (handle != 0) {
      return new MMFileContentMgr(handle);
    }
    ZMLog.e(getTag(), "getZoomFileContentMgr == null");
    return null;
  }

  @Override
  @Nullable
  public ZoomMessageTemplate getZoomMessageTemplate() {
    if (!isInitialized()) {
      return null;
    }
    long handle = getZoomMessageTemplateHandle();
    if (handle != 0) {
      return new ZoomMessageTemplate(handle);
    }
    return null;
  }

  /**
   * Central lookup that most queries here go through: it returns null before initialization or for
   * a zero handle, and otherwise a fresh wrapper, so each delegating method makes a new native
   * lookup on every call.
   */
  @Override
  @Nullable
  public ZoomMessenger getZoomMessenger() {
    if (!isInitialized()) {
      return null;
    }
    long handle = getZoomMessengerByTypeImpl(mZmMessageInstTypeInfo.getChatType());
    if (handle != 0) {
      return new ZoomMessenger(handle, getMessengerInst());
    }
    return null;
  }

  @Override
  @Nullable
  public MMPrivateStickerMgr getZoomPrivateStickerMgr() {
    if (!isInitialized()) {
      return null;
    }
    long handle = getZoomPrivateStickerMgrImpl();
    if (handle != 0) {
      return new MMPrivateStickerMgr(handle);
    }
    return null;
  }

  /**
   * Asks native code whether a messenger exists for this chat type, without creating a wrapper.
   */
  @Override
  public boolean hasZoomMessenger() {
    if (!isInitialized()) {
      return false;
    }
    return hasBusinessMessengerImpl(mZmMessageInstTypeInfo.getChatType());
  }

  /**
   * Like most boolean queries below, this returns false when no messenger is available and
   * otherwise delegates directly.
   */
  @Override
  public boolean isAccurateBGMemberCountEnabled() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isAccurateBGMemberCountEnabled();
  }

  /**
   * Defaults to true, so adding contacts is treated as disabled when there is no messenger.
   */
  @Override
  public boolean isAddContactDisable() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return true;
    }
    return zoomMessenger.isAddContactDisable();
  }

  @Override
  public boolean isAdmin(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isAdmin(jid);
  }

  @Override
  public boolean isAdminOrSubAdmin(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isAdminOrSubAdmin(jid);
  }

  @Override
  public boolean isAnnouncement(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isAnnouncement(sessionId);
  }

  /**
   * Defaults to true when no messenger is available, unlike the other session checks around it.
   */
  @Override
  public boolean isAnnouncer(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return true;
    }
    return zoomMessenger.isAnnouncer(sessionId);
  }

  /**
   * Gated by isIMEnable first, which itself fetches a messenger, so this makes two messenger
   * lookups.
   */
  @Override
  public boolean isArchiveChannelEnabled() {
    if (!isIMEnable()) {
      return false;
    }
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isArchiveChannelEnabled();
  }

  @Override
  public boolean isAuditRobot(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isAuditRobot(jid);
  }

  @Override
  public boolean isBlockedUser(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isBlockedUser(jid);
  }

  @Override
  public boolean isBuddyCanChat(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isBuddyCanChat(jid);
  }

  @Override
  public boolean isCanChat(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isCanChat(sessionId);
  }

  @Override
  public boolean isCanPost(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isCanPost(sessionId);
  }

  @Override
  public boolean isChannelOwnerOrSubAdmin(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isChannelOwnerOrSubAdmin(sessionId);
  }

  @Override
  public boolean isDeactivatedOrTerminatedSession(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isDeactivatedOrTerminatedSession(sessionId);
  }

  @Override
  public boolean isDeepLink(String link) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isDeepLink(link);
  }

  @Override
  public boolean isE2EChat(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isE2EChat(sessionId);
  }

  @Override
  public boolean isEnableHidePushNotificationContent() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isEnableHidePushNotificationContent();
  }

  @Override
  public boolean isEnableMyNotes() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isEnableMyNotes();
  }

  @Override
  public boolean isEnableRecordMessage() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isEnableRecordMessage();
  }

  @Override
  public boolean isEnableRecordVideoMessage() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isEnableRecordVideoMessage();
  }

  /**
   * Returns 0 before initialization, for an empty fileId, without a file content manager, when the
   * messenger has no self user, or when no file is found; otherwise the result comes from the
   * owner check, the file-type check or native code.
   */
  @Override
  public int isFileAllowDownloadInChat(String msgId, String sessionId, long fileIndex, String fileId) {
    if (!isInitialized()) {
      return 0;
    }
    if (StringUtil.isEmpty(fileId)) {
      return 0;
    }
    MMFileContentMgr fileContentMgr = getZoomFileContentMgr();
    if (fileContentMgr == null) {
      return 0;
    }
    ZoomMessenger zoomMessenger = getZoomMessenger();
    // Stays null when there is no messenger, in which case the owner check below is skipped.
    ZoomBuddy myself = null;
    if (zoomMessenger != null) {
      myself = zoomMessenger.getMyself();
      if (myself == null) {
        return 0;
      }
    }
    // Lookup order: web file ID first, then message ID and file index in the content manager, then
    // the messenger; msgId and sessionId must both be non-empty before the fallbacks are tried.
    ZoomFile file = fileContentMgr.getFileWithWebFileID(fileId);
    if (file == null) {
      if (StringUtil.isEmpty(msgId) || StringUtil.isEmpty(sessionId)) {
        return 0;
      }
      file = fileContentMgr.getFileWithMsgIDAndFileIndex(msgId, sessionId, fileIndex);
      if (file == null) {
        if (zoomMessenger != null) {
          file = zoomMessenger.getFileWithMsgIDAndFileIndex(msgId, sessionId, fileIndex);
        }
        if (file == null) {
          return 0;
        }
      }
    }

    // Files owned by the current user give 7 without asking native code; the file object is
    // released through the content manager first.
    if (myself != null && TextUtils.equals(myself.getJid(), file.getOwner())) {
      fileContentMgr.destroyFileObject(file);
      return 7;
    }

    int fileType = file.getFileType();
    // Files of type 7 skip the native check when a messenger exists: the result is 7 unless the
    // receiver option is 2 and file transfer is disabled, which gives 0. Without a messenger they
    // fall through to the native check.
    if (fileType == 7 && zoomMessenger != null) {
      fileContentMgr.destroyFileObject(file);
      if (2 == zoomMessenger.getFileTransferInReceiverOption()) {
        boolean isFileTransferDisabled = isFileTransferDisabled();
        if (isFileTransferDisabled) {
          return 0;
        }
      }
      return 7;
    }
    // The native handle is used before destroyFileObject; every return after a file is found
    // releases it exactly once.
    int result = isFileAllowDownloadInChatImpl(file.getNativeHandle());
    fileContentMgr.destroyFileObject(file);
    return result;
  }

  /**
   * Treated as disabled before initialization.
   */
  @Override
  public boolean isFileTransferDisabled() {
    if (!isInitialized()) {
      return true;
    }
    return isFileTransferDisabledImpl();
  }

  @Override
  public boolean isFileTransferInReceiverDisable() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isFileTransferInReceiverDisable();
  }

  @Override
  public boolean isFileTransferResumeEnabled(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isFileTransferResumeEnabled(sessionId);
  }

  /**
   * True when no messenger exists; otherwise true unless a messenger is present and
   * imChatGetOption is not 2. For example, a messenger with option 2 gives true.
   */
  @Override
  public boolean isIMDisabled() {
    boolean hasZoomMessenger = hasZoomMessenger();
    if (!hasZoomMessenger) {
      return true;
    }
    ZoomMessenger zoomMessenger = getZoomMessenger();
    return !(hasZoomMessenger() && zoomMessenger != null && zoomMessenger.imChatGetOption() != 2);
  }

  /**
   * Needs initialization, an existing messenger for this chat type, a wrapper, and an
   * imChatGetOption other than 2.
   */
  @Override
  public boolean isIMEnable() {
    if (!isInitialized()) {
      return false;
    }
    ZoomMessenger zoomMessenger = getZoomMessenger();
    return hasZoomMessenger() && zoomMessenger != null && zoomMessenger.imChatGetOption() != 2;
  }

  @Override
  public boolean isISameOrgWithAdmin(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isISameOrgWithAdmin(sessionId);
  }

  @Override
  public boolean isLargeGroup(String groupId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isLargeGroup(groupId);
  }

  @Override
  public boolean isMioLimitChat(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isMioLimitChat(sessionId);
  }

  @Override
  public boolean isMsgDeletedByAdmin(String sessionId, String msgId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isMsgDeletedByAdmin(sessionId, msgId);
  }

  @Override
  public boolean isMyself(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isMyself(jid);
  }

  @Override
  public boolean isPMCCanSendMessage(String sessionId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isPMCCanSendMessage(sessionId);
  }

  @Override
  public boolean isPMCGroup(String groupId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isPMCGroup(groupId);
  }

  @Override
  public boolean isPMCGroupSentRealMessage(String groupId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isPMCGroupSentRealMessage(groupId);
  }

  @Override
  public boolean isPMCUnSupportMsg(String sessionId, String msgId) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isPMCUnSupportMsg(sessionId, msgId);
  }

  @Override
  public boolean isPlayableVideoOptionEnabled() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isPlayableVideoOptionEnabled();
  }

  @Override
  public boolean isReactionEnable() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isReactionEnable();
  }

  /**
   * Defaults to true, so replies count as disabled without a messenger.
   */
  @Override
  public boolean isReplyDisabled() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return true;
    }
    return zoomMessenger.isReplyDisabled();
  }

  @Override
  public boolean isRichTextEnable() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isRichTextEnable();
  }

  @Override
  public boolean isRoom(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isRoom(jid);
  }

  @Override
  public boolean isSomeOneSameOrgWithAdmin(String sessionId, String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isSomeOneSameOrgWithAdmin(sessionId, jid);
  }

  @Override
  public boolean isVirtualBackgroundEnabled() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isVirtualBackgroundEnabled();
  }

  @Override
  public boolean isZoomRoom(String jid) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.isZoomRoom(jid);
  }

  /**
   * False when there is no messenger; otherwise the messenger decides from the message ID, session
   * and message time.
   */
  @Override
  public boolean needRebuildConnectionForFileDownloadOrUpload(String msId, String sessionId,
      long msgTime) {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.needRebuildConnectionForFileDownloadOrUpload(msId, sessionId, msgTime);
  }

  /**
   * Does nothing when no search manager is available; setSearchMessageSortType behaves the same.
   */
  @Override
  public void setAllFilesSortType(int sortType) {
    SearchMgr searchMgr = getSearchMgr();
    if (searchMgr != null) {
      searchMgr.setAllFilesSortType(sortType);
    }
  }

  @Override
  public void setSearchMessageSortType(int sortType) {
    SearchMgr searchMgr = getSearchMgr();
    if (searchMgr != null) {
      searchMgr.setSearchMessageSortType(sortType);
    }
  }

  /**
   * Returns false before initialization; otherwise the bytes go unchanged to native code.
   */
  @Override
  public boolean trackingChatInteract(@Nullable byte[] data) {
    if (!isInitialized()) {
      return false;
    }
    return trackingChatInteractImpl(data);
  }

  @Override
  public boolean userIsInMeetingStatus() {
    ZoomMessenger zoomMessenger = getZoomMessenger();
    if (zoomMessenger == null) {
      return false;
    }
    return zoomMessenger.userIsInMeetingStatus();
  }

  /**
   * The virtual background methods all check initialization first and return "", null, 0 or false
   * before it.
   */
  @Override
  public String virtualBackgroundAddCustomImage(String imagePath) {
    if (!isInitialized()) {
      return "";
    }
    return virtualBackgroundAddCustomImageImpl(imagePath);
  }

  @Override
  @Nullable
  public byte[] virtualBackgroundGetItemByIndex(int index) {
    if (!isInitialized()) {
      return null;
    }
    return virtualBackgroundGetItemByIndexImpl(index);
  }

  @Override
  public int virtualBackgroundGetItemCount() {
    if (!isInitialized()) {
      return 0;
    }
    return virtualBackgroundGetItemCountImpl();
  }

  @Override
  public boolean virtualBackgroundRefreshData() {
    if (!isInitialized()) {
      return false;
    }
    return virtualBackgroundRefreshDataImpl();
  }

  @Override
  public boolean virtualBackgroundRemoveCustomImage(String imagePath) {
    if (!isInitialized()) {
      return false;
    }
    return virtualBackgroundRemoveCustomImageImpl(imagePath);
  }

  /**
   * Implemented by subclasses to build the edit input; returning null makes editMessageByXMPPGuid
   * return false.
   */
  @Nullable
  protected abstract ZMsgProtos.MessageInput.Builder createMessageInputBuilder(@Nullable CharSequence content,
      @NonNull String threadId, boolean isMarkdownSupported, boolean extraFlag, @NonNull String xmppGuid,
      @Nullable List<ZMsgProtos.AtInfoItem> atInfoItems,
      boolean isRichText, @Nullable ArrayList<ZMsgProtos.FontStyleItem> fontList,
      @Nullable ArrayList<ZMsgProtos.FontStyleItem> linksList);

  /**
   * The native methods returning long give object handles, where 0 means none exists; the public
   * getters turn non-zero handles into wrappers.
   */
  private native long getEmbeddedFileIntegrationMgrImpl();

  private native long getGroupMemberSynchronizerHandle();

  private native long getLinkCrawlerImpl();

  private native String getEmojiVersionImpl();

  private native long getUnsupportMessageMgrImpl();

  private native long getScheduleChannelMeetingMgrImpl();

  /**
   * Takes the chat type from mZmMessageInstTypeInfo, like the other chat-type lookups.
   */
  private native boolean hasBusinessMessengerImpl(int chatType);

  private native int getFileTransferRestrictionImpl();

  private native long getZoomFileContentMgrImpl(int chatType);

  private native long getZoomMessageTemplateHandle();

  private native long getZoomMessengerByTypeImpl(int chatType);

  /**
   * Takes the native handle of a ZoomFile, which must still be alive when this is called.
   */
  private native int isFileAllowDownloadInChatImpl(long handle);

  private native int isFileTypeAllowSendInChatImpl(String extName, String fileType);

  private native long getZoomPrivateStickerMgrImpl();

  private native long getSearchMgrImpl();

  private native boolean isFileTransferDisabledImpl();

  private native String virtualBackgroundAddCustomImageImpl(String imagePath);

  private native boolean virtualBackgroundRefreshDataImpl();

  private native int virtualBackgroundGetItemCountImpl();

  private native byte[] virtualBackgroundGetItemByIndexImpl(int index);

  private native boolean virtualBackgroundRemoveCustomImageImpl(String imagePath);

  @NonNull
  private native String getAdvancedChatUrlImpl();

  private native boolean trackingChatInteractImpl(byte[] data);

  private native long getZoomFileInfoCheckerImpl();
}
