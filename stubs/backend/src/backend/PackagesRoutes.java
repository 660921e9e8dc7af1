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

    /** A package in the store's lists: courseType "package", its price, its courses' count and its category path. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> storeEntry(Map<String, Object> p) {
        String id = str(p, "_id");
        Map<String, Object> res = map("galridex:title", p.get("title"), "galridex:shortDescription", p.get("description"),
                "galridex:courseUrl", id, "galridex:courseType", "package", "galridex:mrp", p.get("price"), "galridex:price", p.get("discount"),
                "galridex:allowReviews", false, "galridex:pricingIncludingTaxes", true);
        List<Object> filters = (List<Object>) p.getOrDefault("filters", List.of());
        for (int n = 0; n < filters.size(); n++) res.put("galridex:filter" + (n + 1), filters.get(n));
        return map("_id", id, "id", id, "title", p.get("title"), "description", p.get("description"), "type", "packages",
                "courseType", "package", "price", amount(num(p.get("discount"))), "mrp", amount(num(p.get("price"))),
                "discount", StoreRoutes.percentOff(p.get("price"), p.get("discount")), "isFree", num(p.get("discount")) == 0, "pricingPlanAdded", p.get("price") != null, "cover", self("packages/" + id + "/cover"),
                "coursesCount", ((List<Object>) p.get("courses")).size(), "galridex:resource", res);
    }

    /** A package of courses on the course page (courses/description/{package}): its entry with its courses. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> landing(Map<String, Object> p, Map<String, Object> u) {
        Map<String, Object> obj = storeEntry(p);
        ((Map<String, Object>) obj.get("galridex:resource")).put("galridex:description", "<p>" + str(p, "description") + "</p>");
        List<Object> courses = new java.util.ArrayList<>();
        for (Object cid : (List<Object>) p.get("courses")) courses.add(storeItem(course((String) cid)));
        obj.put("courses", courses);
        int buyers = 0;
        for (Map<String, Object> x : list("users")) if (packages(x).contains(p.get("_id"))) buyers++;
        Map<String, Object> out = map("data", List.of(obj), "modules", courses.size(), "enrolledLearners", map("totalCount", buyers, "users", List.of()));
        if (u != null && packages(u).contains(p.get("_id"))) out.put("userReport", map("status", "Go to course", "isValid", true));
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
