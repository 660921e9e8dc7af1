package com.belrozo.videobox.ptapp.mm;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.MessengerSession;
import us.zoom.proguard.SerializableHelper;
import us.zoom.proguard.StringBuilderFactory;
import us.zoom.proguard.StringHelper;
import us.zoom.videomeetings.R;

/**
 * Represents an action related to mention groups in Zoom Messenger.
 * This class encapsulates information about group creation, updates,
 * deletion, and member management.
 */
public class MentionGroupAction implements Serializable {
    /**
     * Fixed version id; the class is stored as Java-serialized Base64 text, so changing the field
     * layout without keeping this value makes strings written earlier fail to load.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "MentionGroupItem";


    /** Action type constant for creating a mention group */
    public final static int ACTION_CREATE_MENTION_GROUP = 0;

    /** Action type constant for updating a mention group */
    public final static int ACTION_UPDATE_MENTION_GROUP = 1;

    /** Action type constant for deleting a mention group */
    public final static int ACTION_DELETE_MENTION_GROUP = 2;

    /** Action type constant for adding members to a mention group */
    public final static int ACTION_ADD_MENTION_GROUP_MEMBER = 3;

    /** Action type constant for removing members from a mention group */
    public final static int ACTION_DELETE_MENTION_GROUP_MEMBER = 4;

    /** The type of group action */
    private int actionType;

    /** The unique identifier of the mention group */
    private String groupId;

    /** The channel ID where the action occurred */
    private String channelId;

    /** The ID of the user who performed the action */
    private String actionOwnerId;

    /** The name of the group */
    private CharSequence groupName;

    /** The display name of the user who performed the action */
    private CharSequence actionOwner;

    /** Whether the current user performed this action */
    private boolean isActionOwnerMe = false;

    /** The number of members in the group */
    private int memberCount;

    /**
     * Creates a new mention group action with the specified type.
     *
     * @param actionType The type of action
     */
    public MentionGroupAction(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Creates a new mention group action with detailed information.
     *
     * @param actionType The type of action
     * @param groupId the unique identifier of the mention group
     * @param channelId channel ID where the action occurred
     * @param actionOwnerId the ID of the user who performed the action
     * @param groupName the name of the group
     * @param memberCount the number of members in the group
     */
    public MentionGroupAction(int actionType, String groupId, String channelId, String actionOwnerId, CharSequence groupName, int memberCount) {
        this.actionType = actionType;
        this.groupId = groupId;
        this.channelId = channelId;
        this.actionOwnerId = actionOwnerId;
        this.groupName = groupName;
        this.memberCount = memberCount;
    }

    /**
     * Gets the display name of the user who performed the action.
     *
     * @return The action owner's display name
     */
    public CharSequence getActionOwner() {
        return actionOwner;
    }

    /**
     * Gets the ID of the user who performed the action.
     *
     * @return The action owner's ID
     */
    public String getActionOwnerId() {
        return actionOwnerId;
    }

    /**
     * Gets the type of action performed.
     *
     * @return The action type constant
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * Gets the channel ID where the action occurred.
     *
     * @return The channel ID
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * Gets the ID of the mention group.
     *
     * @return The group ID
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Gets the name of the mention group.
     *
     * @return The group name
     */
    public CharSequence getGroupName() {
        return groupName;
    }

    /**
     * Gets the number of members in the group.
     *
     * @return The member count
     */
    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Checks if the current user performed this action.
     *
     * @return true if the current user performed this action, false otherwise
     */
    public boolean isActionOwnerMe() {
        return isActionOwnerMe;
    }

    /**
     * Sets the display name of the user who performed the action.
     *
     * @param actionOwner The action owner's display name
     */
    public void setActionOwner(CharSequence actionOwner) {
        this.actionOwner = actionOwner;
    }

    /**
     * Sets the ID of the user who performed the action.
     *
     * @param actionOwnerId The action owner's ID
     */
    public void setActionOwnerId(String actionOwnerId) {
        this.actionOwnerId = actionOwnerId;
    }

    /**
     * Sets whether the current user performed this action.
     *
     * @param actionOwnerMe true if the current user performed this action, false otherwise
     */
    public void setActionOwnerMe(boolean actionOwnerMe) {
        isActionOwnerMe = actionOwnerMe;
    }

    /**
     * Sets the type of action performed.
     *
     * @param actionType The action type constant
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Sets the channel ID where the action occurred.
     *
     * @param channelId The channel ID
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Sets the ID of the mention group.
     *
     * @param groupId The group ID
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets the name of the mention group.
     *
     * @param groupName The group name
     */
    public void setGroupName(CharSequence groupName) {
        this.groupName = groupName;
    }

    /**
     * Sets the number of members in the group.
     *
     * @param memberCount The member count
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Converts the mention group action to a formatted message.
     * This method generates a user-friendly message describing the action
     * that can be displayed in the UI.
     *
     * @param context The Android context for string resources
     * @param sessionData The session data for accessing zoom services
     * @return A formatted message describing the action, or null if the action cannot be processed
     */
    public CharSequence toMessage(Context context, MessengerSession sessionData) {
        if (context == null) {
            return null;
        }
        // sessionData is dereferenced without a check; a null session throws here, while a null
        // context returns null.
        ZoomMessenger zoomMessenger = sessionData.getZoomMessenger();

        if (zoomMessenger == null) {
            return null;
        }

        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return null;
        }

        // A null or empty owner id clears actionOwner, so the builders fall back to the passive
        // wording with no name.
        if (actionOwnerId == null || actionOwnerId.isEmpty()) {
            actionOwner = null;
        } else {
            // Matching the current user's JID sets isActionOwnerMe and shows the localized "You"
            // string in place of a screen name.
            if (actionOwnerId.equals(myself.getJid())) {
                // If the action owner is the current user, use "You" as the name
                isActionOwnerMe = true;
                actionOwner = context.getString(R.string.zm_mm_group_action_you_190946);
            } else {
                // Otherwise, get the buddy's name from the messenger
                ZoomBuddy ownerBuddy = zoomMessenger.getBuddyWithJID(actionOwnerId);
                // An unknown buddy leaves actionOwner as it was, so a name given earlier through
                // setActionOwner still appears in the message.
                if (ownerBuddy != null) {
                    actionOwner = ownerBuddy.getScreenName();
                }
            }
        }

        // Only create and delete produce text; update and the member add/remove types fall to
        // null, so callers must handle a null message for those.
        switch (actionType) {
            case ACTION_CREATE_MENTION_GROUP:
                // Handle group creation action
                return buildCreateMentionGroupMessage(context);
            case ACTION_UPDATE_MENTION_GROUP:
                // Group updates produce no message
                return null;
            case ACTION_DELETE_MENTION_GROUP:
                // Handle group deletion action
                return buildDeleteMentionGroupMessage(context);
            default:
                return null;
        }
    }

