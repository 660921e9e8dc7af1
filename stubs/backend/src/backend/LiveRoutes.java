// The live-session part of the backend stand-in: the organisation's live sessions (livesession/get/all with the search,
// the happeningNow / pastSessions filters, sort and page the app sends; page=library lists the learner's registered
// ones), one session, a free seat, joining a session that is on (its meeting, the password encrypted as the app
// decrypts it, a meeting token), and a course's live classes (v1/courses/{course}/liveclasses/{item}/get, with a chat
// token when the app asks for one). A session's or class's status comes from its start time, duration and the clock;
// a seed entry with "startsInMinutes" starts that many minutes after the stand-in's state is loaded.
package backend;

import static backend.BackendServer.*;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("unchecked")
final class LiveRoutes {
    private LiveRoutes() {}

    static void register() {
        route("POST", "(?:public/)?livesession/get/all", LiveRoutes::sessions);
        route("GET", "(?:public/)?livesession/get/([^/]+)", r -> liveSession(requireSession(r.g(1)), optSession(r)));
        route("POST", "bs/users/addLiveSession", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> s = requireSession(r.param("liveSessionId"));
            if (num(s.get("price")) > 0) throw fail(402, "This live session must be bought first");
            List<Object> reg = (List<Object>) s.get("registrations");
            if (!reg.contains(u.get("_id"))) reg.add(u.get("_id"));
            return map("response", true, "ORDERID", newId("order"));
        });
        route("GET", "livesession/([^/]+)/join", LiveRoutes::join);
        route("GET", "v1/courses/([^/]+)/liveclasses/([^/]+)/get", LiveRoutes::liveClass);
    }

    static Map<String, Object> requireSession(String id) {
        Map<String, Object> s = find("liveSessions", "_id", id);
        if (s == null) throw fail(404, "Live session not found");
        return s;
    }

    /** Start time in ms; a seed's "startsInMinutes" is fixed relative to now the first time it is read. */
    static long start(Map<String, Object> s) {
        if (!s.containsKey("startTime")) s.put("startTime", System.currentTimeMillis() + (long) num(s.get("startsInMinutes")) * 60000);
        return (long) num(s.get("startTime"));
    }

    static long end(Map<String, Object> s) { return start(s) + (long) num(s.get("duration")) * 60000; }

    /** scheduled before the start, live until start + duration, ended after. */
    static String status(Map<String, Object> s) {
        long now = System.currentTimeMillis();
        return now < start(s) ? "scheduled" : now < end(s) ? "live" : "ended";
    }

    /** The time format the app's live-session screens parse (yyyy-MM-dd'T'HH:mm:ss.SSSZ). */
    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static Map<String, Object> liveSession(Map<String, Object> s, Map<String, Object> u) {
        List<Object> reg = (List<Object>) s.get("registrations");
        return map("id", s.get("_id"), "title", s.get("title"), "description", str(s, "description"), "duration", (long) num(s.get("duration")),
                "price", num(s.get("price")), "mrp", num(s.get("price")), "isPaid", num(s.get("price")) > 0, "currency", "INR",
                "registrations", reg.size(), "userRegistered", u != null && reg.contains(u.get("_id")),
                "startTime", time(start(s)), "endTime", time(end(s)),
                "sessionStatus", status(s), "orgId", list("organisations").get(0).get("_id"),
                "hosts", new ArrayList<>(), "outcomes", new ArrayList<>(), "testimonials", new ArrayList<>());
    }

    /** The first {operator, value} of a filter list sent as filters.{name}, or null when it is not sent. */
    static Boolean filter(Map<String, Object> filters, String name) {
        Object f = filters.get(name);
        if (!(f instanceof List) || ((List<Object>) f).isEmpty() || !(((List<Object>) f).get(0) instanceof Map)) return null;
        Map<String, Object> first = (Map<String, Object>) ((List<Object>) f).get(0);
        return "EQUALS".equals(first.get("operator")) && first.get("value") instanceof Boolean ? (Boolean) first.get("value") : null;
    }

    static Object sessions(Req r) {
        Map<String, Object> u = r.path.startsWith("public/") ? null : optSession(r);
        boolean library = "library".equals(r.param("page"));
        if (library && u == null) u = session(r);
        Map<String, Object> filters = r.param("filters").startsWith("{") ? Json.obj(r.param("filters")) : Map.of();
        Boolean now = filter(filters, "happeningNow"), past = filter(filters, "pastSessions");
        String words = (r.param("query").isEmpty() ? r.param("search") : r.param("query")).toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : list("liveSessions")) {
            String st = status(s);
            if (library && !((List<Object>) s.get("registrations")).contains(u.get("_id"))) continue;
            if (now != null && now != st.equals("live")) continue;
            if (past != null && past != st.equals("ended")) continue;
            if (!str(s, "title").toLowerCase().contains(words)) continue;
            found.add(s);
        }
        Map<String, Object> sort = r.param("sort").startsWith("{") ? Json.obj(r.param("sort")) : Map.of();
        Comparator<Map<String, Object>> order = "title".equals(sort.get("field"))
                ? Comparator.comparing(s -> str(s, "title").toLowerCase()) : Comparator.comparingLong(LiveRoutes::start);
        found.sort("descend".equals(sort.get("order")) ? order.reversed() : order);
        int size = r.param("s").isEmpty() ? 10 : Math.max(1, (int) num(r.param("s"))), page = (int) num(r.param("p"));
        List<Object> out = new ArrayList<>();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) out.add(liveSession(found.get(i), u));
        return map("total", found.size(), "hasMore", (page + 1) * size < found.size(), "data", out);
    }

    /** A registered learner of a session that is on gets its meeting: number, encrypted password, a meeting token. */
    static Object join(Req r) throws Exception {
        Map<String, Object> u = session(r);
        Map<String, Object> s = requireSession(r.g(1));
        if (!((List<Object>) s.get("registrations")).contains(u.get("_id"))) throw fail(403, "Register for this session first");
        String st = status(s);
        if (st.equals("scheduled")) throw fail(409, "The session has not started yet");
        if (st.equals("ended")) throw fail(410, "The session has ended");
        return map("status", true, "meetingId", s.get("meetingId"), "meetingPassword", ContentRoutes.encryptString(str(s, "meetingPassword")),
                "jwtToken", meetingToken(str(s, "meetingId"), end(s)), "url", "");
    }

    /** A meeting token for one meeting until it ends: header.payload.signature, signed with the stand-in's key. */
    static String meetingToken(String meetingId, long until) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(Json.write(map("mn", meetingId, "role", 0, "iat", now, "exp", until / 1000)).getBytes(StandardCharsets.UTF_8));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(ContentRoutes.secret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return head + "." + body + "." + b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
    }

    /** A course's live class for an enrolled learner: its kind and link, whether it is on, and the chat token asked for. */
    static Object liveClass(Req r) {
        Map<String, Object> u = session(r);
        Map<String, Object> c = requireCourse(r.g(1));
        requireEnrolled(u, r.g(1));
        Map<String, Object> i = item(c, r.g(2));
        if (!"liveclass".equals(i.get("type"))) throw fail(404, "Not a live class");
        String st = status(i);
        Map<String, Object> res = map("galridex:title", i.get("title"), "galridex:type", str(i, "liveType"), "galridex:link", str(i, "link"),
                "galridex:player", str(i, "player"), "galridex:isLive", st.equals("live"), "galridex:streamEnded", st.equals("ended"),
                "galridex:startTime", start(i), "galridex:preClassMessage", str(i, "preClassMessage"),
                "galridex:postClassMessage", str(i, "postClassMessage"), "galridex:showRecording", false);
        Map<String, Object> out = map("galridex:resource", res, "secondsTillLive", Math.max(0, (start(i) - System.currentTimeMillis()) / 1000));
        if ("true".equals(r.param("chatToken"))) out.put("chatToken", AccountRoutes.firebaseToken((String) u.get("_id")));
        return out;
    }
}
