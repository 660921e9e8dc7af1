// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers.
package us.zoom.proguard;

/** Ids of the tracking event and session a search belongs to; none is running here. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() { return INSTANCE; }
    public String getEventId() { return ""; }
    public String getEventSessionId() { return ""; }
}
