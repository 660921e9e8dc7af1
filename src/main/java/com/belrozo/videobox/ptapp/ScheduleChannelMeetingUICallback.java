/*
 * Keeps one shared object that owns a native handle and relays channel meeting events to
 * registered listeners. Each protected On... entry point calls its matching Impl method inside a
 * try block that forwards any Throwable to the default uncaught exception handler. Each Impl
 * method parses the byte payload into its IMProtos message and returns early if that fails.
 * Otherwise it calls the same-named method on every registered
 * IZoomScheduleChannelMeetingUIListener, passing the parsed message and any extra arguments
 * unchanged. getInstance creates the object on first use and retries native initialization while
 * the handle is still 0.
 */
package com.belrozo.videobox.ptapp;

import java.io.IOException;

import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class ScheduleChannelMeetingUICallback {
    private static final String TAG = "ScheduleChannelMeetingUICallback";
    /**
     * Created lazily by getInstance under the class lock; the private constructor leaves
     * getInstance as the only way to obtain an instance.
     */
    private static ScheduleChannelMeetingUICallback instance = null;
    private ListenerList mListenerList = new ListenerList();
    /**
     * Stays 0 until nativeInit succeeds; initialized() reads it so that getInstance knows whether
     * to call init again.
     */
    private long mNativeHandle = 0;

    private native long nativeInit();

    private native void nativeUninit(long handle);

    /**
     * Null data and unparseable data both end the call before any listener runs, but only the
     * parse failure is logged. The group id, channel id, flag and count are handed to listeners
     * exactly as received.
     */
    private void OnChannelMeetingListImpl(byte[] data, String quantitativeGroupId, String channelId, boolean isMoreAvailable, int totalMeetingCount) {
        IMProtos.ScheduleMeetingInfoList parseFrom;
        ZMLog.d(TAG, "OnChannelMeetingListImpl begin");
        if (data != null) {
            try {
                parseFrom = IMProtos.ScheduleMeetingInfoList.parseFrom(data);
            } catch (IOException e) {
                ZMLog.e(TAG, e, "OnChannelMeetingListImpl, parse content failed!");
                return;
            }
        } else {
            parseFrom = null;
        }
        if (parseFrom == null) {
            return;
        }
        // A null listener array means no listener is called, yet the end log line is still
        // written.
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomScheduleChannelMeetingUIListener) listener).OnChannelMeetingList(parseFrom, quantitativeGroupId, channelId, isMoreAvailable, totalMeetingCount);
            }
        }
        ZMLog.d(TAG, "OnChannelMeetingListImpl end");
    }

    private void OnMeetingCardButtonVisibilityChangedImpl(byte[] data) {
        IMProtos.MeetingCardButtonChangeEvent parseFrom;
        ZMLog.d(TAG, "OnMeetingCardButtonVisibilityChangedImpl begin");
        if (data != null) {
            try {
                parseFrom = IMProtos.MeetingCardButtonChangeEvent.parseFrom(data);
            } catch (IOException e) {
                ZMLog.e(TAG, e, "OnMeetingCardButtonVisibilityChangedImpl, parse content failed!");
                return;
            }
        } else {
            parseFrom = null;
        }
        if (parseFrom == null) {
            return;
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomScheduleChannelMeetingUIListener) listener).OnMeetingCardButtonVisibilityChanged(parseFrom);
            }
        }
        ZMLog.d(TAG, "OnMeetingCardButtonVisibilityChangedImpl end");
    }

    private void OnMeetingMemberChangedImpl(byte[] data) {
        IMProtos.ChannelMeetingEvent parseFrom;
        ZMLog.d(TAG, "OnMeetingMemberChangedImpl begin");
        if (data != null) {
            try {
                parseFrom = IMProtos.ChannelMeetingEvent.parseFrom(data);
            } catch (IOException e) {
                ZMLog.e(TAG, e, "OnMeetingMemberChangedImpl, parse content failed!");
                return;
            }
        } else {
            parseFrom = null;
        }
        if (parseFrom == null) {
            return;
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomScheduleChannelMeetingUIListener) listener).OnMeetingMemberChanged(parseFrom);
            }
        }
        ZMLog.d(TAG, "OnMeetingMemberChangedImpl end");
    }

    private void OnMeetingStatusChangedImpl(byte[] data) {
        IMProtos.ChannelMeetingStatus parseFrom;
        ZMLog.d(TAG, "OnMeetingStatusChangedImpl begin");
        if (data != null) {
            try {
                parseFrom = IMProtos.ChannelMeetingStatus.parseFrom(data);
            } catch (IOException e) {
                ZMLog.e(TAG, e, "OnMeetingStatusChangedImpl, parse content failed!");
                return;
            }
        } else {
            parseFrom = null;
        }
        if (parseFrom == null) {
            return;
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomScheduleChannelMeetingUIListener) listener).OnMeetingStatusChanged(parseFrom);
            }
        }
        ZMLog.d(TAG, "OnMeetingStatusChangedImpl end");
    }

    /**
     * Unlike the other handlers, data is not checked for null first. Any Exception thrown while
     * parsing is logged and ends the call, and no listener is called.
     */
    private void OnSearchMeetingAttendeesV2Impl(String requestId, byte[] data) {
        IMProtos.ChannelMeetingAttendeeEvent parseFrom;
        ZMLog.d(TAG, "OnSearchMeetingAttendeesV2Impl begin");
        try {
            parseFrom = IMProtos.ChannelMeetingAttendeeEvent.parseFrom(data);
        } catch (Exception e) {
            ZMLog.e(TAG, e, "OnSearchMeetingAttendeesV2Impl, parse content failed!");
            return;
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomScheduleChannelMeetingUIListener) listener).OnSearchMeetingAttendeesV2(requestId, parseFrom);
            }
        }
        ZMLog.d(TAG, "OnSearchMeetingAttendeesV2Impl end");
    }

    /**
     * Each call retries init while the handle is 0. For example, if nativeInit throws on the first
     * call, that call returns an object with handle 0, and a later call where nativeInit succeeds
     * sets the handle before returning.
     */
    public static synchronized ScheduleChannelMeetingUICallback getInstance() {
        ScheduleChannelMeetingUICallback scheduleChannelMeetingUICallback;
        synchronized (ScheduleChannelMeetingUICallback.class) {
            if (instance == null) {
                instance = new ScheduleChannelMeetingUICallback();
            }
            if (!instance.initialized()) {
                instance.init();
            }
            scheduleChannelMeetingUICallback = instance;
        }
        return scheduleChannelMeetingUICallback;
    }

    /**
     * init runs here, and getInstance runs it again if this attempt left the handle at 0.
     */
    private ScheduleChannelMeetingUICallback() {
        init();
    }

    /**
     * This class has no release method, so this is the only place nativeUninit is called, and only
     * when init succeeded.
     */
    @Override
    protected void finalize() throws Throwable {
        long handle = this.mNativeHandle;
        if (handle != 0) {
            nativeUninit(handle);
        }
        super.finalize();
    }

    private boolean initialized() {
        return this.mNativeHandle != 0;
    }

    /**
     * Failures are logged, not thrown, which leaves the handle at 0 so that getInstance will try
     * again.
     */
    private void init() {
        try {
            this.mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init ScheduleChannelMeetingUI failed", new Object[0]);
        }
    }

    /**
     * Every entry point uses this same wrapper: any Throwable from the Impl, including one thrown
     * by a listener, goes to the default uncaught exception handler instead of propagating to the
     * caller.
     */
    protected void OnChannelMeetingList(byte[] data, String quantitativeGroupId, String channelId, boolean isMoreAvailable, int totalMeetingCount) {
        try {
            OnChannelMeetingListImpl(data, quantitativeGroupId, channelId, isMoreAvailable, totalMeetingCount);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    protected void OnMeetingCardButtonVisibilityChanged(byte[] data) {
        try {
            OnMeetingCardButtonVisibilityChangedImpl(data);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    protected void OnMeetingMemberChanged(byte[] data) {
        try {
            OnMeetingMemberChangedImpl(data);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    protected void OnMeetingStatusChanged(byte[] data) {
        try {
            OnMeetingStatusChangedImpl(data);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    protected void OnSearchMeetingAttendeesV2(String requestId, byte[] data) {
        try {
            OnSearchMeetingAttendeesV2Impl(requestId, data);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Any entry identical to listener is removed before it is added again, so a listener
     * registered twice is still called once per event.
     */
    public void addListener(IZoomScheduleChannelMeetingUIListener listener) {
        if (listener != null) {
            IListener[] all = this.mListenerList.getAll();
            for (int i = 0; i < all.length; i++) {
                if (all[i] == listener) {
                    removeListener((IZoomScheduleChannelMeetingUIListener) all[i]);
                }
            }
            this.mListenerList.add(listener);
        }
    }

    public long getNativeHandle() {
        return this.mNativeHandle;
    }

    public void removeListener(IZoomScheduleChannelMeetingUIListener listener) {
        this.mListenerList.remove(listener);
    }

    /**
     * Each method receives the parsed message from the matching entry point, and that message is
     * never null because the Impl methods return before dispatch when data is null or cannot be
     * parsed.
     */
    public interface IZoomScheduleChannelMeetingUIListener extends IListener {
        void OnChannelMeetingList(IMProtos.ScheduleMeetingInfoList scheduleMeetingInfoList, String quantitativeGroupId, String channelId, boolean isMoreAvailable, int totalMeetingCount);

        void OnMeetingCardButtonVisibilityChanged(IMProtos.MeetingCardButtonChangeEvent meetingCardButtonChangeEvent);

        void OnMeetingMemberChanged(IMProtos.ChannelMeetingEvent channelMeetingEvent);

        void OnMeetingStatusChanged(IMProtos.ChannelMeetingStatus channelMeetingStatus);

        void OnSearchMeetingAttendeesV2(String requestId, IMProtos.ChannelMeetingAttendeeEvent channelMeetingAttendeeEvent);
    }

    /**
     * Supplies empty bodies for every interface method, so a subclass overrides only the events it
     * needs.
     */
    public static abstract class SimpleScheduleChannelMeetingUIListener implements IZoomScheduleChannelMeetingUIListener {
        @Override
        public void OnChannelMeetingList(IMProtos.ScheduleMeetingInfoList responseGroup, String requestId, String nextToken, boolean isBefore, int startCursor) {
        }

        @Override
        public void OnMeetingCardButtonVisibilityChanged(IMProtos.MeetingCardButtonChangeEvent changeEvent) {
        }

        @Override
        public void OnMeetingMemberChanged(IMProtos.ChannelMeetingEvent statusGroup) {
        }

        @Override
        public void OnMeetingStatusChanged(IMProtos.ChannelMeetingStatus event) {
        }

        @Override
        public void OnSearchMeetingAttendeesV2(String searchKey, IMProtos.ChannelMeetingAttendeeEvent result) {
        }
    }
}
