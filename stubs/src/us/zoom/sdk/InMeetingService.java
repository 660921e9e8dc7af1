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

    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public long getMyUserID() {
        return MY_USER_ID;
    }

    /** Called when the local user has entered the meeting. */
    void notifyUserJoined() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InMeetingServiceListener l : new ArrayList<>(listeners)) {
                l.onMeetingUserJoin(Collections.singletonList(MY_USER_ID));
            }
        });
    }
}
