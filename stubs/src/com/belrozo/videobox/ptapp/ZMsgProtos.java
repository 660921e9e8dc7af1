// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED; the draft item holds its values (DraftItemInfo.newBuilder()).
package com.belrozo.videobox.ptapp;

public class ZMsgProtos {
    public static class DraftItemInfo {
        private String draftId = "", sessionId = "", threadId = "", draft = "";
        private long lastEditingTime, scheduleTime;
        public static Builder newBuilder() { return new Builder(); }
        public boolean getActiveDraft() { return false; }
        public java.lang.String getCreatedTime() { return ""; }
        public java.lang.String getDraft() { return draft; }
        public java.lang.String getDraftId() { return draftId; }
        public long getLastEditingTime() { return lastEditingTime; }
        public long getScheduleTime() { return scheduleTime; }
        public com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo.Offset getOffset() { return new Offset(); }
        public java.lang.String getServerCreatedTime() { return ""; }
        public java.lang.String getServerModifiedTime() { return ""; }
        public java.lang.String getSessionId() { return sessionId; }
        public java.lang.String getThreadId() { return threadId; }
        /**
         * Presence here means a non-empty string, so setSessionId("") leaves hasSessionId false;
         * protobuf reports an optional field explicitly set to "" as present.
         */
        public boolean hasSessionId() { return !sessionId.isEmpty(); }
        public boolean hasThreadId() { return !threadId.isEmpty(); }
        /**
         * parseFrom accepts any Object, ignores it and never throws, so the result always has
         * empty ids and draft and zero times; protobuf decodes the bytes and throws
         * InvalidProtocolBufferException on bad input.
         */
        public static com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new DraftItemInfo(); }
        /**
         * Only the UTF-8 bytes of draft come out, not an encoding of all fields: draft "hi" gives
         * two bytes, and ids and times are dropped. Because parseFrom ignores its input, a round
         * trip yields an empty draft, unlike protobuf, where parsing a message's bytes restores
         * its fields.
         */
        public byte[] toByteArray() { return draft.getBytes(java.nio.charset.StandardCharsets.UTF_8); }
        public static class Offset {
            public int getItemCount() { return 0; }
        }
        public static class Builder {
            private final DraftItemInfo info = new DraftItemInfo();
            /**
             * Setters store null as given here, whereas generated protobuf setters throw
             * NullPointerException.
             */
            public Builder setDraftId(String v) { info.draftId = v; return this; }
            public Builder setSessionId(String v) { info.sessionId = v; return this; }
            public Builder setThreadId(String v) { info.threadId = v; return this; }
            public Builder setDraft(String v) { info.draft = v; return this; }
            public Builder setLastEditingTime(long v) { info.lastEditingTime = v; return this; }
            public Builder setScheduleTime(long v) { info.scheduleTime = v; return this; }
            /**
             * build returns the builder's own instance, so later setter calls still change the
             * built item; protobuf build gives an independent immutable message.
             */
            public DraftItemInfo build() { return info; }
        }
    }
    public static class DraftCallbackInfo {
        public int getDraftCallbackType() { return 0; }
        public java.lang.String getDraftId() { return ""; }
        public int getErrorCode() { return 0; }
        public static com.belrozo.videobox.ptapp.ZMsgProtos.DraftCallbackInfo parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new DraftCallbackInfo(); }
    }
    public static class DraftItemInfoList {
        public java.util.List<com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo> getDraftItemList() { return java.util.Collections.emptyList(); }
        public static com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfoList parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new DraftItemInfoList(); }
    }
    public static class DraftIdList {
        /**
         * null is returned here; a protobuf message never gives null, and an empty one gives a
         * zero-length array.
         */
        public byte[] toByteArray() { return null; }
    }
    public static class AtInfoList {
    }
    public static class ChatAppMessagePreviewV2 {
        public java.lang.String getPayload() { return ""; }
        public java.lang.String getPreviewInCompose() { return ""; }
    }
    public static class CommentInfo {
        /**
         * A new object is made on each call, whereas protobuf's getDefaultInstance returns one
         * shared instance, so identity checks against it differ.
         */
        public static com.belrozo.videobox.ptapp.ZMsgProtos.CommentInfo getDefaultInstance() { return new CommentInfo(); }
    }
    public static class EmojiList {
    }
    public static class FileIntegrationShareInfo {
    }
    public static class FileShareInfoPart {
    }
    public static class FontStyle {
        public static com.belrozo.videobox.ptapp.ZMsgProtos.FontStyle.Builder newBuilder() { return new Builder(); }
        public static class NewBuilder {
        }
        public static class Builder {
            /**
             * Every FontStyle builder method here discards its argument and build always gives a
             * style with an empty item list, unlike protobuf, which keeps what was added.
             */
            public com.belrozo.videobox.ptapp.ZMsgProtos.FontStyle.Builder addAllItem(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.FontStyle build() { return new FontStyle(); }
            public com.belrozo.videobox.ptapp.ZMsgProtos.FontStyle.Builder setFontStyte(Object p0) { return this; }
            public static class AddAllItem {
            }
        }
        public java.util.List<FontStyleItem> getItemList() { return java.util.Collections.emptyList(); }
    }
    public static class FontStyleItem {
        public java.lang.String getFilePath() { return ""; }
    }
    public static class PreviewDimension {
    }
    public static class DeclineInfo {
    }
    public static class MessageInput {
        public static com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder newBuilder() { return new Builder(); }
        /**
         * Typed Object and always null in this stub, whereas protobuf's toByteArray returns a byte
         * array, never null.
         */
        public java.lang.Object toByteArray() { return null; }
        public static class Builder {
            /**
             * All MessageInput builder setters ignore their values and build returns a new empty
             * message, so nothing set here reaches the result, unlike a protobuf builder.
             */
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder addAllPayloads(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder addAllVecMessageAtList(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder addAppMsgPreviews(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder addPayloads(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput build() { return new MessageInput(); }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setAtInfoList(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setBody(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setCommentInfo(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setDeclineInfo(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setE2EMessageFakeBody(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setEmojiList(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setFileIntegration(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setFileShareInfo(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setFontStyte(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setIsAtAllGroupMembers(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setIsE2EInvitation(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setIsE2EMessage(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setIsMyNote(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setIsPlayableVideo(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setIsSharedMsg(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setLenInSeconds(int p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setLocalFilePath(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setMeetChatInputParam(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setMsgSubType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setMsgType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setPreviewDimension(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setPreviewPath(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setSessionID(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder setShareNote(Object p0) { return this; }
            public static class Build {
            }
        }
    }
    public static class AtInfoItem {
    }
    public static class MeetChatInputParam {
        public static com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder newBuilder() { return new Builder(); }
        public static class Builder {
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam build() { return new MeetChatInputParam(); }
            /**
             * These setters drop their values and build always returns an empty param, unlike
             * protobuf.
             */
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder setChatMsgType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder setDirectMsgRecvJid(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder setDirectMsgRecvNodeId(int p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder setFileItInfo(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder setIsUseMeetChat(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.ZMsgProtos.MeetChatInputParam.Builder setMeetCompatibleContent(Object p0) { return this; }
        }
    }
    public static enum SmartReplyType {
        /**
         * Generated protobuf enums also have getNumber and forNumber; this enum has neither, so
         * only ordinal() is available, counting from 0 in declaration order (SmartReply_None is 0,
         * SmartReply_MessageInChannel is 4).
         */
        SmartReply_None, SmartReply_AutoInDirectMessage, SmartReply_MessageInDirectMessage, SmartReply_AutoInChannel, SmartReply_MessageInChannel;
    }
}
