/*
 * Immutable message that carries a draft or schedule UI action, described by EventType, along with
 * two optional string payloads.
 */
package com.belrozo.videobox.eventbus;

public class ZMDraftEvent {
    /**
     * 事件 type
     */
    public enum EventType {
        /**
         * 打开草稿tab
         */
        OPEN_DRAFT_TAB,
        /**
         * 打开日程tab
         */
        OPEN_SCHEDULE_TAB,
        /**
         * 切换到日程tab
         */
        SWITCH_TO_SCHEDULE_TAB,
        // 刷新日程列表
        REFRESH_SCHEDULE_LIST,
        // 更新日程/会议信息
        UPDATED_SCHEDULE,
        DELETE_SELECT,
        DELETE_SELECT_TO_PARENT,
        CANCEL_DELETE_SELECT,
        CANCEL_DELETE_SELECT_TO_PARENT,
        UPDATE_CHAT_LIST,
        SELECT_DRAFT_TAB,
        UNSELECT_DRAFT_TAB,
        SHOW_DELETE_BUTTON,
        HIDE_DELETE_BUTTON,
        SCHEDULE_EDITING_COMPLETE,
        ERROR_CMK
    }

    /**
     * Never null-checked here, so a null type passed to a constructor is stored as is.
     */
    public final ZMDraftEvent.EventType type;

    public final String value;

    public final String extra;

    /**
     * Leaves extra as an empty string instead of null, so readers can use it without a null check
     * when this constructor is used.
     */
    public ZMDraftEvent(ZMDraftEvent.EventType type, String value) {
        this.type = type;
        this.value = value;
        extra = "";
    }

    public ZMDraftEvent(ZMDraftEvent.EventType type, String value, String extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Both payloads default to empty strings for events that carry no data.
     */
    public ZMDraftEvent(ZMDraftEvent.EventType type) {
        this.type = type;
        value = "";
        extra = "";
    }
}
