/*
 * Runs static checks against a messenger object: the transfer state of a message attachment,
 * whether a buddy can be chatted with, whether the current user owns or administers a group, and
 * whether a user shares an organization with a group admin or the owner. Each method looks items
 * up by id and returns 0 or false when a lookup comes back null, and most of them also do so when
 * an id is empty. zoomMessenger is dereferenced without a check, so it must not be null.
 */
package com.belrozo.videobox.ptapp.mm;

import android.text.TextUtils;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;

import java.util.List;

import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.MessengerOptions;
import us.zoom.proguard.StringUtils;

public class ZmMessengerHelper {
    public static int getFileTransferState(ZoomMessenger zoomMessenger, String sessionId, String messageId, long fileIndex) {
        // 0 is returned for empty ids, a missing session, message or transfer info, so callers
        // cannot tell these from a real state of 0.
        if (!(StringUtils.isEmptyOrNull(sessionId) || StringUtils.isEmptyOrNull(messageId))) {
            ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
            if (sessionById == null) {
                return 0;
            }
            ZoomMessage messageById = sessionById.getMessageById(messageId);
            if (messageById == null) {
                return 0;
            }
            ZoomMessage.FileTransferInfo fileTransferInfo = messageById.getFileTransferInfo(fileIndex);
            return fileTransferInfo != null ? fileTransferInfo.state : 0;
        }
        return 0;
    }

    public static boolean isBuddyCanChat(ZoomMessenger zoomMessenger, String jid, MessengerOptions options) {
        if (StringUtils.isEmptyOrNull(jid)) {
            return false;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        // Chatting with yourself is refused only when my notes are disabled; otherwise your own
        // jid goes through the same checks as anyone else.
        if (myself != null && StringUtils.isSameString(myself.getJid(), jid) && !options.isEnableMyNotes()) {
            return false;
        }
        ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(jid);
        if (buddyWithJID != null && buddyWithJID.isIMBlockedByIB()) {
            return false;
        }
        ZmBuddyMetaInfo fromZoomBuddy = ZmBuddyMetaInfo.fromZoomBuddy(buddyWithJID, options);
        if (fromZoomBuddy == null || !fromZoomBuddy.isMyContact()) {
            return false;
        }
        boolean blockUserIsBlocked = zoomMessenger.blockUserIsBlocked(fromZoomBuddy.getJid());
        boolean isIMDisabled = options.isIMDisabled();
        // An account status of 2 blocks chat for robots and non-robots alike.
        boolean isDeactivated = fromZoomBuddy.getAccountStatus() == 2;
        // A non-robot also needs its user flag set and must not be a room contact. A robot only
        // has to pass the block, IM-disabled and status checks.
        if (!fromZoomBuddy.getIsRobot()) {
            fromZoomBuddy.getBuddyExtendInfo();
            return fromZoomBuddy.getIsZoomUser() && !blockUserIsBlocked && !isDeactivated && !isIMDisabled && !fromZoomBuddy.isZoomRoomContact();
        } else if (blockUserIsBlocked || isIMDisabled || isDeactivated) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isChannelOwnerOrSubAdmin(ZoomMessenger zoomMessenger, String groupId) {
        ZoomBuddy myself;
        ZoomGroup groupById = zoomMessenger.getGroupById(groupId);
        if (groupById == null || (myself = zoomMessenger.getMyself()) == null) {
            return false;
        }
        String jid = myself.getJid();
        // An empty own jid returns false even if amIGroupSubAdmin would be true. After that,
        // owner, admin list and sub-admin flag are tried in that order.
        if (TextUtils.isEmpty(jid)) {
            return false;
        }
        String groupOwner = groupById.getGroupOwner();
        if (groupOwner != null && StringUtils.isEqualString(jid, groupOwner)) {
            return true;
        }
        List<String> groupAdmins = groupById.getGroupAdmins();
        if (!CollectionUtils.isEmpty(groupAdmins) && groupAdmins.contains(jid)) {
            return true;
        }
        if (groupById.amIGroupSubAdmin()) {
            return true;
        }
        return false;
    }

    public static boolean isSomeOneSameOrgWithAdmin(ZoomMessenger zoomMessenger, String jid, String groupId) {
        if (!StringUtils.isEmptyOrNull(groupId) && !StringUtils.isEmptyOrNull(jid)) {
            ZoomGroup groupById = zoomMessenger.getGroupById(groupId);
            if (groupById == null) {
                return false;
            }
            List<String> groupAdmins = groupById.getGroupAdmins();
            String groupOwner = groupById.getGroupOwner();
            // True as soon as any admin is in the same org. For example, if admins a1 and a2 are
            // both in other orgs and owner o shares jid's org, the owner check below still returns
            // true.
            if (!CollectionUtils.isEmpty(groupAdmins)) {
                for (String next : groupAdmins) {
                    if (!zoomMessenger.isRealNotSameOrg(next, jid)) {
                        return true;
                    }
                }
            }
            // With no owner and no matching admin, the result is false.
            if (!StringUtils.isEmptyOrNull(groupOwner)) {
                return !zoomMessenger.isRealNotSameOrg(groupOwner, jid);
            }
        }
        return false;
    }
}
