// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class IMProtos {
    public static class AddMemberToPersonalFolderParam {
        public static com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam.Builder newBuilder() { return new Builder(); }
        /**
         * In this stub, parseFrom ignores its argument and always returns a new empty message
         * without ever throwing. A protobuf-generated parseFrom decodes the given bytes and throws
         * InvalidProtocolBufferException on malformed input. The other parseFrom methods in this
         * file behave the same way here.
         */
        public static com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new AddMemberToPersonalFolderParam(); }
        /**
         * Returns null in this stub, unlike protobuf's generated toByteArray, which always returns
         * the serialized bytes, and an empty array for an empty message.
         */
        public byte[] toByteArray() { return null; }
        public static class Builder {
            /**
             * The addAll and set methods on these builders discard their argument and return the
             * builder, so nothing is ever recorded. In protobuf they store the values and throw
             * NullPointerException for a null argument.
             */
            public com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam.Builder addAllMembersAdded(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam.Builder addAllMembersRemoved(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam.Builder addAllMembersUpdated(Object p0) { return this; }
            /**
             * Here build returns a fresh empty message no matter what was set on the builder,
             * whereas protobuf's build returns a message holding the builder's fields.
             */
            public com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam build() { return new AddMemberToPersonalFolderParam(); }
            public com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam.Builder setFolderId(Object p0) { return this; }
            public static class Build {
            }
        }
    }
    public static class ChannelMeetingAttendeeEvent {
        public static com.belrozo.videobox.ptapp.IMProtos.ChannelMeetingAttendeeEvent parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new ChannelMeetingAttendeeEvent(); }
    }
    public static class ChannelMeetingEvent {
        public static com.belrozo.videobox.ptapp.IMProtos.ChannelMeetingEvent parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new ChannelMeetingEvent(); }
    }
    public static class ChannelMeetingStatus {
        public static com.belrozo.videobox.ptapp.IMProtos.ChannelMeetingStatus parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new ChannelMeetingStatus(); }
    }
    public static class ChannelMemberSearchFilter {
        public static com.belrozo.videobox.ptapp.IMProtos.ChannelMemberSearchFilter.Builder newBuilder() { return new Builder(); }
        public static class Builder {
            public com.belrozo.videobox.ptapp.IMProtos.ChannelMemberSearchFilter build() { return new ChannelMemberSearchFilter(); }
            public com.belrozo.videobox.ptapp.IMProtos.ChannelMemberSearchFilter.Builder setChannelId(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.ChannelMemberSearchFilter.Builder setKeyWord(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.ChannelMemberSearchFilter.Builder setPageNum(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.ChannelMemberSearchFilter.Builder setPageSize(int p0) { return this; }
        }
    }
    public static class ChannelMemberSearchResponse {
        /**
         * Returns null in this stub, while a protobuf repeated-field getter returns an empty list,
         * never null, when the field has no elements. The other list getters in this file return
         * null in the same way.
         */
        public java.util.List getMembersList() { return null; }
    }
    public static class ChannelMemberSearchResult {
        public java.lang.String getJid() { return ""; }
    }
    public static class ChatAppsBotsInfo {
        public java.lang.String getBotJid() { return ""; }
        public java.lang.String getDescription() { return ""; }
        public boolean getIsSupportedInChannel() { return false; }
    }
    public static class ChatAppsGetBotsRsp {
        public java.util.List getChatAppsBotsList() { return null; }
        public java.lang.String getReqId() { return ""; }
        public int getReturnCode() { return 0; }
    }
    public static class CreatePersonalFolderParam {
        public static com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam.Builder newBuilder() { return new Builder(); }
        public static com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new CreatePersonalFolderParam(); }
        public byte[] toByteArray() { return null; }
        public static class Builder {
            public com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam.Builder addAllMembersAdded(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam.Builder addAllMembersRemoved(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam build() { return new CreatePersonalFolderParam(); }
            public com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam.Builder setInfo(Object p0) { return this; }
            public static class Build {
            }
        }
    }
    public static class FileFilterSearchResults {
    }
    public static class FileSearchFilter {
        public static com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder newBuilder() { return new Builder(); }
        public static class Builder {
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder addAllChannelType(java.lang.Iterable<Integer> p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder addChannelType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter build() { return new FileSearchFilter(); }
            public int getArchiveStatus() { return 0; }
            public long getEndTime() { return 0L; }
            /**
             * Unset string fields read as null here, while protobuf builders return an empty
             * string. Since the setters below keep nothing, every getter in this builder returns
             * its zero value or null even after a set call.
             */
            public java.lang.String getEventId() { return null; }
            public java.lang.String getEventSessionId() { return null; }
            public int getFileType() { return 0; }
            public boolean getIsStarred() { return false; }
            public java.lang.String getKeyWord() { return null; }
            public boolean getOnlyP2P() { return false; }
            public int getPageSize() { return 0; }
            public java.lang.String getParentId() { return null; }
            public int getResourceType() { return 0; }
            public java.lang.String getSearchAfter() { return null; }
            public java.lang.String getSendbyId() { return null; }
            public java.lang.String getSenderJid() { return null; }
            public java.lang.String getSessionId() { return null; }
            public int getSortType() { return 0; }
            public long getStartTime() { return 0L; }
            public int getType() { return 0; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setArchiveStatus(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setEndTime(long p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setEventId(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setEventSessionId(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setFileType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setIsStarred(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setKeyWord(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setOnlyP2P(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setPageSize(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setParentId(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setResourceType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setSearchAfter(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setSendbyId(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setSenderJid(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setSessionId(java.lang.String p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setSortType(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setStartTime(long p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.FileSearchFilter.Builder setType(int p0) { return this; }
        }
    }
    public static class GroupCallBackInfo {
        public static com.belrozo.videobox.ptapp.IMProtos.GroupCallBackInfo parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new GroupCallBackInfo(); }
    }
    public static class LocalSearchContactFilter {
        public static com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder newBuilder() { return new Builder(); }
        public static class Builder {
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter build() { return new LocalSearchContactFilter(); }
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder setChannelId(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder setKeyWord(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder setMaxCount(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder setNeedSearchBuddy(boolean p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder setPageNum(int p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.LocalSearchContactFilter.Builder setPageSize(int p0) { return this; }
        }
    }
    public static class MeetingCardButtonChangeEvent {
        public static com.belrozo.videobox.ptapp.IMProtos.MeetingCardButtonChangeEvent parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new MeetingCardButtonChangeEvent(); }
    }
    public static class MentionGroupInfo {
        public java.lang.String getChannelId() { return ""; }
        public int getCount() { return 0; }
        public java.lang.String getId() { return ""; }
        public java.lang.String getName() { return ""; }
        public java.lang.String getOwnerId() { return ""; }
        public static com.belrozo.videobox.ptapp.IMProtos.MentionGroupInfo parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new MentionGroupInfo(); }
    }
    public static class MentionGroupInfoList {
        public java.util.List getGroupsList() { return null; }
        public static com.belrozo.videobox.ptapp.IMProtos.MentionGroupInfoList parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new MentionGroupInfoList(); }
    }
    public static class PersonalFolderInfo {
    }
    public static class PersonalFolderInfoList {
        public java.util.List getFolderInfosList() { return null; }
        public static com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder newBuilder() { return new Builder(); }
        public static com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new PersonalFolderInfoList(); }
        public byte[] toByteArray() { return null; }
        public static class Builder {
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder addAllFolderInfos(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder addAllMembersAdded(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder addAllMembersList(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder addAllMembersRemoved(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder addAllMembersUpdated(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList build() { return new PersonalFolderInfoList(); }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder setFolderId(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder setInfo(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList.Builder setIsReplaced(boolean p0) { return this; }
            public static class Build {
            }
        }
    }
    public static class PersonalFolderItem {
    }
    public static class PersonalFolderItemList {
        public static com.belrozo.videobox.ptapp.IMProtos.PersonalFolderItemList parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new PersonalFolderItemList(); }
    }
    public static class PersonalFolderRemoveItem {
    }
    public static class ScheduleMeetingInfo {
        /**
         * Returns 0 for any index here. Protobuf's indexed getter throws IndexOutOfBoundsException
         * for an index outside the list, and with a count of 0 that is every index.
         */
        public long getDayOfInterval(int p0) { return 0L; }
        public int getDayOfIntervalCount() { return 0; }
        /**
         * The string getters of this message return null in this stub, unlike protobuf, which
         * gives an empty string for an unset field.
         */
        public java.lang.String getEndType() { return null; }
        public java.lang.String getId() { return null; }
        public int getIntervalLength() { return 0; }
        public int getMeetingOccurrencesInfoCount() { return 0; }
        public int getMonthDate() { return 0; }
        public long getNumber() { return 0L; }
        public int getOccurrencesCount() { return 0; }
        public long getRecurringEndTime() { return 0L; }
        public java.lang.String getRecurringIntervalType() { return null; }
        public long getStatus() { return 0L; }
        public long getWeekOfInterval() { return 0L; }
    }
    public static class ScheduleMeetingInfoList {
        public static com.belrozo.videobox.ptapp.IMProtos.ScheduleMeetingInfoList parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new ScheduleMeetingInfoList(); }
    }
    public static class SignatureData {
        public long getBegin() { return 0L; }
        public java.lang.String getContent() { return ""; }
        public long getEnd() { return 0L; }
    }
    public static class TranslationInfo {
        public static com.belrozo.videobox.ptapp.IMProtos.TranslationInfo parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new TranslationInfo(); }
    }
    public static class UpdatePersonalFolderMemberParam {
        public static com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam.Builder newBuilder() { return new Builder(); }
        public static com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam parseFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return new UpdatePersonalFolderMemberParam(); }
        public byte[] toByteArray() { return null; }
        public static class Builder {
            public com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam.Builder addAllMembersList(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam build() { return new UpdatePersonalFolderMemberParam(); }
            public com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam.Builder setFolderId(Object p0) { return this; }
            public com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam.Builder setIsReplaced(boolean p0) { return this; }
            public static class Build {
            }
        }
    }
}
