/*
 * Builds each subject's node tree, questions and answerable items from questions.json, together
 * with the seeded user states and feedback; then register keeps one instance per server and
 * installs the handlers. Handlers resolve the user and the subject, check the chapter's lock
 * through lockOf, and read or change that user's UserState. Questions go back through
 * questionReply, which groups items by style. Pay locks consult the paid orders kept by MineCalls,
 * and MineCalls' questionBankShare calls shared to open a share-locked node.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.ReplacementServer.Failure;
import server.ReplacementServer.User;

/**
 * The question bank (answer server and exam server): chapter trees, questions, answers and
 * scores, wrong lists, favourites, notes, browse records, search and rankings, question feedback
 * with teacher replies, the question update log and mock exams (configs, drawn papers, hand-in).
 * Seeded from stubs/server/questions.json; state per user (userID) and subject (appID) in memory.
 *
 * Question stems of chapter practice and mock papers are sent DES encrypted (encoded 1; the
 * scheme of the app's app.util.DesCipher: DES/ECB/PKCS5Padding, key "tbsq2019", Base64); the
 * lists (wrong, favourites, notes, search, rankings), the update log and feedback are plain text,
 * as the app reads them without decrypting.
 *
 * Locks stay in force: a share-locked chapter (lock 1) opens when the app reports a completed
 * share of it (questionBankShare, MineCalls; the share stand-in completes one only after a test's
 * own ShareAction.setNextResult) or by a test's call of {@link #unlockChapter}; a pay-locked one
 * (lock 2) opens while the user holds a paid, unexpired order (MineCalls) of a version the source
 * lists, or by {@link #unlockChapter}.
 */
public class QuestionCalls {

    private static final Map<ReplacementServer, QuestionCalls> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Key of the app's DesCipher */
    public static final String DES_KEY = "tbsq2019";
    static final int PAGE = 50;

    public static class Style {
        public int styleID, score;
        public String style, type, subType, explain;
    }

    /** A node of a subject's tree; childs == null: a chapter holding questions */
    public static class Node {
        public int id, appID, bookID, chapterType, lock, level;
        public String name;
        public boolean ytmj;
        public Node parent;
        public List<Node> childs;
        public final List<Integer> vns = new ArrayList<>();
        public final List<Question> questions = new ArrayList<>();

        Node ancestor(int atLevel) {
            Node n = this;
            while (n.level > atLevel) n = n.parent;
            return n.level == atLevel ? n : null;
        }

        boolean within(Node scope) {
            for (Node n = this; n != null; n = n.parent) if (n == scope) return true;
            return false;
        }
    }

    public static class Question {
        public int allTestID;
        public Node chapter;
        public Style style;
        public String title, frontTitle;
        public final List<Item> items = new ArrayList<>();
    }

    /** One answerable question: a question, or one sub-question of an A3 case (childTableID) */
    public static class Item {
        public Question q;
        public int childTableID = -1;
        public String title, answer, explain;
        public JsonArray selectedItems;
        public int baseUsers, baseRight, baseFavs;

        public String key() {
            return QuestionCalls.key(q.allTestID, childTableID);
        }
    }

    public static class Answer {
        public String reply, time;
        public boolean right;
        public int score;
    }

    /** A user's state in one subject */
    public static class UserState {
        public final Map<String, Answer> answers = new LinkedHashMap<>();
        /** item key -> order of adding (a later one is newer) */
        public final Map<String, Long> wrong = new LinkedHashMap<>(), favs = new LinkedHashMap<>(), noteOrder = new LinkedHashMap<>();
        public final Map<String, String> notes = new LinkedHashMap<>();
        /** chapter id -> "itemKey time" of the last question browsed there */
        public final Map<Integer, String> browsed = new LinkedHashMap<>();
        public final Set<Integer> readVersions = new HashSet<>();
        /** nodes a test unlocked */
        public final Set<Integer> unlocked = new HashSet<>();
        /** last place answered or browsed: source, subject, chapter ids */
        public int source, subject, chapter;
        /** saved mock configs (ConfigJson objects), the latest saved first */
        public final List<JsonObject> mockConfigs = new ArrayList<>();
    }

    public static class Reply {
        public int replyID, isReplyRead, isAccept = -1;
        public String feedbacks, feedbackTime, replyContent, replyTime, adoptContent, adoptTime;
    }

    public static class Feedback {
        public int errorTestFeedbackID, userID, appID, allTestID, childTableID = -1, teacherID;
        public int feedbackType;
        public String teacherName, feedbackContent, extra;
        public List<Integer> errorType = new ArrayList<>();
        public final transient List<Reply> replies = new ArrayList<>();
    }

    /** A drawn mock paper */
    public static class Exam {
        public String examHistoryID, stateKey;
        public JsonObject config;
        /** item key -> score of the item */
        public final Map<String, Integer> scores = new LinkedHashMap<>();
        public boolean submitted;
        public int score, rightCount, answered;
        public final Map<String, String> replies = new LinkedHashMap<>();
    }

    static class Subject {
        int appID;
        final List<Node> tree = new ArrayList<>();
        final Map<Integer, Node> nodes = new LinkedHashMap<>();
        final List<JsonObject> versions = new ArrayList<>();
    }

    private final ReplacementServer s;
    private final Map<Integer, Style> styles = new LinkedHashMap<>();
    private final Map<Integer, Subject> subjects = new LinkedHashMap<>();
    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    /** "userID/appID" -> state */
    public final Map<String, UserState> states = new LinkedHashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final Map<String, Exam> exams = new LinkedHashMap<>();
    private long seq;
    private int nextFeedback = 1, nextReply = 1, nextExam = 1, nextConfig = 1;

