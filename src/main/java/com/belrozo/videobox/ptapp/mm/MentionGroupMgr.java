package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.MentionGroupMgrUI;

import java.util.ArrayList;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Manages mention groups in ZoomMessenger.
 * This class provides functionality for querying mention groups and managing their members.
 */
public final class MentionGroupMgr {
    /** Native handle for the mention group manager */
    private final long mNativeHandle;

    /**
     * Constructor for MentionGroupMgr.
     *
     * @param nativeHandle Native handle for the mention group manager
     */
    public MentionGroupMgr(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    /**
     * Adds a new member to an existing mention group.
     *
     * @param groupId ID of the mention group
     * @param channelId ID of the channel where the group exists
     * @param memberJid JID of the member to add
     * @return true if the operation was successful, false otherwise
     */
    public boolean addMentionGroupMember(String groupId, String channelId, String memberJid) {
        return addMentionGroupMemberImpl(mNativeHandle, groupId, channelId, memberJid);
    }

    /**
     * Removes a member from an existing mention group.
     *
     * @param groupId ID of the mention group
     * @param memberJid JID of the member to remove
     * @return true if the operation was successful, false otherwise
     */
    public boolean deleteMentionGroupMember(String groupId, String memberJid) {
        return deleteMentionGroupMemberImpl(mNativeHandle, groupId, memberJid);
    }

    /**
     * Gets the maximum number of members allowed per mention group.
     *
     * @return The maximum number of members
     */
    public int getMaxMembersPerGroup() {
        return getMaxMembersPerGroupImpl(mNativeHandle);
    }

    /**
     * Gets information about a specific mention group.
     *
     * @param groupId The ID of the mention group to retrieve
     * @return MentionGroupInfo object containing group details or null if not found
     */
    public IMProtos.MentionGroupInfo getMentionGroupInfo(String groupId) {
        byte[] responseData = getMentionGroupInfoImpl(mNativeHandle, groupId);
        // A null native result means no such group, and it is reported as null, the same as
        // unparsable data.
        if (responseData == null) {
            return null;
        }
        
        try {
            return IMProtos.MentionGroupInfo.parseFrom(responseData);
        } catch (InvalidProtocolBufferException e) {
            // Malformed protobuf bytes are swallowed and also reported as null, so callers cannot
            // tell a parse failure from a missing group.
            return null;
        }
    }

    /**
     * Gets the member list of a specific mention group.
     *
     * @param groupId The ID of the mention group
     * @return List of members or empty list
     */
    public List<String> getMentionGroupMembers(String groupId) {
        List<String> members = getMentionGroupMembersImpl(mNativeHandle, groupId);
        // The native side may return null; callers always get a list, never null.
        return members != null ? members : new ArrayList<>();
    }

    /**
     * Gets all mention groups for a specific channel.
     *
     * @param channelId The ID of the channel
     * @return List of MentionGroupInfo objects for the channel
     */
    public List<IMProtos.MentionGroupInfo> getMentionGroupsForChannel(String channelId) {
        byte[] responseData = getMentionGroupsImpl(mNativeHandle, channelId);
        List<IMProtos.MentionGroupInfo> result = new ArrayList<>();
        
        if (responseData != null) {
            try {
                IMProtos.MentionGroupInfoList groupList = IMProtos.MentionGroupInfoList.parseFrom(responseData);
                if (groupList != null) {
                    // This list comes from the parsed protobuf message rather than from the
                    // ArrayList made above, so callers should not expect to be able to add to or
                    // remove from it.
                    result = groupList.getGroupsList();
                }
            } catch (InvalidProtocolBufferException e) {
                // Unparsable data leaves the list empty
            }
        }
        
        return result;
    }

    /**
     * Gets all mention groups where a specific user is a member for a channel.
     *
     * @param channelId The ID of the channel
     * @param userJid The user id to filter by
     * @return List of MentionGroupInfo objects, empty if none were found
     */
    public List<IMProtos.MentionGroupInfo> getMentionGroupsForUser(String channelId, String userJid) {
        // Same decoding as getMentionGroupsForChannel: null or unparsable data yields an empty
        // list.
        byte[] responseData = getMentionGroupsForUserImpl(mNativeHandle, channelId, userJid);
        List<IMProtos.MentionGroupInfo> result = new ArrayList<>();
        
        if (responseData != null) {
            try {
                IMProtos.MentionGroupInfoList groupList = IMProtos.MentionGroupInfoList.parseFrom(responseData);
                if (groupList != null) {
                    result = groupList.getGroupsList();
                }
            } catch (InvalidProtocolBufferException e) {
                // Unparsable data leaves the list empty
            }
        }
        
        return result;
    }

    /**
     * Checks if a given ID is a valid mention group ID.
     *
     * @param groupId The ID to check
     * @return true if the ID is a valid mention group ID, false otherwise
     */
    public boolean isMentionGroup(String groupId) {
        return isMentionGroupImpl(mNativeHandle, groupId);
    }

    /**
     * Registers a UI callback for this mention group manager.
     *
     * @param ui MentionGroupMgrUI implementation
     */
    public void registerUICallBack(MentionGroupMgrUI ui) {
        // A zero handle or null callback makes registration a silent no-op. The other methods pass
        // the handle through without a zero check.
        if (mNativeHandle != 0 && ui != null) {
            registerUICallbackImpl(mNativeHandle, ui.getNativeHandle());
        }
    }

    // Native implementation methods

    private native boolean addMentionGroupMemberImpl(long handle, String groupId, String channelId, String memberJid);

    private native boolean deleteMentionGroupMemberImpl(long handle, String groupId, String memberJid);

    private native int getMaxMembersPerGroupImpl(long handle);

    private native byte[] getMentionGroupInfoImpl(long handle, String groupId);

    private native List<String>  getMentionGroupMembersImpl(long handle, String groupId);

    private native byte[] getMentionGroupsImpl(long handle, String channelId);

    private native byte[] getMentionGroupsForUserImpl(long handle, String channelId, String userJid);

    private native boolean isMentionGroupImpl(long handle, String groupId);

    private native void registerUICallbackImpl(long handle, long cbHandle);
}
