/*
 * Seeds profiles, orders, invites, the app version and the served image and page files from
 * mine.json; then register keeps one instance per server and puts each call's handler into the
 * server's handler map under the call's name. Each handler takes the request's parameter map and
 * returns a JSON value or an empty string, or throws a Failure with a code and message. Handlers
 * and the test methods share the order map, and QuestionCalls reads paidOrders from it to decide
 * its pay locks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "my" tab's calls: profile and avatar (user server), app version, share-to-earn and the
 * question-bank share (activity server), feedback (community server) and billing (pay server).
 * Seeded from stubs/server/mine.json. Orders, seeded ones too, are created unpaid and stay so; no recharge code
 * ever activates. Only a test may mark an order paid ({@link #markOrderPaid}), which grants the
 * version bought (and unlocks the courses that version covers, see CourseCalls).
 * A test reaches this object by {@code MineCalls.of(server)}.
 */
public class MineCalls {

    /** Profile fields as PersonalInfoBean.Information names them; NickName lives on the User */
    public static class Profile {
        public Integer UserHeadID = 0;
        public Integer Sex;
        public String Birthday;
        public Integer Stage;
        public Integer WillPartTime;
        public Integer EducationalBackground;
        public String GraduatedSchool;
        public String Profession;
        public String GraduatedTime;
    }

    /** An order; paid only by a test's call of markOrderPaid */
    public static class Order {
        public String orderID;
        public int userID;
        public int appID;
        public int vn;
        /** Upgrade orders: the version bought before (vn is then the target) */
        public int fromVn;
        /** Partial purchase: the sub-subjects chosen (vnchild ids); empty = the whole version */
        public List<Integer> children = new ArrayList<>();
        /** Sub-subjects confirmed by vipOrder after the order was created */
        public List<Integer> vipChildren = new ArrayList<>();
        public String subject;
        public String payType;
        public double amount;
        public int days;
        public boolean paid;
        public String createTime;
        public String endTime;
    }

    private static final Map<ReplacementServer, MineCalls> INSTANCES = new ConcurrentHashMap<>();
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    final ReplacementServer s;
    final JsonObject data;
    public final Map<Integer, Profile> profiles = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** userID of the invitee → userID of the inviter */
    public final Map<Integer, Integer> invitedBy = new ConcurrentHashMap<>();
    public final Map<Integer, String> shareCodes = new ConcurrentHashMap<>();
    /** Every getUserFeedback, questionBankShare and rechargeCodeActivation received, in order */
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final List<Map<String, String>> bankShares = new ArrayList<>();
    public final List<Map<String, String>> rechargeAttempts = new ArrayList<>();
    private volatile JsonObject version;
    private int nextOrder = 1;

