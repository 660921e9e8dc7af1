/*
 * Collects everything needed to send one chat message through setters, then turns it into a
 * ZMsgProtos.MessageInput in getInput. Callers may set fields in any order before calling
 * getInput. Object fields left null or empty, and type fields left at -1, are not written into the
 * input, while several flags and lenInSeconds are written on every call. getInput also picks the
 * session id from sessionID, groupId or receiverJid, may copy the attached file into app storage,
 * and adds a nested meet chat parameter block only when isUseeMeetChat is set.
 */
package com.belrozo.videobox.ptapp.mm;

import android.content.Context;
import android.text.TextUtils;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.io.File;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.FileUtils;
import us.zoom.proguard.StringUtils;

public class SendMessageParamBean {
    private ZMsgProtos.AtInfoList atInfoList;
    private List<String> atList;
    private CharSequence body;
    private List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMsgPreviews;
    private ZMsgProtos.CommentInfo commentInfo;
    private String directMsgRecvJid;
    /**
     * Held as a long but narrowed to int when written into the meet chat block.
     */
    private long directMsgRecvNodeId;
    private String draftId;
    private String e2EMessageFakeBody;
    private String e2eFakeMsg;
    private ZMsgProtos.EmojiList emojiList;
    private String file;
    /**
     * Goes into the top-level input only when msgType is 15; fileItInfo, of the same type, goes
     * into the meet chat block instead.
     */
    private ZMsgProtos.FileIntegrationShareInfo fileIntegrationInfo;
    private ZMsgProtos.FileIntegrationShareInfo fileItInfo;
    private ZMsgProtos.FileShareInfoPart fileShareInfoPart;
    private ZMsgProtos.FontStyle fontStyle;
    private List<ZMsgProtos.FontStyleItem> fontStyleItems;
    private String groupId;
    private boolean hasAtAll;
    private boolean isE2E;
    private boolean isE2EInvitation;
    private boolean isMyNote;
    private boolean isPlayableVideo;
    private boolean isSharedMsg;
    private boolean isUseeMeetChat;
    private int lenInSeconds;
    private String meetCompatibleContent;
    private String[] msgId;
    private List<String> payloads;
    private ZMsgProtos.PreviewDimension previewDimension;
    private String previewPath;
    private String receiverJid;
    private String sessionID;
    private String shareNote;
    private int chatMsgType;
    private ZMsgProtos.DeclineInfo declineInfo;
    /**
     * -1 marks msgType and msgSubType as unset, so getInput does not write them; 0 is a real value
     * and is sent.
     */
    private int msgType = -1;
    private int msgSubType = -1;

    public ZMsgProtos.AtInfoList getAtInfoList() {
        return this.atInfoList;
    }

    public List<String> getAtList() {
        return this.atList;
    }

    public CharSequence getBody() {
        return this.body;
    }

    public List<ZMsgProtos.ChatAppMessagePreviewV2> getChatAppMsgPreviews() {
        return this.chatAppMsgPreviews;
    }

    public ZMsgProtos.CommentInfo getCommentInfo() {
        // Never returns null: an unset comment falls back to the default instance. getInput reads
        // the field itself, so an unset comment is left out of the input rather than sent as the
        // default.
        ZMsgProtos.CommentInfo commentInfo = this.commentInfo;
        return commentInfo == null ? ZMsgProtos.CommentInfo.getDefaultInstance() : commentInfo;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }


    public ZMsgProtos.DeclineInfo getDeclineInfo() {
        return declineInfo;
    }

    public String getDirectMsgRecvJid() {
        return this.directMsgRecvJid;
    }

    public long getDirectMsgRecvNodeId() {
        return this.directMsgRecvNodeId;
    }

    public String getDraftId() {
        // Callers get "" for both a null and an empty draft id, never null.
        return StringUtils.isEmptyOrNull(draftId) ? "" : draftId;
    }

    public String getE2EMessageFakeBody() {
        return this.e2EMessageFakeBody;
    }

    public String getE2eFakeMsg() {
        return this.e2eFakeMsg;
    }

