// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

public interface InMeetingChatController {
    enum MobileRTCWebinarPanelistChatPrivilege { ALL_PANELISTS, ALL_PANELISTS_AND_ATTENDEES }
}
