// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.viewmodel.livedata;

public class ZmConfLiveDataType {
    public static ZmConfLiveDataType CONF_ENTER_SILENT_MODE = new ZmConfLiveDataType();
    public static ZmConfLiveDataType CONF_READY = new ZmConfLiveDataType();
    public static ZmConfLiveDataType CONF_SESSION_READY = new ZmConfLiveDataType();
    public static ZmConfLiveDataType MOCK_FODLABLE = new ZmConfLiveDataType();
    public static ZmConfLiveDataType ON_USER_UI_EVENTS = new ZmConfLiveDataType();
    public static ZmConfLiveDataType ON_WAITING_LEAVE_GR_CHANGED = new ZmConfLiveDataType();
    public static ZmConfLiveDataType PIP_REQUEST_PERMISSION = new ZmConfLiveDataType();
    public static ZmConfLiveDataType PT_CUSTOM_EVENT_CALL_ERROR = new ZmConfLiveDataType();
    public static ZmConfLiveDataType RETURN_TO_CONF_MAIN = new ZmConfLiveDataType();
    public static ZmConfLiveDataType SWITCH_CONF_VIEW_MODE = new ZmConfLiveDataType();
    public static ZmConfLiveDataType UPDATE_UI_STATUS = new ZmConfLiveDataType();
}