    MineCalls(ReplacementServer s) throws IOException {
        this.s = s;
        data = ReplacementServer.readData("mine.json");
        for (JsonElement e : data.getAsJsonArray("profiles")) {
            profiles.put(e.getAsJsonObject().get("userID").getAsInt(), s.gson.fromJson(e, Profile.class));
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            Order o = s.gson.fromJson(e, Order.class);
            orders.put(o.orderID, o);
        }
        for (JsonElement e : data.getAsJsonArray("invites")) {
            invitedBy.put(e.getAsJsonObject().get("userID").getAsInt(), e.getAsJsonObject().get("inviterID").getAsInt());
        }
        JsonObject v = data.getAsJsonObject("version");
        publishVersion(v.get("version").getAsString(), v.get("description").getAsString(), v.get("force").getAsBoolean());
        for (JsonElement e : data.getAsJsonArray("priceList")) {
            JsonObject ext = e.getAsJsonObject().getAsJsonObject("extJson");
            if (ext.has("imgurl")) s.files.put(ext.get("imgurl").getAsString(), CourseCalls.PNG);
        }
        for (JsonElement e : data.getAsJsonArray("shareSell")) {
            JsonObject o = e.getAsJsonObject();
            s.files.put(o.get("imgLink").getAsString(), CourseCalls.PNG);
            s.files.put(o.get("detailImgLink").getAsString(), CourseCalls.PNG);
            s.files.put(o.get("eventLink").getAsString(), "<html><body>邀请好友</body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** This area's state of a running server */
    public static MineCalls of(ReplacementServer s) {
        return INSTANCES.get(s);
    }

    static void register(ReplacementServer s) {
        MineCalls m;
        try {
            m = new MineCalls(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        INSTANCES.put(s, m);
        m.registerCalls();
    }

    // ---- for tests ----

    /** Marks an order paid: the user then owns its version until its end time; the inviter earns the bonus */
    public Order markOrderPaid(String orderID) {
        synchronized (s) {
            Order o = orders.get(orderID);
            if (o == null) throw new IllegalArgumentException("no order " + orderID);
            o.paid = true;
            o.endTime = TIME.format(new Date(System.currentTimeMillis() + o.days * 86400000L));
            return o;
        }
    }

    /** Publishes a new app version; getVersionApk answers it (an apk file is served at its link) */
    public void publishVersion(String version, String description, boolean force) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("description", description);
        v.addProperty("link", "tiboshi-v" + version + ".apk");
        JsonObject options = new JsonObject();
        options.addProperty("force", force);
        v.add("options", options);
        s.files.put("tiboshi-v" + version + ".apk", ("APK " + version + "\n").getBytes(StandardCharsets.UTF_8));
        this.version = v;
    }

    /** Records that inviterID invited userID (as a registration with the inviter's share code would) */
    public void invite(int inviterID, int userID) {
        invitedBy.put(userID, inviterID);
    }

    /** The user's unexpired paid orders for this subject */
    public List<Order> paidOrders(int userID, int appID) {
        synchronized (s) {
            List<Order> list = new ArrayList<>();
            String now = TIME.format(new Date());
            for (Order o : orders.values()) {
                if (o.paid && o.userID == userID && o.appID == appID && o.endTime != null && o.endTime.compareTo(now) > 0) list.add(o);
            }
            return list;
        }
    }

    // ---- calls ----

    private ReplacementServer.User userById(String id) {
        int userID;
        try {
            userID = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Failure(400, "用户ID不正确");
        }
        for (ReplacementServer.User u : s.usersByGuid.values()) {
            if (u.userID == userID) return u;
        }
        throw new ReplacementServer.Failure(401, "用户不存在");
    }

    private JsonObject appByEName(String eName) {
        for (JsonElement e : s.data.getAsJsonArray("apps")) {
            if (e.getAsJsonObject().get("appEName").getAsString().equals(eName)) return e.getAsJsonObject();
        }
        throw new ReplacementServer.Failure(201, "科目不存在");
    }

    private JsonObject app(Map<String, String> p) {
        JsonObject app = s.app(intParam(p, "appID"));
        if (app == null) throw new ReplacementServer.Failure(201, "科目不存在");
        return app;
    }

    static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(ReplacementServer.need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Failure(400, "参数不正确: " + key);
        }
    }

    private Integer optInt(Map<String, String> p, String key, int min, int max, String what) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) return null;
        try {
            int i = Integer.parseInt(v.trim());
            if (i >= min && i <= max) return i;
        } catch (NumberFormatException ignored) {
        }
        throw new ReplacementServer.Failure(400, what + "不正确");
    }

    String url(String file) {
        return file.startsWith("http") ? file : s.url() + "/files/" + file;
    }

    private Profile profile(ReplacementServer.User u) {
        return profiles.computeIfAbsent(u.userID, k -> new Profile());
    }

    private JsonObject item(int appID, int vn) {
        for (JsonElement e : data.getAsJsonArray("priceList")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("appID").getAsInt() == appID && o.get("appVer").getAsInt() == vn) return o;
        }
        return null;
    }

    private Order owned(int userID, int appID, int vn) {
        for (Order o : paidOrders(userID, appID)) {
            if (o.vn == vn && o.children.isEmpty()) return o;
        }
        return null;
    }

    private static double money(String price) {
        return Double.parseDouble(price);
    }

