// Stand-in for the community (chat) service of the platform's backend, part of the backend stand-in (stubs/backend):
// its REST calls (app.community2.ApiService: entities, channels, messages, replies, mentions, members, reports, blocks,
// uploads, audio-room sessions, unread state) and its socket.io events (join_channel, send_message, send_reaction,
// delete_reaction -> event_status, message_sent, reaction_sent, reaction_deleted), served over a minimal
// Engine.IO v4 / Socket.IO v5 WebSocket endpoint at /socket.io/. State lives in data.json's "community" object.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.*;

/**
 * Turns the community store into the JSON shapes the app reads, and serves it in two ways.
 * register() adds HTTP routes that read and change the channels, messages, blocks, reports and
 * lastRead entries held under the store's "community" key. SocketIo serves one WebSocket client
 * inside a blocking serve() call. Socket events run under a lock on BackendServer.class, use the
 * same channel() membership check and post() that the routes use, and reach other clients through
 * the OPEN list, which is filtered to users who are channel members and have sent join_channel. A
 * socket must send CONNECT with a valid token before any of its events is handled.
 */
@SuppressWarnings("unchecked")
final class Community {

    private Community() { }

    private static final String E = "community/entities/([^/]+)/channels/([^/]+)";

    static Map<String, Object> cm() { return (Map<String, Object>) dbGet("community"); }

    static List<Map<String, Object>> channels() { return (List<Map<String, Object>>) cm().get("channels"); }

