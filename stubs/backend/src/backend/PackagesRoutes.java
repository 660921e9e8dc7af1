// The packages part of the backend stand-in: a learner's packages in my courses (v1/users/circleData/get lists them
// with courseType "package"; with queryData {packageId} it lists that package's courses) and the courses a package opens.
package backend;

import static backend.BackendServer.*;

import java.util.List;
import java.util.Map;

final class PackagesRoutes {
    private PackagesRoutes() {}

    @SuppressWarnings("unchecked")
    static List<String> packages(Map<String, Object> u) { return (List<String>) u.getOrDefault("packages", List.of()); }

    /** A package's books or assessments as the package page's grids read them: {_id, galridex:resource {id, galridex:title, ...}}. */
    @SuppressWarnings("unchecked")
    static List<Object> items(Map<String, Object> p, String part) {
        List<Object> out = new java.util.ArrayList<>();
        if (!part.equals("books") && !part.equals("assessments")) return out;
        for (Object id : (List<Object>) p.getOrDefault(part, List.of())) {
            Map<String, Object> x = find(part, "_id", id);
            if (x == null) continue;
            Map<String, Object> res = map("id", id, "galridex:title", x.get("title"), "galridex:authors", str(x, "author"));
            if (x.get("questions") != null) res.put("galridex:totalQuestions", String.valueOf(((List<Object>) x.get("questions")).size()));
            out.add(map("_id", id, "title", x.get("title"), "galridex:resource", res));
        }
        return out;
    }

    /** Whether one of the learner's packages holds this course. */
    @SuppressWarnings("unchecked")
    static boolean owns(Map<String, Object> u, String courseId) {
        for (String id : packages(u)) {
            Map<String, Object> p = find("packages", "_id", id);
            if (p != null && ((List<Object>) p.get("courses")).contains(courseId)) return true;
        }
        return false;
    }

    static String packageId(Req r) {
        String q = r.param("queryData");
        return q.startsWith("{") ? String.valueOf(Json.obj(q).getOrDefault("packageId", "")) : "";
    }

    /** The course ids my courses lists: the learner's own, or those of the package in queryData (one they own). */
    @SuppressWarnings("unchecked")
    static List<String> circleIds(Req r, Map<String, Object> u) {
        String pkg = packageId(r);
        if (pkg.isEmpty()) return courseIds(u);
        if (!packages(u).contains(pkg)) throw fail(403, "You have not bought this package");
        return (List<String>) find("packages", "_id", pkg).get("courses");
    }

    /** A package's courses are "normal" courses; my courses (not the archive) also lists the learner's packages. */
    @SuppressWarnings("unchecked")
    static void addOwned(Req r, Map<String, Object> u, List<Object> data) {
        if (!packageId(r).isEmpty()) {
            for (Object e : data) ((Map<String, Object>) e).put("courseType", "normal");
            return;
        }
        if (r.param("archived").equals("true")) return;
        for (String id : packages(u)) {
            Map<String, Object> p = find("packages", "_id", id);
            if (p == null || !str(p, "title").toLowerCase().contains(r.param("searchQuery").toLowerCase())) continue;
            data.add(map("_id", id, "title", p.get("title"), "description", p.get("description"), "type", "packages",
                    "courseType", "package", "itemsCount", ((List<Object>) p.get("courses")).size()));
        }
    }
}
