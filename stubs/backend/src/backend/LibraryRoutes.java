// The library part of the backend stand-in: v1/users/circleData/get lists the learner's courses and packages, books,
// or (type "videos") library videos ("libraryVideos" of the seed, by "learners") under the filters of queryData, with
// the next level's categories (verticalFilters) the category screens drill down through.
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LibraryRoutes {
    private LibraryRoutes() {}

    static final String FILTER = "galridex:resource.galridex:filter";

    /**
     * v1/users/circleData/get: the learner's own items of the asked type (videos; books; else courses and packages) that
     * match queryData (packageId, and each filterN: one value or any of a list), the search and the archive flag,
     * one skip/limit page of them with the total, and the next level's categories (verticalFilters) unless
     * isVerticalFilters is "false".
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> circleData(Req r, Map<String, Object> u) {
        if (r.param("type").equals("videos")) return videos(r, u);
        boolean books = r.param("type").equals("books") || r.param("type").equals("eBooks");
        Map<String, Object> query = r.param("queryData").startsWith("{") ? Json.obj(r.param("queryData")) : Map.of();
        int level = r.param("categoryLevel").isEmpty() ? 0 : (int) num(r.param("categoryLevel"));
        List<Map<String, Object>> mine = new ArrayList<>();
        if (books) mine.addAll(BooksRoutes.owned(u));
        else for (String id : PackagesRoutes.circleIds(r, u)) if (find("courses", "_id", id) != null) mine.add(find("courses", "_id", id));
        List<Object> data = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        String q = r.param("searchQuery").toLowerCase();
        boolean archive = r.param("archived").equals("true");
        for (Map<String, Object> c : mine) {
            List<Object> filters = (List<Object>) c.getOrDefault("filters", List.of());
            if (!str(c, "title").toLowerCase().contains(q) || !inQuery(filters, query)) continue;
            // archived courses are listed only when asked for (archived=true), and only then
            if (!books && ((List<Object>) u.getOrDefault("archivedCourses", List.of())).contains(c.get("_id")) != archive) continue;
            if (level < filters.size()) counts.merge(String.valueOf(filters.get(level)), 1, Integer::sum);
            data.add(books ? BooksRoutes.libraryEntry(c) : enrolled(u, c));
        }
        if (!books) PackagesRoutes.addOwned(r, u, data);
        Map<String, Object> out = map("data", map("data", BooksRoutes.page(r, data), "total", data.size()));
        if (!r.param("isVerticalFilters").equals("false")) out.put("verticalFilters", vertical(counts, level));
        return out;
    }

    /** A course of my courses: its store entry with the learner's progress. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> enrolled(Map<String, Object> u, Map<String, Object> c) {
        Map<String, Object> e = storeItem(c);
        Map<String, Object> pr = progress(u, str(c, "_id"));
        int done = ((Map<String, Object>) pr.get("items")).size(), total = flatItems(c).size();
        e.put("progress", total == 0 ? 0 : done * 100 / total);
        e.put("completedItems", done);
        e.put("totalItems", total);
        e.put("enrolledOn", pr.get("startDate"));
        e.put("courseType", c.getOrDefault("courseType", "normal"));   // the platform's kinds: normal, gamified, sdcard
        return e;
    }

    /** Whether an item's category path (filters) matches every filterN of the query (a value, or a list of values). */
    @SuppressWarnings("unchecked")
    static boolean inQuery(List<Object> filters, Map<String, Object> query) {
        for (int i = 1; i <= filters.size() + 1; i++) {
            Object want = query.get(FILTER + i);
            if (want == null) continue;
            if (i > filters.size()) return false;
            if (want instanceof List ? !((List<Object>) want).contains(filters.get(i - 1)) : !want.equals(filters.get(i - 1))) return false;
        }
        return true;
    }

    static List<Object> vertical(Map<String, Integer> counts, int level) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) out.add(map("_id", map(FILTER + (level + 1), e.getKey()), "count", e.getValue()));
        return out;
    }

    /** The library videos at this level and the categories one level below, as the category screen reads them. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> videos(Req r, Map<String, Object> u) {
        Map<String, Object> query = r.param("queryData").startsWith("{") ? Json.obj(r.param("queryData")) : Map.of();
        int level = r.param("categoryLevel").isEmpty() ? 0 : Integer.parseInt(r.param("categoryLevel"));
        List<Object> data = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> v : list("libraryVideos")) {
            if (!((List<Object>) v.get("learners")).contains(u.get("_id"))) continue;
            List<Object> filters = (List<Object>) v.get("filters");
            if (!inQuery(filters, query)) continue;
            if (level < filters.size()) counts.merge(String.valueOf(filters.get(level)), 1, Integer::sum);
            String url = v.containsKey("file") ? mediaUrl(str(v, "file")) : str(v, "videoUrl");
            data.add(map("_id", v.get("_id"), "title", v.get("title"), "videoUrl", url, "thumbnail", ""));
        }
        return map("verticalFilters", vertical(counts, level), "data", map("data", data, "total", data.size()));
    }
}
