package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Study secrets (送分秘笈), exam guide (考试指南), announcements, activity popup and banners, and the
 * overall badge (red dots), seeded from stubs/server/secrets.json; state per user (guid) and subject.
 * Secrets follow the app's trial rule for a user who has not bought them: the first section of the
 * first chapter is free (lock 1, its materials 0), every other section and material is lock 2, and
 * the content of a lock-2 material is not given out. Only a test's call of unlockSecrets opens them.
 */
public class SecretCalls {

    private static final Map<ReplacementServer, SecretCalls> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** A node of the secrets tree or of the guide tree */
    static class Node {
        JsonObject src;
        int id;
        int pid;
        int depth;
        int chapter;
        int section;
        int top;
        Node parent;
        List<Node> kids;
    }

    /** What one user has done in one subject */
    static class State {
        Integer lastSecret;
        JsonObject lastSecretInfo;
        final Set<Integer> collected = new LinkedHashSet<>();
        final Set<Integer> readGuides = new HashSet<>();
        final Set<Integer> readAnnouncements = new HashSet<>();
        final Set<Integer> readActivities = new HashSet<>();
        final Map<String, Integer> hits = new LinkedHashMap<>();
        String sysMessageClickTime = "";
        boolean secretsUnlocked;
    }

    private static final String[] HIT_NAMES = {"TestFeedBackHit", "VideoFeedBackHit", "TestLogHit", "DiscussionHit",
            "SysMessageHit", "DeliverHit", "KnowledgeVideoHit", "ExamGuide"};

    private final ReplacementServer s;
    private final JsonObject data;
    /** appID → materialCptID → node; appID → chapters */
    private final Map<Integer, Map<Integer, Node>> secretNodes = new HashMap<>();
    private final Map<Integer, List<Node>> secretTrees = new HashMap<>();
    /** appID → SID → node; appID → ID → node; appID → top-level nodes */
    private final Map<Integer, Map<Integer, Node>> guidesBySid = new HashMap<>();
    private final Map<Integer, Map<Integer, Node>> guidesById = new HashMap<>();
    private final Map<Integer, List<Node>> guideTrees = new HashMap<>();
    private final Map<String, State> states = new HashMap<>();

