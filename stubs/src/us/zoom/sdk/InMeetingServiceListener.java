// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

import java.util.List;

/** Events of the running meeting; the in-meeting service calls every registered listener. */
public interface InMeetingServiceListener {
    /**
     * Only three audio states here, while the SDK's enum also has host-driven states such as
     * Audio_Muted_by_host, so a switch written against this stub covers fewer cases than the real
     * events can send.
     */
    enum AudioStatus { Audio_None, Audio_Muted, Audio_UnMuted }

    enum VideoStatus { Video_ON, Video_OFF }

    /**
     * Only start and stop here, while the SDK's enum also reports states such as pause and
     * failure.
     */
    enum RecordingStatus { Recording_Start, Recording_Stop }

    void onWebinarNeedRegister(String url);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler);

    void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler inMeetingEventHandler);

    void onMeetingFail(int i, int i1);

    void onMeetingLeaveComplete(long l);

    void onMeetingUserJoin(List<Long> list);

    void onMeetingUserLeave(List<Long> list);

    void onMeetingUserUpdated(long l);

    void onMeetingHostChanged(long l);

    void onMeetingCoHostChanged(long l);

    void onInvalidReclaimHostkey();

    void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler iRequestLocalRecordingPrivilegeHandler);

    void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage);

    void onSinkAttendeeChatPriviledgeChanged(int i);

    void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege completeMessage);

    void onHostAskUnMute(long l);

    void onHostAskStartVideo(long l);

    void onFreeMeetingReminder(boolean b, boolean b1, boolean b2);

    void onMeetingActiveVideo(long l);

    void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long l);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError);

    void onUserAudioStatusChanged(long l, AudioStatus audioStatus);

    void onUserVideoStatusChanged(long l, VideoStatus videoStatus);

    void onHostVideoOrderUpdated(List<Long> list);

    void onFollowHostVideoOrderChanged(boolean b);

    void onSpotlightVideoChanged(List<Long> list);

    void onUserNetworkQualityChanged(long l);

    void onUserNamesChanged(List<Long> list);

    void onLowOrRaiseHandStatusChanged(long l, boolean b);

    void onChatMsgDeleteNotification(String msgID, ChatMessageDeleteType deleteBy);

    void onSilentModeChanged(boolean b);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String s);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onClosedCaptionReceived(String s, long l);

    void onRecordingStatus(RecordingStatus recordingStatus);

    void onLocalRecordingStatus(long l, RecordingStatus recordingStatus);

    void onUserAudioTypeChanged(long l);

    void onActiveSpeakerVideoUserChanged(long l);

    void onActiveVideoUserChanged(long l);

    void onAllHandsLowered();

    void onLocalVideoOrderUpdated(List<Long> list);

    void onSuspendParticipantsActivities();

    void onAllowParticipantsStartVideoNotification(boolean b);

    void onAllowParticipantsShareWhiteBoardNotification(boolean b);

    void onAllowParticipantsRenameNotification(boolean b);

    void onAllowParticipantsUnmuteSelfNotification(boolean b);

    void onMeetingLockStatus(boolean b);

    void onMeetingCoHostChange(long l, boolean b);

    void onSinkAllowAttendeeChatNotification(int i);

    void onShareMeetingChatStatusChanged(boolean b);

    void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus localRecordingRequestPrivilegeStatus);

    void onMyAudioSourceTypeChanged(int i);

    void onUserNameChanged(long l, String s);

    void onSpotlightVideoChanged(boolean b);

    void onInMeetingUserAvatarPathUpdated(long l);

    void onPermissionRequested(String[] permissions);
}
