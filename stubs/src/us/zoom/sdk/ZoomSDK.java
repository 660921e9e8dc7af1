// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point of the meeting SDK. There is no native core: initialising succeeds locally. */
public class ZoomSDK {
    public static final int ZOOMERROR_SUCCESS = 0;
    public static final int ZOOMERROR_INVALID_ARGUMENTS = 1;

    private static ZoomSDK instance;

    private boolean initialized;
    private final ZoomUIService uiService = new ZoomUIService();
    private final MeetingService meetingService = new MeetingService(this);
    private final InMeetingService inMeetingService = new InMeetingService();

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /** Reports the result to the listener on the main thread, as the SDK does. */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        // Only a null context or params fails here; the jwtToken goes unchecked, whereas the SDK
        // authenticates it before reporting success.
        final int result = (context == null || params == null) ? ZOOMERROR_INVALID_ARGUMENTS : ZOOMERROR_SUCCESS;
        initialized = result == ZOOMERROR_SUCCESS;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onZoomSDKInitializeResult(result, 0));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public ZoomUIService getZoomUIService() {
        return initialized ? uiService : null;
    }

    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }
}
