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

    /** The store's items of one type, as the store screens ask for them ("type" of subFilters and categories/level):
     *  eBooks, packages, assessments and videos (the store media of that type); courses also lists the packages of
     *  courses, which the course lists draw with their package ribbon and open on the course page. */
    static List<Map<String, Object>> storeItems(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        switch (type) {
            case "eBooks": case "books": return list("books");
            case "packages": return list("packages");
            case "assessments": case "videos":
                for (Map<String, Object> m : list("storeMedia")) if (type.equals(m.get("type"))) out.add(m);
                return out;
            default:
                out.addAll(list("courses"));
                for (Map<String, Object> p : list("packages")) if (!((List<Object>) p.get("courses")).isEmpty()) out.add(p);
                return out;
        }
    }

    /** One store item in the list shape its screens read (AppUtils.parseStoreItem / parseBookEntity). */
    static Map<String, Object> storeEntry(Map<String, Object> x) {
        if (list("courses").contains(x)) return storeItem(x);
        if (list("packages").contains(x)) return PackagesRoutes.storeEntry(x);
        if (!list("books").contains(x)) {   // store media: their price and mrp, and the percent off the pages read
            Map<String, Object> m = new LinkedHashMap<>(x);
            m.put("discount", StoreRoutes.percentOff(x.get("mrp"), x.get("price")));
            m.put("pricingPlanAdded", x.get("price") != null);
            return m;
        }
        String id = str(x, "_id");
        Map<String, Object> res = map("id", id, "galridex:title", x.get("title"), "galridex:format", x.get("format"));
        List<Object> filters = (List<Object>) x.getOrDefault("filters", List.of());
        for (int n = 0; n < filters.size(); n++) res.put("galridex:filter" + (n + 1), filters.get(n));
        List<Object> sample = new ArrayList<>();   // the sample reader's documents (FixedFormatTocFragment: sampleSectionIds)
        for (Map<String, Object> c : (List<Map<String, Object>>) x.get("chapters")) if (Boolean.TRUE.equals(c.get("sample"))) sample.add(c.get("id"));
        return map("_id", id, "id", id, "title", x.get("title"), "author", x.get("author"), "publisher", str(x, "publisher"),
                "description", x.get("description"), "type", "eBooks", "format", x.get("format"), "sampleSectionIds", sample,
                "price", amount(num(x.getOrDefault("discount", x.get("price")))), "mrp", amount(num(x.get("price"))),
                "discount", StoreRoutes.percentOff(x.get("price"), x.getOrDefault("discount", x.get("price"))),
                "pricingPlanAdded", x.get("price") != null, "thumbnail", self("books/" + id + "/cover"), "galridex:resource", res);
    }

    /** The books a learner owns: bought ones (kept with their courses) and those of their packages. */
    static List<Map<String, Object>> owned(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : list("books")) {
            boolean mine = courseIds(u).contains(b.get("_id"));
            for (String p : PackagesRoutes.packages(u)) {
                Map<String, Object> pkg = find("packages", "_id", p);
                mine |= pkg != null && ((List<Object>) pkg.getOrDefault("books", List.of())).contains(b.get("_id"));
            }
            if (mine) out.add(b);
        }
        return out;
    }

    /** A book of the learner's library as LibraryFragment reads it ({_id, galridex:resource {id, title, format, authors}}). */
    static Map<String, Object> libraryEntry(Map<String, Object> b) {
        return map("_id", b.get("_id"), "title", b.get("title"), "galridex:resource", map("id", b.get("_id"),
                "galridex:title", b.get("title"), "galridex:format", b.get("format"), "galridex:subject", str(b, "subject"),
                "galridex:authors", map("galridex:author", str(b, "author"))));
    }

    /** The learner's highlights and notes of a book, or (bookmarks) its bookmarks. */
    static List<Map<String, Object>> annotations(Map<String, Object> u, String bookId, boolean bookmarks) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) u.getOrDefault("annotations", new ArrayList<>())) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (bookId.equals(a.get("bookId")) && bookmarks == "bookmark".equals(a.get("activity-type"))) out.add(a);
        }
        return out;
    }

    /** The skip/limit page of a list (limit 12 when not given). */
    static List<Object> page(Req r, List<Object> all) {
        int skip = (int) num(r.param("skip")), limit = r.p.containsKey("limit") ? (int) num(r.param("limit")) : 12;
        return all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + limit));
    }

    static boolean owns(Map<String, Object> u, Map<String, Object> b) {
        return u != null && owned(u).contains(b);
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
        Map<String, byte[]> files = new LinkedHashMap<>();
        List<Object> toc = new ArrayList<>(), ids = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) b.get("chapters")) {
            toc.add(map("id", c.get("id"), "label", c.get("label"), "branch", null));
            ids.add(c.get("id"));
            // a PDF book's section is its PDF file, a reflowable book's chapter its page
            files.put("documents/" + c.get("id") + ".pdf", c.containsKey("file") ? fileBytes(str(c, "file")) : str(c, "html").getBytes("UTF-8"));
        }
        files.put("toc.json", Json.write(map("toc", toc, "chapterIds", ids)).getBytes("UTF-8"));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                StringBuilder name = new StringBuilder();
                for (byte x : ContentRoutes.aes(ContentRoutes.sha16(s + "/filename/" + id), iv, f.getKey().getBytes("UTF-8")))
                    name.append(String.format("%02x", x));
                z.putNextEntry(new java.util.zip.ZipEntry(name.toString()));
                z.write(ContentRoutes.aes(ContentRoutes.sha16(s + "/book/" + id + "/" + f.getKey()), iv, f.getValue()));
            }
        }
        return out.toByteArray();
    }

    static void register() {
        // ---- the learner's e-book library (before books/{id}/{chapter}): its subjects, a subject's books, PDF sections,
        // copies kept on devices
        route("GET", "v1/users/books/circles", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> b : owned(session(r))) if (!str(b, "subject").isEmpty()) counts.merge(str(b, "subject"), 1, Integer::sum);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) out.add(map("_id", map("subject", e.getKey()), "count", e.getValue()));
            return out;
        });
        route("GET", "books/subjects/([^/]+)", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> b : owned(session(r))) if (r.g(1).equals(b.get("subject"))) data.add(libraryEntry(b));
            return map("response", true, "data", page(r, data), "total", data.size());
        });
        route("GET", "free/pdf/books/([^/]+)/([^/]+)", r -> {
            Map<String, Object> b = book(r.g(1)), c = chapter(b, r.g(2));
            if (!Boolean.TRUE.equals(c.get("sample")) && !owns(optSession(r), b)) throw fail(403, "This section is not part of the sample");
            if (str(c, "file").isEmpty()) throw fail(404, "This section is not a PDF");
            return new Resp(200, fileBytes(str(c, "file")), "application/pdf");
        });
        route("POST", "offline/bookId/([^/]+)/(downloaded|remove)", r -> {
            Map<String, Object> u = session(r), b = book(r.g(1));
            if (!owns(u, b)) throw fail(403, "You don't own this book");
            Map<String, Object> devices = (Map<String, Object>) u.computeIfAbsent("offlineBooks", k -> new LinkedHashMap<>());
            List<Object> on = (List<Object>) devices.computeIfAbsent(r.g(1), k -> new ArrayList<>());
            Object limit = org(r).get("downloadsPerCourse");
            if (r.g(2).equals("remove")) on.remove(r.param("deviceId"));
            else if (!on.contains(r.param("deviceId")) && limit != null && on.size() >= num(limit))
                return json(412, map("response", false, "message", "Download limit reached for this book"));
            else if (!on.contains(r.param("deviceId"))) on.add(r.param("deviceId"));
            List<Object> downloaded = new ArrayList<>();
            for (Map.Entry<String, Object> e : devices.entrySet()) downloaded.add(map("bookId", e.getKey(), "deviceId", e.getValue()));
            return map("response", true, "downloadedBooks", downloaded);
        });
        // the discussion circles (groups) of the feed: the learner's courses, when the organisation has course discussions
        route("GET", "circles/discussions/enabled/get", r -> {
            Map<String, Object> u = optSession(r);
            boolean on = Boolean.TRUE.equals(org(r).get("courseDiscussions"));
            List<Object> data = new ArrayList<>();
            if (on && u != null) for (String id : courseIds(u))
                if (find("courses", "_id", id) != null) data.add(map("_id", id, "name", find("courses", "_id", id).get("title")));
            return map("response", true, "enabled", on, "data", data);
        });

        // ---- e-books: store page, table of contents, chapters (a sample serves its sample chapters only)
        route("GET", "books/description/([^/]+)", r -> map("response", true, "data", List.of(storeEntry(book(r.g(1))))));
        route("GET", "books/([^/]+)/toc", r -> {
            List<Object> toc = new ArrayList<>(), ids = new ArrayList<>();   // FixedFormatTocFragment reads both
            for (Map<String, Object> c : (List<Map<String, Object>>) book(r.g(1)).get("chapters")) {
                toc.add(map("id", c.get("id"), "label", c.get("label"), "branch", null));
                ids.add(c.get("id"));
            }
            return map("toc", toc, "chapterIds", ids);
        });
        route("GET", "free/books/([^/]+)/([^/]+)", r -> {
            Map<String, Object> c = chapter(book(r.g(1)), r.g(2));
            if (!Boolean.TRUE.equals(c.get("sample"))) throw fail(403, "This chapter is not part of the sample");
            return map("content", c.get("html"));
        });
        route("GET", "books/([^/]+)/download", r -> {
            Map<String, Object> u = session(r), b = book(r.g(1));
            if (!owns(u, b)) throw fail(403, "You don't own this book");
            return new Resp(200, bookZip(b), "application/zip");
        });
        route("GET", "books/([^/]+)/([^/]+)", r -> {
            Map<String, Object> u = session(r), b = book(r.g(1));
            if (!owns(u, b)) throw fail(403, "You don't own this book");
            return map("content", chapter(b, r.g(2)).get("html"));
        });

        // ---- reader annotations (highlights, notes) of a book page: kept on the user
        route("POST", "activities", r -> {
            Map<String, Object> u = session(r);
            Map<String, Object> a = (Map<String, Object>) Json.parse(r.param("activityData"));
            String id = newId("anno");
            a.put("_id", id);
            a.put("createdDate", map("$date", Community.iso(System.currentTimeMillis())));   // AnnotationsFragment reads createdDate.$date
            ((List<Object>) u.computeIfAbsent("annotations", k -> new ArrayList<>())).add(a);
            return new Resp(200, id.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
        });
        route("GET", "activities/books/([^/]+)", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : annotations(session(r), r.g(1), false))
                if (r.param("documentId").isEmpty() || r.param("documentId").equals(a.get("documentId"))) out.add(a);
            return map("response", true, "data", out);
        });
        // the book's bookmarks (activity-type "bookmark"), as BookmarksFragment reads them
        route("GET", "activities/bookmarks/([^/]+)", r -> {
            List<Object> out = new ArrayList<>(annotations(session(r), r.g(1), true));
            return map("response", true, "data", page(r, out), "total", out.size());
        });
        // deletes one of the learner's annotations, or a discussion post of theirs (DiscussionFeedAdapter.DeletePostTask)
        route("POST", "activities/([^/]+)/delete", r -> {
            Map<String, Object> u = session(r);
            List<Object> all = (List<Object>) u.getOrDefault("annotations", new ArrayList<>());
            boolean gone = all.removeIf(o -> r.g(1).equals(((Map<String, Object>) o).get("_id")))
                    || list("feeds").removeIf(p -> r.g(1).equals(p.get("_id")) && u.get("_id").equals(p.get("userId")));
            if (!gone) throw fail(404, "Nothing of yours to delete");
            return map("response", true);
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
