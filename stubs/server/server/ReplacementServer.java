/*
 * Routes each request in serve one of three ways: paths under /files/ get raw bytes from files;
 * requests with an OSS Authorization header store or fetch bytes by key; all others take the last
 * path segment as the call name, decode the form body and run the matching handler. Handlers run
 * one at a time under this object's lock. They share the users, SMS codes and JSON data that the
 * constructor loads and registers. Envelope replies always go out with HTTP status 200, whatever
 * status the envelope carries.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Replacement for the app's servers (user, answer, exam, activity, pay, video, tracking): one
 * HTTP server on 127.0.0.1 answering every call of CommonHttpUtils. The app posts a form to
 * {address}/{callName}; the system property tiboshi.server (HttpManager.SERVER_PROPERTY) points
 * every AppConfig address at this server. Each reply is the envelope the app reads:
 * {"status":200,"msg":"...","data":...}; any other status is an error with its message.
 * State lives in memory, seeded from stubs/server/data.json. Orders stay unpaid: only a test's
 * own call on this object may mark something paid.
 *
 * Run on its own: java -cp target/test-classes:$(gson jar) server.ReplacementServer [port]
 */
public class ReplacementServer {

    /** A reply with a status other than 200 */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Map<String, String> p);
    }

    public static class User {
        public String phone;
        public String password;
        public String nickName;
        public int userID;
        public String guid;
        public boolean traveler;
        public String phoneSerial;
        public int appID;
        /** The days (yyyy-MM-dd) on which the user logged in: the study days */
        public Set<String> loginDays = new TreeSet<>();
    }

    public final Gson gson = new Gson();
    public final JsonObject data;
    public final Map<String, User> usersByGuid = new ConcurrentHashMap<>();
    /** Codes sent by SMS, by phone number; a test reads them here */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Status every call answers while it is not 200: 408 while in maintenance */
    public volatile int serviceState = 200;
    /** The time a 408 (maintenance) reply gives as its data */
    public volatile String maintenanceTime = "维护时间: 00:00-06:00";
    /** Plain files served raw (no envelope) at GET /files/{name}: videos, images, apks; and the
     *  objects the OSS SDK stores, under their key */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** For tests: while set, file replies send their headers and hold the body until it counts down */
    public volatile CountDownLatch holdFiles;

    /** One handler per call name; each area's calls are registered by its own class */
    final Map<String, Handler> handlers = new HashMap<>();
    final Random random = new Random();
    private int nextUserId = 1000;
    private HttpServer http;

    public ReplacementServer() throws IOException {
        data = readData("data.json");
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            addUser(u);
        }
        registerUserCalls();
        QuestionCalls.register(this);
        SecretCalls.register(this);
        MineCalls.register(this);
        CourseCalls.register(this);
    }

    /** Reads a data file of stubs/server */
    public static JsonObject readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server", name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on " + server.url() + "  (-Dtiboshi.server=" + server.url() + ")");
    }

    /** Starts on 127.0.0.1; port 0 takes a free port */
    public ReplacementServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring("/files/".length()));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            CountDownLatch hold = holdFiles;
            if (file != null && hold != null) { // the body waits on its own thread; other calls go on
                Thread t = new Thread(() -> {
                    try {
                        hold.await();
                        ex.getResponseBody().write(file);
                    } catch (IOException | InterruptedException ignored) {
                    }
                    ex.close();
                }, "held-file");
                t.setDaemon(true);
                t.start();
                return;
            }
            if (file != null) ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("OSS ")) { // the OSS SDK: PUT stores an object, GET returns it; the signature is not checked
            String key = ex.getRequestURI().toString().replaceFirst("^/+", ""); // for an IP address the SDK asks for //{key}, without the bucket
            boolean put = "PUT".equals(ex.getRequestMethod());
            if (put) files.put(key, readBytes(ex.getRequestBody()));
            byte[] file = put ? new byte[0] : files.get(key);
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null || put ? -1 : file.length);
            if (file != null) ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parseForm(readAll(ex.getRequestBody()));
        JsonObject reply = new JsonObject();
        Handler handler = handlers.get(name);
        try {
            if (handler == null) throw new Failure(404, "未知接口: " + name);
            if (serviceState != 200) throw new Failure(serviceState, "系统维护中");
            Object result;
            synchronized (this) {
                result = handler.handle(params);
            }
            reply.addProperty("status", 200);
            reply.addProperty("msg", "成功");
            reply.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        } catch (Failure f) {
            reply.addProperty("status", f.status);
            reply.addProperty("msg", f.getMessage());
            if (f.status == 408) reply.addProperty("data", maintenanceTime);
        } catch (RuntimeException e) {
            reply.addProperty("status", 500);
            reply.addProperty("msg", "服务器错误: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        byte[] buf = new byte[8192];
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Failure(400, "缺少参数: " + key);
        return v;
    }

    private User addUser(User u) {
        if (u.userID == 0) u.userID = ++nextUserId;
        nextUserId = Math.max(nextUserId, u.userID);
        if (u.guid == null) u.guid = java.util.UUID.randomUUID().toString();
        usersByGuid.put(u.guid, u);
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : usersByGuid.values()) {
            if (!u.traveler && phone.equals(u.phone)) return u;
        }
        return null;
    }

    User user(Map<String, String> p) {
        User u = usersByGuid.get(need(p, "guid"));
        if (u == null) throw new Failure(401, "登录信息已过期");
        return u;
    }

    /** The subject (app) with this id from the data file, or null */
    public JsonObject app(int appID) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (e.getAsJsonObject().get("appID").getAsInt() == appID) return e.getAsJsonObject();
        }
        return null;
    }

    /** The login info the app stores (UserLoginBean.UserLoginInfo); a login counts today as a study day */
    JsonObject loginInfo(User u) {
        u.loginDays.add(LocalDate.now().toString());
        JsonObject info = new JsonObject();
        JsonObject app = app(u.appID);
        info.addProperty("userID", u.userID);
        info.addProperty("guid", u.guid);
        info.addProperty("NickName", u.nickName);
        info.addProperty("userPhone", u.phone);
        info.addProperty("isVip", false);
        info.addProperty("studyDayCount", u.loginDays.size());
        info.addProperty("appID", u.appID);
        info.addProperty("appEName", app == null ? "" : app.get("appEName").getAsString());
        info.addProperty("appCName", app == null ? "" : app.get("cName").getAsString());
        info.addProperty("appName", app == null ? "" : app.get("cName").getAsString());
        info.addProperty("appVn", 97);
        return info;
    }

    /** Fills each exam category's applist with the subjects of that category */
    private JsonArray withApps(JsonArray classes) {
        for (JsonElement e : classes) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("childs")) {
                withApps(c.getAsJsonArray("childs"));
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonElement a : data.getAsJsonArray("apps")) {
                if (a.getAsJsonObject().get("ksbClassID").equals(c.get("ksbClassID"))) list.add(a);
            }
            c.add("applist", list);
        }
        return classes;
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private String sendCode(Map<String, String> p) {
        String phone = need(p, "phone");
        if (!isMobile(phone)) throw new Failure(400, "请填写正确手机号");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        return "";
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Failure(201, "验证码错误");
        smsCodes.remove(phone);
    }

    private void registerUserCalls() {
        handlers.put("touristLogin", p -> {
            String serial = need(p, "phoneSerial");
            for (User u : usersByGuid.values()) {
                if (u.traveler && serial.equals(u.phoneSerial)) return loginInfo(u);
            }
            User u = new User();
            u.traveler = true;
            u.phoneSerial = serial;
            u.nickName = "游客";
            return loginInfo(addUser(u));
        });
        handlers.put("requestLogin", p -> {
            String phone = need(p, "username");
            if (!isMobile(phone)) throw new Failure(400, "请填写正确手机号");
            User u = userByPhone(phone);
            if (u == null || !u.password.equalsIgnoreCase(p.get("password"))) {
                throw new Failure(201, "账号或密码错误");
            }
            return loginInfo(u);
        });
        handlers.put("deleteUser", p -> {
            usersByGuid.remove(user(p).guid);
            return "";
        });
        handlers.put("requestIsRegister", p -> {
            if (userByPhone(need(p, "userName")) == null) throw new Failure(201, "该手机号未注册");
            return "";
        });
        handlers.put("requestCodeRegister", this::sendCode);
        handlers.put("requestCodeForgetPwd", this::sendCode);
        handlers.put("requestRegister", p -> {
            String phone = need(p, "userName");
            if (userByPhone(phone) != null) throw new Failure(201, "该手机号已注册");
            checkCode(phone, p.get("verifyCode"));
            User u = new User();
            u.phone = phone;
            u.password = need(p, "password");
            u.nickName = phone.substring(7);
            return loginInfo(addUser(u));
        });
        handlers.put("requestResetPwd", p -> {
            String phone = need(p, "phone");
            User u = userByPhone(phone);
            if (u == null) throw new Failure(201, "该手机号未注册");
            checkCode(phone, p.get("verifyCode"));
            u.password = need(p, "password");
            return "";
        });
        handlers.put("getServiceState", p -> ""); // serve() answers serviceState while not 200
        handlers.put("getKsbClass", p -> withApps(data.getAsJsonArray("ksbClasses").deepCopy()));
        handlers.put("getTypeJobAll", p -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("apps")) {
                JsonObject a = e.getAsJsonObject(), job = new JsonObject();
                job.addProperty("name", a.get("cName").getAsString());
                job.add("appID", a.get("appID"));
                job.add("appEName", a.get("appEName"));
                job.add("ksbClassID", a.get("ksbClassID"));
                all.add(job);
            }
            return all;
        });
        handlers.put("pushNewSubject", p -> {
            int appID = Integer.parseInt(need(p, "appID"));
            if (app(appID) == null) throw new Failure(201, "科目不存在");
            user(p).appID = appID;
            return "";
        });
        handlers.put("getAppInfo", p -> {
            JsonObject app = app(Integer.parseInt(need(p, "appID")));
            if (app == null) throw new Failure(201, "科目不存在");
            JsonObject info = new JsonObject();
            info.add("AppName", app.get("cName"));
            return info;
        });
    }
}
