// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.model.data;

public enum ZmConfViewMode {
    VERIFYING_MEETING_VIEW, WAITING_JOIN_VIEW, CALL_CONNECTING_VIEW, PRESENT_ROOM_LAYER, SILENT_VIEW, CONF_VIEW;
}
