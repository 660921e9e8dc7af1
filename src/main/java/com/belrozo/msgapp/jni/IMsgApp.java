/*
 * Declares the messaging app's top-level access points: getters for the messenger and its manager
 * objects, file-transfer and emoji checks, message editing, and a virtual-background image list
 * read by count and index. Nothing here holds state. In the signatures, hasZoomMessenger sits
 * beside getZoomMessenger, and virtualBackgroundGetItemByIndex takes an index beside
 * virtualBackgroundGetItemCount.
 */
package com.belrozo.msgapp.jni;

import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.CrawlerLinkPreview;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.MMPrivateStickerMgr;
import com.belrozo.videobox.ptapp.mm.ScheduleChannelMeetingMgr;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

public interface IMsgApp {
    boolean editMessageByXMPPGuid(ZoomChatSession zoomChatSession, CharSequence messageBody, String requestID, String xmppThreadID, boolean forceEdit, boolean withContent, String xmppPassword, List<ZMsgProtos.AtInfoItem> mentionList, boolean markdownOn, ArrayList<ZMsgProtos.FontStyleItem> fontStyleItems, ArrayList<ZMsgProtos.FontStyleItem> fontStyleItemsExt);

    /**
     * Takes the same parameters as the overload above plus one trailing boolean, so callers pick
     * the variant by passing or omitting it.
     */
    boolean editMessageByXMPPGuid(ZoomChatSession zoomChatSession, CharSequence messageBody, String requestID, String xmppThreadID, boolean forceEdit, boolean withContent, String xmppPassword, List<ZMsgProtos.AtInfoItem> mentionList, boolean markdownOn, ArrayList<ZMsgProtos.FontStyleItem> fontStyleItems, ArrayList<ZMsgProtos.FontStyleItem> fontStyleItemsExt, boolean extraFlag);

    String getAdvancedChatUrl();

    EmbeddedFileIntegrationMgr getEmbeddedFileIntegrationMgr();

    String getEmojiVersion();

    int getFileTransferRestriction();

    GroupMemberSynchronizer getGroupMemberSynchronizer();

    CrawlerLinkPreview getLinkCrawler();

    ScheduleChannelMeetingMgr getScheduleChannelMeetingMgr();

    SearchMgr getSearchMgr();

    UnSupportMessageMgr getUnsupportMessageMgr();

    MMFileContentMgr getZoomFileContentMgr();

    ZoomMessageTemplate getZoomMessageTemplate();

    ZoomMessenger getZoomMessenger();

    MMPrivateStickerMgr getZoomPrivateStickerMgr();

    boolean hasZoomMessenger();

    boolean isChatEmojiEnabled();

    /**
     * Returns an int rather than a boolean, so the result can hold more than two outcomes; the
     * same holds for isFileTypeAllowSendInChat.
     */
    int isFileAllowDownloadInChat(String sessionId, String messageId, long fileIndex, String webFileId);

    boolean isFileTransferDisabled();

    int isFileTypeAllowSendInChat(String sessionId, String fileName);

    boolean isWebSignedOn();

    boolean trackingChatInteract(byte[] data);

    String virtualBackgroundAddCustomImage(String imagePath);

    /**
     * Returns the item at the given index as a byte array; the number of items comes from
     * virtualBackgroundGetItemCount.
     */
    byte[] virtualBackgroundGetItemByIndex(int index);

    int virtualBackgroundGetItemCount();

    boolean virtualBackgroundRefreshData();

    boolean virtualBackgroundRemoveCustomImage(String imageId);
}
