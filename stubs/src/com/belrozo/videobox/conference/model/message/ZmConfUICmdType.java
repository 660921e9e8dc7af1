// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.model.message;

public class ZmConfUICmdType {
    public static ZmConfUICmdType ANNOTATE_ON_ANNO_LINE_WIDTH_CHANGED = new ZmConfUICmdType();
    public static ZmConfUICmdType ANNOTATE_ON_TOOL_SELECTED = new ZmConfUICmdType();
    public static ZmConfUICmdType ON_FEATURECREATED = new ZmConfUICmdType();
    public static ZmConfUICmdType ON_JOIN_LEAVE_BACKSTAGE_RESULT = new ZmConfUICmdType();
    public static ZmConfUICmdType ON_MEETING_WEB_INIT_END = new ZmConfUICmdType();
    public static ZmConfUICmdType ON_NEW_BO_JOIN_LEAVE_RESULT = new ZmConfUICmdType();
    public static ZmConfUICmdType ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT = new ZmConfUICmdType();
}
