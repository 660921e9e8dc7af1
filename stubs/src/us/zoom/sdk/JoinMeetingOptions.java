// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

public class JoinMeetingOptions {
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_dial_in_via_phone;
    public boolean no_webinar_register_dialog;
    public int meeting_views_options;
}
