// The store part's routes of the backend stand-in: course subscriptions (list, cancel at the next billing date, revoke
// the cancellation) and the affiliate dashboard's links and codes.
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StoreRoutes {
    private StoreRoutes() {}

    static List<Map<String, Object>> subscriptions(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : list("subscriptions")) if (u.get("_id").equals(s.get("userId"))) out.add(s);
        return out;
    }

    /** A package's page ({data: [package with its galridex:courses ...]}) and its items ({data: [...]}): courses only. */
    @SuppressWarnings("unchecked")
    static Object packageItems(Req r) { return packageAnswer(r.g(1), r.g(2)); }

    @SuppressWarnings("unchecked")
    static Object packageAnswer(String id, String part) {
        Map<String, Object> p = find("packages", "_id", id);
        if (p == null) throw fail(404, "Package not found");
        List<Object> courses = new ArrayList<>();
        for (Object cid : (List<Object>) p.get("courses")) courses.add(storeItem(course((String) cid)));
        if (part != null) return map("response", true, "data", part.equals("courses") ? courses : new ArrayList<>());
        return map("response", true, "data", List.of(map("_id", p.get("_id"), "title", p.get("title"), "description", p.get("description"),
                "type", "packages", "price", amount(num(p.get("discount"))), "mrp", amount(num(p.get("price"))), "galridex:courses", courses,
                "galridex:books", new ArrayList<>(), "galridex:assessments", new ArrayList<>(), "galridex:videos", new ArrayList<>())));
    }

    static void register() {
        route("GET", "packages/description/([^/]+)", r -> packageAnswer(r.g(1), null));
        // MySubscriptionsActivity: {data: [{cname, paid, planName, status, plan, razorpaySubscriptionId, nextBillingDate, startDate}]}
        route("GET", "user/courses/subscriptions/get", r -> {
            List<Map<String, Object>> mine = subscriptions(session(r));
            int skip = (int) num(r.param("skip")), limit = r.p.containsKey("limit") ? (int) num(r.param("limit")) : 12;
            return map("response", true, "data", mine.subList(Math.min(skip, mine.size()), Math.min(mine.size(), skip + limit)),
                    "total", mine.size());
        });
        // cancel ("remove": runs until the next billing date) and revoke a scheduled cancellation
        route("GET", "subscription/(remove|revoke)", r -> {
            Map<String, Object> sub = null;
            for (Map<String, Object> s : subscriptions(session(r)))
                if (r.param("id").equals(s.get("razorpaySubscriptionId")) || r.param("id").equals(s.get("_id"))) sub = s;
            if (sub == null) throw fail(404, "Subscription not found");
            boolean remove = r.g(1).equals("remove");
            if (!str(sub, "status").equalsIgnoreCase(remove ? "Running" : "Schedule for cancellation"))
                throw fail(400, remove ? "This subscription is not running" : "No cancellation to revoke");
            sub.put("status", remove ? "Schedule for cancellation" : "Running");
            note("subscription " + sub.get("_id") + " " + sub.get("status"));
            return map("response", true, "status", sub.get("status"));
        });
        // AffiliateLinksFragment: the courses an affiliate can promote (links) and the affiliate's code (codes)
        route("GET", "users/affiliate(links|codes)/get", r -> {
            Map<String, Object> u = session(r);
            if (!"affiliate".equals(u.get("role")) && !Boolean.TRUE.equals(u.get("isAffiliate"))) throw fail(403, "You are not an affiliate");
            List<Object> out = new ArrayList<>();
            if (r.g(1).equals("codes")) out.add(map("_id", "", "code", u.get("referCode")));
            else for (Map<String, Object> c : list("courses")) if (num(c.get("discount")) > 0) out.add(storeItem(c));
            return map("response", true, "data", out, "total", out.size());
        });
    }
}
