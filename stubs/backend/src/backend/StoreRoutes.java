// The store part's routes of the backend stand-in: course subscriptions (list, cancel at the next billing date, revoke
// the cancellation), the membership plan, video and assessment pages and the affiliate dashboard's links and codes.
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

    /** A package's page ({data: [package with its galridex:courses ...]}) and its items ({data: [...]}): courses, books, assessments. */
    @SuppressWarnings("unchecked")
    static Object packageItems(Req r) { return packageAnswer(r.g(1), r.g(2)); }

    @SuppressWarnings("unchecked")
    static Object packageAnswer(String id, String part) {
        Map<String, Object> p = find("packages", "_id", id);
        if (p == null) throw fail(404, "Package not found");
        List<Object> courses = new ArrayList<>();
        for (Object cid : (List<Object>) p.get("courses")) courses.add(storeItem(course((String) cid)));
        if (part != null) return map("response", true, "data", part.equals("courses") ? courses : PackagesRoutes.items(p, part));
        return map("response", true, "data", List.of(map("_id", p.get("_id"), "title", p.get("title"), "description", p.get("description"),
                "type", "packages", "price", amount(num(p.get("discount"))), "mrp", amount(num(p.get("price"))), "galridex:courses", courses,
                "galridex:books", PackagesRoutes.items(p, "books"), "galridex:assessments", PackagesRoutes.items(p, "assessments"), "galridex:videos", new ArrayList<>())));
    }

    /** The org's membership as MembershipPlanSheet reads it: {id, title, currency, benefits, subscriptions: [plan...]}. */
    static Object membership() {
        Map<String, Object> m = new java.util.LinkedHashMap<>(list("memberships").get(0));
        m.put("id", m.remove("_id"));
        return m;
    }

    /** A membership bought as an order item: priced at its (one) plan's amount less its discount. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> membershipItem(String id) {
        Map<String, Object> m = find("memberships", "_id", id), plan = ((List<Map<String, Object>>) m.get("subscriptions")).get(0);
        double price = num(plan.get("subscriptionAmount")), paid = price * (1 - num(plan.get("subscriptionDiscount")) / 100);
        return map("_id", id, "title", m.get("title"), "type", "membership", "price", price, "discount", paid, "currency", m.get("currency"));
    }

    static void register() {
        route("GET", "packages/description/([^/]+)", r -> packageAnswer(r.g(1), null));
        // StoreVideoDetailActivity / StoreAssessmentDetailActivity: {data: [item]} read by AppUtils.parseStoreItem
        route("GET", "(videos|assessments)/description/([^/]+)", r -> {
            Map<String, Object> m = find("storeMedia", "_id", r.g(2));
            if (m == null || !r.g(1).equals(m.get("type"))) throw fail(404, "Item not found");
            return map("response", true, "data", List.of(m));
        });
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