    public ZMsgProtos.EmojiList getEmojiList() {
        return this.emojiList;
    }

    public String getFile() {
        return this.file;
    }

    public ZMsgProtos.FileIntegrationShareInfo getFileIntegrationInfo() {
        return fileIntegrationInfo;
    }

    public ZMsgProtos.FileIntegrationShareInfo getFileItInfo() {
        return fileItInfo;
    }

    public ZMsgProtos.FileShareInfoPart getFileShareInfoPart() {
        return fileShareInfoPart;
    }

    public ZMsgProtos.FontStyle getFontStyle() {
        return fontStyle;
    }

    public List<ZMsgProtos.FontStyleItem> getFontStyleItems() {
        return fontStyleItems;
    }

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Builds a new MessageInput on every call from the current field values, with nothing cached.
     * Setter calls made afterwards show up on the next call, and a file outside the cache path is
     * copied again each time.
     */
    public ZMsgProtos.MessageInput getInput() {
        ZMsgProtos.MessageInput.Builder newBuilder = ZMsgProtos.MessageInput.newBuilder();
        int subType = this.msgSubType;
        if (subType != -1) {
            newBuilder.setMsgSubType(subType);
        }
        // With no app context the file is left out entirely. A path under the cache path is sent
        // as is. Any other file is copied and the copy's path is sent, and if no target file is
        // returned the input has no local path.
        if (!TextUtils.isEmpty(this.file)) {
            Context appContext = ZmBaseApplication.getAppContext();
            if (appContext != null) {
                String cacheDir = FileUtils.getCachePath(appContext, true, true);
                // For example, with cache path /c, the file /c/a.jpg is sent unchanged, while
                // /d/a.jpg is copied to a target file obtained for the name a.jpg.
                if (cacheDir != null && this.file.startsWith(cacheDir)) {
                    newBuilder.setLocalFilePath(this.file);
                } else {
                    // Files outside the app's own directory are copied in before sending
                    File srcFile = new File(this.file);
                    File dstFile = FileUtils.getTargetFile(appContext, srcFile.getName());
                    if (dstFile != null) {
                        FileUtils.copyFile(srcFile.getAbsolutePath(), dstFile.getAbsolutePath());
                        newBuilder.setLocalFilePath(dstFile.getAbsolutePath());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(this.body)) {
            // The body is sent as plain text through String.valueOf, so any spans on the
            // CharSequence are not carried over.
            newBuilder.setBody(String.valueOf(this.body));
        }
        // The session id is written on every call, even when body and file are empty.
        newBuilder.setSessionID(getSessionID());
        if (!TextUtils.isEmpty(this.e2EMessageFakeBody)) {
            newBuilder.setE2EMessageFakeBody(this.e2EMessageFakeBody);
        }
        int type = this.msgType;
        if (type != -1) {
            newBuilder.setMsgType(type);
        }
        // msgType 15 gates the file integration info; with any other type, a set
        // fileIntegrationInfo is ignored.
        if (this.msgType == 15 && this.fileIntegrationInfo != null) {
            newBuilder.setFileIntegration(this.fileIntegrationInfo);
        }
        newBuilder.setIsMyNote(this.isMyNote);
        newBuilder.setIsE2EMessage(this.isE2E);
        newBuilder.setIsAtAllGroupMembers(isHasAtAll());
        if (this.fileShareInfoPart != null) {
            newBuilder.setFileShareInfo(this.fileShareInfoPart);
        }
        if (this.fontStyle != null) {
            newBuilder.setFontStyte(this.fontStyle);
        }
        // When fontStyleItems is set, it replaces any fontStyle written just above, because this
        // later set call wins. An empty list still replaces it, with a style holding no items.
        if (this.fontStyleItems != null) {
            newBuilder.setFontStyte(ZMsgProtos.FontStyle.newBuilder().addAllItem(this.fontStyleItems).build());
        }
        newBuilder.setIsE2EInvitation(isE2EInvitation);
        // A preview path alone marks the message as playable video, whatever isPlayableVideo
        // holds. The preview dimension is passed only when it is set.
        if (!TextUtils.isEmpty(this.previewPath)) {
            newBuilder.setPreviewPath(this.previewPath);
            newBuilder.setIsPlayableVideo(true);
            if (this.previewDimension != null) {
                newBuilder.setPreviewDimension(this.previewDimension);
            }
        }
        if (this.atInfoList != null) {
            newBuilder.setAtInfoList(this.atInfoList);
        }
        // The builder is new, so after this append the at-list holds exactly atList.
        if (this.atList != null) {
            newBuilder.addAllVecMessageAtList(this.atList);
        }
        if (this.emojiList != null) {
            newBuilder.setEmojiList(this.emojiList);
        }
        if (this.commentInfo != null) {
            newBuilder.setCommentInfo(this.commentInfo);
        }
        // Written on every call, as 0 when never set.
        newBuilder.setLenInSeconds(lenInSeconds);
        // A non-empty chatAppMsgPreviews takes priority: each non-null preview adds its compose
        // preview and its payload as a pair, and the payloads field is then ignored. For example,
        // two previews plus three set payloads give exactly two payloads in the input.
        if (this.chatAppMsgPreviews != null && !this.chatAppMsgPreviews.isEmpty()) {
            for (ZMsgProtos.ChatAppMessagePreviewV2 item : this.chatAppMsgPreviews) {
                if (item != null) {
                    newBuilder.addAppMsgPreviews(item.getPreviewInCompose());
                    newBuilder.addPayloads(item.getPayload());
                }
            }
        } else if (this.payloads != null && !this.payloads.isEmpty()) {
            newBuilder.addAllPayloads(this.payloads);
        }
        newBuilder.setIsSharedMsg(this.isSharedMsg);
        // Inside this block chatMsgType and the node id are written even when 0, while the jid,
        // the compatible content and fileItInfo are written only when present.
        if (this.isUseeMeetChat) {
            ZMsgProtos.MeetChatInputParam.Builder meetChatParamBuilder = ZMsgProtos.MeetChatInputParam.newBuilder();
            meetChatParamBuilder.setIsUseMeetChat(this.isUseeMeetChat);
            meetChatParamBuilder.setChatMsgType(chatMsgType);
            if (!TextUtils.isEmpty(this.directMsgRecvJid)) {
                meetChatParamBuilder.setDirectMsgRecvJid(this.directMsgRecvJid);
            }
            meetChatParamBuilder.setDirectMsgRecvNodeId((int)directMsgRecvNodeId);
            if (getMeetCompatibleContent() != null) {
                meetChatParamBuilder.setMeetCompatibleContent(getMeetCompatibleContent());
            }
            if (fileItInfo != null) {
                meetChatParamBuilder.setFileItInfo(fileItInfo);
            }

            newBuilder.setMeetChatInputParam(meetChatParamBuilder.build());
        }
        if (this.declineInfo != null) {
            newBuilder.setDeclineInfo(this.declineInfo);
        }
        return newBuilder.build();
    }

    public int getLenInSeconds() {
        return this.lenInSeconds;
    }

    public String getMeetCompatibleContent() {
        return meetCompatibleContent;
    }

    public String[] getMsgId() {
        return this.msgId;
    }

    public int getMsgSubType() {
        return this.msgSubType;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public List<String> getPayloads() {
        return this.payloads;
    }

    public ZMsgProtos.PreviewDimension getPreviewDimension() {
        return this.previewDimension;
    }

    public String getPreviewPath() {
        return this.previewPath;
    }

    public String getReceiverJid() {
        return this.receiverJid;
    }

    public String getSessionID() {
        // Falls back to groupId and then receiverJid. For example, sessionID "" with groupId null
        // and receiverJid "r1" gives "r1", and a non-empty groupId beats receiverJid.
        if (!TextUtils.isEmpty(this.sessionID)) {
            return this.sessionID;
        }
        return !TextUtils.isEmpty(this.groupId) ? this.groupId : this.receiverJid;
    }

    public String getShareNote() {
        return this.shareNote;
    }

    public boolean isE2E() {
        return this.isE2E;
    }

    public boolean isE2EInvitation() {
        return isE2EInvitation;
    }

    public boolean isHasAtAll() {
        return this.hasAtAll;
    }

    public boolean isMyNote() {
        return this.isMyNote;
    }

    public boolean isPlayableVideo() {
        return this.isPlayableVideo;
    }

    public boolean isSharedMsg() {
        return this.isSharedMsg;
    }

    public boolean isUseeMeetChat() {
        return this.isUseeMeetChat;
    }

    public void setAtInfoList(ZMsgProtos.AtInfoList atInfoList) {
        this.atInfoList = atInfoList;
    }

    public void setAtList(List<String> atList) {
        this.atList = atList;
    }

    public void setBody(CharSequence body) {
        this.body = body;
    }

    public void setChatAppMsgPreviews(List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMsgPreviews) {
        this.chatAppMsgPreviews = chatAppMsgPreviews;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public void setCommentInfo(ZMsgProtos.CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setDeclineInfo(ZMsgProtos.DeclineInfo decline) {
        // A null argument is ignored, so once decline info is set this setter cannot clear it.
        if(decline != null){
            this.declineInfo = decline;
        }
    }

    public void setDirectMsgRecvJid(String directMsgRecvJid) {
        this.directMsgRecvJid = directMsgRecvJid;
    }

    public void setDirectMsgRecvNodeId(long directMsgRecvNodeId) {
        this.directMsgRecvNodeId = directMsgRecvNodeId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setE2E(boolean isE2E) {
        this.isE2E = isE2E;
    }

    public void setE2EInvitation(boolean isE2EInvitation) {
        this.isE2EInvitation = isE2EInvitation;
    }

    public void setE2EMessageFakeBody(String e2EMessageFakeBody) {
        this.e2EMessageFakeBody = e2EMessageFakeBody;
    }

    public void setE2eFakeMsg(String e2eFakeMsg) {
        this.e2eFakeMsg = e2eFakeMsg;
    }

    public void setEmojiList(ZMsgProtos.EmojiList emojiList) {
        this.emojiList = emojiList;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFileIntegrationInfo(ZMsgProtos.FileIntegrationShareInfo fileIntegrationShareInfo) {
        this.fileIntegrationInfo = fileIntegrationShareInfo;
    }

    public void setFileItInfo(ZMsgProtos.FileIntegrationShareInfo fileItInfo) {
        this.fileItInfo = fileItInfo;
    }

    public void setFileShareInfoPart(ZMsgProtos.FileShareInfoPart fileShareInfoPart) {
        this.fileShareInfoPart = fileShareInfoPart;
    }

    public void setFontStyle(ZMsgProtos.FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontStyleItems(List<ZMsgProtos.FontStyleItem> fontStyleItems) {
        this.fontStyleItems = fontStyleItems;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHasAtAll(boolean hasAtAll) {
        this.hasAtAll = hasAtAll;
    }

    public void setLenInSeconds(int lenInSeconds) {
        this.lenInSeconds = lenInSeconds;
    }

    public void setMeetCompatibleContent(String meetCompatibleContent) {
        this.meetCompatibleContent = meetCompatibleContent;
    }

    public void setMsgId(String[] msgId) {
        this.msgId = msgId;
    }

    public void setMsgSubType(int msgSubType) {
        this.msgSubType = msgSubType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMyNote(boolean isMyNote) {
        this.isMyNote = isMyNote;
    }

    public void setPayloads(List<String> payloads) {
        this.payloads = payloads;
    }

    public void setPlayableVideo(boolean isPlayableVideo) {
        this.isPlayableVideo = isPlayableVideo;
    }

    public void setPreviewDimension(ZMsgProtos.PreviewDimension previewDimension) {
        this.previewDimension = previewDimension;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setReceiverJid(String receiverJid) {
        this.receiverJid = receiverJid;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setShareNote(String shareNote) {
        this.shareNote = shareNote;
    }

    public void setSharedMsg(boolean isSharedMsg) {
        this.isSharedMsg = isSharedMsg;
    }

    public void setUseeMeetChat(boolean isUseeMeetChat) {
        this.isUseeMeetChat = isUseeMeetChat;
    }
}