    static String key(int allTestID, int childTableID) {
        return allTestID + "/" + childTableID;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    QuestionCalls(ReplacementServer s) throws IOException {
        this.s = s;
        JsonObject d = ReplacementServer.readData("questions.json");
        for (JsonElement e : d.getAsJsonArray("styles")) {
            Style st = s.gson.fromJson(e, Style.class);
            styles.put(st.styleID, st);
        }
        for (JsonElement e : d.getAsJsonArray("subjects")) {
            JsonObject o = e.getAsJsonObject();
            Subject sub = new Subject();
            sub.appID = o.get("appID").getAsInt();
            for (JsonElement n : o.getAsJsonArray("tree")) sub.tree.add(node(sub, n.getAsJsonObject(), null));
            for (JsonElement q : o.getAsJsonArray("questions")) question(sub, q.getAsJsonObject());
            for (JsonElement v : o.getAsJsonArray("versions")) sub.versions.add(v.getAsJsonObject());
            subjects.put(sub.appID, sub);
        }
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            int userID = o.get("userID").getAsInt(), appID = o.get("appID").getAsInt();
            UserState st = state(userID, appID);
            for (JsonElement a : o.getAsJsonArray("answers")) {
                JsonObject ao = a.getAsJsonObject();
                Item it = items.get(key(ao.get("allTestID").getAsInt(), ao.has("childTableID") ? ao.get("childTableID").getAsInt() : -1));
                record(st, it, ao.get("reply").getAsString(), ao.get("time").getAsString());
            }
            for (JsonElement a : o.getAsJsonArray("favs")) st.favs.put(seedKey(a), ++seq);
            for (JsonElement a : o.getAsJsonArray("notes")) {
                st.notes.put(seedKey(a), a.getAsJsonObject().get("note").getAsString());
                st.noteOrder.put(seedKey(a), ++seq);
            }
            for (JsonElement a : o.getAsJsonArray("readVersions")) st.readVersions.add(a.getAsInt());
            for (JsonElement a : o.getAsJsonArray("mockConfigs")) {
                st.mockConfigs.add(a.getAsJsonObject());
                nextConfig = Math.max(nextConfig, a.getAsJsonObject().get("SimulationExamRuleID").getAsInt() + 1);
            }
        }
        for (JsonElement e : d.getAsJsonArray("feedback")) {
            JsonObject o = e.getAsJsonObject();
            Feedback f = s.gson.fromJson(o, Feedback.class);
            for (JsonElement r : o.getAsJsonArray("replies")) {
                Reply rep = s.gson.fromJson(r, Reply.class);
                f.replies.add(rep);
                nextReply = Math.max(nextReply, rep.replyID + 1);
            }
            feedbacks.add(f);
            nextFeedback = Math.max(nextFeedback, f.errorTestFeedbackID + 1);
        }
    }

    private String seedKey(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        return key(o.get("allTestID").getAsInt(), o.has("childTableID") ? o.get("childTableID").getAsInt() : -1);
    }

    private Node node(Subject sub, JsonObject o, Node parent) {
        Node n = new Node();
        n.id = o.get("ID").getAsInt();
        n.name = o.get("Name").getAsString();
        n.appID = sub.appID;
        n.parent = parent;
        n.level = parent == null ? 0 : parent.level + 1;
        n.bookID = o.has("BookID") ? o.get("BookID").getAsInt() : parent == null ? 0 : parent.bookID;
        n.chapterType = o.has("ChapterType") ? o.get("ChapterType").getAsInt() : parent == null ? 0 : parent.chapterType;
        n.lock = o.has("lock") ? o.get("lock").getAsInt() : 0;
        n.ytmj = o.has("ytmj") && o.get("ytmj").getAsBoolean();
        if (o.has("vns")) for (JsonElement v : o.getAsJsonArray("vns")) n.vns.add(v.getAsInt());
        sub.nodes.put(n.id, n);
        if (o.has("Childs")) {
            n.childs = new ArrayList<>();
            for (JsonElement c : o.getAsJsonArray("Childs")) n.childs.add(node(sub, c.getAsJsonObject(), n));
        }
        return n;
    }

    private void question(Subject sub, JsonObject o) {
        Question q = new Question();
        q.allTestID = o.get("allTestID").getAsInt();
        q.chapter = sub.nodes.get(o.get("cptID").getAsInt());
        q.style = styles.get(o.get("styleID").getAsInt());
        if (q.chapter == null || q.chapter.childs != null || q.style == null) throw new IllegalStateException("questions.json: bad question " + q.allTestID);
        q.chapter.questions.add(q);
        questions.put(q.allTestID, q);
        if (o.has("a3")) {
            q.frontTitle = o.get("frontTitle").getAsString();
            q.title = q.frontTitle;
            for (JsonElement a : o.getAsJsonArray("a3")) {
                JsonObject ao = a.getAsJsonObject();
                item(q, ao, ao.get("a3TestItemID").getAsInt());
            }
        } else {
            q.title = o.get("title").getAsString();
            item(q, o, -1);
        }
    }

