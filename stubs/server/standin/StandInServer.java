/*
 * Stand-in of the app's backend server, for tests and local runs. It is NOT the real server.
 *
 * Plain JDK HTTP server plus Gson. State lives in memory and is loaded at start from seed.json
 * beside this class; every answer is computed from that state and every call changes what later
 * calls see. The admin/ paths play the other people of the app's world (customers, couriers, the
 * operator approving applications or publishing a version). No SMS is sent: phone codes are
 * printed to stdout and readable through lastPhoneCode(). No payment is ever taken.
 *
 * Run: java -cp <classes>:<gson jar> standin.StandInServer [port]   (0 or nothing = a free port)
 */
package standin;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Fakes the app's backend over HTTP. handle reads the query and body into one flat string map and
 * passes it to dispatch. dispatch checks the uid/accessToken session, then calls one method per
 * path, and each of those reads and changes the shared State held in st. Each dispatch runs under
 * this object's monitor, as do reset, state and the picture and APK lookups, so requests change
 * the world one at a time. Seeded records carry ages that loadSeed turns into epoch seconds
 * relative to start, so date-based answers such as yesterday's income work on any day. New ids of
 * every kind come from one counter.
 */
public class StandInServer {
    /**
     * Answer codes the client reads from the code field: OK on success, NO for any refused request
     * (fail), and TOKEN_BAD when the session check in dispatch fails.
     */
    static final String OK = "10000", NO = "10001", TOKEN_BAD = "90002";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final String DEFAULT_AVATAR = "avatar-default.png";
    /**
     * Paths that may be called with no uid and no accessToken, in which case the handler sees a
     * null me; if either field is given, the session must still be valid.
     */
    static final Set<String> ANON_READ = Set.of("interact/getlist", "interact/getinfo", "store/getinfoother",
            "interaction/getlistother", "business/getinfo");
    /**
     * Paths that skip the session check entirely.
     */
    static final Set<String> OPEN = Set.of("sys/checkupdate", "store/login", "store/getphonecode", "store/register",
            "store/getphonecodefix", "store/fixpwd", "store/getindex", "business/getlist", "interact/getcomments", "message");
    /**
     * Province prefixes, the first two digits of a six-digit area code, that price charges at the
     * highest rate.
     */
    static final Set<String> REMOTE_PROVINCES = Set.of("15", "54", "63", "64", "65");

    // ---- state (also the seed's shape)
    static class Store { String uid, phone, pwd, nickname, storename, pic, address, areaCode, verify, verifyCN,
            exporName, exporPhone, token = ""; long balance; }
    /**
     * Seed records carry age fields (registDaysAgo, minutesAgo, days) and leave the matching
     * epoch-second fields empty; loadSeed fills those in at start.
     */
    static class Biz { String bid, name, pic, avgMoney, verify, descript, address, comInfo, introduce, needInfo,
            businessInfo, targetInfo; boolean hot; int registDaysAgo; long registDate; }
    static class Apply { String uid, bid, state; Map<String, String> form; int minutesAgo; long createDate; }
    static class Favo { String uid, bid; int minutesAgo; long createDate; }
    static class Person { String nickname = "", phone = ""; }
    static class Target { String nickname = "", phone = "", targetAreaCode = "", address = "", targetId = ""; }
    static class Item { String type = "", kg = "", price = ""; }
    /**
     * state runs from coming to arrived (accept, confirm; buildYunda creates orders already
     * arrived), then to leaved or refused through the courier admin paths; refuse turns a coming
     * order straight into refused. changed and touched order the lists.
     */
    static class Order { String id, bid, uid, state, expressId = "", expressCode = "", backMoneyState = "0",
            backMoneyStateCN = ""; Person customer; Target target; Item item; Map<String, String> extra;
            int minutesAgo, payRequests; long createDate, updateDate, pickDate, storingDate, changed, touched; }
    /**
     * period and days are seed inputs that loadSeed turns into at, the epoch second the row counts
     * for; income sums money and total per business.
     */
    static class Income { String uid, bid, period; int days; long money, total, at; }
    /**
     * updateDate 0 marks a withdrawal still pending; admin/cashdone sets it.
     */
    static class Cash { String uid, stateCN; long cash, createDate, updateDate; int minutesAgo, doneMinutesAgo; }
    static class SeedComment { String uid, touid, context; int minutesAgo; }
    /**
     * likes holds uids, and like refuses a second like by the same uid; deleted hides a post while
     * keeping it for messages that point at it. comments is only read from the seed and is set to
     * null by loadSeed.
     */
    static class Post { String inid, uid, context = ""; List<String> pics = new ArrayList<>(), likes = new ArrayList<>();
            boolean deleted; int minutesAgo; long createDate; List<SeedComment> comments; }
    static class Comment { String cid, inid, uid, touid, context; long createDate; }
    static class Msg { String touid, type, fromuid, g2uid, inid, msg; long createDate; }
    static class Note { String uid, context, otherContext; long createDate; }
    static class Push { String inid, uid, type; long at; }
    static class PhoneCode { String code, purpose; long at; }
    /**
     * The whole mutable world, and also the JSON shape of seed.json and admin/state; fields a seed
     * omits keep the initial values given here.
     */
    static class State {
        String version = "0", apkPath = "";
        /**
         * seq feeds nextId; clock is the tie-breaking counter that touch advances.
         */
        long seq = 10000, clock;
        List<Store> stores = new ArrayList<>();
        List<Biz> businesses = new ArrayList<>();
        List<Apply> applications = new ArrayList<>();
        List<Favo> favorites = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Income> income = new ArrayList<>();
        List<Cash> cash = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<Note> advice = new ArrayList<>(), reports = new ArrayList<>();
        List<Push> pushes = new ArrayList<>();
        /**
         * codes holds at most one live code per phone and takeCode consumes it; lastCodes keeps
         * the last code sent to each phone even after use, for lastPhoneCode.
         */
        Map<String, PhoneCode> codes = new HashMap<>();
        Map<String, String> lastCodes = new HashMap<>();
    }

    /**
     * Replaced as a whole by reset; every read and write happens while holding this object's
     * monitor.
     */
    private State st;
    private final HttpServer http;
    private final ExecutorService pool;
    /**
     * Picture names that serveImage answers with a generated PNG: avatars, business pictures,
     * pictures named in comInfo and seeded post pictures.
     */
    private final Set<String> knownPics = new HashSet<>();
    /**
     * Pictures uploaded by clients, keyed by their generated name; cleared by reset.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Generated PNGs by name, so each one is built only once.
     */
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    // ---- lifecycle
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        reset();
        // Bound to loopback only; port 0 lets the system pick a free port, which getPort reports.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Daemon threads, so an idle server does not keep the JVM alive; handle still serialises
        // the work through the monitor.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context catches every path, and handle does the routing.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Back to the seed's state: each test starts from the same world. */
    public synchronized void reset() throws IOException {
        // Read from the classpath next to this class, so seed.json has to be packaged with the
        // compiled classes.
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found beside StandInServer");
            // Gson fills the fields from seed.json; fields the seed leaves out keep this class's
            // initial values.
            st = GSON.fromJson(new InputStreamReader(in, UTF_8), State.class);
        }
        uploads.clear();
        // Has to run after the parse: it turns the seed's relative ages into timestamps and
        // replays likes and comments into messages.
        loadSeed();
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The last code sent to phone, kept after it is used; null if no code was sent since the last
     * reset.
     */
    public synchronized String lastPhoneCode(String phone) { return st.lastCodes.get(phone); }