    private SecretCalls(ReplacementServer s) throws IOException {
        this.s = s;
        data = ReplacementServer.readData("secrets.json");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("secrets").entrySet()) {
            int appID = Integer.parseInt(e.getKey());
            Map<Integer, Node> index = new HashMap<>();
            secretTrees.put(appID, index(e.getValue().getAsJsonObject().getAsJsonArray("Childs"), null, index, "materialCptID"));
            secretNodes.put(appID, index);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("guides").entrySet()) {
            int appID = Integer.parseInt(e.getKey());
            Map<Integer, Node> byId = new HashMap<>(), bySid = new HashMap<>();
            guideTrees.put(appID, index(e.getValue().getAsJsonObject().getAsJsonArray("Childs"), null, byId, "ID"));
            for (Node n : byId.values()) bySid.put(n.src.get("SID").getAsInt(), n);
            guidesById.put(appID, byId);
            guidesBySid.put(appID, bySid);
        }
    }

    /** Builds nodes with parent links, depth, and the chapter and section index on the way down */
    private static List<Node> index(JsonArray items, Node parent, Map<Integer, Node> byId, String idKey) {
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Node n = new Node();
            n.src = items.get(i).getAsJsonObject();
            n.id = n.src.get(idKey).getAsInt();
            n.parent = parent;
            n.pid = parent == null ? 0 : parent.id;
            n.depth = parent == null ? 0 : parent.depth + 1;
            n.chapter = parent == null ? i : parent.chapter;
            n.section = n.depth == 1 ? i : parent == null ? -1 : parent.section;
            n.top = parent == null ? n.id : parent.top;
            if (byId.put(n.id, n) != null) throw new IllegalStateException("secrets.json: id twice: " + n.id);
            if (n.src.has("Childs")) n.kids = index(n.src.getAsJsonArray("Childs"), n, byId, idKey);
            list.add(n);
        }
        return list;
    }

    /** The secrets/guide state of this server, for tests */
    public static SecretCalls of(ReplacementServer s) {
        return INSTANCES.get(s);
    }

    static void register(ReplacementServer s) {
        SecretCalls c;
        try {
            c = new SecretCalls(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        INSTANCES.put(s, c);
        c.registerSecrets();
        c.registerGuides();
        c.registerHome();
    }

    // ---- helpers ----

    private static int num(Map<String, String> p, String key) {
        String v = ReplacementServer.need(p, key);
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Failure(400, "参数错误: " + key);
        }
    }

    /** Checks guid and appID; the state of this user in this subject */
    private State state(Map<String, String> p) {
        ReplacementServer.User u = s.user(p);
        int appID = num(p, "appID");
        if (s.app(appID) == null) throw new ReplacementServer.Failure(201, "科目不存在");
        return state(u.guid, appID);
    }

    private State state(String guid, int appID) {
        String key = guid + "#" + appID;
        State st = states.get(key);
        if (st == null) {
            st = new State();
            JsonObject defaults = data.getAsJsonObject("badges");
            for (String name : HIT_NAMES) {
                st.hits.put(name, defaults.has(name) ? defaults.get(name).getAsInt() : 0);
            }
            boolean guideNew = false;
            for (Node n : nodes(guidesById, appID)) guideNew |= n.kids == null && n.src.has("hitView") && n.src.get("hitView").getAsInt() == 1;
            st.hits.put("ExamGuide", guideNew ? 1 : 0);
            st.hits.put("SysMessageHit", announcements(appID).size() > 0 ? 1 : 0);
            states.put(key, st);
        }
        return st;
    }

    private static Iterable<Node> nodes(Map<Integer, Map<Integer, Node>> all, int appID) {
        Map<Integer, Node> m = all.get(appID);
        return m == null ? Collections.<Node>emptyList() : m.values();
    }

    private static int appID(Map<String, String> p) {
        return num(p, "appID");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- secrets (送分秘笈) ----

    private int lock(Node n, State st) {
        if (st.secretsUnlocked || n.depth == 0) return 0;
        if (n.chapter == 0 && n.section == 0) return n.depth == 1 ? 1 : 0;
        return 2;
    }

    private int bookID(int appID) {
        return data.getAsJsonObject("secrets").getAsJsonObject(String.valueOf(appID)).get("bookID").getAsInt();
    }

    private JsonObject secretJson(Node n, State st, int appID, List<JsonObject> kids) {
        JsonObject o = new JsonObject();
        o.addProperty("materialCptID", n.id);
        o.addProperty("PID", n.pid);
        o.addProperty("bookID", bookID(appID));
        o.add("chapterName", n.src.get("chapterName"));
        o.addProperty("lock", lock(n, st));
        o.addProperty("isFav", n.kids == null && st.collected.contains(n.id));
        if (kids != null) {
            JsonArray a = new JsonArray();
            for (JsonObject k : kids) a.add(k);
            o.add("Childs", a);
        }
        return o;
    }

    /** The tree as the user sees it; with onlyCollected, only the branches holding collected materials */
    private JsonArray secretTree(List<Node> nodes, State st, int appID, boolean onlyCollected) {
        JsonArray out = new JsonArray();
        if (nodes == null) return out;
        for (Node n : nodes) {
            if (n.kids == null) {
                if (!onlyCollected || st.collected.contains(n.id)) out.add(secretJson(n, st, appID, null));
                continue;
            }
            JsonArray kids = secretTree(n.kids, st, appID, onlyCollected);
            if (onlyCollected && kids.size() == 0) continue;
            JsonObject o = secretJson(n, st, appID, Collections.<JsonObject>emptyList());
            o.add("Childs", kids);
            out.add(o);
        }
        return out;
    }

    private Node secret(int appID, int id) {
        Map<Integer, Node> m = secretNodes.get(appID);
        Node n = m == null ? null : m.get(id);
        if (n == null) throw new ReplacementServer.Failure(201, "秘笈不存在");
        return n;
    }

    private void registerSecrets() {
        s.handlers.put("getQuestionSecretInfo", p -> {
            State st = state(p);
            JsonObject o = new JsonObject();
            o.add("Childs", secretTree(secretTrees.get(appID(p)), st, appID(p), false));
            o.addProperty("vip", st.secretsUnlocked);
            return o;
        });
        s.handlers.put("getQuestionSecretLastTime", p -> {
            State st = state(p);
            return st.lastSecretInfo;
        });
        s.handlers.put("setQuestionSecretLastTime", p -> {
            State st = state(p);
            Node n = secret(appID(p), num(p, "materialCptID"));
            JsonObject o = new JsonObject();
            o.addProperty("materialCptID", n.id);
            o.addProperty("PID", n.pid);
            o.addProperty("bookID", bookID(appID(p)));
            o.addProperty("time", now());
            st.lastSecret = n.id;
            st.lastSecretInfo = o;
            return "";
        });
        s.handlers.put("getQuestionSecretContent", p -> {
            State st = state(p);
            Node n = secret(appID(p), num(p, "materialCptID"));
            if (n.kids != null) throw new ReplacementServer.Failure(201, "该目录没有内容");
            JsonObject o = new JsonObject();
            int lock = lock(n, st);
            o.addProperty("materialCptID", n.id);
            o.add("chapterName", n.src.get("chapterName"));
            o.addProperty("lock", lock);
            // A locked material is never given out; its neighbour's page asks for it anyway
            o.addProperty("materialDetails", lock == 2 ? "本节内容需购买后查看" : n.src.get("content").getAsString());
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        s.handlers.put("getQuestionSecretCollect", p -> {
            State st = state(p);
            JsonObject o = new JsonObject();
            o.add("Childs", secretTree(secretTrees.get(appID(p)), st, appID(p), true));
            return o;
        });
        s.handlers.put("setQuestionSecretCollect", p -> {
            State st = state(p);
            Node n = secret(appID(p), num(p, "materialCptID"));
            if (n.kids != null) throw new ReplacementServer.Failure(201, "只能收藏具体内容");
            if (lock(n, st) == 2) throw new ReplacementServer.Failure(403, "该内容需购买后方可收藏");
            st.collected.add(n.id);
            return "";
        });
        s.handlers.put("deleteQuestionSecretCollect", p -> {
            State st = state(p);
            int appID = appID(p);
            List<Node> targets = new ArrayList<>();
            for (String id : ReplacementServer.need(p, "materialCptIDs").split(",")) {
                if (id.trim().isEmpty()) continue;
                try {
                    targets.add(secret(appID, Integer.parseInt(id.trim())));
                } catch (NumberFormatException e) {
                    throw new ReplacementServer.Failure(400, "参数错误: materialCptIDs");
                }
            }
            if (targets.isEmpty()) throw new ReplacementServer.Failure(400, "缺少参数: materialCptIDs");
            // An id of a chapter or section removes every collected material under it
            for (Node t : targets) {
                for (Node n : secretNodes.get(appID).values()) {
                    for (Node a = n; a != null; a = a.parent) {
                        if (a == t) st.collected.remove(n.id);
                    }
                }
            }
            return "";
        });
    }

    // ---- exam guide (考试指南) ----

    private int hitView(Node n, State st) {
        if (n.kids == null) {
            return n.src.has("hitView") && n.src.get("hitView").getAsInt() == 1
                    && !st.readGuides.contains(n.src.get("SID").getAsInt()) ? 1 : 0;
        }
        for (Node k : n.kids) if (hitView(k, st) == 1) return 1;
        return 0;
    }

    private JsonArray guideTree(List<Node> nodes, State st, int appID) {
        JsonArray out = new JsonArray();
        for (Node n : nodes) {
            JsonObject o = new JsonObject();
            o.addProperty("AppID", appID);
            o.addProperty("ID", String.valueOf(n.id));
            o.add("Name", n.src.get("Name"));
            o.add("OperateTime", n.src.get("OperateTime"));
            o.addProperty("PID", n.pid);
            o.add("SID", n.src.get("SID"));
            o.add("SortID", n.src.get("SortID"));
            o.addProperty("hitView", hitView(n, st));
            o.addProperty("topID", n.top);
            if (n.kids != null) o.add("Childs", guideTree(n.kids, st, appID));
            out.add(o);
        }
        return out;
    }

    private void registerGuides() {
        s.handlers.put("getExamGuideInfo", p -> {
            State st = state(p);
            int appID = appID(p);
            JsonObject o = new JsonObject();
            JsonObject g = data.getAsJsonObject("guides").getAsJsonObject(String.valueOf(appID));
            o.add("AppEName", s.app(appID).get("appEName"));
            o.addProperty("CreateTime", g == null ? "" : g.get("CreateTime").getAsString());
            o.add("Childs", guideTrees.containsKey(appID) ? guideTree(guideTrees.get(appID), st, appID) : new JsonArray());
            return o;
        });
        s.handlers.put("setExamGuideRead", p -> {
            State st = state(p);
            int sid = num(p, "userInfoID");
            Map<Integer, Node> m = guidesBySid.get(appID(p));
            if (m == null || !m.containsKey(sid)) throw new ReplacementServer.Failure(201, "考试指南不存在");
            st.readGuides.add(sid);
            return "";
        });
        s.handlers.put("getExamGuideDetailsInfo", p -> {
            state(p);
            Map<Integer, Node> m = guidesById.get(appID(p));
            Node n = m == null ? null : m.get(num(p, "lastMenuID"));
            if (n == null || n.kids != null) throw new ReplacementServer.Failure(201, "考试指南不存在");
            return n.src.get("html").getAsString();
        });
    }

    // ---- announcements, activities, badges ----

    private JsonArray announcements(int appID) {
        JsonObject all = data.getAsJsonObject("announcements");
        return all.has(String.valueOf(appID)) ? all.getAsJsonArray(String.valueOf(appID)) : new JsonArray();
    }

    private JsonArray activities(int appID, String kind) {
        JsonObject all = data.getAsJsonObject("activities");
        JsonObject a = all.has(String.valueOf(appID)) ? all.getAsJsonObject(String.valueOf(appID)) : null;
        return a != null && a.has(kind) ? a.getAsJsonArray(kind) : new JsonArray();
    }

    /** An activity or banner with its image served by this server (a placeholder PNG) */
    private JsonObject image(JsonObject a) {
        String name = a.get("imgUrl").getAsString();
        s.files.put(name, CourseCalls.PNG);
        a.addProperty("imgUrl", s.url() + "/files/" + name);
        return a;
    }

    private static final Map<Integer, String> HIT_TYPES = new HashMap<>();

    static {
        HIT_TYPES.put(0, "TestFeedBackHit");
        HIT_TYPES.put(2, "TestLogHit");
        HIT_TYPES.put(4, "SysMessageHit");
        HIT_TYPES.put(7, "ExamGuide");
    }

    private void registerHome() {
        s.handlers.put("getAnnouncement", p -> {
            State st = state(p);
            JsonArray out = new JsonArray();
            for (JsonElement e : announcements(appID(p))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("isRead", st.readAnnouncements.contains(o.get("announcementID").getAsInt()) ? 1 : 0);
                out.add(o);
            }
            return out;
        });
        s.handlers.put("setAnnouncementRead", p -> {
            State st = state(p);
            int id = num(p, "announcementID");
            for (JsonElement e : announcements(appID(p))) {
                if (e.getAsJsonObject().get("announcementID").getAsInt() == id) {
                    st.readAnnouncements.add(id);
                    return "";
                }
            }
            throw new ReplacementServer.Failure(201, "公告不存在");
        });
        s.handlers.put("getActivityAndBanner", p -> {
            State st = state(p);
            JsonObject o = new JsonObject();
            JsonArray popup = new JsonArray(), banners = new JsonArray();
            for (JsonElement e : activities(appID(p), "popup")) {
                JsonObject a = image(e.getAsJsonObject().deepCopy());
                // A popup the user asked not to see again no longer pops out
                if (st.readActivities.contains(a.get("managementID").getAsInt())) a.addProperty("popOut", 0);
                popup.add(a);
            }
            o.add("popup", popup);
            for (JsonElement e : activities(appID(p), "managerment")) banners.add(image(e.getAsJsonObject().deepCopy()));
            o.add("managerment", banners);
            return o;
        });
        s.handlers.put("setActivityRead", p -> {
            State st = state(p);
            int id = num(p, "managementID");
            for (String kind : new String[]{"popup", "managerment"}) {
                for (JsonElement e : activities(appID(p), kind)) {
                    if (e.getAsJsonObject().get("managementID").getAsInt() == id) {
                        st.readActivities.add(id);
                        return "";
                    }
                }
            }
            throw new ReplacementServer.Failure(201, "活动不存在");
        });
        s.handlers.put("getOverallBadge", p -> {
            State st = state(p);
            ReplacementServer.User u = s.user(p);
            JsonObject o = new JsonObject();
            o.addProperty("UserID", u.userID);
            o.addProperty("AppID", String.valueOf(appID(p)));
            for (Map.Entry<String, Integer> h : st.hits.entrySet()) o.addProperty(h.getKey(), h.getValue());
            o.addProperty("SysMessageClickTime", st.sysMessageClickTime);
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        s.handlers.put("setOverallBadge", p -> {
            State st = state(p);
            String name = HIT_TYPES.get(num(p, "HitType"));
            if (name == null) throw new ReplacementServer.Failure(400, "未知的红点类型");
            st.hits.put(name, 0);
            if ("SysMessageHit".equals(name)) st.sysMessageClickTime = now();
            return "";
        });
    }

    // ---- for tests ----

    /** Opens every secret of the subject to this user, as a bought class would (tests only) */
    public void unlockSecrets(String guid, int appID) {
        synchronized (s) {
            state(guid, appID).secretsUnlocked = true;
        }
    }

    /** Sets one red dot (HitType 0 feedback, 2 question log, 4 system message, 7 exam guide) */
    public void setBadge(String guid, int appID, int hitType, int value) {
        synchronized (s) {
            String name = HIT_TYPES.get(hitType);
            if (name == null) throw new IllegalArgumentException("HitType " + hitType);
            state(guid, appID).hits.put(name, value);
        }
    }

    /** One red dot's value (HitType 0 feedback, 2 question log, 4 system message, 7 exam guide) */
    public int badge(String guid, int appID, int hitType) {
        synchronized (s) {
            return state(guid, appID).hits.get(HIT_TYPES.get(hitType));
        }
    }

    /** The materialCptIDs this user has collected */
    public Set<Integer> collected(String guid, int appID) {
        synchronized (s) {
            return new LinkedHashSet<>(state(guid, appID).collected);
        }
    }

    /** The material last visited, or null */
    public Integer lastSecret(String guid, int appID) {
        synchronized (s) {
            return state(guid, appID).lastSecret;
        }
    }

    /** The announcement and activity ids this user has marked read (tests only) */
    public Set<Integer> readNotices(String guid, int appID) {
        synchronized (s) {
            Set<Integer> ids = new HashSet<>(state(guid, appID).readAnnouncements);
            ids.addAll(state(guid, appID).readActivities);
            return ids;
        }
    }

    /** The red dots by hit name, e.g. TestFeedBackHit → 1 (tests only) */
    public Map<String, Integer> badges(String guid, int appID) {
        synchronized (s) {
            return new LinkedHashMap<>(state(guid, appID).hits);
        }
    }

    /** The announcements this user has marked read */
    public Set<Integer> readAnnouncements(String guid, int appID) {
        synchronized (s) {
            return new HashSet<>(state(guid, appID).readAnnouncements);
        }
    }

    /** The SIDs of the guide pages this user has marked read */
    public Set<Integer> readGuides(String guid, int appID) {
        synchronized (s) {
            return new HashSet<>(state(guid, appID).readGuides);
        }
    }
}
