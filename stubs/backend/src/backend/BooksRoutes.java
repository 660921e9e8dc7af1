// Stand-in routes of the platform backend for the e-book reader, the course/organisation discussion feed and the
// blog (part "books"): books and their chapters, discussion posts and comments, blog posts. State lives in the seed
// data (data.json "books", "feeds", "blogs") and changes in memory like the rest of BackendServer.
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class BooksRoutes {
    private BooksRoutes() { }

    static Map<String, Object> book(String id) {
        Map<String, Object> b = find("books", "_id", id);
        if (b == null) throw fail(404, "Book not found");
        return b;
    }

    static Map<String, Object> chapter(Map<String, Object> b, String id) {
        for (Map<String, Object> c : (List<Map<String, Object>>) b.get("chapters")) if (id.equals(c.get("id"))) return c;
        throw fail(404, "Chapter not found");
    }

    static Map<String, Object> post(String id) {
        Map<String, Object> p = find("feeds", "_id", id);
        if (p == null) throw fail(404, "Post not found");
        return p;
    }

    /** The feed a course/item (courseId, courseItemId) or the whole organisation sees, newest first. */
    static Map<String, Object> feed(Req r) {
        return feed(r, null, null);
    }

    /** The same, only the posts of that user (userfeed/get) or with that hashtag ({tag}/hashtagfeed). */
    static Map<String, Object> feed(Req r, Object userId, String hashtag) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : list("feeds")) {
            if (userId != null && !userId.equals(p.get("userId"))) continue;
            if (hashtag != null && !str(p, "text").toLowerCase().contains("#" + hashtag.toLowerCase())) continue;
            if (!r.param("courseId").isEmpty() && !r.param("courseId").equals(p.get("courseId"))) continue;
            if (!r.param("courseItemId").isEmpty() && !r.param("courseItemId").equals(p.get("courseItemId"))) continue;
            Map<String, Object> out = new LinkedHashMap<>(p);
            out.put("commentsCount", ((List<Object>) p.get("comments")).size());
            data.add(out);
        }
        int skip = (int) num(r.param("skip")), limit = r.p.containsKey("limit") ? (int) num(r.param("limit")) : 12;
        return map("response", true, "data", data.subList(Math.min(skip, data.size()), Math.min(data.size(), skip + limit)), "total", data.size());
    }

    /**
     * A downloaded book as PdfFileDecryptManager reads it (saved at <download dir>/<user>/<book>): entry names encrypted
     * with the book's filename key, each entry with its own key of (book, name); toc.json ({toc, chapterIds}) and
     * documents/<chapter>.pdf (the chapter's page).
     */
    static byte[] bookZip(Map<String, Object> b) throws Exception {
        String id = str(b, "_id"), s = ContentRoutes.secret();
        byte[] iv = ContentRoutes.sha16(s + "/pdf-iv");
        Map<String, String> files = new LinkedHashMap<>();
        List<Object> toc = new ArrayList<>(), ids = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) b.get("chapters")) {
            toc.add(map("id", c.get("id"), "label", c.get("label"), "branch", null));
            ids.add(c.get("id"));
            files.put("documents/" + c.get("id") + ".pdf", str(c, "html"));
        }
        files.put("toc.json", Json.write(map("toc", toc, "chapterIds", ids)));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                StringBuilder name = new StringBuilder();
                for (byte x : ContentRoutes.aes(ContentRoutes.sha16(s + "/filename/" + id), iv, f.getKey().getBytes("UTF-8")))
                    name.append(String.format("%02x", x));
                z.putNextEntry(new java.util.zip.ZipEntry(name.toString()));
                z.write(ContentRoutes.aes(ContentRoutes.sha16(s + "/book/" + id + "/" + f.getKey()), iv, f.getValue().getBytes("UTF-8")));
            }
        }
        return out.toByteArray();
    }

    static void register() {
        // ---- e-books: store page, table of contents, chapters (a sample serves its sample chapters only)
        route("GET", "books/description/([^/]+)", r -> {
            Map<String, Object> b = book(r.g(1));
            return map("response", true, "data", List.of(map("_id", b.get("_id"), "title", b.get("title"), "author", b.get("author"),
                    "description", b.get("description"), "type", "eBooks", "price", b.get("price"), "mrp", b.get("price"),
                    "galridex:resource", map("id", b.get("_id"), "galridex:title", b.get("title"), "galridex:format", b.get("format")))));
        });
        route("GET", "books/([^/]+)/toc", r -> {
            List<Object> toc = new ArrayList<>();
            for (Map<String, Object> c : (List<Map<String, Object>>) book(r.g(1)).get("chapters"))
                toc.add(map("id", c.get("id"), "label", c.get("label"), "branch", null));
            return map("toc", toc);
        });
        route("GET", "free/books/([^/]+)/([^/]+)", r -> {
            Map<String, Object> c = chapter(book(r.g(1)), r.g(2));
            if (!Boolean.TRUE.equals(c.get("sample"))) throw fail(403, "This chapter is not part of the sample");
            return map("content", c.get("html"));
        });
        route("GET", "books/([^/]+)/download", r -> {
            Map<String, Object> u = session(r), b = book(r.g(1));
            if (!courseIds(u).contains(b.get("_id"))) throw fail(403, "You don't own this book");
            return new Resp(200, bookZip(b), "application/zip");
        });
        route("GET", "books/([^/]+)/([^/]+)", r -> {
            Map<String, Object> u = session(r), b = book(r.g(1));
            if (!courseIds(u).contains(b.get("_id"))) throw fail(403, "You don't own this book");
            return map("content", chapter(b, r.g(2)).get("html"));
        });

        // ---- reader annotations (highlights, notes) of a book page: kept on the user
        route("POST", "activities", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> a = (Map<String, Object>) Json.parse(r.param("activityData"));
            String id = newId("anno");
            a.put("_id", id);
            a.put("createdDate", java.time.Instant.now().toString());
            ((List<Object>) u.computeIfAbsent("annotations", k -> new ArrayList<>())).add(a);
            return new Resp(200, id.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
        });
        route("GET", "activities/books/([^/]+)", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) session(r).getOrDefault("annotations", new ArrayList<>())) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (r.g(1).equals(a.get("bookId")) && (r.param("documentId").isEmpty() || r.param("documentId").equals(a.get("documentId")))) out.add(a);
            }
            return map("response", true, "data", out);
        });

        // ---- discussions: feed, posts, comments, the reader's blocked users
        route("GET", "organization/feeds/all", BooksRoutes::feed);
        route("GET", "userfeed/get", r -> feed(r, session(r).get("_id"), null));
        route("GET", "([^/]+)/hashtagfeed", r -> { session(r); return feed(r, null, r.g(1).replaceFirst("^#", "")); });
        route("GET", "[^/]+/trendinghashtags", r -> {
            session(r);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> p : list("feeds")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(str(p, "text"));
                while (m.find()) counts.merge(m.group(1).toLowerCase(), 1, Integer::sum);
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) out.add(map("_id", e.getKey(), "count", e.getValue()));
            return out;
        });
        route("POST", "users/blocked", r -> {
            List<Object> out = new ArrayList<>();
            for (Object id : Community.blockedBy(session(r))) {
                Map<String, Object> b = find("users", "_id", id);
                out.add(map("_id", id, "userId", id, "name", b == null ? "" : b.get("fname"), "email", b == null ? "" : b.get("email")));
            }
            return out;
        });
        route("POST", "feeds/add", r -> {
            Map<String, Object> u = session(r);
            String text = r.param("question").trim();
            if (text.isEmpty()) throw fail(400, "The question is empty");
            if (!r.param("courseId").isEmpty()) requireEnrolled(u, r.param("courseId"));
            long now = System.currentTimeMillis();
            Map<String, Object> p = map("_id", newId("post"), "text", text, "fname", u.get("fname"), "name", u.get("fname"),
                    "userId", u.get("_id"), "courseId", r.param("courseId"), "courseItemId", r.param("courseItemId"),
                    "circleId", r.param("circleId"), "createdDate", Community.iso(now), "comments", new ArrayList<>());
            list("feeds").add(0, p);
            return map("response", true, "_id", p.get("_id"));
        });
        route("GET", "feeds/([^/]+)/get", r -> map("response", true, "data", post(r.g(1))));
        route("POST", "feeds/([^/]+)/comments/add", r -> {
            Map<String, Object> u = session(r), p = post(r.g(1));
            String text = r.param("comment").trim();
            if (text.isEmpty()) throw fail(400, "The comment is empty");
            Map<String, Object> c = map("_id", newId("comment"), "text", text, "userId", u.get("_id"), "fname", u.get("fname"),
                    "createdAt", Community.iso(System.currentTimeMillis()));
            ((List<Object>) p.get("comments")).add(c);
            return map("response", true, "_id", c.get("_id"));
        });

        // ---- blog: posts and their categories
        route("GET", "blogslist/get", r -> {
            List<Object> data = new ArrayList<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> b : list("blogs")) {
                String cat = str(b, "category");
                counts.merge(cat, 1, Integer::sum);
                if (!r.param("filter").isEmpty() && !r.param("filter").equals(cat)) continue;
                data.add(map("_id", b.get("_id"), "createdDate", map("$date", b.get("createdDate")),
                        "galridex:resource", map("galridex:title", b.get("title"), "galridex:author", b.get("author"),
                                "galridex:text", b.get("text"), "galridex:url", self("blogs/" + b.get("_id")))));
            }
            List<Object> categories = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) categories.add(map("_id", map("filter", e.getKey()), "count", e.getValue()));
            return map("response", true, "blogs", map("data", data, "total", data.size()), "categories", categories);
        });
        route("GET", "blogs/([^/]+)", r -> {
            Map<String, Object> b = find("blogs", "_id", r.g(1));
            if (b == null) throw fail(404, "No such post");
            return new Resp(200, ("<html><body><h1>" + b.get("title") + "</h1><p>" + b.get("text") + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }
}
