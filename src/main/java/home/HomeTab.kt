/*
 * The constant names are the tab identifiers themselves; declaration order sets each ordinal and
 * the order values() returns.
 */
package home

/**
 * The home hub's destinations, passed by name in the GO_TO_TAB extra (HomeActivity.switchScreen looks it up by
 * name). One enum for every caller (they imported it as home., navigation., tabs., enums., app.model., app.tabs.).
 */
enum class HomeTab {
    STORE, LIBRARY, COMMUNITY, COMMUNITY_CHAT, BOOKMARKS, LIVE_SESSIONS, AFFILIATE, REFERRERS, ORDER_DETAILS,
    BLOGS, HELP, ABOUT, FACEBOOK, INSTAGRAM, TWITTER, LOGOUT
}
