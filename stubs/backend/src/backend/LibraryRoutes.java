// The video library of the backend stand-in: v1/users/circleData/get (its route in BackendServer hands type "videos" here) lists the learner's library videos
// ("libraryVideos" of the seed, by "learners") under the filters of queryData, with the next level's categories
// (verticalFilters) the category screens drill down through.
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LibraryRoutes {
    private LibraryRoutes() {}

    static final String FILTER = "galridex:resource.galridex:filter";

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
            boolean in = true;
            for (int i = 1; i <= filters.size() + 1 && in; i++)
                in = !query.containsKey(FILTER + i) || i <= filters.size() && query.get(FILTER + i).equals(filters.get(i - 1));
            if (!in) continue;
            if (level < filters.size()) counts.merge(String.valueOf(filters.get(level)), 1, Integer::sum);
            String url = v.containsKey("file") ? mediaUrl(str(v, "file")) : str(v, "videoUrl");
            data.add(map("_id", v.get("_id"), "title", v.get("title"), "videoUrl", url, "thumbnail", ""));
        }
        List<Object> vertical = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            vertical.add(map("_id", map(FILTER + (level + 1), e.getKey()), "count", e.getValue()));
        return map("verticalFilters", vertical, "data", map("data", data, "total", data.size()));
    }
}
