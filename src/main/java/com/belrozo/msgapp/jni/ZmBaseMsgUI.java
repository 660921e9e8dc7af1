/*
 * Base for message-side units bound to one message instance, given by a ZmMessageInstTypeInfo.
 * Chat-protocol events enter through sinkChatProtEvent. Their raw longs become ChatProtEventType,
 * UrlLaunchErrorCode and RequestType values, are bundled into a ChatProtEventInfo, and go to the
 * registered ChatProtSinkListener objects from highest to lowest priority until one returns true.
 * Listeners are added and removed through the public methods and kept in one ListenerList.
 * initialize runs the parent setup and then nativeInit, returning early when already initialized.
 */
package com.belrozo.msgapp.jni;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.model.ChatProtEventType;
import com.belrozo.msgapp.model.UrlLaunchErrorCode;
import com.belrozo.videobox.deeplink.RequestType;

import java.util.Arrays;
import java.util.Comparator;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.ChatProtEventInfo;
import us.zoom.proguard.ChatProtSinkListener;
import us.zoom.proguard.ZmBaseUI;

/**
 * 消息类业务单元抽象基类
 */
public abstract class ZmBaseMsgUI extends ZmBaseUI {

    /**
     * 消息类事件监听管理对象
     */
    private final ListenerList mSinkChatProtListnerList = new ListenerList();

    /**
     * Orders listeners by descending priority. With priorities 5 and 1, o2 minus o1 gives 1 - 5 =
     * -4, so the priority-5 listener sorts first. A pair in which either is not a
     * ChatProtSinkListener compares equal.
     */
    private final Comparator<IListener> mComparator = new Comparator<IListener>() {
        @Override
        public int compare(IListener o1, IListener o2) {
            if (!(o1 instanceof ChatProtSinkListener && o2 instanceof ChatProtSinkListener)) {
                return 0;
            }
            return ((ChatProtSinkListener) o2).getPriority() - ((ChatProtSinkListener) o1).getPriority();
        }
    };

    /**
     * 消息类业务单元所属的消息实例
     */
    private final ZmMessageInstTypeInfo mZmMessageInstTypeInfo;

    protected ZmBaseMsgUI(ZmMessageInstTypeInfo zmMessageInstTypeInfo) {
        this.mZmMessageInstTypeInfo = zmMessageInstTypeInfo;
    }

    /**
     * 初始化
     */
    private native void nativeInit();

    /**
     * 将聊天协议事件按优先级分发给监听器，直到某个监听器处理该事件
     *
     * @param eventType 事件类型
     * @param sessionId 会话id
     * @param messageId 消息id
     * @param url 网址
     * @param time 时间
     * @param arg1 参数1
     * @param param 参数
     * @param extraParam1 额外参数1
     * @param extraParam2 额外参数2，转换为请求类型
     * @param errorCode 错误代码
     * @param notifyId 通知id
     * @param extraParam3 额外参数3
     */
    private void sinkChatProtEventImpl(long eventType, String sessionId, String messageId, String url,
                                       long time, String arg1, String param, long extraParam1,
                                       long extraParam2, long errorCode, String notifyId, long extraParam3) {
        // Works on the array returned by getAll; when that is null, no event is delivered.
        IListener[] listeners = mSinkChatProtListnerList.getAll();
        if (listeners == null) {
            return;
        }
        sort(listeners, mComparator);
        // fromNumber yields null for an unmatched number, so listeners can receive a null event
        // type or error code.
        ChatProtEventType chatProtEventType = ChatProtEventType.fromNumber(eventType);
        UrlLaunchErrorCode urlLaunchErrorCode = UrlLaunchErrorCode.fromNumber(errorCode);
        boolean consumed;
        ChatProtEventInfo chatProtEventInfo = new ChatProtEventInfo(sessionId, messageId, url,
                time, arg1, param, extraParam1, RequestType.fromNumber(extraParam2), notifyId, extraParam3);
        // The cast holds because addSinkChatProtListener only accepts ChatProtSinkListener. The
        // first listener that returns true stops delivery, so listeners of lower priority never
        // see that event.
        for (IListener listener : listeners) {
            consumed = ((ChatProtSinkListener) listener).onChatProtEvent(chatProtEventType,
                    chatProtEventInfo, urlLaunchErrorCode);
            if (consumed) {
                break;
            }
        }
    }

    /**
     * 排序
     * @param listeners 监听器
     * @param comparator 比较器
     */
    private void sort(IListener[] listeners, Comparator<IListener> comparator) {
        Arrays.sort(listeners, comparator);
    }

    public void addSinkChatProtListener(ChatProtSinkListener listener) {
        mSinkChatProtListnerList.add(listener);
    }

    @Override
    public void initialize() {
        if (isInitialized()) {
            return;
        }
        // Parent setup runs before nativeInit; the isInitialized check returns early on a repeated
        // call once the unit is initialized.
        super.initialize();
        nativeInit();
    }

    public void removeSinkChatProtListener(ChatProtSinkListener listener) {
        mSinkChatProtListnerList.remove(listener);
    }

    protected void sinkChatProtEvent(long eventType, String sessionId, String messageId, String url,
                                     long time, String arg1, String param, long extraParam1,
                                     long extraParam2, long errorCode, String notifyId, long extraParam3) {
        // Any Throwable from dispatch, including one thrown by a listener, goes to the default
        // uncaught-exception handler with the current thread instead of reaching the caller.
        try {
            sinkChatProtEventImpl(eventType, sessionId, messageId, url,
                    time, arg1, param, extraParam1, extraParam2, errorCode, notifyId, extraParam3);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            handler.uncaughtException(Thread.currentThread(), e);
        }
    }
}
