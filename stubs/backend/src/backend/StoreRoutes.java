// The store part's routes of the backend stand-in: course subscriptions (list, cancel at the next billing date, revoke
// the cancellation), the membership plan and its courses, video and assessment pages, the store feed, free items added
// to the library, the affiliate dashboard's links, codes and sales, and the visitor's country (no IP lookup can be made
// here: the run's setting courses.geo.country, else the organisation's own country).
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
final class StoreRoutes {
    static final String GEO_PROPERTY = "courses.geo.country";

    private StoreRoutes() {}

    /** The percent off the list price, which the store pages read as "discount" (199 -> 149 is 25). */
    static long percentOff(Object mrp, Object price) {
        double m = num(mrp), p = num(price);
        return m > 0 && p < m ? Math.round((m - p) * 100 / m) : 0;
    }

    /** A package, e-book or store video/assessment as an order item, priced as courses are (price: list price, discount: what it sells for). */
    static Map<String, Object> product(String id) {
        String currency = str(list("organisations").get(0), "currencyCode");
        Map<String, Object> p = find("packages", "_id", id), b = find("books", "_id", id), m = find("storeMedia", "_id", id);
        if (p != null) return map("_id", id, "title", p.get("title"), "type", "packages", "price", p.get("price"), "discount", p.get("discount"), "currency", currency);
        if (b != null) return map("_id", id, "title", b.get("title"), "type", "books", "price", b.get("price"), "discount", b.getOrDefault("discount", b.get("price")), "currency", currency);
        if (m != null) return map("_id", id, "title", m.get("title"), "type", m.get("type"), "price", m.get("mrp"), "discount", m.get("price"), "currency", m.get("currency"));
        return null;
    }

    /** Anything a cart or a free add can hold: a course, live session or membership, else a product. */
    static Map<String, Object> sellable(String id) {
        Map<String, Object> c = course(id);
        return c != null ? c : product(id);
    }

    /** What a completed order gives its buyer: a package joins their packages, anything else their library. */
    static void own(Map<String, Object> u, String id) {
        List<Object> into = find("packages", "_id", id) != null ? (List<Object>) u.computeIfAbsent("packages", k -> new ArrayList<>())
                : (List<Object>) (List<?>) courseIds(u);
        if (!into.contains(id)) into.add(id);
    }

    /** bs/users/add(Video|Assessment|Book|Package) {videoId | assessmentId | bookId | packageId}: a free item, through a free order. */
    static Object addFree(Req r) {
        Map<String, Object> u = session(r);
        String kind = r.g(1).toLowerCase(), id = r.param(kind + "Id");
        Map<String, Object> item = product(id);
        if (item == null || !str(item, "type").startsWith(kind)) throw fail(404, "No such " + kind);
        if (num(item.get("discount")) > 0) throw fail(402, "This " + kind + " is not free");
        if (courseIds(u).contains(id) || PackagesRoutes.packages(u).contains(id)) throw fail(409, "Already in your library");
        return map("response", true, "ORDERID", newOrder(u, newId("order"), new ArrayList<>(List.of(id)), "", 0, "free", "").get("orderId"));
    }

    /** The visitor's country code: the run's setting, else the country of the organisation asked about. */
    static String visitorCountry(Req r) {
        Map<String, Object> o = org(r);
        for (Map<String, Object> x : list("organisations")) if (((List<Object>) x.get("domainName")).contains(r.param("orgId"))) o = x;
        return System.getProperty(GEO_PROPERTY, str(o, "countryCode")).toUpperCase();
    }

    /** ip/country/get: {countryCode, country, currencyCode} of the visitor's country. */
    static Object ipCountry(Req r) {
        Locale place = new Locale("", visitorCountry(r));
        String currency;
        try { currency = java.util.Currency.getInstance(place).getCurrencyCode(); } catch (IllegalArgumentException e) { currency = ""; }
        return map("countryCode", place.getCountry(), "country", place.getDisplayCountry(Locale.ENGLISH), "currencyCode", currency);
    }

