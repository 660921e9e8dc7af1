/*
 * Keeps one CourseTocCache per course id in a static map, creating it on first request. Every
 * screen that asks for the same id therefore gets the same instance and sees the list another
 * screen stored with setTocParents.
 */
package app.util;

import com.galridex.reader.entities.CourseTocParent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The table of contents last loaded for each course, kept for the process so screens share it. */
public class CourseTocCache {

    /**
     * Entries are never removed, so they live as long as the process.
     */
    private static final Map<String, CourseTocCache> CACHE = new HashMap<>();

    /**
     * This is null until setTocParents is called, and the list is held by reference.
     */
    private List<CourseTocParent> parents;

    public static synchronized CourseTocCache forCourse(String courseId) {
        CourseTocCache cache = CACHE.get(courseId);
        if (cache == null) {
            cache = new CourseTocCache();
            CACHE.put(courseId, cache);
        }
        return cache;
    }

    public List<CourseTocParent> getParents() {
        return parents;
    }

    public void setTocParents(List<CourseTocParent> parents) {
        this.parents = parents;
    }
}