    static String iso(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static Map<String, Object> member(Map<String, Object> u) {
        String[] names = str(u, "fname").split(" ", 2);
        String email = str(u, "email");
        return map("id", (long) list("users").indexOf(u) + 1, "uuid", u.get("_id"), "externalId", u.get("_id"),
                "firstName", names[0], "lastName", names.length > 1 ? names[1] : "",
                "username", email.contains("@") ? email.substring(0, email.indexOf('@')) : email, "email", email,
                "avatar", self("profile/" + u.get("_id") + "/thumb"), "role", str(u, "role"),
                "createdAt", iso(0), "isEducator", "educator".equals(u.get("role")) ? 1L : 0L);
    }

    static Map<String, Object> memberById(Object userId) {
        Map<String, Object> u = find("users", "_id", userId);
        return u == null ? map("uuid", userId, "firstName", "Former member", "lastName", "") : member(u);
    }

    static Map<String, Object> entity(String uuid) {
        for (Map<String, Object> e : (List<Map<String, Object>>) cm().get("entities"))
            if (uuid.equals(e.get("uuid")) || uuid.equals(e.get("externalId"))) return e;
        throw fail(404, "No such community");
    }

    static Map<String, Object> channel(String uuid, Map<String, Object> u) {
        for (Map<String, Object> c : channels()) if (uuid.equals(c.get("uuid"))) {
            if (!((List<Object>) c.get("members")).contains(u.get("_id"))) throw fail(403, "Not a member of this channel");
            return c;
        }
        throw fail(404, "No such channel");
    }

    static List<Map<String, Object>> messages(Map<String, Object> c) { return (List<Map<String, Object>>) c.get("messages"); }

    static List<Object> blockedBy(Map<String, Object> u) {
        return (List<Object>) ((Map<String, Object>) cm().get("blocks")).computeIfAbsent((String) u.get("_id"), k -> new ArrayList<>());
    }

    static Map<String, Object> channelModel(Map<String, Object> c, Map<String, Object> u) {
        List<Map<String, Object>> msgs = messages(c);
        Map<String, Object> last = null;
        for (Map<String, Object> m : msgs) if (m.get("rootMessageUuid") == null) last = m;
        return map("id", c.get("id"), "uuid", c.get("uuid"), "slug", c.get("slug"), "title", c.get("title"), "name", c.get("name"),
                "description", c.get("description"), "role", ((List<Object>) c.get("admins")).contains(u.get("_id")) ? "admin" : "member",
                "audioRoomLive", c.get("audioRoomLive"), "allowMessages", c.get("allowMessages"),
                "lastReadMessage", last == null ? null : brief(last));
    }

    static Map<String, Object> brief(Map<String, Object> m) {
        return map("uuid", m.get("uuid"), "id", m.get("id"), "message", m.get("message"), "createdAt", m.get("createdAt"));
    }

    static Map<String, Object> messageModel(Map<String, Object> c, Map<String, Object> m, Map<String, Object> viewer) {
        int replies = 0;
        List<Object> repliedUsers = new ArrayList<>();
        for (Map<String, Object> x : messages(c)) if (m.get("uuid").equals(x.get("rootMessageUuid"))) {
            replies++;
            Map<String, Object> who = memberById(x.get("userId"));
            if (!repliedUsers.contains(who)) repliedUsers.add(who);
        }
        Map<String, Object> mentions = new LinkedHashMap<>();
        for (Object uuid : (List<Object>) m.get("mentions")) if (!"channel".equals(uuid)) mentions.put((String) uuid, memberById(uuid));
        List<Object> reactions = (List<Object>) m.get("reactions");
        Map<String, Object> meta = (Map<String, Object>) m.get("metadata");
        List<Object> assets = new ArrayList<>();
        for (Object f : (List<Object>) meta.getOrDefault("files", new ArrayList<>())) assets.add(asset((Map<String, Object>) f));
        Map<String, Object> e = entity((String) c.get("entityUuid"));
        return map("id", m.get("id"), "uuid", m.get("uuid"), "message", m.get("message"), "createdAt", m.get("createdAt"),
                "rootMessageUuid", m.get("rootMessageUuid"), "user", memberById(m.get("userId")),
                "metadata", map("assets", assets, "links", meta.get("links"), "details", meta.get("details")),
                "reactions", reactions, "reactionCount", reactions.size(), "replyCount", replies, "repliedUsers", repliedUsers,
                "assetCount", ((List<Object>) meta.getOrDefault("files", new ArrayList<>())).size(), "mentions", mentions,
                "allowReplies", m.get("allowReplies"), "showWelcomeCard", false,
                "blockedUser", viewer != null && blockedBy(viewer).contains(m.get("userId")),
                "channel", map("uuid", c.get("uuid"), "title", c.get("title"), "name", c.get("name")),
                "entity", map("id", e.get("uuid"), "uuid", e.get("uuid"), "externalId", e.get("externalId"), "title", e.get("title")),
                "isUnread", false);
    }

    /** A sent file (as send_message stores it: bucketKey, type, title, size) as the app reads an asset. */
    static Map<String, Object> asset(Map<String, Object> f) {
        Map<String, Object> a = new LinkedHashMap<>(f);
        String title = str(f, "title");
        a.put("url", mediaUrl(str(f, "bucketKey").replace('/', '_')));
        a.putIfAbsent("fileName", title);
        a.putIfAbsent("name", title);
        a.putIfAbsent("extension", title.contains(".") ? title.substring(title.lastIndexOf('.') + 1) : "");
        a.putIfAbsent("fileSize", String.valueOf((long) num(f.get("size"))));
        return a;
    }

    /** Creates a message (REST or socket); answers the stored message. */
    static Map<String, Object> post(Map<String, Object> u, Map<String, Object> c, Map<String, Object> in) {
        if (!Boolean.TRUE.equals(c.get("allowMessages")) && !((List<Object>) c.get("admins")).contains(u.get("_id")))
            throw fail(403, "Only admins can post in this channel");
        String text = String.valueOf(in.getOrDefault("message", "")).trim();
        Map<String, Object> meta = in.get("metadata") instanceof Map ? (Map<String, Object>) in.get("metadata") : new LinkedHashMap<>();
        meta.putIfAbsent("files", new ArrayList<>());
        meta.putIfAbsent("links", new ArrayList<>());
        if (text.isEmpty() && ((List<Object>) meta.get("files")).isEmpty()) throw fail(400, "Empty message");
        Object root = in.get("rootMessageUuid");
        if (root != null && !"".equals(root)) {
            boolean found = false;
            for (Map<String, Object> x : messages(c)) found |= root.equals(x.get("uuid")) && Boolean.TRUE.equals(x.get("allowReplies"));
            if (!found) throw fail(400, "Replies are not allowed here");
        } else root = null;
        List<Object> mentions = in.get("mentions") instanceof List ? (List<Object>) in.get("mentions") : new ArrayList<>();
        long id = 1;
        for (Map<String, Object> ch : channels()) for (Map<String, Object> x : messages(ch)) id = Math.max(id, (long) num(x.get("id")) + 1);
        Map<String, Object> m = map("id", id, "uuid", "msg-" + UUID.randomUUID(), "message", text, "userId", u.get("_id"),
                "createdAt", iso(System.currentTimeMillis()), "rootMessageUuid", root, "metadata", meta,
                "reactions", new ArrayList<>(), "mentions", mentions, "allowReplies", root == null);
        messages(c).add(m);
        return m;
    }

    static Map<String, Object> page(Map<String, Object> c, List<Map<String, Object>> pick, Req r, Map<String, Object> u) {
        String date = r.param("date");
        boolean next = "next".equals(r.param("batch"));
        List<Object> results = new ArrayList<>();
        List<Map<String, Object>> window = new ArrayList<>();
        for (Map<String, Object> m : pick) {
            String at = str(m, "createdAt");
            if (date.isEmpty() || (next ? at.compareTo(date) > 0 : at.compareTo(date) < 0)) window.add(m);
        }
        int limit = r.p.containsKey("limit") ? (int) num(r.param("limit")) : 30;
        List<Map<String, Object>> slice = next ? window.subList(0, Math.min(limit, window.size()))
                : window.subList(Math.max(0, window.size() - limit), window.size());
        for (Map<String, Object> m : slice) {
            Map<String, Object> cc = c != null ? c : channelOf(m);
            results.add(messageModel(cc, m, u));
        }
        return map("count", results.size(), "results", results, "workspace", map("uuid", "ws-demo", "name", "Demo Academy"));
    }

    static Map<String, Object> channelOf(Map<String, Object> m) {
        for (Map<String, Object> c : channels()) if (messages(c).contains(m)) return c;
        return null;
    }

    static void register() {
        route("GET", "community/me", r -> {
            Map<String, Object> u = session(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : channels()) if (((List<Object>) c.get("members")).contains(u.get("_id"))) {
                Map<String, Object> e = entity((String) c.get("entityUuid"));
                Map<String, Object> em = map("id", e.get("uuid"), "uuid", e.get("uuid"), "externalId", e.get("externalId"), "title", e.get("title"));
                if (!out.contains(em)) out.add(em);
            }
            return map("results", out);
        });
        route("GET", "community/entities/([^/]+)/channels", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> e = entity(r.g(1));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : channels())
                if (e.get("uuid").equals(c.get("entityUuid")) && ((List<Object>) c.get("members")).contains(u.get("_id"))) out.add(channelModel(c, u));
            return map("entity", map("id", e.get("uuid"), "uuid", e.get("uuid"), "externalId", e.get("externalId"), "title", e.get("title")),
                    "channels", out);
        });
        route("GET", E, r -> { Map<String, Object> u = session(r); return channelModel(channel(r.g(2), u), u); });
        route("GET", E + "/messages", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> c = channel(r.g(2), u);
            List<Map<String, Object>> roots = new ArrayList<>();
            for (Map<String, Object> m : messages(c)) if (m.get("rootMessageUuid") == null) roots.add(m);
            Map<String, Object> out = page(c, roots, r, u);
            out.put("channel", channelModel(c, u));
            ((Map<String, Object>) ((Map<String, Object>) cm().computeIfAbsent("lastRead", k -> new LinkedHashMap<>()))
                    .computeIfAbsent((String) u.get("_id"), k -> new LinkedHashMap<>())).put((String) c.get("uuid"), messages(c).size());
            return out;
        });
        route("GET", E + "/messages/search", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> c = channel(r.g(2), u);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> m : messages(c)) if (str(m, "message").toLowerCase().contains(r.param("query").toLowerCase())) hits.add(m);
            return page(c, hits, r, u);
        });
        route("GET", E + "/messages/([^/]+)/replies", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> c = channel(r.g(2), u);
            Map<String, Object> parent = null;
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> m : messages(c)) {
                if (r.g(3).equals(m.get("uuid"))) parent = m;
                if (r.g(3).equals(m.get("rootMessageUuid"))) replies.add(m);
            }
            if (parent == null) throw fail(404, "No such message");
            r.p.remove("date");
            Map<String, Object> out = page(c, replies, r, u);
            out.put("message", messageModel(c, parent, u));
            out.put("channel", channelModel(c, u));
            return out;
        });
        route("GET", "community/mentions", r -> {
            Map<String, Object> u = session(r);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> c : channels()) if (((List<Object>) c.get("members")).contains(u.get("_id")))
                for (Map<String, Object> m : messages(c)) {
                    List<Object> mn = (List<Object>) m.get("mentions");
                    if (mn.contains(u.get("_id")) || (mn.contains("channel") && !u.get("_id").equals(m.get("userId")))) hits.add(m);
                }
            hits.sort((a, b) -> str(a, "createdAt").compareTo(str(b, "createdAt")));
            return page(null, hits, r, u);
        });
        route("GET", E + "/members", r -> {
            Map<String, Object> c = channel(r.g(2), session(r));
            List<Object> all = new ArrayList<>();
            for (Object id : (List<Object>) c.get("members")) all.add(memberById(id));
            int offset = (int) num(r.param("offset")), limit = r.p.containsKey("limit") ? (int) num(r.param("limit")) : 50;
            return map("count", all.size(), "offset", offset, "limit", limit,
                    "results", all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + limit)));
        });
        route("GET", E + "/members/search", r -> {
            Map<String, Object> c = channel(r.g(2), session(r));
            List<Object> out = new ArrayList<>();
            for (Object id : (List<Object>) c.get("members")) {
                Map<String, Object> mb = memberById(id);
                if ((mb.get("firstName") + " " + mb.get("lastName") + " " + mb.get("username")).toLowerCase().contains(r.param("query").toLowerCase())) out.add(mb);
            }
            return out;
        });
        route("GET", E + "/suggestions", r -> {
            // the channel's conversation starters, offered to a member until they first post there
            Map<String, Object> u = session(r);
            Map<String, Object> c = channelOfEntity(r.g(1), r.g(2), u);
            boolean active = false;
            for (Map<String, Object> m : messages(c)) active |= u.get("_id").equals(m.get("userId"));
            List<Object> starters = (List<Object>) c.getOrDefault("suggestions", new ArrayList<>());
            return map("suggestions", active ? new ArrayList<>() : new ArrayList<>(starters), "user_active", active);
        });
        route("GET", "community/channels/([^/]+)/files", r -> {
            Map<String, Object> c = channel(r.g(1), session(r));
            List<Object> assets = new ArrayList<>();
            for (Map<String, Object> m : messages(c))
                for (Object f : (List<Object>) ((Map<String, Object>) m.get("metadata")).getOrDefault("files", new ArrayList<>())) assets.add(asset((Map<String, Object>) f));
            return map("count", assets.size(), "results", assets);
        });
        route("POST", "community/links/preview", r -> {
            session(r);
            List<Object> out = new ArrayList<>();
            Object urls = r.p.containsKey("urls") ? Json.parse(r.param("urls")) : new ArrayList<>();
            // No web access from the stand-in: every preview is reported as not fetched.
            for (Object url : (List<Object>) urls) out.add(map("url", url, "success", false, "title", "", "images", new ArrayList<>(),
                    "favicons", new ArrayList<>(), "siteName", "", "description", ""));
            return out;
        });
        route("GET", "community/ugc/reasons", r -> {
            session(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : (List<Map<String, Object>>) cm().get("ugcReasons"))
                if (r.param("type").isEmpty() || r.param("type").equals(x.get("type"))) out.add(map("uuid", x.get("uuid"), "reason", x.get("reason"), "order", x.get("order")));
            return map("count", out.size(), "success", true, "results", out);
        });
        Handler report = r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> c = channel(r.g(2), u);
            Object reasons = r.p.containsKey("reasonUuids") ? Json.parse(r.param("reasonUuids")) : new ArrayList<>();
            if (((List<Object>) reasons).isEmpty()) throw fail(400, "Choose a reason");
            Map<String, Object> rep = map("uuid", "report-" + UUID.randomUUID(), "by", u.get("_id"), "channelUuid", c.get("uuid"),
                    "messageUuid", r.m.groupCount() >= 3 ? r.g(3) : null, "userUuid", r.param("userUuid"), "reasonUuids", reasons,
                    "createdAt", iso(System.currentTimeMillis()));
            ((List<Object>) cm().get("reports")).add(rep);
            return map("success", true);
        };
        route("POST", E + "/messages/([^/]+)/report", report);
        route("POST", E + "/report-user", report);
        route("GET", "community/users/blocked", r -> {
            List<Object> out = new ArrayList<>();
            for (Object id : blockedBy(session(r))) {
                Map<String, Object> b = find("users", "_id", id);
                if (b != null) out.add(map("_id", id, "userId", id, "email", b.get("email"), "name", b.get("fname")));
            }
            return out;
        });
        route("POST", "community/users/([^/]+)/block", r -> {
            Map<String, Object> u = session(r);
            if (find("users", "_id", r.g(1)) == null || r.g(1).equals(u.get("_id"))) throw fail(400, "Can't block this user");
            if (!blockedBy(u).contains(r.g(1))) blockedBy(u).add(r.g(1));
            return map("success", true);
        });
        route("DELETE", "community/users/([^/]+)/block", r -> { blockedBy(session(r)).remove(r.g(1)); return map("success", true); });
        route("POST", "community/files/upload", r -> {
            Map<String, Object> u = session(r);
            if (r.files.isEmpty()) throw fail(400, "No file");
            List<Object> assets = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String key = "community/" + UUID.randomUUID() + "-" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                ((Map<String, Object>) dbGet("files")).put(key.replace('/', '_'), new String(f.getValue(), StandardCharsets.ISO_8859_1));
                String type = r.fileTypes.getOrDefault(f.getKey(), "");
                String kind = type.startsWith("image") ? "image" : type.startsWith("video") ? "video" : type.startsWith("audio") ? "audio" : "file";
                String ext = f.getKey().contains(".") ? f.getKey().substring(f.getKey().lastIndexOf('.') + 1) : "";
                assets.add(map("bucketKey", key, "url", mediaUrl(key.replace('/', '_')), "type", kind, "title", f.getKey(),
                        "fileName", f.getKey(), "name", f.getKey(), "extension", ext, "size", (long) f.getValue().length,
                        "fileSize", String.valueOf(f.getValue().length), "timestamp", System.currentTimeMillis(), "uploadedBy", u.get("_id")));
            }
            return map("assets", assets);
        });
        route("POST", E + "/audio-room", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> c = channelOfEntity(r.g(1), r.g(2), u);
            if (!((List<Object>) c.get("admins")).contains(u.get("_id"))) throw fail(403, "Only channel admins can start an audio room");
            c.put("audioRoomLive", true);
            c.put("roomSessionUuid", "room-" + UUID.randomUUID());
            return map("title", c.get("title"), "roomSessionUuid", c.get("roomSessionUuid"), "token", BackendServer.token(), "createdBy", member(u));
        });
        route("DELETE", E + "/audio-room", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> c = channelOfEntity(r.g(1), r.g(2), u);
            if (!((List<Object>) c.get("admins")).contains(u.get("_id"))) throw fail(403, "Only channel admins can end an audio room");
            c.put("audioRoomLive", false);
            SocketIo.broadcast(c, "audio_room_ended", map("messageUuid", null, "channelUuid", c.get("uuid")));
            return map("success", true);
        });
        route("GET", "community/unread", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> seen = (Map<String, Object>) ((Map<String, Object>) cm().computeIfAbsent("lastRead", k -> new LinkedHashMap<>()))
                    .getOrDefault(u.get("_id"), new LinkedHashMap<>());
            boolean unread = false;
            for (Map<String, Object> c : channels()) if (((List<Object>) c.get("members")).contains(u.get("_id")))
                unread |= messages(c).size() > num(seen.get(c.get("uuid")));
            return map("unread", unread);
        });
        route("GET", "community/channels/live", r -> {
            Map<String, Object> u = session(r);
            for (Map<String, Object> c : channels())
                if (Boolean.TRUE.equals(c.get("audioRoomLive")) && ((List<Object>) c.get("members")).contains(u.get("_id"))) return channelModel(c, u);
            throw fail(404, "No live audio room");
        });
        route("POST", "community/fcm-token", r -> { session(r).put("communityFcmToken", r.param("token")); return map("success", true); });
        route("DELETE", "community/fcm-token", r -> { session(r).remove("communityFcmToken"); return map("success", true); });
    }

    static Map<String, Object> channelOfEntity(String entity, String channelUuid, Map<String, Object> u) {
        Map<String, Object> e = entity(entity);
        Map<String, Object> c = channel(channelUuid, u);
        if (!e.get("uuid").equals(c.get("entityUuid"))) throw fail(404, "No such channel");
        return c;
    }

    // ------------------------------------------------------------------ socket.io over WebSocket

    static final class SocketIo {
        private static final List<SocketIo> OPEN = new CopyOnWriteArrayList<>();
        private final Socket socket;
        private final OutputStream out;
        private volatile String userId;
        private final List<String> joined = new CopyOnWriteArrayList<>();
        private final Timer pinger = new Timer(true);

        private SocketIo(Socket s) throws IOException { socket = s; out = s.getOutputStream(); }

        static boolean isUpgrade(String head) {
            String h = head.toLowerCase();
            return h.startsWith("get /socket.io/") && h.contains("upgrade: websocket");
        }

        /** Runs one client connection to its end (on the caller's thread). */
        static void serve(Socket s, String head, InputStream in) throws Exception {
            // Only the key header is read. Sec-WebSocket-Version and the EIO and transport query
            // parameters are not checked, whereas a real Engine.IO server refuses a protocol
            // version it does not support.
            Matcher k = Pattern.compile("(?i)sec-websocket-key: *([^\\r\\n]+)").matcher(head);
            if (!k.find()) { s.close(); return; }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((k.group(1).trim() + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            SocketIo c = new SocketIo(s);
            c.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            c.out.flush();
            OPEN.add(c);
            try {
                c.send("0" + Json.write(map("sid", UUID.randomUUID().toString(), "upgrades", new ArrayList<>(),
                        "pingInterval", 25000L, "pingTimeout", 20000L, "maxPayload", 1000000L)));
                // This stub sends a ping every 25 seconds but never checks for the client's pong,
                // so a dead peer is noticed only when a write fails. A real Engine.IO server
                // closes the session when no pong arrives within pingTimeout.
                c.pinger.schedule(new TimerTask() {
                    @Override public void run() { try { c.send("2"); } catch (IOException e) { cancel(); } }
                }, 25000, 25000);
                String msg;
                while ((msg = c.readText(in)) != null) c.onPacket(msg);
            } finally {
                c.pinger.cancel();
                OPEN.remove(c);
                s.close();
            }
        }

        static void closeAll() {
            for (SocketIo c : OPEN) try { c.socket.close(); } catch (IOException ignored) { }
        }

        /** Sends event(payload) as the app's listeners read it: the payload is argument index 2. */
        static void broadcast(Map<String, Object> channel, String event, Object payload) {
            for (SocketIo c : OPEN) if (c.receives(channel)) c.emit(event, payload);
        }

        /** A member's socket that joined the channel (join_channel) gets its events. */
        boolean receives(Map<String, Object> channel) {
            return userId != null && ((List<Object>) channel.get("members")).contains(userId) && joined.contains((String) channel.get("uuid"));
        }

        void emit(String event, Object payload) {
            try { send("42" + Json.write(List.of(event, "server", "ok", payload))); } catch (IOException e) { try { socket.close(); } catch (IOException ignored) { } }
        }

        private void onPacket(String p) throws IOException {
            if (p.equals("3") || p.isEmpty()) return;                       // pong
            if (p.equals("1")) { socket.close(); return; }                   // engine close
            // Socket.IO binary packets (types 5 and 6) fall through every branch below and are
            // dropped without a reply, unlike a real Socket.IO server, which collects their
            // attachments and delivers them as events.
            if (!p.startsWith("4")) return;
            String sio = p.substring(1);
            // Any packet starting with 0 is taken as a connect to the default namespace whatever
            // follows. A real Socket.IO server first reads a namespace such as "/admin," and
            // answers for that namespace.
            if (sio.startsWith("0")) {                                         // CONNECT (namespace "/"), auth payload
                Object auth = sio.length() > 1 ? Json.parse(sio.substring(1)) : null;
                String tok = auth instanceof Map ? String.valueOf(((Map<String, Object>) auth).getOrDefault("token", "")) : "";
                String uid = userForToken(tok.replaceFirst("^Bearer ", ""));
                if (uid == null) { send("44" + Json.write(map("message", "Unauthorized"))); return; }
                joined.clear();
                userId = uid;
                send("40" + Json.write(map("sid", UUID.randomUUID().toString())));
            } else if (sio.startsWith("1")) {
                userId = null;
                joined.clear();
            } else if (sio.startsWith("2") && userId != null) {                // EVENT, optional ack id
                int i = 1;
                while (i < sio.length() && Character.isDigit(sio.charAt(i))) i++;
                String ack = sio.substring(1, i);
                List<Object> args = (List<Object>) Json.parse(sio.substring(i));
                Map<String, Object> data = new LinkedHashMap<>();
                for (Object a : args) if (a instanceof Map) data = (Map<String, Object>) a;
                Object reply;
                try {
                    synchronized (BackendServer.class) { reply = onEvent(String.valueOf(args.get(0)), data); }
                } catch (Halt h) {
                    reply = Json.parse(new String(h.resp.body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    reply = err("Bad event: " + e);
                }
                if (!ack.isEmpty()) send("43" + ack + Json.write(List.of(reply)));
            }
        }

        private Object onEvent(String event, Map<String, Object> d) {
            Map<String, Object> u = find("users", "_id", userId);
            switch (event) {
                case "join_channel": {
                    // no channelUuid (what the app sends on connect): every channel the user is a member of
                    Object want = d.get("channelUuid");
                    Map<String, Object> status = map("joined", false, "error", want == null ? "Not a member of any channel" : "Not a member of this channel");
                    for (Map<String, Object> c : channels())
                        if ((want == null || want.equals(c.get("uuid"))) && ((List<Object>) c.get("members")).contains(userId)) {
                            joined.add((String) c.get("uuid"));
                            status = map("joined", true, "channels", new ArrayList<>(joined));
                        }
                    emit("event_status", status);
                    return status;
                }
                case "send_message": {
                    Map<String, Object> c = channel(String.valueOf(d.get("channelUuid")), u);
                    Map<String, Object> m = post(u, c, d);
                    for (SocketIo s : OPEN) if (s.receives(c))
                        s.emit("message_sent", messageModel(c, m, find("users", "_id", s.userId)));
                    return messageModel(c, m, u);
                }
                case "send_reaction": {
                    Map<String, Object> c = channel(String.valueOf(d.get("channelUuid")), u);
                    Map<String, Object> m = messageIn(c, String.valueOf(d.get("messageUuid")));
                    Map<String, Object> re = map("uuid", "react-" + UUID.randomUUID(), "emojiName", d.get("emojiName"),
                            "emoji", emoji(String.valueOf(d.get("unicode"))),
                            "unicode", d.get("unicode"), "code", d.get("unicode"), "user", member(u), "messageUuid", m.get("uuid"),
                            "channelUuid", c.get("uuid"), "reactionType", "emoji");
                    re.put("reactionUuid", re.get("uuid"));
                    ((List<Object>) m.get("reactions")).add(re);
                    broadcast(c, "reaction_sent", re);
                    return re;
                }
                case "delete_reaction": {
                    Map<String, Object> c = channel(String.valueOf(d.get("channelUuid")), u);
                    for (Map<String, Object> m : messages(c)) {
                        List<Map<String, Object>> rs = (List<Map<String, Object>>) m.get("reactions");
                        for (Map<String, Object> re : rs) if (re.get("uuid").equals(d.get("reactionUuid"))) {
                            if (!((Map<String, Object>) re.get("user")).get("uuid").equals(userId)) throw fail(403, "Not your reaction");
                            rs.remove(re);
                            Map<String, Object> gone = map("reactionUuid", re.get("uuid"), "messageUuid", m.get("uuid"), "channelUuid", c.get("uuid"));
                            broadcast(c, "reaction_deleted", gone);
                            return gone;
                        }
                    }
                    throw fail(404, "No such reaction");
                }
                default:
                    throw fail(400, "Unknown event " + event);
            }
        }

        /** The emoji itself from its code points in hex ("1f44d", "1f468-200d-1f4bb"), as the reactions sheet shows it. */
        private static String emoji(String unicode) {
            StringBuilder out = new StringBuilder();
            try {
                for (String hex : unicode.split("[-_ ]")) out.appendCodePoint(Integer.parseInt(hex, 16));
            } catch (IllegalArgumentException e) {
                return unicode;
            }
            return out.toString();
        }

        private static Map<String, Object> messageIn(Map<String, Object> c, String uuid) {
            for (Map<String, Object> m : messages(c)) if (uuid.equals(m.get("uuid"))) return m;
            throw fail(404, "No such message");
        }

        // WebSocket frames (RFC 6455): client frames are masked; ours are not.
        private String readText(InputStream in) throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return null;
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
                byte[] mask = new byte[4];
                // An unmasked client frame is accepted and read as it is. RFC 6455 requires a
                // server to close the connection when it receives one.
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] data = new byte[(int) len];
                readFully(in, data);
                if ((b1 & 0x80) != 0) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                if (op == 8) { frame(8, new byte[0]); return null; }
                if (op == 9) { frame(10, data); continue; }
                if (op == 10) continue;
                // Text, binary and continuation frames are all appended alike and decoded as
                // UTF-8, while a server following RFC 6455 keeps binary messages as bytes.
                msg.write(data);
                if ((b0 & 0x80) != 0) return new String(msg.toByteArray(), StandardCharsets.UTF_8);
            }
        }

        private static void readFully(InputStream in, byte[] b) throws IOException {
            int off = 0;
            while (off < b.length) {
                int n = in.read(b, off, b.length - off);
                if (n < 0) throw new IOException("closed");
                off += n;
            }
        }

        void send(String text) throws IOException { frame(1, text.getBytes(StandardCharsets.UTF_8)); }

        private synchronized void frame(int op, byte[] data) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | op);
            if (data.length < 126) f.write(data.length);
            else if (data.length < 65536) { f.write(126); f.write(data.length >> 8); f.write(data.length & 0xff); }
            else { f.write(127); for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff); }
            f.write(data);
            out.write(f.toByteArray());
            out.flush();
        }
    }
}