    /** GET json, the IP-information lookup: only the country is known here. */
    static Object ipInfo(Req r) {
        return map("country", visitorCountry(r));
    }

    /** content/public/store: every course, grouped into categories by its first filter; the org's own curated filters. */
    static Object storeFeed(Req r) {
        List<Object> items = new ArrayList<>();
        Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
        for (Map<String, Object> c : list("courses")) {
            Map<String, Object> item = storeItem(c);   // the feed reads rating as {total, avgRating}
            item.put("rating", map("total", item.get("totalRatings"), "avgRating", Math.round(num(c.get("rating")))));
            items.add(item);
            List<Object> filters = (List<Object>) c.getOrDefault("filters", List.of());
            if (filters.isEmpty()) continue;
            Map<String, Object> cat = categories.computeIfAbsent(String.valueOf(filters.get(0)), k -> map("label", k, "count", 0, "courses", new ArrayList<>()));
            cat.put("count", (int) num(cat.get("count")) + 1);
            ((List<Object>) cat.get("courses")).add(map("id", c.get("_id"), "coverUrl", item.get("cover"), "coverVersion", 0));
        }
        return map("cloudFrontDomain", "", "courseCount", items.size(), "courses", items, "categories", new ArrayList<>(categories.values()),
                "storeFilters", org(r).getOrDefault("storeFilters", new ArrayList<>()));
    }

    /** content/membership/courses/get {membershipId}: the courses the membership (the org's, when none is named) includes. */
    static Object membershipCourses(Req r) {
        Map<String, Object> m = r.param("membershipId").isEmpty() ? list("memberships").get(0) : find("memberships", "_id", r.param("membershipId"));
        if (m == null) throw fail(404, "Membership not found");
        List<Object> out = new ArrayList<>();
        for (Object id : (List<Object>) m.getOrDefault("courses", List.of())) out.add(map("id", id));
        return map("response", true, "data", out);
    }

    static void requireAffiliate(Map<String, Object> u) {
        if (!"affiliate".equals(u.get("role")) && !Boolean.TRUE.equals(u.get("isAffiliate"))) throw fail(403, "You are not an affiliate");
    }