    /** A copy of the whole state as JSON (also served at GET admin/state). */
    public synchronized JsonObject state() { return GSON.toJsonTree(st).getAsJsonObject(); }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + s.baseUrl());
        // Blocks forever; the HTTP threads are daemons, so without this main would return and the
        // JVM would exit.
        Thread.currentThread().join();
    }

    // ---- seed
    private void loadSeed() {
        // One fixed now for the whole seed, so records keep exactly the gaps between them that the
        // seed gives.
        long now = now();
        // A store with no picture gets the default avatar, and every avatar name becomes servable.
        for (Store s : st.stores) { if (s.pic == null || s.pic.isEmpty()) s.pic = DEFAULT_AVATAR; knownPics.add(s.pic); }
        knownPics.add(DEFAULT_AVATAR);
        for (Biz b : st.businesses) {
            // Days or minutes ago become epoch seconds counted back from the fixed now.
            b.registDate = now - b.registDaysAgo * 86400L;
            knownPics.add(b.pic);
            // Pictures named inside the comInfo HTML as img/<name> become servable too.
            Matcher m = Pattern.compile("img/([\\w.-]+)").matcher(b.comInfo);
            while (m.find()) knownPics.add(m.group(1));
        }
        for (Apply a : st.applications) { a.createDate = now - a.minutesAgo * 60L; if (a.form == null) a.form = new LinkedHashMap<>(); }
        for (Favo f : st.favorites) f.createDate = now - f.minutesAgo * 60L;
        for (Order o : st.orders) {
            o.createDate = now - o.minutesAgo * 60L;
            o.updateDate = o.createDate;
            if (o.extra == null) o.extra = new LinkedHashMap<>();
            switch (o.state) {
                // Seeded orders past coming get later times: stored ten minutes after creation
                // and, for leaved, picked up two hours after. changed takes the later of update
                // and pick, so list order follows the last event.
                case "arrived": o.updateDate = o.storingDate = o.createDate + 600; break;
                case "leaved": o.updateDate = o.storingDate = o.createDate + 600; o.pickDate = o.createDate + 7200; break;
                // A seeded refused order gets the same fields that refuse sets on a live order.
                case "refused": o.updateDate = o.createDate + 600; o.expressCode = ""; o.backMoneyState = "2"; o.backMoneyStateCN = "退款中"; break;
                default: break;
            }
            o.changed = Math.max(o.updateDate, o.pickDate);
        }
        LocalDate today = LocalDate.now(ZONE);
        long sod = day(today);
        for (Income i : st.income) {
            LocalDate d;
            switch (i.period) {
                // today rows are placed below, halfway between midnight and now, so they fall
                // inside today at any hour.
                case "today": d = null; break;
                case "yesterday": d = today.minusDays(1); break;
                case "thisMonth":
                    // thisMonth counts days back from today; when that crosses into the previous
                    // month, for example days 10 on the 4th, the row falls back to today so that
                    // it stays in this month.
                    d = today.minusDays(i.days);
                    if (d.getMonthValue() != today.getMonthValue()) d = null;
                    break;
                case "lastMonth": {
                    // lastMonth counts days forward from the first of the previous month, capped
                    // at that month's last day: days 40 in a 30-day month lands on day 30.
                    LocalDate first = today.withDayOfMonth(1).minusMonths(1);
                    d = first.plusDays(Math.min(i.days, first.lengthOfMonth() - 1));
                    break;
                }
                // Any other period lands before the previous month, at least one day before its
                // first day.
                default: d = today.withDayOfMonth(1).minusMonths(1).minusDays(Math.max(1, i.days));
            }
            // Dated rows sit at 10:00 local time on their day.
            i.at = d == null ? sod + (now - sod) / 2 : day(d) + 10 * 3600;
        }
        // doneMinutesAgo 0 leaves updateDate at 0, so the withdrawal stays pending.
        for (Cash c : st.cash) { c.createDate = now - c.minutesAgo * 60L; c.updateDate = c.doneMinutesAgo > 0 ? now - c.doneMinutesAgo * 60L : 0; }
        List<Post> seeded = new ArrayList<>(st.posts);
        // Oldest post first, so seeded comments get ids, and their messages get list positions, in
        // time order.
        seeded.sort(Comparator.comparingInt((Post p) -> p.minutesAgo).reversed());
        for (Post p : seeded) {
            p.createDate = now - p.minutesAgo * 60L;
            knownPics.addAll(p.pics);
            // Likes are replayed through addLike one minute after the post, so seeded likes also
            // create the author's like messages.
            List<String> likes = new ArrayList<>(p.likes);
            p.likes.clear();
            for (String u : likes) addLike(p, u, p.createDate + 60);
            if (p.comments != null) {
                p.comments.sort(Comparator.comparingInt((SeedComment c) -> c.minutesAgo).reversed());
                // Seeded comments are replayed oldest first through addComment, which gives them
                // ids and messages; the seed copy is then dropped.
                for (SeedComment c : p.comments) addComment(p, c.uid, c.touid, c.context, now - c.minutesAgo * 60L);
                p.comments = null;
            }
        }
    }

    // ---- HTTP plumbing
    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped, so //store/login and /store/login route the same way.
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String base = base(ex);
            // These GETs are answered before any parameters are read and outside dispatch;
            // pictures and APKs are sent as raw bytes, not JSON.
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                if (path.startsWith("img/")) { serveImage(ex, path.substring(4)); return; }
                if (path.startsWith("download/")) { serveApk(ex, path.substring(9)); return; }
                if (path.equals("admin/state")) { sendJson(ex, 200, state()); return; }
            }
            // Query and body are merged into one map; a body key overrides the same key from the
            // query.
            Map<String, String> p = params(ex);
            JsonObject out;
            // All state changes happen here under the monitor, so concurrent requests never
            // interleave inside a handler.
            synchronized (this) { out = dispatch(path, p, base); }
            // dispatch returns null only for an unknown path.
            if (out == null) {
                sendJson(ex, 404, r("404", "no such path: " + path));
                return;
            }
            sendJson(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, r("500", str(e)));
        } finally {
            // Closing ends the exchange even when sending failed.
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject j) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(j).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact body length is announced, so the response is not chunked.
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        // Links are built from the Host the client used, so picture and download URLs point back
        // to the address it called; without that header the loopback base is used.
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, m);
        // The body is read for every method: one starting with { is parsed as JSON, anything else
        // as a form.
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) json(body, m);
        else if (!body.isEmpty()) form(body, m);
        return m;
    }

    static void form(String s, Map<String, String> m) {
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            // A part without = maps to an empty string, so a=1&flag gives flag "".
            m.put(dec(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : dec(part.substring(eq + 1)));
        }
    }

    static String dec(String s) {
        // A malformed escape such as a lone % keeps the raw text instead of failing the request.
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** A JSON body's members as strings; a body that is not valid JSON fails the request. */
    static void json(String s, Map<String, String> m) throws IOException {
        JsonReader reader = new JsonReader(new StringReader(s));
        JsonObject o = JsonParser.parseReader(reader).getAsJsonObject();
        // Text after the object, such as {}x, fails the request instead of being ignored.
        if (reader.peek() != JsonToken.END_DOCUMENT) throw new IllegalStateException("trailing text");
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            // Nested values keep their JSON text, and JSON null becomes the string null, which
            // blank treats as missing.
            m.put(e.getKey(), v.isJsonNull() ? "null" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    // ---- JSON helpers
    static JsonObject o(Object... kv) {
        // Builds an object from alternating key and value arguments. Null values are skipped, so
        // optional fields disappear from the answer, and a trailing key with no value is ignored.
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) j.add(k, (JsonElement) v);
            else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
            else if (v instanceof Number) j.addProperty(k, (Number) v);
            else j.addProperty(k, v.toString());
        }
        return j;
    }

    /**
     * The envelope of every answer: code and msg first, then the extra pairs, built as in o.
     */
    static JsonObject r(String code, String msg, Object... kv) {
        JsonObject j = new JsonObject();
        j.addProperty("code", code);
        j.addProperty("msg", msg);
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) j.add(e.getKey(), e.getValue());
        return j;
    }

    static JsonObject fail(String msg) { return r(NO, msg); }

    static JsonObject page(Map<String, String> p, List<JsonObject> all, String key) {
        // Missing or non-positive limit means 10, and a page below 1 means 1. A page past the end,
        // and every page of an empty list, gives a NO answer rather than an empty array: with 25
        // entries and limit 10, page 3 holds 5 and page 4 fails.
        long limit = num(p.get("limit"), 10), page = num(p.get("page"), 1);
        if (limit <= 0) limit = 10;
        if (page < 1) page = 1;
        long from = (page - 1) * limit;
        if (from >= all.size()) return r(NO, "没有更多数据");
        JsonArray a = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + limit); i++) a.add(all.get((int) i));
        return r(OK, "成功", key, a);
    }

    static long num(String s, long def) {
        // Null input also lands here, because its NullPointerException is a RuntimeException.
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return def; }
    }

    /**
     * The literal text null counts as blank, which matches what json stores for JSON null.
     */
    static boolean blank(String s) { return s == null || s.trim().isEmpty() || s.trim().equals("null"); }

    static String v(Map<String, String> p, String k) { String s = p.get(k); return blank(s) ? "" : s.trim(); }

    static String str(Object o) { return String.valueOf(o); }

    static long now() { return System.currentTimeMillis() / 1000; }

    /**
     * Start of the given day in the server's zone, as epoch seconds.
     */
    static long day(LocalDate d) { return d.atStartOfDay(ZONE).toEpochSecond(); }

    /**
     * One counter shared by every kind of new record, so new ids stay unique across stores, posts,
     * comments, orders and uploads.
     */
    String nextId() { return str(++st.seq); }

    static String url(String base, String pic) {
        if (pic == null || pic.isEmpty()) return "";
        // Absolute URLs pass through unchanged; bare names are served under img/ of the request's
        // base.
        return pic.startsWith("http://") || pic.startsWith("https://") ? pic : base + "img/" + pic;
    }

    // ---- lookups
    static <T> T find(List<T> list, Predicate<T> f) {
        // Linear scan in which the first match wins, so any duplicate after it is never returned.
        for (T t : list) if (f.test(t)) return t;
        return null;
    }

    Store store(String uid) { return find(st.stores, s -> s.uid.equals(uid)); }

    Store storeByPhone(String phone) { return find(st.stores, s -> s.phone.equals(phone)); }

    Biz biz(String bid) { return find(st.businesses, b -> b.bid.equals(bid)); }

    /**
     * Every caller treats a deleted post as absent.
     */
    Post post(String inid) { return find(st.posts, p -> p.inid.equals(inid) && !p.deleted); }

    /**
     * Only finds orders of the given store, so a store cannot act on another store's order through
     * this lookup.
     */
    Order order(Store s, String oid) { return find(st.orders, o -> o.id.equals(oid) && o.uid.equals(s.uid)); }

    Apply apply(String uid, String bid) { return find(st.applications, a -> a.uid.equals(uid) && a.bid.equals(bid)); }

    Favo favo(String uid, String bid) { return find(st.favorites, f -> f.uid.equals(uid) && f.bid.equals(bid)); }

    // ---- dispatch
    private JsonObject dispatch(String path, Map<String, String> p, String base) throws IOException {
        // admin/ paths bypass the session check entirely.
        if (path.startsWith("admin/")) return admin(path.substring(6), p);
        Store me = null;
        if (!OPEN.contains(path)) {
            // Anonymous means both fields are blank; a request that gives only one of them still
            // has to pass the token check.
            boolean anon = blank(p.get("uid")) && blank(p.get("accessToken"));
            if (!(anon && ANON_READ.contains(path))) {
                Store s = store(v(p, "uid"));
                // A store with no session (empty token) is always refused, and each login replaces
                // the token, so the device that logged in earlier gets TOKEN_BAD.
                if (s == null || s.token.isEmpty() || !s.token.equals(v(p, "accessToken")))
                    return r(TOKEN_BAD, "您的账号在另外一部手机上登录了，请重新登录");
                me = s;
            }
        }
        switch (path) {
            case "sys/checkupdate": return r(OK, "成功", "version", st.version,
                    "url", st.apkPath.isEmpty() ? "" : base + "download/" + apkName());
            case "store/login": return login(p, base);
            case "store/getphonecode": return phoneCode(p, "register");
            case "store/getphonecodefix": return phoneCode(p, "fix");
            case "store/register": return register(p, base);
            case "store/fixpwd": return fixPwd(p);
            case "store/updateinfo": return updateInfo(me, p, base);
            case "sys/useradvance": return note(me, p, st.advice, "提交成功，感谢您的反馈");
            case "sys/userreport": return note(me, p, st.reports, "举报成功，我们会尽快处理");
            // An open path: the store comes from uid alone, with no token check.
            case "store/getindex": return index(store(v(p, "uid")), base);
            case "store/getindexlastday": return r(OK, "成功", "myData", myData(me, yesterday()));
            case "store/getindexbusiness": {
                JsonArray a = myBusiness(me, base);
                // An empty list is reported as a failure, not as an empty success.
                return a.size() == 0 ? fail("您当前还没有开通任何业务") : r(OK, "成功", "myBusiness", a);
            }
            case "store/getindexbusinesspush": {
                JsonArray a = pushBusiness(me, base);
                return a.size() == 0 ? fail("没有推荐业务") : r(OK, "成功", "pushBusiness", a);
            }
            case "income/currentmon": return income(me, thisMonth());
            case "income/lastmon": return income(me, lastMonth());
            case "income/allmon": return income(me, i -> true);
            case "store/getcashinfo": return r(OK, "成功", "cashValue", str(me.balance));
            case "store/cashapply": return cashApply(me, p);
            case "store/getcashlist": return cashList(me, p);
            case "store/getrankindex": return r(OK, "成功", "data", o(
                    "yesterday", rankIndex(me, yesterday()), "currMonth", rankIndex(me, thisMonth()),
                    "storeRank", rankIndex(me, i -> true)));
            case "store/getranklistcurr": return page(p, rankList(yesterday(), base), "list");
            case "store/getranklistmon": return page(p, rankList(thisMonth(), base), "list");
            case "store/getranklist":
            case "store/getmonranklist": return page(p, rankList(i -> true, base), "list");
            case "store/getmyrank": return myRank(me, base);
            case "business/getlist": return businessList(p, base);
            case "business/getinfo": return businessInfo(me, p, base);
            case "business/toapply": return toApply(me, p);
            case "store/favobusiness": return favo(me, p, true);
            case "store/cancelfavobusiness": return favo(me, p, false);
            case "business/getlistfavo": return myBizList(me, p, base, "favo");
            case "business/getlistapply": return myBizList(me, p, base, "pending");
            case "business/getlistself": return myBizList(me, p, base, "approved");
            case "interact/getlist": return postList(me, p, base, x -> true);
            // Copied to a local variable so the lambda captures an effectively final one.
            case "interact/getlistself": { Store m = me; return postList(me, p, base, x -> x.uid.equals(m.uid)); }
            case "interaction/getlistother": { String sid = v(p, "sid"); return postList(me, p, base, x -> x.uid.equals(sid)); }
            case "store/getinfoother": return storeInfo(v(p, "sid"), base);
            case "interact/create": return createPost(me, p);
            case "interact/uploadpic": return uploadPic(p, base);
            case "interact/getinfo": {
                Post po = post(v(p, "inid"));
                return po == null ? fail("该动态不存在，可能已经被删除") : r(OK, "成功", "info", postJson(po, me, base));
            }
            case "interact/getcomments": return comments(p, base);
            case "interact/like": return like(me, p);
            case "interact/comment": return comment(me, p);
            case "interact/todel": return deletePost(me, p);
            case "interactmsg/getlist": return messages(me, p, base);
            // Counts the store's orders still in coming, in one business when bid is given and in
            // all businesses otherwise.
            case "order/countunaccept": return r(OK, "成功", "count", str(orders(me, bid(p), "coming").size()));
            case "order/ready2store": return orderPage(me, p, base, bid(p), "coming");
            case "order/getliststoreaccepted": return orderPage(me, p, base, bid(p), "arrived");
            case "order/getlistexporaccepted": return orderPage(me, p, base, bid(p), "leaved");
            case "order/getlistrefused": return orderPage(me, p, base, bid(p), "refused");
            // All states of the fixed business 1001, which buildYunda uses and admin/newparcel
            // uses by default.
            case "store/getlistyunda": return orderPage(me, p, base, "1001", null);
            case "order/search": return search(me, p, base);
            case "store/acceptorder": return accept(me, p, false);
            case "order/confirm": return accept(me, p, true);
            case "store/refuseorder": return refuse(me, p);
            case "store/getexporphone": return me.exporPhone == null || me.exporPhone.isEmpty() ? fail("对不起，您的店铺暂未分配快递员")
                    : r(OK, "成功", "expor", o("nickname", me.exporName, "phone", me.exporPhone));
            case "store/valuation": return valuation(me, p);
            case "order/buildyunda": return buildYunda(me, p);
            case "weixin/pay": return wxPay(me, p);
            case "message": return pushMessage(p);
            default: return null;
        }
    }

    // ---- account
    JsonObject userJson(Store s, String base, String msg) {
        return r(OK, msg, "uid", s.uid, "accessToken", s.token, "nickname", s.nickname, "phone", s.phone,
                "address", s.address, "verify", s.verify, "verifyCN", s.verifyCN, "picUrl", url(base, s.pic),
                "storename", s.storename);
    }

    /**
     * 32 hex characters from a random UUID; login and registration each issue a new one, which
     * ends any older session.
     */
    static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    JsonObject login(Map<String, String> p, String base) {
        Store s = storeByPhone(v(p, "uname"));
        // The password is compared untrimmed, exactly as sent.
        if (s == null || !s.pwd.equals(p.getOrDefault("pwd", ""))) return fail("用户名或密码错误");
        s.token = newToken();
        return userJson(s, base, "登录成功");
    }

    JsonObject phoneCode(Map<String, String> p, String purpose) {
        String phone = v(p, "phone");
        // Eleven digits starting with 1.
        if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        boolean exists = storeByPhone(phone) != null;
        if (purpose.equals("register") && exists) return fail("该手机号已注册");
        if (purpose.equals("fix") && !exists) return fail("该手机号未注册");
        PhoneCode c = new PhoneCode();
        // Zero-padded to six digits, so 4821 becomes 004821.
        c.code = String.format("%06d", random.nextInt(1000000)); c.purpose = purpose; c.at = now();
        // A new request replaces any earlier code for the phone, whatever its purpose.
        st.codes.put(phone, c);
        st.lastCodes.put(phone, c.code);
        System.out.println("stand-in: phone code for " + phone + " (" + purpose + "): " + c.code);
        return r(OK, "验证码已发送，请注意查收");
    }

    boolean takeCode(String phone, String purpose, String code) {
        PhoneCode c = st.codes.get(phone);
        // A code works once, within 600 seconds, and only for the purpose it was requested for, so
        // a register code cannot reset a password.
        if (c == null || !c.purpose.equals(purpose) || !c.code.equals(code) || now() - c.at > 600) return false;
        st.codes.remove(phone);
        return true;
    }

    JsonObject register(Map<String, String> p, String base) {
        String phone = v(p, "phone"), pwd = v(p, "pwd");
        if (storeByPhone(phone) != null) return fail("该手机号已注册");
        if (!pwd.matches("[0-9A-Za-z]{6,18}")) return fail("密码须为6-18位字母或数字");
        // Checked last, so a request that fails an earlier check leaves the code usable.
        if (!takeCode(phone, "register", v(p, "smscode"))) return fail("验证码错误或已过期");
        Store s = new Store();
        s.uid = nextId(); s.phone = phone; s.pwd = pwd; s.pic = DEFAULT_AVATAR; s.token = newToken();
        // The default nickname ends with the phone's last four digits.
        s.nickname = "用户" + phone.substring(phone.length() - 4);
        s.storename = s.address = s.areaCode = s.exporName = s.exporPhone = "";
        s.verify = "0"; s.verifyCN = "未认证";
        st.stores.add(s);
        return userJson(s, base, "注册成功");
    }

    JsonObject fixPwd(Map<String, String> p) {
        String phone = v(p, "phone"), pwd = v(p, "pwd");
        Store s = storeByPhone(phone);
        if (s == null) return fail("该手机号未注册");
        if (!pwd.matches("[0-9A-Za-z]{6,18}")) return fail("密码须为6-18位字母或数字");
        if (!takeCode(phone, "fix", v(p, "smscode"))) return fail("验证码错误或已过期");
        s.pwd = pwd;
        return r(OK, "密码修改成功");
    }

    JsonObject updateInfo(Store me, Map<String, String> p, String base) {
        String pic = v(p, "pic");
        if (!pic.isEmpty()) {
            // The picture may be one of ours (a name or our URL), any other http(s) URL, which is
            // kept as given, or base64 image data, which is stored as a new upload.
            String name = picName(pic);
            if (name == null && pic.matches("https?://.*")) name = pic;
            else if (name == null) {
                byte[] img = decodeImage(pic);
                if (img == null) return fail("头像图片格式不正确");
                name = storeUpload(img);
            }
            me.pic = name;
        }
        // Blank fields keep the current values, so nickname and storename can never be cleared.
        if (!v(p, "nickname").isEmpty()) me.nickname = v(p, "nickname");
        if (!v(p, "storename").isEmpty()) me.storename = v(p, "storename");
        return userJson(me, base, "资料修改成功");
    }

    JsonObject note(Store me, Map<String, String> p, List<Note> into, String msg) {
        Note n = new Note();
        n.uid = me.uid; n.context = v(p, "context"); n.otherContext = v(p, "otherContext");
        // Commas are ignored when context is checked, so a context of only commas with no
        // otherContext is refused.
        if (n.context.replace(",", "").trim().isEmpty() && n.otherContext.isEmpty()) return fail("内容不能为空");
        n.createDate = now();
        into.add(n);
        return r(OK, msg);
    }

    // ---- income and rankings
    Predicate<Income> between(long from, long to) { return i -> i.at >= from && i.at < to; }

    /**
     * Periods are half-open ranges of Income.at: yesterday runs from yesterday's midnight up to,
     * but not including, today's.
     */
    Predicate<Income> yesterday() { LocalDate t = LocalDate.now(ZONE); return between(day(t.minusDays(1)), day(t)); }

    /**
     * Open-ended upward, so rows stamped later today still count.
     */
    Predicate<Income> today() { return between(day(LocalDate.now(ZONE)), Long.MAX_VALUE); }

    Predicate<Income> thisMonth() { return between(day(LocalDate.now(ZONE).withDayOfMonth(1)), Long.MAX_VALUE); }

    Predicate<Income> lastMonth() {
        LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
        return between(day(first.minusMonths(1)), day(first));
    }

    long earned(String uid, Predicate<Income> when) {
        long sum = 0;
        for (Income i : st.income) if (i.uid.equals(uid) && when.test(i)) sum += i.money;
        return sum;
    }

    /** Every store, richest first (ties by uid); each entry {store, money}. */
    List<Object[]> ranking(Predicate<Income> when) {
        // Stores that earned nothing still appear, at the bottom, so every store has a rank.
        List<Object[]> list = new ArrayList<>();
        for (Store s : st.stores) list.add(new Object[]{s, earned(s.uid, when)});
        list.sort((a, b) -> {
            int c = Long.compare((Long) b[1], (Long) a[1]);
            // Ties go to the smaller numeric uid, and a non-numeric uid counts as 0.
            return c != 0 ? c : Long.compare(num(((Store) a[0]).uid, 0), num(((Store) b[0]).uid, 0));
        });
        return list;
    }

    int rankOf(Store me, List<Object[]> ranking) {
        // Compared by identity, which works because ranking holds the same Store objects; ranks
        // are 1-based, and 0 means not found.
        for (int i = 0; i < ranking.size(); i++) if (ranking.get(i)[0] == me) return i + 1;
        return 0;
    }

    JsonObject rankIndex(Store me, Predicate<Income> when) {
        // money and rank of me for the period, with the rank counted among all stores.
        List<Object[]> rk = ranking(when);
        return o("money", earned(me.uid, when), "rankNo", rankOf(me, rk));
    }

    JsonObject rankUser(Store s, String base) {
        return o("storeName", s.storename, "bossName", s.nickname, "picUrl", url(base, s.pic));
    }

    List<JsonObject> rankList(Predicate<Income> when, String base) {
        List<Object[]> rk = ranking(when);
        // The first entry is the top earner and the base for per.
        long top = rk.isEmpty() ? 0 : (Long) rk.get(0)[1];
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < rk.size(); i++) {
            long money = (Long) rk.get(i)[1];
            out.add(o("rankNo", i + 1, "user", rankUser((Store) rk.get(i)[0], base), "money", str(money),
                    "per", top > 0 ? Math.round(1000.0 * money / top) / 10.0 : 0));
        }
        return out;
    }

    JsonObject myRank(Store me, String base) {
        List<Object[]> rk = ranking(yesterday());
        // countStore counts every store, since ranking lists them all.
        return r(OK, "成功", "data", o("user", rankUser(me, base), "money", str(earned(me.uid, yesterday())),
                "rankNo", rankOf(me, rk), "countStore", str(rk.size())));
    }

    JsonObject myData(Store me, Predicate<Income> when) {
        List<Object[]> rk = ranking(when);
        // bestincome is the top earner's money for the period, or 0 when there are no stores.
        return o("rankNo", rankOf(me, rk), "income", earned(me.uid, when), "bestincome", rk.isEmpty() ? 0 : rk.get(0)[1]);
    }

    JsonObject income(Store me, Predicate<Income> when) {
        Map<String, long[]> per = new LinkedHashMap<>();
        long total = 0;
        for (Income i : st.income) {
            if (!i.uid.equals(me.uid) || !when.test(i)) continue;
            // Per business, [0] sums money and [1] sums total.
            long[] a = per.computeIfAbsent(i.bid, k -> new long[2]);
            a[0] += i.money;
            a[1] += i.total;
            total += i.money;
        }
        List<Map.Entry<String, long[]>> entries = new ArrayList<>(per.entrySet());
        // Businesses ordered by money earned, highest first; the answer's money field is the grand
        // total.
        entries.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : entries) {
            Biz b = biz(e.getKey());
            // A business missing from the state is still listed, with an empty name.
            list.add(o("bid", e.getKey(), "bname", b == null ? "" : b.name, "money", str(e.getValue()[0]),
                    "total", str(e.getValue()[1])));
        }
        return r(OK, "成功", "money", str(total), "list", list);
    }

    JsonObject index(Store s, String base) {
        if (s == null) return fail("用户不存在");
        return r(OK, "成功", "myData", myData(s, today()), "myBusiness", myBusiness(s, base), "pushBusiness", pushBusiness(s, base));
    }

    // ---- cash
    JsonObject cashApply(Store me, Map<String, String> p) {
        // Missing or non-numeric cash gives -1 and is refused, as zero is.
        long cash = num(v(p, "cash"), -1);
        if (cash <= 0) return fail("提现金额不正确");
        if (cash > me.balance) return fail("余额不足");
        // The balance drops when the request is made; admin/cashdone gives the money back only on
        // rejection.
        me.balance -= cash;
        Cash c = new Cash();
        c.uid = me.uid; c.cash = cash; c.createDate = now(); c.stateCN = "审核中";
        st.cash.add(c);
        return r(OK, "申请成功");
    }

    JsonObject cashList(Store me, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        // Walked backwards so the newest request comes first.
        for (int i = st.cash.size() - 1; i >= 0; i--) {
            Cash c = st.cash.get(i);
            if (c.uid.equals(me.uid)) out.add(o("createDate", str(c.createDate), "cash", str(c.cash),
                    "stateCN", c.stateCN, "updateDate", str(c.updateDate)));
        }
        return page(p, out, "cashList");
    }

    // ---- businesses
    List<Apply> appsOf(String bid) {
        List<Apply> out = new ArrayList<>();
        for (Apply a : st.applications) if (a.bid.equals(bid)) out.add(a);
        return out;
    }

    JsonObject bizJson(Biz b, String base) {
        JsonArray stores = new JsonArray();
        List<Apply> apps = appsOf(b.bid);
        // Avatars of every applicant, whatever the state of the application; countApply counts
        // pending ones as well.
        for (Apply a : apps) { Store s = store(a.uid); if (s != null) stores.add(o("picUrl", url(base, s.pic))); }
        // comInfo may contain {base}, which is replaced with the request's base URL so embedded
        // img/ links resolve.
        return o("bid", b.bid, "name", b.name, "comInfo", b.comInfo.replace("{base}", base), "avgMoney", b.avgMoney,
                "countApply", str(apps.size()), "picUrl", url(base, b.pic), "stores", stores);
    }

    JsonObject businessList(Map<String, String> p, String base) {
        List<JsonObject> all = new ArrayList<>();
        JsonArray hot = new JsonArray();
        // The hot list is not paged and is sent only with a successful first page.
        for (Biz b : st.businesses) { all.add(bizJson(b, base)); if (b.hot) hot.add(bizJson(b, base)); }
        JsonObject res = page(p, all, "businessList");
        if (res.get("code").getAsString().equals(OK) && num(p.get("page"), 1) <= 1) res.add("businessListHot", hot);
        return res;
    }

    JsonObject businessInfo(Store me, Map<String, String> p, String base) {
        Biz b = biz(v(p, "bid"));
        if (b == null) return fail("业务不存在");
        // me is null for anonymous calls, which report isApply and isFavo as false.
        JsonObject j = o("bid", b.bid, "name", b.name, "descript", b.descript, "address", b.address,
                "registDate", str(b.registDate), "picUrl", url(base, b.pic), "verify", b.verify,
                "avgMoney", b.avgMoney, "countApply", str(appsOf(b.bid).size()),
                "comInfo", b.comInfo.replace("{base}", base), "introduce", b.introduce, "needInfo", b.needInfo,
                "businessInfo", b.businessInfo, "targetInfo", b.targetInfo,
                "isApply", me != null && apply(me.uid, b.bid) != null, "isFavo", me != null && favo(me.uid, b.bid) != null);
        return r(OK, "成功", "info", j);
    }

    JsonObject toApply(Store me, Map<String, String> p) {
        Biz b = biz(v(p, "bid"));
        if (b == null) return fail("业务不存在");
        if (apply(me.uid, b.bid) != null) return fail("您已申请过该业务");
        Apply a = new Apply();
        a.uid = me.uid; a.bid = b.bid; a.state = "pending"; a.createDate = now();
        // Every request parameter is kept as the application form, uid included, minus the token.
        a.form = new LinkedHashMap<>(p);
        a.form.remove("accessToken");
        st.applications.add(a);
        return r(OK, "申请已提交，请等待审核");
    }

    JsonObject favo(Store me, Map<String, String> p, boolean add) {
        Biz b = biz(v(p, "bid"));
        if (b == null) return fail("业务不存在");
        Favo f = favo(me.uid, b.bid);
        if (add) {
            if (f != null) return fail("您已收藏过该业务");
            f = new Favo();
            f.uid = me.uid; f.bid = b.bid; f.createDate = now();
            st.favorites.add(f);
            return r(OK, "收藏成功");
        }
        if (f == null) return fail("您没有收藏该业务");
        st.favorites.remove(f);
        return r(OK, "已取消收藏");
    }

    JsonObject myBizList(Store me, Map<String, String> p, String base, String which) {
        List<JsonObject> out = new ArrayList<>();
        if (which.equals("favo")) {
            // Newest first, for favourites and applications alike; entries whose business no
            // longer exists are left out.
            for (int i = st.favorites.size() - 1; i >= 0; i--) {
                Favo f = st.favorites.get(i);
                if (f.uid.equals(me.uid) && biz(f.bid) != null) out.add(bizJson(biz(f.bid), base));
            }
        } else {
            for (int i = st.applications.size() - 1; i >= 0; i--) {
                Apply a = st.applications.get(i);
                // which is the application state to match, pending or approved.
                if (a.uid.equals(me.uid) && a.state.equals(which) && biz(a.bid) != null) out.add(bizJson(biz(a.bid), base));
            }
        }
        return page(p, out, "businessList");
    }

    JsonArray myBusiness(Store me, String base) {
        JsonArray a = new JsonArray();
        for (Apply ap : st.applications) {
            Biz b = biz(ap.bid);
            if (!ap.uid.equals(me.uid) || !ap.state.equals("approved") || b == null) continue;
            // total counts the store's coming orders in this business, and updateDate is the
            // newest one's creation time, or 0 when there are none.
            List<Order> coming = orders(me, b.bid, "coming");
            long newest = 0;
            for (Order o : coming) newest = Math.max(newest, o.createDate);
            a.add(o("bid", b.bid, "name", b.name, "pic_url", url(base, b.pic),
                    "data", o("total", str(coming.size()), "updateDate", str(newest))));
        }
        return a;
    }

    JsonArray pushBusiness(Store me, String base) {
        JsonArray a = new JsonArray();
        for (Biz b : st.businesses)
            if (apply(me.uid, b.bid) == null) a.add(o("bid", b.bid, "name", b.name, "picUrl", url(base, b.pic)));
        return a;
    }

    // ---- posts
    JsonObject postUser(Store s, String base) {
        return o("sid", s.uid, "nickname", s.nickname, "storename", s.storename, "picUrl", url(base, s.pic));
    }

    JsonObject commentedUser(Store s, String base) {
        // The same store fields as postUser, but keyed gUserId, the shape that message entries
        // use.
        return o("gUserId", s.uid, "nickname", s.nickname, "storename", s.storename, "picUrl", url(base, s.pic));
    }

    int commentCount(String inid) {
        int n = 0;
        for (Comment c : st.comments) if (c.inid.equals(inid)) n++;
        return n;
    }

    JsonObject postJson(Post po, Store viewer, String base) {
        JsonArray pics = new JsonArray();
        for (String pic : po.pics) pics.add(o("url", url(base, pic)));
        // Anonymous viewers never see liked as true.
        boolean liked = viewer != null && po.likes.contains(viewer.uid);
        return o("inid", po.inid, "user", postUser(store(po.uid), base), "context", po.context, "pics", pics,
                "countLike", str(po.likes.size()), "countComment", str(commentCount(po.inid)),
                "createDate", str(po.createDate), "liked", liked);
    }

    List<Post> livePosts(Predicate<Post> which) {
        List<Post> out = new ArrayList<>();
        for (Post po : st.posts) if (!po.deleted && which.test(po)) out.add(po);
        // Newest first; among posts created in the same second the larger numeric inid comes
        // first, because reversed() flips the whole comparator.
        out.sort(Comparator.comparingLong((Post x) -> x.createDate).thenComparingLong(x -> num(x.inid, 0)).reversed());
        return out;
    }

    JsonObject postList(Store viewer, Map<String, String> p, String base, Predicate<Post> which) {
        List<JsonObject> out = new ArrayList<>();
        for (Post po : livePosts(which)) out.add(postJson(po, viewer, base));
        return page(p, out, "list");
    }

    JsonObject storeInfo(String sid, String base) {
        Store s = store(sid);
        if (s == null) return fail("该用户不存在");
        List<Post> posts = livePosts(x -> x.uid.equals(sid));
        int liked = 0;
        // beliked sums likes over the store's live posts only.
        for (Post po : posts) liked += po.likes.size();
        return r(OK, "成功", "storeinfo", o("picUrl", url(base, s.pic), "nickname", s.nickname, "storename", s.storename,
                "countInteract", str(posts.size()), "beliked", str(liked)));
    }

    JsonObject createPost(Store me, Map<String, String> p) {
        List<String> pics = new ArrayList<>();
        // Accepts a JSON-style array or a list split by commas, semicolons or bars, so
        // ["a.png","b.png"] becomes a.png and b.png.
        for (String part : v(p, "pics").replaceAll("[\\[\\]\"]", "").split("[,;|]")) {
            if (part.trim().isEmpty()) continue;
            // Each picture must already be ours, uploaded or seeded; the whole post fails on the
            // first unknown one.
            String name = picName(part.trim());
            if (name == null) return fail("图片不存在");
            pics.add(name);
        }
        // Checked after the names are resolved, so empty parts do not count toward the nine.
        if (pics.size() > 9) return fail("最多只能上传9张图片");
        if (v(p, "context").isEmpty() && pics.isEmpty()) return fail("内容不能为空");
        Post po = new Post();
        po.inid = nextId(); po.uid = me.uid; po.context = v(p, "context"); po.pics = pics; po.createDate = now();
        st.posts.add(po);
        return r(OK, "发布成功", "inid", po.inid);
    }

    JsonObject uploadPic(Map<String, String> p, String base) {
        byte[] img = decodeImage(v(p, "pic"));
        if (img == null) return fail("图片格式不正确");
        String name = storeUpload(img);
        // picId is the name that createPost and updateInfo accept back.
        return r(OK, "上传成功", "picId", name, "url", url(base, name));
    }

    JsonObject comments(Map<String, String> p, String base) {
        String inid = v(p, "inid");
        if (post(inid) == null) return fail("该动态不存在，可能已经被删除");
        List<JsonObject> out = new ArrayList<>();
        // Newest comment first.
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Comment c = st.comments.get(i);
            if (!c.inid.equals(inid)) continue;
            out.add(o("cid", c.cid, "user", postUser(store(c.uid), base),
                    "touser", c.touid == null ? null : postUser(store(c.touid), base),
                    "context", c.context, "createDate", str(c.createDate)));
        }
        return page(p, out, "list");
    }

    void message(String to, String type, String from, String g2, Post po, String text, long at) {
        Msg m = new Msg();
        m.touid = to; m.type = type; m.fromuid = from; m.g2uid = g2; m.inid = po.inid; m.msg = text; m.createDate = at;
        st.messages.add(m);
    }

    void addLike(Post po, String uid, long at) {
        po.likes.add(uid);
        // Liking your own post sends no message.
        if (!uid.equals(po.uid)) message(po.uid, "1", uid, null, po, "赞了你的动态", at);
    }

    void addComment(Post po, String uid, String touid, String text, long at) {
        Comment c = new Comment();
        c.cid = nextId(); c.inid = po.inid; c.uid = uid; c.touid = touid; c.context = text; c.createDate = at;
        st.comments.add(c);
        // Message types: 2 for a plain comment, sent to the author; 3 for a reply addressed to the
        // author; for a reply to someone else, 5 goes to that user and 4 goes to the author with
        // that user as g2. Nobody is messaged about their own action.
        if (touid == null) {
            if (!uid.equals(po.uid)) message(po.uid, "2", uid, null, po, text, at);
        } else if (touid.equals(po.uid)) {
            if (!uid.equals(po.uid)) message(po.uid, "3", uid, null, po, text, at);
        } else {
            if (!touid.equals(uid)) message(touid, "5", uid, null, po, text, at);
            if (!po.uid.equals(uid)) message(po.uid, "4", uid, touid, po, text, at);
        }
    }

    JsonObject like(Store me, Map<String, String> p) {
        Post po = post(v(p, "inid"));
        if (po == null) return fail("该动态不存在，可能已经被删除");
        if (po.likes.contains(me.uid)) return fail("您已经点过赞了");
        addLike(po, me.uid, now());
        return r(OK, "点赞成功");
    }

    JsonObject comment(Store me, Map<String, String> p) {
        Post po = post(v(p, "inid"));
        if (po == null) return fail("该动态不存在，可能已经被删除");
        String text = v(p, "context"), tosid = v(p, "tosid");
        if (text.isEmpty()) return fail("评论内容不能为空");
        // 0 means no one to reply to, the same as an empty tosid.
        if (tosid.equals("0")) tosid = "";
        if (!tosid.isEmpty() && store(tosid) == null) return fail("回复的用户不存在");
        addComment(po, me.uid, tosid.isEmpty() ? null : tosid, text, now());
        return r(OK, "评论成功");
    }

    JsonObject deletePost(Store me, Map<String, String> p) {
        Post po = post(v(p, "inid"));
        if (po == null) return fail("该动态不存在，可能已经被删除");
        if (!po.uid.equals(me.uid)) return fail("只能删除自己的动态");
        // Soft delete: the post keeps its comments and stays reachable from messages, which then
        // show it blank.
        po.deleted = true;
        return r(OK, "删除成功");
    }

    JsonObject messages(Store me, Map<String, String> p, String base) {
        List<Msg> mine = new ArrayList<>();
        // Collected with the latest-added message first; the stable sort keeps that order among
        // equal timestamps.
        for (int i = st.messages.size() - 1; i >= 0; i--) if (st.messages.get(i).touid.equals(me.uid)) mine.add(st.messages.get(i));
        mine.sort(Comparator.comparingLong((Msg m) -> m.createDate).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Msg m : mine) {
            // Looked up among all posts, deleted ones included, because posts are never removed
            // from the list.
            Post po = find(st.posts, x -> x.inid.equals(m.inid));
            Store author = store(po.uid);
            boolean gone = po.deleted;
            // For a deleted post the id, text and picture are blanked, but the author is still
            // given.
            JsonObject inter = o("interactId", gone ? "" : po.inid, "context", gone ? "" : po.context,
                    "picUrl", gone || po.pics.isEmpty() ? "" : url(base, po.pics.get(0)),
                    "author", o("nickname", author.nickname, "storename", author.storename));
            out.add(o("mType", m.type, "msg", m.msg, "createDate", str(m.createDate),
                    "ginfo", commentedUser(store(m.fromuid), base),
                    "g2info", m.g2uid == null ? null : commentedUser(store(m.g2uid), base), "interaction", inter));
        }
        return page(p, out, "list");
    }

    // ---- pictures
    /** The stored picture a client-sent reference (name or URL of ours) names, or null. */
    String picName(String ref) {
        String name = ref.contains("/img/") ? ref.substring(ref.lastIndexOf("/img/") + 5) : ref;
        return uploads.containsKey(name) || knownPics.contains(name) ? name : null;
    }

    static byte[] decodeImage(String s) {
        if (blank(s)) return null;
        // A data: URL prefix is removed.
        if (s.startsWith("data:") && s.indexOf(',') > 0) s = s.substring(s.indexOf(',') + 1);
        // Form decoding turns + into a space, so spaces are turned back into + before whitespace
        // is removed.
        s = s.replace(' ', '+').replaceAll("\\s", "");
        byte[] b;
        try { b = Base64.getDecoder().decode(s); } catch (IllegalArgumentException e) {
            // URL-safe base64 is tried when the standard alphabet fails.
            try { b = Base64.getUrlDecoder().decode(s); } catch (IllegalArgumentException e2) { return null; }
        }
        // Only bytes that start like a known image format are kept.
        return imageType(b) == null ? null : b;
    }

    static String imageType(byte[] b) {
        // Recognised by the leading signature bytes of JPEG, PNG, GIF and WebP; anything else
        // gives null.
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return null;
    }

    String storeUpload(byte[] img) {
        String type = imageType(img);
        // Expects bytes that imageType recognises. substring(6) drops image/, and jpeg is
        // shortened, so a JPEG upload becomes a name such as up-10007.jpg.
        String name = "up-" + nextId() + "." + type.substring(6).replace("jpeg", "jpg");
        uploads.put(name, img);
        return name;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) {
            b = uploads.get(name);
            // Uploads win over seeded names; a seeded name gets a generated PNG, built once and
            // cached.
            if (b == null && knownPics.contains(name)) b = pngCache.computeIfAbsent(name, StandInServer::solidPng);
        }
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, imageType(b), b);
    }

    /** A 64x64 PNG of one colour chosen from the name. */
    static byte[] solidPng(String name) {
        int h = name.hashCode(), w = 64;
        // Each channel is 80 plus seven bits of the name's hash, so every channel lies in 80..207.
        int rr = 80 + (h & 0x7f), gg = 80 + ((h >> 8) & 0x7f), bb = 80 + ((h >> 16) & 0x7f);
        // Raw image data: each of the 64 rows is a filter byte 0 followed by 64 RGB triples, 64 ×
        // 193 = 12352 bytes.
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, k = 0; y < w; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) { raw[k++] = (byte) rr; raw[k++] = (byte) gg; raw[k++] = (byte) bb; }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib format, which is the compression PNG's IDAT requires.
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) { dz.write(raw); } catch (IOException e) { throw new UncheckedIOException(e); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // Width and height 64 as big-endian four-byte numbers, then bit depth 8, colour type 2
        // (RGB), and zero for the compression, filter and interlace methods.
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Each chunk is its length, type and data, followed by a CRC-32 over the type and data, with
     * all numbers big-endian.
     */
    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(UTF_8);
        out.writeBytes(int4(data.length));
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(int4((int) crc.getValue()));
    }

    static byte[] int4(int v) { return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }

    // ---- update APK
    String apkName() { return "app-" + st.version + ".apk"; }

    private void serveApk(HttpExchange ex, String name) throws IOException {
        File f;
        // Only the current version's file name is served; an older name, or a version with no APK,
        // gives 404.
        synchronized (this) { f = st.apkPath.isEmpty() || !name.equals(apkName()) ? null : new File(st.apkPath); }
        if (f == null || !f.isFile()) { send(ex, 404, "text/plain", "not found".getBytes(UTF_8)); return; }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, f.length());
        // Streamed from disk after the file's length has been announced.
        try (OutputStream os = ex.getResponseBody()) { Files.copy(f.toPath(), os); }
    }

    // ---- orders
    List<Order> orders(Store me, String bid, String state) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders)
            if (o.uid.equals(me.uid) && (bid == null || o.bid.equals(bid)) && (state == null || o.state.equals(state))) out.add(o);
        // Most recently changed first; touched separates changes made in the same second, putting
        // the later one first.
        out.sort(Comparator.comparingLong((Order o) -> o.changed).thenComparingLong(o -> o.touched).reversed());
        return out;
    }

    JsonObject orderJson(Order o, String base) {
        Store s = store(o.uid);
        // pickDate is left out until the order has been picked up, since o skips nulls.
        return o("id", o.id, "expressId", o.expressId, "expressCode", o.expressCode,
                "store", o("picUrl", url(base, s.pic)), "expor", o("nickname", s.exporName, "phone", s.exporPhone),
                "customer", o("nickname", o.customer.nickname, "phone", o.customer.phone),
                "expressTarget", o("nickname", o.target.nickname, "targetAreaCode", o.target.targetAreaCode, "address", o.target.address),
                "expressItem", o("price", o.item.price, "type", o.item.type, "kg", o.item.kg),
                "createDate", str(o.createDate), "status", "5", "statusCN", "未支付",
                "pickDate", o.pickDate == 0 ? null : str(o.pickDate), "storingDate", str(o.storingDate),
                "updateDate", str(o.updateDate), "backMoneyState", o.backMoneyState, "backMoneyStateCN", o.backMoneyStateCN);
    }

    /**
     * An empty bid means no filter.
     */
    static String bid(Map<String, String> p) { return v(p, "bid").isEmpty() ? null : v(p, "bid"); }

    JsonObject orderPage(Store me, Map<String, String> p, String base, String bid, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (Order o : orders(me, bid, state)) out.add(orderJson(o, base));
        return page(p, out, "yundaOrders");
    }

    JsonObject search(Store me, Map<String, String> p, String base) {
        JsonArray a = new JsonArray();
        // Only orders still coming, matched on the exact sender phone.
        for (Order o : orders(me, bid(p), "coming")) if (o.customer.phone.equals(v(p, "senderPhone"))) a.add(orderJson(o, base));
        return a.size() == 0 ? fail("没有相关订单") : r(OK, "成功", "yundaOrders", a);
    }

    /**
     * changed is the wall-clock second of the latest change, and touched is a counter that keeps
     * order within that second.
     */
    void touch(Order o) { o.changed = now(); o.touched = ++st.clock; }

    /** A new order from request fields (names given: sender name, phone, target name, area, address, type, kg). */
    Order newOrder(String uid, String bid, String state, Map<String, String> p, String... k) {
        // k names the request fields in this order: sender name, sender phone, target name, target
        // area, target address, item type, item weight; absent fields become empty.
        Order o = new Order();
        o.id = nextId(); o.bid = bid; o.uid = uid; o.state = state;
        o.customer = new Person(); o.customer.nickname = v(p, k[0]); o.customer.phone = v(p, k[1]);
        o.target = new Target(); o.target.nickname = v(p, k[2]); o.target.targetAreaCode = v(p, k[3]); o.target.address = v(p, k[4]);
        o.item = new Item(); o.item.type = v(p, k[5]); o.item.kg = v(p, k[6]);
        o.extra = new LinkedHashMap<>();
        // Created and updated now, and touch puts the order at the head of the lists.
        o.createDate = o.updateDate = now();
        touch(o);
        st.orders.add(o);
        return o;
    }

    JsonObject accept(Store me, Map<String, String> p, boolean confirm) {
        Order o = order(me, v(p, "oid"));
        // confirm also checks bid when one is given, and a mismatch is reported as a missing
        // order.
        if (o == null || (confirm && !v(p, "bid").isEmpty() && !o.bid.equals(v(p, "bid")))) return fail("订单不存在");
        if (!o.state.equals("coming")) return fail("订单状态已改变");
        String code = v(p, "expressCode");
        if (code.isEmpty()) return fail("请输入取件码");
        if (confirm) {
            // confirm may correct type, weight and price; blank fields keep the order's values.
            if (!v(p, "expressType").isEmpty()) o.item.type = v(p, "expressType");
            if (!v(p, "expressKg").isEmpty()) o.item.kg = v(p, "expressKg");
            if (!v(p, "expressPrice").isEmpty()) o.item.price = v(p, "expressPrice");
        }
        o.expressCode = code;
        o.state = "arrived";
        o.updateDate = o.storingDate = now();
        touch(o);
        return r(OK, confirm ? "确认成功" : "接单成功");
    }

    JsonObject refuse(Store me, Map<String, String> p) {
        Order o = order(me, v(p, "oid"));
        if (o == null) return fail("订单不存在");
        if (!o.state.equals("coming")) return fail("订单状态已改变");
        o.state = "refused";
        // The pickup code is cleared and backMoneyState becomes 2 until admin/refunddone sets 1.
        o.expressCode = "";
        o.updateDate = now();
        o.backMoneyState = "2";
        o.backMoneyStateCN = "退款中";
        touch(o);
        return r(OK, "已拒单");
    }

    /** Price in fen for a parcel of expressKg grams to a district code, or -1. */
    long price(Store me, String area, long grams) {
        // The area must be six digits and the weight positive; otherwise the result is -1.
        if (!area.matches("\\d{6}") || grams <= 0) return -1;
        String prov = area.substring(0, 2);
        long first, more;
        // Remote provinces cost most, the store's own province, taken from its area code, costs
        // least, and anywhere else is in between.
        if (REMOTE_PROVINCES.contains(prov)) { first = 2000; more = 1500; }
        else if (me.areaCode != null && me.areaCode.startsWith(prov)) { first = 800; more = 200; }
        else { first = 1200; more = 500; }
        // Weight is billed per started 1000 grams: 2500 grams within the store's own province is 3
        // units, 800 + 2 × 200 = 1200 fen.
        long units = Math.max(1, (grams + 999) / 1000);
        return first + (units - 1) * more;
    }

    JsonObject valuation(Store me, Map<String, String> p) {
        // expressKg is read as a whole number of grams; a non-numeric value gives -1 and the
        // request fails.
        long fen = price(me, v(p, "targetAreaCode"), num(v(p, "expressKg"), -1));
        return fen < 0 ? fail("请填写正确的重量和收件地区") : r(OK, "成功", "price", fen);
    }

    JsonObject buildYunda(Store me, Map<String, String> p) {
        for (String k : new String[]{"targetName", "targetPhone", "targetAddress", "senderName", "senderPhone"})
            if (v(p, k).isEmpty()) return fail("请填写完整的收寄件信息");
        long fen = price(me, v(p, "targetAreaCode"), num(v(p, "expressKg"), -1));
        if (fen < 0) return fail("请填写正确的重量和收件地区");
        // Created already in arrived, under business 1001.
        Order o = newOrder(me.uid, "1001", "arrived", p, "senderName", "senderPhone", "targetName", "targetAreaCode",
                "targetAddress", "itemType", "expressKg");
        // The pickup code comes from the request and may be empty.
        o.expressCode = v(p, "expressCode");
        o.target.phone = v(p, "targetPhone");
        o.target.targetId = v(p, "targetId");
        // Fen formatted as yuan with two decimals, so 1200 becomes 12.00.
        o.item.price = String.format("%d.%02d", fen / 100, fen % 100);
        for (String k : new String[]{"payType", "securePrice", "secureCost"}) o.extra.put(k, v(p, k));
        o.storingDate = o.createDate;
        return r(OK, "下单成功", "oid", o.id, "price", fen);
    }

    JsonObject wxPay(Store me, Map<String, String> p) {
        Order o = order(me, v(p, "oid"));
        if (o == null) return fail("订单不存在");
        // Counts the requests, so each prepay id differs; the order's second request ends in x2.
        o.payRequests++;
        String appid = "wxstandin0000000", partner = "1900000000", prepay = "standin" + o.id + "x" + o.payRequests;
        String nonce = newToken();
        long ts = now();
        // The parameters in key order, with key=standin appended, are signed as upper-case MD5
        // hex; nothing is charged.
        String signSrc = "appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=standin";
        return r(OK, "测试环境：支付请求已生成，不会扣款", "data", o("appid", appid, "partnerid", partner,
                "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", md5(signSrc)));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // %02X gives upper-case hex, two digits per byte.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    JsonObject pushMessage(Map<String, String> p) {
        Push x = new Push();
        x.inid = v(p, "inid"); x.uid = v(p, "uid"); x.type = v(p, "type"); x.at = now();
        st.pushes.add(x);
        // Only recorded; count is the number of pushes stored so far.
        return r(OK, "消息已提交", "count", st.pushes.size());
    }

    // ---- admin (other people's actions)
    Order anyOrder(String oid) { return find(st.orders, o -> o.id.equals(oid)); }

    private JsonObject admin(String what, Map<String, String> p) {
        switch (what) {
            case "newparcel": {
                Store s = store(v(p, "uid"));
                if (s == null) return fail("用户不存在");
                // Defaults: business 1001, weight 1000 when none is given, and price 12.00.
                Order o = newOrder(s.uid, v(p, "bid").isEmpty() ? "1001" : v(p, "bid"), "coming", p, "senderName",
                        "senderPhone", "targetName", "targetAreaCode", "targetAddress", "type", "kg");
                o.expressId = v(p, "expressId");
                if (o.item.kg.isEmpty()) o.item.kg = "1000";
                o.item.price = v(p, "price").isEmpty() ? "12.00" : v(p, "price");
                return r(OK, "成功", "oid", o.id);
            }
            case "courieraccept":
            case "courierrefuse": {
                Order o = anyOrder(v(p, "oid"));
                if (o == null) return fail("订单不存在");
                // Both courier actions need an arrived order and stamp pickDate; a refusal also
                // starts the refund state.
                if (!o.state.equals("arrived")) return fail("订单不在门店");
                o.pickDate = now();
                if (what.equals("courieraccept")) o.state = "leaved";
                else { o.state = "refused"; o.backMoneyState = "2"; o.backMoneyStateCN = "退款中"; }
                touch(o);
                return r(OK, "成功");
            }
            case "refunddone": {
                Order o = anyOrder(v(p, "oid"));
                // Only a refused order can have its refund finished, and its state stays refused.
                if (o == null || !o.state.equals("refused")) return fail("订单不存在或未被拒");
                o.backMoneyState = "1";
                o.backMoneyStateCN = "已退款";
                return r(OK, "成功");
            }
            case "approve": {
                Apply a = apply(v(p, "uid"), v(p, "bid"));
                // Only a pending application can be approved.
                if (a == null || !a.state.equals("pending")) return fail("没有待审核的申请");
                a.state = "approved";
                return r(OK, "成功");
            }
            case "cashdone": {
                // Settles the store's oldest pending withdrawal, one per call; reject=1 puts the
                // money back on the balance.
                for (Cash c : st.cash) {
                    if (!c.uid.equals(v(p, "uid")) || c.updateDate != 0) continue;
                    c.updateDate = now();
                    boolean reject = v(p, "reject").equals("1");
                    c.stateCN = reject ? "已驳回" : "已到账";
                    if (reject) store(c.uid).balance += c.cash;
                    return r(OK, "成功");
                }
                return fail("没有待处理的提现");
            }
            case "publishversion": {
                String ver = v(p, "version"), apk = v(p, "apkPath");
                if (!ver.matches("\\d+")) return fail("version must be an integer");
                // An empty apkPath publishes a version with no download, so checkupdate answers
                // with an empty url.
                if (!apk.isEmpty() && !new File(apk).isFile()) return fail("apkPath is not a file: " + apk);
                st.version = ver;
                st.apkPath = apk;
                return r(OK, "成功", "version", ver);
            }
            default: return null;
        }
    }
}
