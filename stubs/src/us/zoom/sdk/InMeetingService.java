// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The running meeting's event source: registered listeners hear its events on the main thread. */
public class InMeetingService {
    /** The local user's id in the meeting. */
    static final long MY_USER_ID = 1L;

    private final List<InMeetingServiceListener> listeners = new ArrayList<>();
    private long meetingNumber;

    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public long getMyUserID() {
        // This stub always returns the fixed id 1, whereas the SDK reports the id that the meeting
        // gave the local user.
        return MY_USER_ID;
    }

    /** The number of the meeting the local user is in, 0 when none. */
    public long getCurrentMeetingNumber() {
        return meetingNumber;
    }

    /** Called when the local user has entered the meeting. */
    void notifyUserJoined(String meetingNo) {
        try {
            meetingNumber = Long.parseLong(meetingNo.replace(" ", ""));
        } catch (NumberFormatException e) {
            meetingNumber = 0;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InMeetingServiceListener l : new ArrayList<>(listeners)) {
                l.onMeetingUserJoin(Collections.singletonList(MY_USER_ID));
            }
        });
    }

    /** Called when the local user has left the meeting. */
    void notifyLeft() {
        if (meetingNumber == 0) {
            return;
        }
        meetingNumber = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InMeetingServiceListener l : new ArrayList<>(listeners)) {
                l.onMeetingLeaveComplete(0);
            }
        });
    }
}