    /**
     * transactions/{orgId}/get: the affiliate's sales, the org's orders placed with the affiliate's code, newest first;
     * queryData filters RESPCODE, CHANNELID, items.id and createdDate ("7days", "30days", "custom-d/m/y-d/m/y" in the
     * client's timezoneOffset minutes); successfulTransactionData sums the paid ones per currency.
     */
    static Object affiliateSales(Req r) {
        Map<String, Object> me = session(r);
        requireAffiliate(me);
        Map<String, Object> q = r.param("queryData").startsWith("{") ? Json.obj(r.param("queryData")) : Map.of();
        long day = 86400000L, from = 0, to = Long.MAX_VALUE;
        String when = String.valueOf(q.getOrDefault("createdDate", ""));
        if (when.matches("\\d+days")) from = System.currentTimeMillis() - Long.parseLong(when.replace("days", "")) * day;
        Matcher range = Pattern.compile("custom-(\\d+)/(\\d+)/(\\d+)-(\\d+)/(\\d+)/(\\d+)").matcher(when);
        if (range.matches()) {
            long offset = (long) num(r.param("timezoneOffset")) * 60000;
            from = java.time.LocalDate.of(Integer.parseInt(range.group(3)), Integer.parseInt(range.group(2)), Integer.parseInt(range.group(1))).toEpochDay() * day + offset;
            to = java.time.LocalDate.of(Integer.parseInt(range.group(6)), Integer.parseInt(range.group(5)), Integer.parseInt(range.group(4))).toEpochDay() * day + offset + day;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Map<String, Object>> successful = new LinkedHashMap<>();
        for (Map<String, Object> buyer : list("users")) for (Object id : (List<Object>) buyer.getOrDefault("orders", List.of())) {
            Map<String, Object> o = order((String) id);
            long at = (long) num(o.get("createdAt"));
            if (!r.g(1).equals(buyer.get("orgId")) || !str(me, "referCode").equalsIgnoreCase(str(o, "affiliateCode")) || at < from || at >= to
                    || q.containsKey("RESPCODE") && !q.get("RESPCODE").equals(o.get("RESPCODE"))
                    || q.containsKey("CHANNELID") && !q.get("CHANNELID").equals(o.get("CHANNELID"))
                    || q.containsKey("items.id") && !((List<Object>) o.get("itemIds")).contains(q.get("items.id"))) continue;
            boolean paid = Boolean.TRUE.equals(o.get("paid"));
            if (paid) {
                Map<String, Object> sum = successful.computeIfAbsent(str(o, "currencyCode"), k -> map("count", 0, "amount", 0.0));
                sum.put("count", (int) num(sum.get("count")) + 1);
                sum.put("amount", num(sum.get("amount")) + num(o.get("TXNAMOUNT")));
            }
            rows.add(map("ORDERID", o.get("orderId"), "TXNID", o.get("TXNID"), "TXNAMOUNT", num(o.get("TXNAMOUNT")), "CHANNELID", str(o, "CHANNELID"),
                    "createdDate", o.get("createdDate"), "createdAt", at, "STATUS", paid ? "TXN_SUCCESS" : "PENDING", "RESPCODE", o.get("RESPCODE"),
                    "userId", buyer.get("_id"), "userName", str(buyer, "fname"), "userPhone", str(buyer, "phone"), "items", o.get("items")));
        }
        rows.sort((a, b) -> Long.compare((long) num(b.get("createdAt")), (long) num(a.get("createdAt"))));
        int skip = (int) num(r.param("skip")), limit = r.p.containsKey("limit") ? (int) num(r.param("limit")) : 12;
        return map("response", true, "total", rows.size(), "successfulTransactionData", successful,
                "data", rows.subList(Math.min(skip, rows.size()), Math.min(rows.size(), skip + limit)));
    }

    static List<Map<String, Object>> subscriptions(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : list("subscriptions")) if (u.get("_id").equals(s.get("userId"))) out.add(s);
        return out;
    }

    /** A package's page ({data: [package with its galridex:courses ...]}) and its items ({data: [...]}): courses, books, assessments. */
    static Object packageItems(Req r) { return packageAnswer(r.g(1), r.g(2)); }

    static Object packageAnswer(String id, String part) {
        Map<String, Object> p = find("packages", "_id", id);
        if (p == null) throw fail(404, "Package not found");
        List<Object> courses = new ArrayList<>();
        for (Object cid : (List<Object>) p.get("courses")) courses.add(storeItem(course((String) cid)));
        if (part != null) return map("response", true, "data", part.equals("courses") ? courses : PackagesRoutes.items(p, part));
        return map("response", true, "data", List.of(map("_id", p.get("_id"), "title", p.get("title"), "description", p.get("description"),
                "type", "packages", "price", amount(num(p.get("discount"))), "mrp", amount(num(p.get("price"))),
                "discount", percentOff(p.get("price"), p.get("discount")), "galridex:courses", courses,
                "galridex:books", PackagesRoutes.items(p, "books"), "galridex:assessments", PackagesRoutes.items(p, "assessments"), "galridex:videos", new ArrayList<>())));
    }

    /** The org's membership as MembershipPlanSheet reads it: {id, title, currency, benefits, subscriptions: [plan...]}. */
    static Object membership() {
        Map<String, Object> m = new java.util.LinkedHashMap<>(list("memberships").get(0));
        m.put("id", m.remove("_id"));
        return m;
    }

    /** A membership bought as an order item: priced at its (one) plan's amount less its discount. */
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
            return map("response", true, "data", List.of(BooksRoutes.storeEntry(m)));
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
            requireAffiliate(u);
            List<Object> out = new ArrayList<>();
            if (r.g(1).equals("codes")) out.add(map("_id", "", "code", u.get("referCode")));
            else for (Map<String, Object> c : list("courses")) if (num(c.get("discount")) > 0) out.add(storeItem(c));
            return map("response", true, "data", out, "total", out.size());
        });
    }
}