    private String shareCode(ReplacementServer.User u) {
        return shareCodes.computeIfAbsent(u.userID, k -> "TB" + Integer.toString(k * 7919 + 104729, 36).toUpperCase());
    }

    private void registerCalls() {
        s.handlers.put("getPersonalInfo", p -> {
            ReplacementServer.User u = s.user(p);
            JsonObject info = s.gson.toJsonTree(profile(u)).getAsJsonObject();
            info.addProperty("NickName", u.nickName);
            JsonObject reply = new JsonObject();
            reply.add("personalInfo", info);
            return reply;
        });
        s.handlers.put("setPersonalInfo", p -> {
            ReplacementServer.User u = s.user(p);
            Integer sex = optInt(p, "Sex", 1, 2, "性别");
            Integer stage = optInt(p, "Stage", 1, 3, "在校状态");
            Integer partTime = optInt(p, "WillPartTime", 0, 1, "兼职意愿");
            Integer education = optInt(p, "EducationalBackground", 1, 6, "学历");
            String birthday = p.get("Birthday"), year = p.get("GraduatedTime"), nick = p.get("NickName");
            if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ReplacementServer.Failure(400, "出生日期格式不正确");
            if (year != null && !year.matches("\\d{4}")) throw new ReplacementServer.Failure(400, "毕业年份不正确");
            if (nick != null && (nick.trim().isEmpty() || nick.length() > 20)) throw new ReplacementServer.Failure(400, "昵称长度应为1-20个字");
            Profile f = profile(u);
            if (nick != null) u.nickName = nick.trim();
            if (sex != null) f.Sex = sex;
            if (birthday != null) f.Birthday = birthday;
            if (stage != null) f.Stage = stage;
            if (partTime != null) f.WillPartTime = partTime;
            if (education != null) f.EducationalBackground = education;
            if (year != null) f.GraduatedTime = year;
            if (p.get("GraduatedSchool") != null) f.GraduatedSchool = p.get("GraduatedSchool");
            if (p.get("Profession") != null) f.Profession = p.get("Profession");
            return "";
        });
        s.handlers.put("setHeadInfo", p -> {
            ReplacementServer.User u = s.user(p);
            Integer head = optInt(p, "userHeadID", -1, 8, "头像");
            if (head == null) throw new ReplacementServer.Failure(400, "缺少参数: userHeadID");
            profile(u).UserHeadID = head;
            return "";
        });
        s.handlers.put("getVersionApk", p -> {
            ReplacementServer.need(p, "appID"); // any subject, also none yet (0)
            JsonObject v = version.deepCopy();
            v.addProperty("link", url(v.get("link").getAsString()));
            return v;
        });
        s.handlers.put("getUserFeedback", p -> {
            s.user(p);
            String content = ReplacementServer.need(p, "content");
            if (content.trim().isEmpty()) throw new ReplacementServer.Failure(400, "请填写一些您要反馈的内容");
            feedbacks.add(new LinkedHashMap<>(p));
            return "";
        });
        s.handlers.put("questionBankShare", p -> {
            ReplacementServer.User u = s.user(p);
            app(p);
            int sourceID = intParam(p, "sourceID");
            bankShares.add(new LinkedHashMap<>(p));
            // the app reports a completed share: it opens that share-locked chapter
            if (QuestionCalls.of(s) != null) QuestionCalls.of(s).shared(u, Integer.parseInt(p.get("appID")), sourceID);
            return "";
        });
        s.handlers.put("inviteUserCode", p -> {
            ReplacementServer.User u = s.user(p);
            app(p);
            return shareCode(u);
        });
        s.handlers.put("shareSellInfo", p -> {
            s.user(p);
            int appID = app(p).get("appID").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("shareSell")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                int forApp = o.remove("appID").getAsInt();
                if (forApp != 0 && forApp != appID) continue;
                for (String key : new String[]{"imgLink", "detailImgLink", "eventLink"}) o.addProperty(key, url(o.get(key).getAsString()));
                list.add(o);
            }
            return list;
        });
        s.handlers.put("inviteUserBonus", p -> {
            ReplacementServer.User u = s.user(p);
            int reg = 0, buy = 0;
            double bonus = 0, rate = data.get("bonusRate").getAsDouble();
            for (Map.Entry<Integer, Integer> e : invitedBy.entrySet()) {
                if (e.getValue() != u.userID) continue;
                reg++;
                boolean bought = false;
                for (Order o : orders.values()) {
                    if (o.paid && o.userID == e.getKey()) {
                        bought = true;
                        bonus += o.amount * rate;
                    }
                }
                if (bought) buy++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("regCount", reg);
            r.addProperty("buyCount", buy);
            r.addProperty("bunus", Math.round(bonus * 100) / 100.0);
            return r;
        });
        s.handlers.put("getPriceList", p -> {
            ReplacementServer.User u = s.user(p);
            JsonObject app = app(p);
            int appID = app.get("appID").getAsInt();
            String groups = p.get("groups");
            List<Integer> wanted = new ArrayList<>();
            if (groups != null) for (String g : groups.replaceAll("[^0-9,]", "").split(",")) if (!g.isEmpty()) wanted.add(Integer.parseInt(g));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("priceList")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("appID").getAsInt() != appID) continue;
                if (!wanted.isEmpty() && !wanted.contains(o.get("group").getAsInt())) continue;
                JsonObject b = new JsonObject();
                b.add("appName", app.get("cName"));
                for (String key : new String[]{"appVer", "verName", "price", "fullPrice"}) b.add(key, o.get(key));
                b.addProperty("endTime", TIME.format(new Date(System.currentTimeMillis() + o.get("days").getAsInt() * 86400000L)));
                b.addProperty("verJson", o.get("verJson").toString());
                JsonObject ext = o.getAsJsonObject("extJson").deepCopy();
                if (ext.has("imgurl")) ext.addProperty("imgurl", url(ext.get("imgurl").getAsString()));
                b.addProperty("extJson", ext.toString());
                if (o.has("vnChilds")) b.add("vnChilds", o.get("vnChilds"));
                if (o.has("upgradeFrom")) {
                    JsonArray upgrade = new JsonArray();
                    for (JsonElement from : o.getAsJsonArray("upgradeFrom")) {
                        Order had = owned(u.userID, appID, from.getAsInt());
                        JsonObject fromItem = item(appID, from.getAsInt());
                        if (had == null || fromItem == null) continue;
                        JsonObject up = new JsonObject();
                        up.addProperty("vn", had.vn);
                        up.addProperty("price", money(o.get("price").getAsString()) - money(fromItem.get("price").getAsString()));
                        up.addProperty("endTime", had.endTime);
                        upgrade.add(up);
                    }
                    if (upgrade.size() > 0) b.add("upgrade", upgrade);
                }
                list.add(b);
            }
            return list;
        });
        s.handlers.put("getOrderNumber", p -> {
            ReplacementServer.User u = userById(ReplacementServer.need(p, "userID"));
            JsonObject app = appByEName(ReplacementServer.need(p, "appEName"));
            int appID = app.get("appID").getAsInt();
            String payType = ReplacementServer.need(p, "payType");
            if (!payType.equals("weixin") && !payType.equals("alipay_app")) throw new ReplacementServer.Failure(400, "不支持的支付方式");
            Order o = new Order();
            o.userID = u.userID;
            o.appID = appID;
            o.vn = intParam(p, "vn");
            JsonObject item = item(appID, o.vn);
            if (item == null) throw new ReplacementServer.Failure(201, "该版本不存在");
            o.amount = money(item.get("price").getAsString());
            o.days = item.get("days").getAsInt();
            if ("1".equals(p.get("upgrade"))) {
                o.fromVn = o.vn;
                o.vn = intParam(p, "toVn");
                JsonObject to = item(appID, o.vn);
                if (to == null) throw new ReplacementServer.Failure(201, "该版本不存在");
                if (owned(u.userID, appID, o.fromVn) == null) throw new ReplacementServer.Failure(201, "未购买原版本，无法补差价升级");
                o.amount = money(to.get("price").getAsString()) - o.amount;
                o.days = to.get("days").getAsInt();
            } else if (p.get("vnchild") != null && !p.get("vnchild").isEmpty()) {
                o.amount = 0;
                for (String c : p.get("vnchild").split(",")) {
                    JsonObject child = null;
                    if (item.has("vnChilds")) for (JsonElement e : item.getAsJsonArray("vnChilds")) {
                        if (e.getAsJsonObject().get("vnchild").getAsString().equals(c.trim())) child = e.getAsJsonObject();
                    }
                    if (child == null) throw new ReplacementServer.Failure(201, "科目不存在: " + c);
                    o.children.add(child.get("vnchild").getAsInt());
                    o.amount += money(child.get("price").getAsString());
                }
            }
            o.orderID = String.format("TBS%s%04d", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), nextOrder++);
            o.subject = p.get("subject");
            o.payType = payType;
            o.createTime = TIME.format(new Date());
            orders.put(o.orderID, o);
            JsonObject r = new JsonObject();
            r.addProperty("orderID", o.orderID);
            r.addProperty("days", o.days);
            String amount = String.format("%.2f", o.amount);
            if (payType.equals("weixin")) {
                JsonObject w = new JsonObject();
                w.addProperty("appid", "wx0000000000000000");
                w.addProperty("partnerid", "1900000109");
                w.addProperty("prepayid", "wx" + o.orderID);
                w.addProperty("package", "Sign=WXPay");
                w.addProperty("noncestr", Integer.toHexString(s.random.nextInt()));
                w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat Pay's APP payment requires the sign field to carry a signature over
                // appid, partnerid, prepayid, package, noncestr and timestamp; this stub always
                // sends a fixed text there, and its prepayid is built from the order number rather
                // than issued by WeChat Pay.
                w.addProperty("sign", "UNSIGNED");
                r.add("weixinInfo", w);
            } else {
                JsonObject biz = new JsonObject();
                biz.addProperty("out_trade_no", o.orderID);
                biz.addProperty("total_amount", amount);
                biz.addProperty("subject", o.subject == null ? app.get("cName").getAsString() : o.subject);
                biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
                Map<String, String> a = new LinkedHashMap<>();
                a.put("app_id", "2021000000000000");
                a.put("biz_content", biz.toString());
                a.put("charset", "utf-8");
                a.put("method", "alipay.trade.app.pay");
                a.put("notify_url", s.url() + "/alipayNotify");
                a.put("sign_type", "RSA2");
                a.put("timestamp", o.createTime);
                a.put("version", "1.0");
                // Alipay's app payment request must be signed with RSA2 over the other parameters,
                // as sign_type states; this stub puts a fixed text in sign, so a real Alipay SDK
                // would reject the request, and nothing is ever posted back to the notify_url
                // given here.
                a.put("sign", "UNSIGNED");
                r.addProperty("alipay", s.gson.toJson(a));
            }
            return r;
        });
        s.handlers.put("vipOrder", p -> {
            ReplacementServer.User u = s.user(p);
            Order o = orders.get(ReplacementServer.need(p, "orderID"));
            if (o == null || o.userID != u.userID) throw new ReplacementServer.Failure(201, "订单不存在");
            int child = intParam(p, "vnChild");
            if (!o.children.contains(child)) throw new ReplacementServer.Failure(201, "订单不包含该科目");
            intParam(p, "materialID");
            if (!o.vipChildren.contains(child)) o.vipChildren.add(child);
            return ""; // the order stays unpaid
        });
        s.handlers.put("rechargeCodeActivation", p -> {
            userById(ReplacementServer.need(p, "userID"));
            appByEName(ReplacementServer.need(p, "appEName"));
            String code = ReplacementServer.need(p, "regCode").replace(" ", "");
            rechargeAttempts.add(new LinkedHashMap<>(p));
            if (!code.matches("[0-9A-Za-z]{20}")) throw new ReplacementServer.Failure(201, "激活码格式不正确");
            throw new ReplacementServer.Failure(201, "激活码无效或已被使用");
        });
    }
}
