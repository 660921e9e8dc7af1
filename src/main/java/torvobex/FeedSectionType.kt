/*
 * Maps a feed row's label or view-type number to a constant by linear search over values(). No
 * match, including a null label, gives BLANK, whose value is 0. For example, fromLabel("course")
 * is COURSE and fromValue(42) is BLANK.
 */
package torvobex

/**
 * The kinds of rows of the home feed (TorvoBexMain.dataType holds the label; the adapters use the value as the
 * RecyclerView view type). An unknown or missing label is a blank row (BLANK).
 */
enum class FeedSectionType(val label: String, val value: Int) {
    CATEGORY("category", 1),
    COURSE("course", 2),
    PACKAGE("package", 3),
    LIVE_SESSIONS("live_sessions", 4),
    MEMBERSHIP("membership", 5),
    STORE_CAROUSEL("store_carousel", 6),
    CONTINUE_WATCHING("continue_watching", 7),
    FOOTER("footer", 8),
    LOADING("loading", 9),
    BLANK("blank", 0);

    companion object {
        fun fromLabel(label: String?): FeedSectionType = values().firstOrNull { it.label == label } ?: BLANK

        fun fromValue(value: Int): FeedSectionType = values().firstOrNull { it.value == value } ?: BLANK
    }
}