    private void item(Question q, JsonObject o, int childTableID) {
        Item it = new Item();
        it.q = q;
        it.childTableID = childTableID;
        it.title = o.get("title").getAsString();
        it.answer = o.get("answer").getAsString();
        it.explain = o.has("explain") ? o.get("explain").getAsString() : "";
        it.selectedItems = new JsonArray();
        if (o.has("options")) {
            JsonArray options = o.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) it.selectedItems.add(option(String.valueOf((char) ('A' + i)), options.get(i).getAsString()));
        }
        JsonArray stats = o.getAsJsonArray("stats");
        it.baseUsers = stats.get(0).getAsInt();
        it.baseRight = stats.get(1).getAsInt();
        it.baseFavs = stats.get(2).getAsInt();
        q.items.add(it);
        if (items.put(it.key(), it) != null) throw new IllegalStateException("questions.json: duplicate " + it.key());
    }

    private static JsonObject option(String name, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("itemName", name);
        o.addProperty("content", content);
        return o;
    }

    /** This area's state of a running server */
    public static QuestionCalls of(ReplacementServer s) {
        return INSTANCES.get(s);
    }

    static void register(ReplacementServer s) {
        QuestionCalls q;
        try {
            q = new QuestionCalls(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        INSTANCES.put(s, q);
        q.registerCalls();
    }

    // ---- for tests ----

    /** Opens a locked node (and all below it) for the user, as a share or a payment would */
    public void unlockChapter(int userID, int appID, int nodeID) {
        synchronized (s) {
            Subject sub = subjects.get(appID);
            if (sub == null || !sub.nodes.containsKey(nodeID)) throw new IllegalArgumentException("no node " + nodeID + " in " + appID);
            state(userID, appID).unlocked.add(nodeID);
        }
    }

    /** The user's state in a subject (created empty if new) */
    public UserState state(int userID, int appID) {
        synchronized (s) {
            return states.computeIfAbsent(userID + "/" + appID, k -> new UserState());
        }
    }

    /** Encrypts as the app's DesCipher decrypts */
    public static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private Subject subject(Map<String, String> p) {
        int appID = intParam(p, "appID");
        if (s.app(appID) == null) throw new Failure(201, "科目不存在");
        Subject sub = subjects.get(appID);
        if (sub == null) {
            sub = new Subject();
            sub.appID = appID;
            subjects.put(appID, sub);
        }
        return sub;
    }

    private UserState st(User u, Subject sub) {
        return state(u.userID, sub.appID);
    }

    static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(ReplacementServer.need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "参数不正确: " + key);
        }
    }

    static int intParam(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? def : intParam(p, key);
    }

    private Node node(Subject sub, int id) {
        Node n = sub.nodes.get(id);
        if (n == null) throw new Failure(404, "章节不存在");
        return n;
    }

    /** cptID -1 or 0: the whole subject (null) */
    private Node scope(Subject sub, Map<String, String> p) {
        int id = intParam(p, "cptID", -1);
        return id <= 0 ? null : node(sub, id);
    }

    /** The item named by allTestID and childTableID (-1 or absent: none) of this subject */
    private Item item(Subject sub, Map<String, String> p, String allKey, String childKey) {
        int allTestID = intParam(p, allKey);
        Question q = questions.get(allTestID);
        if (q == null || q.chapter.appID != sub.appID) throw new Failure(404, "试题不存在");
        int child = intParam(p, childKey, -1);
        Item it = items.get(key(allTestID, child));
        if (it == null && child <= 0 && q.items.size() == 1) it = q.items.get(0);
        if (it == null) throw new Failure(404, "试题不存在");
        return it;
    }

    /** The lock the user meets at this node: 0 open, 1 share lock, 2 pay lock */
    private int lockOf(User u, UserState st, Node node) {
        for (Node n = node; n != null; n = n.parent) {
            if (n.lock == 0 || st.unlocked.contains(n.id)) continue;
            if (n.lock == 2 && paid(u, n)) continue;
            return n.lock;
        }
        return 0;
    }

    /** A share the app reports as completed opens that share-locked node for the user; pay locks stay */
    void shared(User u, int appID, int nodeID) {
        Subject sub = subjects.get(appID);
        Node n = sub == null ? null : sub.nodes.get(nodeID);
        if (n != null && n.lock == 1) state(u.userID, appID).unlocked.add(nodeID);
    }

    private boolean paid(User u, Node n) {
        MineCalls mine = MineCalls.of(s);
        if (mine == null) return false;
        Node source = n.ancestor(0), subject = n.ancestor(1);
        for (MineCalls.Order o : mine.paidOrders(u.userID, n.appID)) {
            if (source.vns.contains(o.vn) && (o.children.isEmpty() || subject != null && o.children.contains(subject.id))) return true;
        }
        return false;
    }

    private void checkOpen(User u, UserState st, Node n) {
        int lock = lockOf(u, st, n);
        if (lock == 1) throw new Failure(403, "该章节需分享后解锁");
        if (lock == 2) throw new Failure(403, "该章节需购买后使用");
    }

    private boolean open(User u, UserState st, Item it) {
        return lockOf(u, st, it.q.chapter) == 0;
    }

    private static String normalise(Item it, String reply) {
        String r = reply.trim();
        switch (it.q.style.type) {
            case "PDTEST":
                return "A".equals(r) ? "对" : "B".equals(r) ? "错" : r;
            case "XTEST":
                char[] c = r.toUpperCase().toCharArray();
                Arrays.sort(c);
                return new String(c);
            case "JDTEST":
            case "TKTEST":
                return r;
            default:
                return r.toUpperCase();
        }
    }

    /** Grades and stores an answer; a wrong one goes to the wrong list (kept after a redo) */
    private Answer record(UserState st, Item it, String reply, String time) {
        Answer a = new Answer();
        a.reply = normalise(it, reply);
        a.right = a.reply.equals(normalise(it, it.answer));
        a.time = time;
        a.score = a.right ? it.q.style.score : 0;
        st.answers.remove(it.key());
        st.answers.put(it.key(), a);
        if (!a.right) {
            st.wrong.remove(it.key());
            st.wrong.put(it.key(), ++seq);
        }
        at(st, it.q.chapter);
        return a;
    }

    /** Records the last place: source, subject, chapter (levels 0 to 2) */
    private static void at(UserState st, Node chapter) {
        Node n0 = chapter.ancestor(0), n1 = chapter.ancestor(1), n2 = chapter.ancestor(2);
        st.source = n0.id;
        st.subject = n1 == null ? 0 : n1.id;
        st.chapter = n2 == null ? 0 : n2.id;
    }

    private List<Item> itemsUnder(Subject sub, Node scope) {
        List<Item> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.chapter.appID == sub.appID && (scope == null || q.chapter.within(scope))) list.addAll(q.items);
        }
        return list;
    }

    private int[] stats(Item it) {
        int users = it.baseUsers, right = it.baseRight, favs = it.baseFavs;
        for (UserState st : states.values()) {
            Answer a = st.answers.get(it.key());
            if (a != null) {
                users++;
                if (a.right) right++;
            }
            if (st.favs.containsKey(it.key())) favs++;
        }
        return new int[]{users, right, favs};
    }

    private static String shown(String text, boolean encrypt) {
        return encrypt ? encrypt(text) : text;
    }

    /** A test item (AnswerTestItemsBean) holding the given items of one question */
    private JsonObject testItem(Question q, List<Item> part, boolean encrypt) {
        JsonObject o = new JsonObject();
        o.addProperty("allTestID", q.allTestID);
        o.addProperty("cptID", q.chapter.id);
        o.addProperty("srcID", q.chapter.ancestor(0).id);
        Node sbj = q.chapter.ancestor(1);
        o.addProperty("sbjID", sbj == null ? 0 : sbj.id);
        o.addProperty("styleID", q.style.styleID);
        if (q.frontTitle != null) {
            o.addProperty("frontTitle", shown(q.frontTitle, encrypt));
            o.addProperty("title", shown(q.frontTitle, encrypt));
            JsonArray a3 = new JsonArray();
            for (Item it : part) {
                JsonObject x = new JsonObject();
                x.addProperty("a3TestItemID", it.childTableID);
                x.addProperty("title", shown(it.title, encrypt));
                x.addProperty("answer", it.answer);
                x.addProperty("explain", it.explain);
                x.add("selectedItems", it.selectedItems.deepCopy());
                a3.add(x);
            }
            o.add("a3TestItems", a3);
        } else {
            Item it = q.items.get(0);
            o.addProperty("title", shown(it.title, encrypt));
            o.addProperty("answer", it.answer);
            o.addProperty("explain", it.explain);
            o.add("selectedItems", it.selectedItems.deepCopy());
        }
        return o;
    }

    /** The user's record of an item (AnswerInfoBean); null when the user has none */
    private JsonObject info(UserState st, Item it, boolean always) {
        Answer a = st.answers.get(it.key());
        String note = st.notes.get(it.key());
        boolean fav = st.favs.containsKey(it.key());
        if (!always && a == null && note == null && !fav) return null;
        JsonObject o = new JsonObject();
        o.addProperty("cptID", it.q.chapter.id);
        o.addProperty("allTestID", it.q.allTestID);
        o.addProperty("childTableID", it.childTableID);
        o.addProperty("styleID", it.q.style.styleID);
        o.addProperty("srcID", it.q.chapter.ancestor(0).id);
        Node sbj = it.q.chapter.ancestor(1);
        o.addProperty("sbjID", sbj == null ? 0 : sbj.id);
        o.addProperty("score", it.q.style.score);
        o.addProperty("isRight", a == null ? -1 : a.right ? 0 : 1);
        o.addProperty("isFav", fav ? 1 : 0);
        o.addProperty("styleType", it.q.style.type);
        if (note != null) o.addProperty("userNote", note);
        if (a != null) {
            // the app's judgement options are A (对) and B (错)
            String reply = "PDTEST".equals(it.q.style.type) ? ("对".equals(a.reply) ? "A" : "B") : a.reply;
            o.addProperty("userAnswer", reply);
        }
        return o;
    }

    enum Info { NONE, STATE, ALL }

    /**
     * The question reply (AnswerQuestionBean): items grouped by style (A3 sub-questions under
     * their case), site statistics per item and, per mode, the user's records in item order.
     */
    private JsonObject questionReply(UserState st, List<Item> list, boolean encrypt, Info mode, Map<Integer, Integer> scores) {
        Map<Style, Map<Question, List<Item>>> groups = new LinkedHashMap<>();
        for (Item it : list) {
            groups.computeIfAbsent(it.q.style, k -> new LinkedHashMap<>()).computeIfAbsent(it.q, k -> new ArrayList<>()).add(it);
        }
        JsonArray styleItems = new JsonArray(), testInfo = new JsonArray(), info = new JsonArray();
        for (Map.Entry<Style, Map<Question, List<Item>>> g : groups.entrySet()) {
            Style style = g.getKey();
            JsonObject so = new JsonObject();
            JsonArray testItems = new JsonArray();
            int count = 0;
            for (Map.Entry<Question, List<Item>> e : g.getValue().entrySet()) {
                testItems.add(testItem(e.getKey(), e.getValue(), encrypt));
                for (Item it : e.getValue()) {
                    count++;
                    int[] stats = stats(it);
                    JsonObject test = new JsonObject();
                    test.addProperty("userCount", stats[0]);
                    test.addProperty("rightCount", stats[1]);
                    JsonObject statistics = new JsonObject();
                    statistics.add("test", test);
                    JsonObject ti = new JsonObject();
                    ti.add("statistics", statistics);
                    testInfo.add(ti);
                    JsonObject in = mode == Info.NONE ? null : info(st, it, mode == Info.ALL);
                    if (in != null) info.add(in);
                }
            }
            so.addProperty("style", style.style);
            so.addProperty("type", style.type);
            so.addProperty("explain", style.explain);
            so.addProperty("subType", style.subType);
            so.addProperty("testCount", count);
            so.addProperty("styleID", style.styleID);
            so.addProperty("score", scores != null && scores.containsKey(style.styleID) ? scores.get(style.styleID) : style.score);
            so.add("testItems", testItems);
            styleItems.add(so);
        }
        JsonObject test = new JsonObject();
        test.add("styleItems", styleItems);
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.addProperty("encoded", encrypt ? 1 : 0);
        o.addProperty("isVip", 0);
        o.add("test", test);
        o.add("testInfo", testInfo);
        if (mode != Info.NONE) o.add("info", info);
        return o;
    }

    /** One page (curPage from 0, eachPageNum) of a list as a question reply with all records */
    private JsonObject page(UserState st, List<Item> list, Map<String, String> p) {
        int page = intParam(p, "curPage", 0), size = intParam(p, "eachPageNum", PAGE);
        if (page < 0 || size <= 0) throw new Failure(400, "参数不正确: curPage");
        int from = Math.min(list.size(), page * size), to = Math.min(list.size(), from + size);
        JsonObject o = questionReply(st, list.subList(from, to), false, Info.ALL, null);
        o.addProperty("count", list.size());
        return o;
    }

    /** A page of the user's wrong questions, favourites or notes, by the order map the list keeps */
    private Object myList(Map<String, String> p, java.util.function.Function<UserState, Map<String, Long>> order) {
        User u = s.user(p);
        Subject sub = subject(p);
        UserState st = st(u, sub);
        return page(st, listOf(u, st, sub, order.apply(st), p), p);
    }

    /** The user's wrong / favourite / note items of the subject and scope, newest first (oldFirst=1: oldest) */
    private List<Item> listOf(User u, UserState st, Subject sub, Map<String, Long> order, Map<String, String> p) {
        Node scope = scope(sub, p);
        List<Map.Entry<String, Long>> entries = new ArrayList<>(order.entrySet());
        boolean oldFirst = "1".equals(p.get("oldFirst"));
        entries.sort((a, b) -> oldFirst ? Long.compare(a.getValue(), b.getValue()) : Long.compare(b.getValue(), a.getValue()));
        List<Item> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries) {
            Item it = items.get(e.getKey());
            if (it != null && it.q.chapter.appID == sub.appID && (scope == null || it.q.chapter.within(scope)) && open(u, st, it)) list.add(it);
        }
        return list;
    }

    private JsonObject treeNode(User u, UserState st, Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", n.id);
        o.addProperty("Name", n.name);
        o.addProperty("BookID", n.bookID);
        o.addProperty("ChapterType", n.chapterType);
        o.addProperty("IsHide", "0");
        o.addProperty("lock", lockOf(u, st, n));
        int total = 0, done = 0, right = 0;
        if (n.childs == null) {
            o.addProperty("NodeType", "chapter");
            for (Question q : n.questions) {
                for (Item it : q.items) {
                    total++;
                    Answer a = st.answers.get(it.key());
                    if (a != null) {
                        done++;
                        if (a.right) right++;
                    }
                }
            }
        } else {
            o.addProperty("NodeType", n.level == 0 ? "source" : "node");
            JsonArray childs = new JsonArray();
            for (Node c : n.childs) {
                JsonObject co = treeNode(u, st, c);
                total += co.get("TestNum").getAsInt();
                done += co.get("DoneNum").getAsInt();
                right += co.get("RightCount").getAsInt();
                childs.add(co);
            }
            o.add("Childs", childs);
        }
        o.addProperty("TestNum", total);
        o.addProperty("DoneNum", done);
        o.addProperty("RightCount", right);
        o.addProperty("testCount", done);
        return o;
    }

    private Feedback feedback(User u, Subject sub, Map<String, String> p) {
        int id = intParam(p, "errorTestFeedbackID");
        for (Feedback f : feedbacks) {
            if (f.errorTestFeedbackID == id && f.userID == u.userID && f.appID == sub.appID) return f;
        }
        throw new Failure(404, "反馈不存在");
    }

    private JsonObject feedbackRow(Feedback f) {
        JsonObject o = new JsonObject();
        o.addProperty("errorTestFeedbackID", f.errorTestFeedbackID);
        o.addProperty("isDone", f.replies.get(f.replies.size() - 1).replyContent == null ? 0 : 1);
        o.addProperty("allTestID", f.allTestID);
        o.addProperty("childTableID", f.childTableID);
        o.addProperty("teacherID", f.teacherID);
        if (f.teacherName != null) o.addProperty("teacherName", f.teacherName);
        JsonArray replies = new JsonArray();
        for (Reply r : f.replies) {
            JsonObject ro = s.gson.toJsonTree(r).getAsJsonObject();
            ro.remove("replyTime");
            replies.add(ro);
        }
        o.add("replyList", replies);
        Question q = questions.get(f.allTestID);
        JsonObject testInfo = new JsonObject();
        JsonArray testItems = new JsonArray();
        if (q != null) {
            testInfo.addProperty("type", q.style.type);
            testInfo.addProperty("style", q.style.style);
            for (Item it : q.items) {
                if (f.childTableID > 0 && it.childTableID != f.childTableID) continue;
                JsonObject ti = new JsonObject();
                ti.addProperty("allTestID", q.allTestID);
                ti.addProperty("cptID", q.chapter.id);
                ti.addProperty("srcID", q.chapter.ancestor(0).id);
                Node sbj = q.chapter.ancestor(1);
                ti.addProperty("sbjID", sbj == null ? 0 : sbj.id);
                ti.addProperty("styleID", q.style.styleID);
                ti.addProperty("title", it.title);
                boolean judge = "PDTEST".equals(q.style.type);
                ti.addProperty("answer", judge ? ("对".equals(it.answer) ? "A" : "B") : it.answer);
                ti.addProperty("explain", it.explain);
                JsonArray options = it.selectedItems.deepCopy();
                if (judge) {
                    options.add(option("A", "对"));
                    options.add(option("B", "错"));
                }
                ti.add("selectedItems", options);
                testItems.add(ti);
            }
        }
        testInfo.add("testItems", testItems);
        o.add("testInfo", testInfo);
        return o;
    }

    private static JsonObject json(String text, String name) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Failure(400, "参数不正确: " + name);
        }
    }

    /** A config's CPTIDS and Styles, from any of its ConfigItems */
    private static void configParts(JsonObject config, List<Integer> cptIDs, List<JsonObject> styles) {
        try {
            for (JsonElement e : config.getAsJsonArray("ConfigItems")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("CPTIDS")) for (JsonElement c : item.getAsJsonArray("CPTIDS")) cptIDs.add(c.getAsInt());
                if (item.has("Styles")) for (JsonElement x : item.getAsJsonArray("Styles")) {
                    JsonObject rule = x.getAsJsonObject();
                    rule.get("StyleID").getAsInt();
                    if (rule.has("TestNum")) rule.get("TestNum").getAsInt();
                    if (rule.has("Score")) rule.get("Score").getAsInt();
                    styles.add(rule);
                }
            }
        } catch (RuntimeException e) {
            throw new Failure(400, "模拟考试配置不正确");
        }
    }

    /** The open items of the chapters (leaves under the given nodes) */
    private List<Item> openItems(User u, UserState st, Subject sub, List<Integer> cptIDs) {
        Set<Item> set = new java.util.LinkedHashSet<>();
        for (int id : cptIDs) {
            Node n = sub.nodes.get(id);
            if (n == null) continue;
            for (Item it : itemsUnder(sub, n)) if (open(u, st, it)) set.add(it);
        }
        return new ArrayList<>(set);
    }

    /** Draws a paper by a config: TestNum questions of each style from its chapters, at its scores */
    private JsonObject draw(User u, UserState st, Subject sub, JsonObject config) {
        List<Integer> cptIDs = new ArrayList<>();
        List<JsonObject> styleRules = new ArrayList<>();
        configParts(config, cptIDs, styleRules);
        if (cptIDs.isEmpty()) throw new Failure(201, "请选择至少一个科目");
        List<Item> pool = openItems(u, st, sub, cptIDs);
        Exam exam = new Exam();
        Map<Integer, Integer> scores = new LinkedHashMap<>();
        List<Item> paper = new ArrayList<>();
        for (JsonObject rule : styleRules) {
            int styleID = rule.get("StyleID").getAsInt(), want = rule.has("TestNum") ? rule.get("TestNum").getAsInt() : 0;
            int score = rule.has("Score") ? rule.get("Score").getAsInt() : styles.containsKey(styleID) ? styles.get(styleID).score : 1;
            if (want <= 0) continue;
            List<Question> qs = new ArrayList<>();
            for (Item it : pool) if (it.q.style.styleID == styleID && !qs.contains(it.q)) qs.add(it.q);
            Collections.shuffle(qs, s.random);
            int got = 0;
            for (Question q : qs) {
                if (got >= want) break;
                for (Item it : q.items) {
                    if (!pool.contains(it)) continue;
                    paper.add(it);
                    exam.scores.put(it.key(), score);
                    got++;
                }
            }
            scores.put(styleID, score);
        }
        if (paper.isEmpty()) throw new Failure(201, "所选范围内没有可抽取的试题");
        exam.examHistoryID = "E" + (nextExam++);
        exam.stateKey = u.userID + "/" + sub.appID;
        exam.config = config;
        exams.put(exam.examHistoryID, exam);
        JsonObject o = questionReply(st, paper, true, Info.NONE, scores);
        o.addProperty("examHistoryID", exam.examHistoryID);
        return o;
    }

    // ---- calls ----

    private void registerCalls() {
        Map<String, ReplacementServer.Handler> h = s.handlers;

        h.put("getChapterMenuX", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            boolean all = "1".equals(p.get("isYTMJ"));
            JsonArray childs = new JsonArray();
            for (Node n : sub.tree) if (all || !n.ytmj) childs.add(treeNode(u, st, n));
            JsonObject menu = new JsonObject();
            menu.addProperty("State", 1);
            menu.addProperty("LoginState", 1);
            menu.addProperty("msg", "成功");
            menu.addProperty("CreateTime", now());
            menu.add("AppEName", s.app(sub.appID).get("appEName"));
            menu.add("Childs", childs);
            JsonObject o = new JsonObject();
            o.addProperty("ChapterMenuJson", menu.toString());
            return o;
        });
        h.put("getQuestionAnswerCount", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            JsonArray list = new JsonArray();
            for (Node n : sub.nodes.values()) {
                if (n.childs != null) continue;
                int done = 0, right = 0;
                for (Question q : n.questions) {
                    for (Item it : q.items) {
                        Answer a = st.answers.get(it.key());
                        if (a != null) {
                            done++;
                            if (a.right) right++;
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("cptID", n.id);
                o.addProperty("testCount", done);
                o.addProperty("rightCount", right);
                list.add(o);
            }
            return list;
        });
        h.put("getQuestionAnswerLastTime", p -> {
            UserState st = st(s.user(p), subject(p));
            JsonObject testJson = new JsonObject();
            testJson.addProperty("source", st.source);
            testJson.addProperty("subject", st.subject);
            testJson.addProperty("chapter", st.chapter);
            JsonObject o = new JsonObject();
            o.add("testJson", testJson);
            return o;
        });
        h.put("getChapterTestExAddPyNight", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Node n = node(sub, intParam(p, "cptID"));
            checkOpen(u, st, n);
            List<Item> list = itemsUnder(sub, n);
            JsonObject o = questionReply(st, list, true, "0".equals(p.get("queryHistory")) ? Info.NONE : Info.STATE, null);
            o.addProperty("examHistoryID", "P" + u.userID + "-" + n.id);
            return o;
        });
        h.put("versionTest", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            int versionID = intParam(p, "versionID");
            for (JsonObject v : sub.versions) {
                if (v.get("versionID").getAsInt() != versionID) continue;
                List<Item> list = new ArrayList<>();
                for (JsonElement t : v.getAsJsonArray("tests")) {
                    for (Item it : questions.get(t.getAsInt()).items) if (open(u, st, it)) list.add(it);
                }
                return questionReply(st, list, false, Info.NONE, null).get("test");
            }
            throw new Failure(404, "试题更新不存在");
        });
        h.put("browseRrecords", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Item it = item(sub, p, "AllTestID", "childTableID");
            String time = p.get("LastTime") == null || p.get("LastTime").isEmpty() ? now() : p.get("LastTime");
            st.browsed.remove(it.q.chapter.id);
            st.browsed.put(it.q.chapter.id, it.key() + " " + time);
            at(st, it.q.chapter);
            return "";
        });
        h.put("updateUserReply", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Item it = item(sub, p, "allTestID", "childTableID");
            checkOpen(u, st, it.q.chapter);
            Answer a = record(st, it, ReplacementServer.need(p, "lastUserReply"), now());
            JsonObject o = new JsonObject();
            o.addProperty("isRight", a.right ? 0 : 1);
            o.addProperty("score", a.score);
            return o;
        });
        h.put("updateUserReplys", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            Exam exam = exams.get(ReplacementServer.need(p, "examHistoryID"));
            if (exam == null || !exam.stateKey.equals(u.userID + "/" + sub.appID)) throw new Failure(404, "试卷不存在");
            if (exam.submitted) throw new Failure(201, "该试卷已交卷");
            UserState st = st(u, sub);
            JsonArray replies;
            try {
                replies = JsonParser.parseString(ReplacementServer.need(p, "userReplys")).getAsJsonArray();
            } catch (JsonParseException | IllegalStateException e) {
                throw new Failure(400, "参数不正确: userReplys");
            }
            int score = 0, right = 0;
            for (JsonElement e : replies) {
                JsonObject r = e.getAsJsonObject();
                int child = r.has("childTableID") ? r.get("childTableID").getAsInt() : -1;
                Item it = items.get(key(r.get("allTestID").getAsInt(), child));
                if (it == null && child <= 0 && questions.containsKey(r.get("allTestID").getAsInt())) it = questions.get(r.get("allTestID").getAsInt()).items.get(0);
                if (it == null || !exam.scores.containsKey(it.key())) throw new Failure(400, "试题不在本试卷中");
                String reply = r.has("lastUserReply") && !r.get("lastUserReply").isJsonNull() ? r.get("lastUserReply").getAsString() : "";
                exam.replies.put(it.key(), reply);
                if (normalise(it, reply).equals(normalise(it, it.answer))) {
                    right++;
                    score += exam.scores.get(it.key());
                } else {
                    st.wrong.remove(it.key());
                    st.wrong.put(it.key(), ++seq);
                }
            }
            exam.submitted = true;
            exam.score = score;
            exam.rightCount = right;
            exam.answered = replies.size();
            JsonObject o = new JsonObject();
            o.addProperty("examHistoryID", exam.examHistoryID);
            o.addProperty("score", score);
            o.addProperty("rightCount", right);
            o.addProperty("testCount", exam.scores.size());
            return o;
        });
        h.put("getAchievement", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Node n = node(sub, intParam(p, "cptID"));
            int done = 0, right = 0, score = 0, total = 0;
            for (Item it : itemsUnder(sub, n)) {
                total++;
                Answer a = st.answers.get(it.key());
                if (a == null) continue;
                done++;
                if (a.right) right++;
                score += a.score;
            }
            JsonObject o = new JsonObject();
            o.addProperty("cptID", n.id);
            o.addProperty("RightCount", right);
            o.addProperty("testCount", done);
            o.addProperty("TestNum", total);
            o.addProperty("score", score);
            return o;
        });
        h.put("resetTestReplyInfo", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Node n = node(sub, intParam(p, "cptID"));
            for (Item it : itemsUnder(sub, n)) st.answers.remove(it.key());
            return "";
        });
        h.put("addUserFav", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Item it = item(sub, p, "allTestID", "childTableID");
            checkOpen(u, st, it.q.chapter);
            // idempotent: screens without history (the update log) do not know an item is already a favourite
            if (!st.favs.containsKey(it.key())) st.favs.put(it.key(), ++seq);
            return "";
        });
        h.put("deleteUserFav", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Item it = item(sub, p, "allTestID", "childTableID");
            st.favs.remove(it.key());
            return "";
        });
        h.put("addUserNote", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            Item it = item(sub, p, "allTestID", "childTableID");
            checkOpen(u, st, it.q.chapter);
            String note = p.get("noteContent") == null ? "" : p.get("noteContent").trim();
            st.notes.remove(it.key());
            st.noteOrder.remove(it.key());
            if (!note.isEmpty()) {
                st.notes.put(it.key(), note);
                st.noteOrder.put(it.key(), ++seq);
            }
            return "";
        });
        h.put("getMyWrongQuestion", p -> myList(p, st -> st.wrong));
        h.put("getMyCollecton", p -> myList(p, st -> st.favs));
        h.put("getMyNotes", p -> myList(p, st -> st.noteOrder));
        h.put("getSearchTestQuestions", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            String keyWord = p.get("keyWord") == null ? "" : p.get("keyWord").trim().toLowerCase();
            List<Item> list = new ArrayList<>();
            if (!keyWord.isEmpty()) {
                for (Item it : itemsUnder(sub, null)) {
                    if (!open(u, st, it)) continue;
                    for (String word : keyWord.split("\\s+")) {
                        if (it.title.toLowerCase().contains(word)) {
                            list.add(it);
                            break;
                        }
                    }
                }
            }
            return page(st, list, p);
        });
        h.put("getFavOrErrorRankTest", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            int queryType = intParam(p, "queryType");
            if (queryType != 2 && queryType != 3) throw new Failure(400, "参数不正确: queryType");
            Node scope = scope(sub, p);
            Map<Item, Integer> counts = new LinkedHashMap<>();
            for (Item it : itemsUnder(sub, scope)) {
                if (!open(u, st, it)) continue;
                int[] stats = stats(it);
                int count = queryType == 3 ? stats[0] - stats[1] : stats[2];
                if (count > 0) counts.put(it, count);
            }
            List<Item> list = new ArrayList<>(counts.keySet());
            list.sort((a, b) -> Integer.compare(counts.get(b), counts.get(a)));
            return page(st, list, p);
        });
        h.put("errorTestFeedbackAddNews", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            String text = ReplacementServer.need(p, "feedbacks");
            int type = intParam(p, "feedbackType", 0);
            Feedback f = null;
            int allTestID = -1, child = intParam(p, "childTableID", -1);
            if (type == 0) {
                Question q = questions.get(intParam(p, "allTestID"));
                if (q == null || q.chapter.appID != sub.appID) throw new Failure(404, "试题不存在");
                allTestID = q.allTestID;
                for (Feedback x : feedbacks) {
                    if (x.userID == u.userID && x.appID == sub.appID && x.feedbackType == 0 && x.allTestID == allTestID && x.childTableID == child) f = x;
                }
            }
            if (f == null) {
                f = new Feedback();
                f.errorTestFeedbackID = nextFeedback++;
                f.userID = u.userID;
                f.appID = sub.appID;
                f.allTestID = allTestID;
                f.childTableID = child;
                f.feedbackType = type;
                if (type != 0) f.extra = p.toString();
                feedbacks.add(f);
            }
            f.feedbackContent = p.get("feedbackContent");
            f.errorType = new ArrayList<>();
            if (p.get("errorType") != null && !p.get("errorType").isEmpty()) {
                try {
                    for (JsonElement e : JsonParser.parseString(p.get("errorType")).getAsJsonArray()) f.errorType.add(e.getAsInt());
                } catch (RuntimeException e) {
                    throw new Failure(400, "参数不正确: errorType");
                }
            }
            Reply r = new Reply();
            r.replyID = nextReply++;
            r.feedbacks = text;
            r.feedbackTime = now();
            f.replies.add(r);
            JsonObject o = new JsonObject();
            o.addProperty("errorTestFeedbackID", f.errorTestFeedbackID);
            return o;
        });
        h.put("getQuestionFeedbackList", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            JsonArray rows = new JsonArray();
            for (int i = feedbacks.size() - 1; i >= 0; i--) {
                Feedback f = feedbacks.get(i);
                if (f.userID == u.userID && f.appID == sub.appID && f.feedbackType == 0) rows.add(feedbackRow(f));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", rows.size());
            o.add("rows", rows);
            return o;
        });
        h.put("commitFeedbackAdopt", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            Feedback f = feedback(u, sub, p);
            int replyID = intParam(p, "replyID"), accept = intParam(p, "isAccept");
            Reply r = null;
            for (Reply x : f.replies) if (x.replyID == replyID) r = x;
            if (r == null) throw new Failure(404, "回复不存在");
            if (r.replyContent == null) throw new Failure(201, "老师尚未回复");
            if (r.adoptContent != null) throw new Failure(201, "该回复已处理");
            String content = p.get("adoptContent") == null ? "" : p.get("adoptContent").trim();
            if (accept == 0 && content.isEmpty()) throw new Failure(400, "请输入不采纳内容");
            r.isAccept = accept == 1 ? 1 : 0;
            r.adoptContent = content.isEmpty() ? "已采纳" : content;
            r.adoptTime = now();
            return "";
        });
        h.put("questionFeedbackRead", p -> {
            User u = s.user(p);
            Feedback f = feedback(u, subject(p), p);
            for (Reply r : f.replies) if (r.replyContent != null) r.isReplyRead = 1;
            return "";
        });
        h.put("getVersionList", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            JsonArray list = new JsonArray();
            for (JsonObject v : sub.versions) {
                int count = 0;
                for (JsonElement t : v.getAsJsonArray("tests")) {
                    for (Item it : questions.get(t.getAsInt()).items) if (open(u, st, it)) count++;
                }
                JsonObject o = new JsonObject();
                o.add("versionID", v.get("versionID"));
                o.add("operateTime", v.get("operateTime"));
                o.addProperty("testCount", count);
                o.addProperty("isRead", st.readVersions.contains(v.get("versionID").getAsInt()) ? 1 : 0);
                list.add(o);
            }
            return list;
        });
        h.put("updateQuestionRead", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            int versionID = intParam(p, "versionID");
            for (JsonObject v : sub.versions) {
                if (v.get("versionID").getAsInt() == versionID) {
                    st(u, sub).readVersions.add(versionID);
                    return "";
                }
            }
            throw new Failure(404, "试题更新不存在");
        });
        h.put("getMockConfigInfo", p -> {
            UserState st = st(s.user(p), subject(p));
            JsonArray configs = new JsonArray();
            for (JsonObject c : st.mockConfigs) {
                JsonObject o = new JsonObject();
                o.add("SimulationExamRuleID", c.get("SimulationExamRuleID"));
                o.add("ConfigTitle", c.get("ConfigTitle"));
                o.add("ConfigEditTime", c.get("ConfigEditTime"));
                o.addProperty("ConfigJson", c.toString());
                configs.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("arrConfigs", configs);
            return o;
        });
        h.put("getMockConfigQuestionType", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            List<Integer> cptIDs = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(ReplacementServer.need(p, "cptIds")).getAsJsonArray()) cptIDs.add(e.getAsInt());
            } catch (JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
                throw new Failure(400, "参数不正确: cptIds");
            }
            if (cptIDs.isEmpty()) throw new Failure(201, "请选择至少一个科目");
            Map<Style, Integer> counts = new LinkedHashMap<>();
            for (Style style : styles.values()) counts.put(style, 0);
            for (Item it : openItems(u, st, sub, cptIDs)) counts.put(it.q.style, counts.get(it.q.style) + 1);
            JsonArray list = new JsonArray();
            for (Map.Entry<Style, Integer> e : counts.entrySet()) {
                if (e.getValue() == 0) continue;
                Style style = e.getKey();
                JsonObject o = new JsonObject();
                o.addProperty("StyleID", style.styleID);
                o.addProperty("StyleName", style.style);
                o.addProperty("Type", style.type);
                o.addProperty("TestCount", e.getValue());
                o.addProperty("Score", style.score);
                o.addProperty("SubType", style.subType);
                o.addProperty("Explain", style.explain);
                list.add(o);
            }
            return list;
        });
        h.put("mockSaveConfig", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            JsonObject config = json(ReplacementServer.need(p, "simulationExamJson"), "simulationExamJson");
            List<Integer> cptIDs = new ArrayList<>();
            List<JsonObject> rules = new ArrayList<>();
            configParts(config, cptIDs, rules);
            if (cptIDs.isEmpty()) throw new Failure(201, "请选择至少一个科目");
            int total = 0;
            for (JsonObject r : rules) total += r.has("TestNum") ? r.get("TestNum").getAsInt() : 0;
            if (total <= 0) throw new Failure(201, "请至少设置一道试题");
            int id = config.has("SimulationExamRuleID") ? config.get("SimulationExamRuleID").getAsInt() : 0;
            JsonObject old = null;
            for (JsonObject c : st.mockConfigs) if (c.get("SimulationExamRuleID").getAsInt() == id) old = c;
            if (old == null) id = nextConfig++;
            else st.mockConfigs.remove(old);
            config.addProperty("SimulationExamRuleID", id);
            config.addProperty("UserID", u.userID);
            if (p.get("configTitle") != null) config.addProperty("ConfigTitle", p.get("configTitle"));
            if (!config.has("ConfigEditTime")) config.addProperty("ConfigEditTime", now());
            st.mockConfigs.add(0, config);
            JsonObject o = new JsonObject();
            o.addProperty("SimulationExamRuleID", id);
            return o;
        });
        h.put("simulationTestGetTests", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            return draw(u, st(u, sub), sub, json(ReplacementServer.need(p, "simulationExamJson"), "simulationExamJson"));
        });
        h.put("simulationTestGetDefaultTests", p -> {
            User u = s.user(p);
            Subject sub = subject(p);
            UserState st = st(u, sub);
            int id = intParam(p, "simulationID");
            for (JsonObject c : st.mockConfigs) {
                if (c.get("SimulationExamRuleID").getAsInt() == id) return draw(u, st, sub, c);
            }
            throw new Failure(404, "模拟考试配置不存在");
        });
    }
}