    /**
     * Builds a message for mention group creation action.
     *
     * @param context Context to access string resources
     * @return A formatted message describing group creation
     */
    private CharSequence buildCreateMentionGroupMessage(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Normalize the owner name and prefix the group name with "@"
        actionOwner = StringHelper.normalize(actionOwner);
        // A null groupName is appended as the text "null", so the message shows "@null" rather
        // than leaving the group out.
        CharSequence mentionName = StringHelper.normalize(StringBuilderFactory.create("@")
            .append(groupName).toString());

        CharSequence actionMsg;
        if (actionOwner == null) {
            // If we don't have the owner's name, use the passive form of the message
            actionMsg = StringHelper.formatString(context, R.string.zm_mm_mention_group_action_create_group_passive_413795, mentionName);
        } else {
            // Otherwise, include the owner's name in the message
            actionMsg = StringHelper.formatString(context, R.string.zm_mm_mention_group_action_create_group_354919, actionOwner, mentionName);
        }
        ssb.append(actionMsg);

        // Add member count information with proper pluralization
        ssb.append(" ");
        // The plural form is chosen from memberCount and the number is passed as the format
        // argument; for example 1 picks the "one" form and 5 the "other" form in English.
        ssb.append(context.getResources().getQuantityString(R.plurals.zm_mm_with_members_354919, memberCount, Integer.valueOf(memberCount)));

        // The builder is returned as-is, so spans carried by the formatted message or the owner
        // name are kept.
        return StringHelper.isEmpty(ssb) ? null : ssb;
    }

    /**
     * Creates a formatted message for mention group deletion action.
     *
     * @param context The Android context for string resources
     * @return A formatted message describing the deletion action
     */
    private CharSequence buildDeleteMentionGroupMessage(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Normalize the owner name and prefix the group name with "@"
        actionOwner = StringHelper.normalize(actionOwner);
        CharSequence mentionName = StringHelper.normalize(StringBuilderFactory.create("@")
                .append(groupName).toString());

        CharSequence actionMsg;
        if (actionOwner == null) {
            // If we don't have the owner's name, use the passive form of the message
            actionMsg = StringHelper.formatString(context, R.string.zm_mm_mention_group_action_delete_group_passive_413795, mentionName);
        } else {
            // Otherwise, include the owner's name in the message
            actionMsg = StringHelper.formatString(context, R.string.zm_mm_mention_group_action_delete_group_354919, actionOwner, mentionName);
        }
        ssb.append(actionMsg);

        // The delete message has no member count, unlike the create message.
        return StringHelper.isEmpty(ssb) ? null : ssb;
    }

    /**
     * Serializes a MentionGroupAction object to a Base64-encoded string.
     *
     * @param mentionGroupAction The mention group action to serialize
     * @return A Base64-encoded string representation of the object, or null if serialization fails
     */
    public static String serializeToString(MentionGroupAction mentionGroupAction) {
        if (mentionGroupAction == null) {
            return null;
        }

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(mentionGroupAction);
            // The stream is closed before reading the buffer so every buffered byte is flushed
            // into baos; the try-with-resources close that follows has no further effect.
            oos.close();
            // DEFAULT flags insert line breaks in long output; the loader has to accept the same
            // encoding.
            return android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
        } catch (IOException e) {
            // Any write failure is logged and turns into a null return instead of an exception.
            ZMLog.e(TAG, e, "serializeToString exception");
        }
        return null;
    }

    /**
     * Deserializes a MentionGroupAction object from a Base64-encoded string.
     *
     * @param parameter The Base64-encoded string containing the serialized object
     * @return The deserialized MentionGroupAction object
     */
    public static MentionGroupAction loadFromString(String parameter) {
        // The cast throws ClassCastException if the decoded object is of another class.
        return (MentionGroupAction) SerializableHelper.deserialize(parameter);
    }
}
