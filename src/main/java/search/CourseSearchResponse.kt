/*
 * Extending ArrayList lets a top-level JSON array deserialize straight into this type.
 */
package search

/** The store search suggestions ("bs/organizations/{orgId}/suggest"): a JSON array of items; callers read each title. */
class CourseSearchResponse : ArrayList<CourseSearchResponse.Item>() {
    class Item {
        var title: String? = null
    }
}
