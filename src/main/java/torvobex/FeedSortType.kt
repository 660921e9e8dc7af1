/*
 * Plain constants with no data; their names and declaration order are all they carry.
 */
package torvobex

/** Which courses a home-feed section lists (CourseApi.buildStoreSection turns it into the section's query). */
enum class FeedSortType {
    ALL_COURSES, ALL_COURSES_LESS_COURSE, AVAILABLE_FREE, CUSTOM_CURATED, LIVE_SESSIONS, NEWLY_ADDED, PACKAGE,
    POPULAR, TOP_RATED
}
