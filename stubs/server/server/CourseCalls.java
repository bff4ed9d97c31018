package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The course tab's calls (video server, and addVideoCount of the tracking server): courses per
 * subject, books, chapter menus with knowledge points, videos, PPT pages, last-played records,
 * study records ("collections"), study counts and downloads. Seeded from stubs/server/courses.json.
 * A book with "free": false is locked (chapter menu isVip 0; only the first knowledge point of its
 * first chapter plays; nothing downloads) until the user owns one of the course's "vns" (a paid
 * order, see MineCalls.markOrderPaid; a partial order must include the book's "vnchild") or a test
 * calls {@link #unlockBook}. Videos, covers and PPT pages are files this server serves at
 * /files/{name}: the video id is "vid-{knowledgeID}", its file "vid-{knowledgeID}.mp4", and the
 * playAuth handed to the player/downloader is that file's URL (knowledgeVideo, batchDownload; getPlayAuth
 * renews it for a video id, under knowledgeVideo's lock rule).
 * A test reaches this object by {@code CourseCalls.of(server)}.
 */
public class CourseCalls {

    /** A 1x1 PNG, served for every image */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** Where a knowledge point sits */
    static class Place {
        JsonObject course, book, chapter, knowledge;
        boolean first;
    }

    private static final Map<ReplacementServer, CourseCalls> INSTANCES = new ConcurrentHashMap<>();

    final ReplacementServer s;
    final JsonObject data;
    final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    final Map<Integer, JsonObject> books = new HashMap<>();
    final Map<Integer, Integer> courseOfBook = new HashMap<>();
    final Map<Integer, Place> knowledge = new LinkedHashMap<>();
    /** userID → bookIDs a test unlocked */
    public final Map<Integer, Set<Integer>> unlocked = new ConcurrentHashMap<>();
    /** "userID/appID" → knowledgeID played last */
    public final Map<String, Integer> lastPlayed = new ConcurrentHashMap<>();
    /** userID → study records (collectionVideoClick), one per knowledge point, newest first */
    public final Map<Integer, List<Map<String, String>>> collections = new ConcurrentHashMap<>();
    /** courseID / bookID → userIDs who played a video (addVideoCount) */
    public final Map<Integer, Set<Integer>> courseStudents = new ConcurrentHashMap<>();
    public final Map<Integer, Set<Integer>> bookStudents = new ConcurrentHashMap<>();
    /** courseID → number of addVideoCount clicks */
    public final Map<Integer, Integer> clicks = new ConcurrentHashMap<>();

    CourseCalls(ReplacementServer s) throws IOException {
        this.s = s;
        data = ReplacementServer.readData("courses.json");
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            courses.put(course.get("courseID").getAsInt(), course);
            s.files.put(course.get("imageUrl").getAsString(), PNG);
            for (JsonElement b : course.getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                books.put(book.get("bookID").getAsInt(), book);
                courseOfBook.put(book.get("bookID").getAsInt(), course.get("courseID").getAsInt());
                s.files.put(book.get("bookImage").getAsString(), PNG);
                boolean first = true;
                for (JsonElement ch : book.getAsJsonArray("chapters")) {
                    for (JsonElement k : ch.getAsJsonObject().getAsJsonArray("names")) {
                        Place place = new Place();
                        place.course = course;
                        place.book = book;
                        place.chapter = ch.getAsJsonObject();
                        place.knowledge = k.getAsJsonObject();
                        place.first = first;
                        first = false;
                        int id = place.knowledge.get("knowledgeID").getAsInt();
                        knowledge.put(id, place);
                        // Each video file is 4096 bytes of its text tag repeated, not a decodable
                        // MP4. A player or downloader gets bytes it can match to the video id, but
                        // no footage.
                        byte[] video = new byte[4096];
                        byte[] tag = ("TIBOSHI-VIDEO vid-" + id + "\n").getBytes(StandardCharsets.UTF_8);
                        for (int i = 0; i < video.length; i++) video[i] = tag[i % tag.length];
                        s.files.put("vid-" + id + ".mp4", video);
                        s.files.put("cover-" + id + ".png", PNG);
                        for (int i = 1; i <= place.knowledge.get("ppt").getAsInt(); i++) s.files.put("ppt-" + id + "-" + i + ".png", PNG);
                    }
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("lastPlayed")) {
            JsonObject o = e.getAsJsonObject();
            lastPlayed.put(o.get("userID").getAsInt() + "/" + o.get("appID").getAsInt(), o.get("knowledgeID").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("collections")) {
            Map<String, String> record = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) record.put(f.getKey(), f.getValue().getAsString());
            collections.computeIfAbsent(Integer.parseInt(record.get("userID")), k -> new ArrayList<>()).add(record);
        }
    }

    /** This area's state of a running server */
    public static CourseCalls of(ReplacementServer s) {
        return INSTANCES.get(s);
    }

    static void register(ReplacementServer s) {
        CourseCalls c;
        try {
            c = new CourseCalls(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        INSTANCES.put(s, c);
        c.registerCalls();
    }

    // ---- for tests ----

    /** Unlocks a locked book (for a course without books: its one book) for this user */
    public void unlockBook(int userID, int bookID) {
        if (!books.containsKey(bookID)) throw new IllegalArgumentException("no book " + bookID);
        unlocked.computeIfAbsent(userID, k -> ConcurrentHashMap.newKeySet()).add(bookID);
    }

    /** Whether this user may watch all of this book */
    public boolean isUnlocked(int userID, int bookID) {
        JsonObject book = books.get(bookID);
        if (book.get("free").getAsBoolean()) return true;
        if (unlocked.getOrDefault(userID, new HashSet<>()).contains(bookID)) return true;
        JsonObject course = courses.get(courseOfBook.get(bookID));
        MineCalls mine = MineCalls.of(s);
        if (mine == null) return false;
        for (MineCalls.Order o : mine.paidOrders(userID, course.get("appID").getAsInt())) {
            boolean coversVersion = false;
            for (JsonElement vn : course.getAsJsonArray("vns")) coversVersion |= vn.getAsInt() == o.vn;
            if (coversVersion && (o.children.isEmpty() || book.has("vnchild") && o.children.contains(book.get("vnchild").getAsInt()))) {
                return true;
            }
        }
        return false;
    }

    // ---- calls ----

    private String url(String file) {
        return s.url() + "/files/" + file;
    }

    private int appID(Map<String, String> p) {
        int appID = MineCalls.intParam(p, "appID");
        if (s.app(appID) == null) throw new ReplacementServer.Failure(201, "科目不存在");
        return appID;
    }

    private JsonObject book(Map<String, String> p) {
        JsonObject book = books.get(MineCalls.intParam(p, "bookID"));
        if (book == null) throw new ReplacementServer.Failure(201, "教材不存在");
        return book;
    }

    private Place place(String id) {
        Place place;
        try {
            place = knowledge.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Failure(400, "知识点ID不正确");
        }
        if (place == null) throw new ReplacementServer.Failure(201, "知识点不存在");
        return place;
    }

    private boolean canWatch(ReplacementServer.User u, Place place) {
        return place.first || isUnlocked(u.userID, place.book.get("bookID").getAsInt());
    }

    private int studyNum(Map<Integer, Set<Integer>> students, JsonObject o, String idKey) {
        return o.get("studyBase").getAsInt() + students.getOrDefault(o.get(idKey).getAsInt(), new HashSet<>()).size();
    }

    /** The VideoBean the app reads */
    private JsonObject video(Place place) {
        int id = place.knowledge.get("knowledgeID").getAsInt();
        String summary = place.knowledge.get("summary").getAsString();
        JsonObject meta = new JsonObject();
        meta.addProperty("videoId", "vid-" + id);
        meta.addProperty("title", summary);
        meta.addProperty("coverURL", url("cover-" + id + ".png"));
        JsonObject v = new JsonObject();
        v.add("videoMeta", meta);
        v.addProperty("playAuth", url("vid-" + id + ".mp4"));
        v.addProperty("videoName", summary);
        v.addProperty("downloadImageUrl", url(place.book.get("bookImage").getAsString()));
        v.add("chapterMenu", place.chapter.get("chapterName"));
        return v;
    }

    private void registerCalls() {
        s.handlers.put("getCourseList", p -> {
            s.user(p);
            int appID = appID(p);
            int type = p.containsKey("type") ? MineCalls.intParam(p, "type") : 2;
            JsonArray list = new JsonArray();
            for (JsonObject c : courses.values()) {
                if (c.get("appID").getAsInt() != appID || c.get("type").getAsInt() != type) continue;
                JsonObject b = new JsonObject();
                for (String key : new String[]{"courseID", "courseName", "hasBook"}) b.add(key, c.get(key));
                b.addProperty("imageUrl", url(c.get("imageUrl").getAsString()));
                JsonObject vnjson = new JsonObject();
                vnjson.add("vns", c.get("vns"));
                b.addProperty("vnjson", vnjson.toString());
                b.add("bookID", c.getAsJsonArray("books").get(0).getAsJsonObject().get("bookID"));
                b.addProperty("studyNum", studyNum(courseStudents, c, "courseID"));
                list.add(b);
            }
            // no course for this subject: no data, so the app hides its course tab
            return list.size() == 0 ? JsonNull.INSTANCE : list;
        });
        s.handlers.put("getVideoStudyNum", p -> {
            s.user(p);
            int appID = appID(p);
            int type = p.containsKey("type") ? MineCalls.intParam(p, "type") : 2;
            JsonArray list = new JsonArray();
            for (JsonObject c : courses.values()) {
                if (c.get("appID").getAsInt() != appID || c.get("type").getAsInt() != type) continue;
                JsonObject n = new JsonObject();
                n.add("courseID", c.get("courseID"));
                n.addProperty("count", studyNum(courseStudents, c, "courseID"));
                JsonArray bookCounts = new JsonArray();
                for (JsonElement b : c.getAsJsonArray("books")) {
                    JsonObject bc = new JsonObject();
                    bc.add("bookID", b.getAsJsonObject().get("bookID"));
                    bc.addProperty("count", studyNum(bookStudents, b.getAsJsonObject(), "bookID"));
                    bookCounts.add(bc);
                }
                n.add("books", bookCounts);
                list.add(n);
            }
            return list;
        });
        s.handlers.put("getCourseBooks", p -> {
            s.user(p);
            int appID = appID(p);
            JsonObject c = courses.get(MineCalls.intParam(p, "courseID"));
            if (c == null || c.get("appID").getAsInt() != appID) throw new ReplacementServer.Failure(201, "课程不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("books")) {
                JsonObject book = e.getAsJsonObject(), b = new JsonObject();
                b.add("bookID", book.get("bookID"));
                b.add("bookName", book.get("bookName"));
                b.addProperty("bookImage", url(book.get("bookImage").getAsString()));
                b.addProperty("studyNum", studyNum(bookStudents, book, "bookID"));
                list.add(b);
            }
            JsonObject r = new JsonObject();
            r.add("books", list);
            return r;
        });
        s.handlers.put("chapterMenuKnowledge", p -> {
            ReplacementServer.User u = s.user(p);
            appID(p);
            JsonObject book = book(p);
            JsonArray childs = new JsonArray();
            for (JsonElement e : book.getAsJsonArray("chapters")) {
                JsonObject ch = e.getAsJsonObject(), c = new JsonObject();
                c.add("chapterID", ch.get("chapterID"));
                c.add("chapterName", ch.get("chapterName"));
                JsonArray names = new JsonArray();
                for (JsonElement k : ch.getAsJsonArray("names")) {
                    JsonObject n = new JsonObject();
                    for (String key : new String[]{"knowledgeID", "videoType", "summary"}) n.add(key, k.getAsJsonObject().get(key));
                    names.add(n);
                }
                c.add("names", names);
                childs.add(c);
            }
            JsonObject menu = new JsonObject();
            menu.addProperty("recordKnowledgeID", -1);
            menu.addProperty("isVip", isUnlocked(u.userID, book.get("bookID").getAsInt()) ? 1 : 0);
            menu.add("childs", childs);
            JsonObject r = new JsonObject();
            r.add("chapterMenu", menu);
            return r;
        });
        s.handlers.put("knowledgeVideo", p -> {
            ReplacementServer.User u = s.user(p);
            appID(p);
            Place place = place(ReplacementServer.need(p, "knowledgeID"));
            if (!canWatch(u, place)) throw new ReplacementServer.Failure(403, "该视频需购买课程后观看");
            return video(place);
        });
        s.handlers.put("getPlayAuth", p -> {
            ReplacementServer.User u = s.user(p);
            appID(p);
            String vid = ReplacementServer.need(p, "vid");
            if (!vid.startsWith("vid-")) throw new ReplacementServer.Failure(201, "视频不存在");
            Place place = place(vid.substring("vid-".length()));
            if (!canWatch(u, place)) throw new ReplacementServer.Failure(403, "该视频需购买课程后观看");
            return video(place).get("playAuth");
        });
        s.handlers.put("getChapterPPT", p -> {
            ReplacementServer.User u = s.user(p);
            appID(p);
            Place place = place(ReplacementServer.need(p, "knowledgeID"));
            if (!canWatch(u, place)) throw new ReplacementServer.Failure(403, "该课件需购买课程后查看");
            int id = place.knowledge.get("knowledgeID").getAsInt();
            JsonArray images = new JsonArray();
            for (int i = 1; i <= place.knowledge.get("ppt").getAsInt(); i++) images.add(url("ppt-" + id + "-" + i + ".png"));
            JsonObject r = new JsonObject();
            r.add("images", images);
            return r;
        });
        s.handlers.put("getRecordPreviousVideo", p -> {
            ReplacementServer.User u = s.user(p);
            int appID = appID(p);
            JsonObject r = new JsonObject();
            Integer id = lastPlayed.get(u.userID + "/" + appID);
            if (id != null) r.addProperty("knowledgeID", id);
            return r;
        });
        s.handlers.put("addRecordPreviousVideo", p -> {
            ReplacementServer.User u = s.user(p);
            int appID = appID(p);
            Place place = place(ReplacementServer.need(p, "videoID"));
            lastPlayed.put(u.userID + "/" + appID, place.knowledge.get("knowledgeID").getAsInt());
            return "";
        });
        s.handlers.put("collectionVideoClick", p -> {
            int userID = MineCalls.intParam(p, "userID");
            boolean known = false;
            for (ReplacementServer.User u : s.usersByGuid.values()) known |= u.userID == userID;
            if (!known) throw new ReplacementServer.Failure(401, "用户不存在");
            appID(p);
            Place place = place(ReplacementServer.need(p, "KnowledgeID"));
            // a changed copy replaces the list, so a reader never sees it half changed
            List<Map<String, String>> list = new ArrayList<>(collections.getOrDefault(userID, new ArrayList<>()));
            String id = place.knowledge.get("knowledgeID").getAsString();
            list.removeIf(r -> id.equals(r.get("KnowledgeID")));
            Map<String, String> record = new LinkedHashMap<>(p);
            record.put("KnowledgeID", id);
            list.add(0, record);
            collections.put(userID, list);
            return "";
        });
        s.handlers.put("addVideoCount", p -> {
            ReplacementServer.User u = s.user(p);
            appID(p);
            int courseID = MineCalls.intParam(p, "courseID");
            JsonObject course = courses.get(courseID);
            if (course == null) throw new ReplacementServer.Failure(201, "课程不存在");
            JsonObject book = book(p);
            if (courseOfBook.get(book.get("bookID").getAsInt()) != courseID) throw new ReplacementServer.Failure(201, "教材不属于该课程");
            clicks.merge(courseID, 1, Integer::sum);
            courseStudents.computeIfAbsent(courseID, k -> ConcurrentHashMap.newKeySet()).add(u.userID);
            bookStudents.computeIfAbsent(book.get("bookID").getAsInt(), k -> ConcurrentHashMap.newKeySet()).add(u.userID);
            return "";
        });
        s.handlers.put("batchDownload", p -> {
            ReplacementServer.User u = s.user(p);
            appID(p);
            int courseID = MineCalls.intParam(p, "courseID");
            JsonObject course = courses.get(courseID);
            if (course == null) throw new ReplacementServer.Failure(201, "课程不存在");
            if (u.traveler) throw new ReplacementServer.Failure(201, "请登录后下载");
            JsonArray videos = new JsonArray();
            for (String id : ReplacementServer.need(p, "videoID").split(",")) {
                if (id.trim().isEmpty()) continue;
                Place place = place(id);
                if (place.course != course) throw new ReplacementServer.Failure(201, "视频不属于该课程");
                if (!isUnlocked(u.userID, place.book.get("bookID").getAsInt())) throw new ReplacementServer.Failure(403, "请购买课程后下载");
                videos.add(video(place));
            }
            JsonObject r = new JsonObject();
            r.add("videos", videos);
            r.addProperty("classDownloadImage", url(course.get("imageUrl").getAsString()));
            return r;
        });
    }
}
