package backend;

import chatserver.ChatServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had: the signed HTTP API behind
 * {@code <base>api.ashx}, {@code test.aspx}, the images
 * and audio of {@code img.ashx}, the files under {@code upload/}, and a payment page; it runs the
 * chat server stand-in (stubs/chatserver) in the same process, with its users' names. It does the
 * work on what it holds: the read-only content (config, goods, articles, the update) comes from
 * data.properties and files/ beside this file; users, profiles, photos, follows, blocks, tags,
 * meets, orders, feedback and uploaded bytes are kept in memory for the life of the process.
 * Payments are billing, which is not rebuilt: every path of recharge ends unpaid, and only a
 * test's own call to {@link #payOrder} confirms an order.
 * Run: {@code mvn -q compile && java -cp target/classes backend.Backend [port]} (port 30480, and
 * the chat server on 30463).
 */
public class Backend {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 30480;
    /** The chat router's port, fixed by the app's proxy string (IceSession). */
    public static final int CHAT_PORT = 30463;
    static final long DAY = 24 * 3600 * 1000L;
    /** The profile fields that setUserinfo writes, and those of the wanted partner (setCond). */
    static final String[] INFO = {"name", "birthday", "height", "region", "native", "mar", "trade", "edu", "incom",
            "hous", "car", "blood", "part", "live", "trait", "hobby", "profile", "mob"};
    static final String[] COND = {"age1", "age2", "hei1", "hei2", "region", "native", "mar", "trade", "edu", "incom",
            "profile"};
    /** The open ends of the wanted ages and heights, as the profile shows them; the app sends 不限 as -1. */
    static final Map<String, String> OPEN = Map.of("age1", "0", "age2", "100", "hei1", "0", "hei2", "300");

    static Backend running;

    final File dir;
    final Properties data = new Properties();
    HttpServer server;
    ChatServer chat;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> owners = new HashMap<>();
    final List<Meet> meets = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, Integer> clicks = new HashMap<>();
    int seq = 1;

    static class User {
        String username, password;
        int userid, groupid, totalview, balance;
        long login = System.currentTimeMillis();
        String acc, accPassword;
        boolean avatar, filled;
        final Map<String, String> info = new HashMap<>(), cond = new HashMap<>();
        final int[] tags = new int[22];
        final List<String> album = new ArrayList<>();
        final Set<String> follows = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
        final Map<String, Holding> goods = new LinkedHashMap<>();
    }

    static class Holding {
        String good;
        int qty;
        long until;
    }

    static class Meet {
        int id;
        User owner;
        long created = System.currentTimeMillis();
        String subject, time, fee, plans;
        final List<User> users = new ArrayList<>();
    }

    static class Order {
        String no, user, good, bank;
        int amt;
        boolean paid;
    }

    Backend(File dir) throws IOException {
        this.dir = dir;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(dir, "data.properties")),
                StandardCharsets.UTF_8)) {
            data.load(in);
        }
        User admin = new User();
        admin.username = "admin";
        admin.password = UUID.randomUUID().toString();
        admin.groupid = 1;
        admin.info.put("name", data.getProperty("admin.name"));
        users.put(admin.username, admin);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("backend: http://" + HOST + ":" + running.server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server on 127.0.0.1:port and the chat server on its port in this JVM, or returns the
     * one that already runs here.
     */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            Backend backend = new Backend(new File(System.getProperty("backend.dir", "stubs/backend")));
            backend.chat = new ChatServer(CHAT_PORT);
            backend.chat.names = backend::nameOf;
            backend.chat.start();
            backend.server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            backend.server.createContext("/", backend::handle);
            backend.server.setExecutor(Executors.newCachedThreadPool());
            backend.server.start();
            running = backend;
        }
        return running;
    }

    /** The chat server that this server started. */
    public ChatServer chatServer() {
        return chat;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith("/test.aspx")) {
                reply(ex, 200, "text/plain", "test_ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/api.ashx")) {
                api(ex);
            } else if (path.endsWith("/img.ashx")) {
                image(ex);
            } else if (path.endsWith("/web/pay.aspx")) {
                payPage(ex);
            } else if (path.endsWith("/web/api.aspx")) {
                // The page of the login screen's forgot-password link (type=2).
                reply(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset='utf-8'><title>找回密码</title>"
                        + "</head><body><p>忘记密码：用本机帐号登录后，在“设置 → 帐号安全”里重新设置帐号和密码。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/upload/")) {
                file(ex, path.substring(path.lastIndexOf('/') + 1));
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        }
    }

    /**
     * A form op: the signed string is the raw body, or the raw query of a multipart upload, whose
     * one part is the uploaded bytes. The answer is text as HttpTask classifies it.
     */
    void api(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        String signed = multipart || body.length == 0 ? ex.getRequestURI().getRawQuery()
                : new String(body, StandardCharsets.UTF_8);
        String answer;
        synchronized (this) {
            answer = call(signed, multipart ? part(body, type) : null, base(ex));
        }
        reply(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes of the first part of a multipart body. */
    static byte[] part(byte[] body, String type) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    /**
     * Checks the signature, sig = md5(s + md5(password)) over the raw string s up to the last
     * "&sig=", with the password of the caller named by apikey, or for a caller not registered the
     * device account's (the first 5 characters of its name). A bad signature is refused with 0.
     */
    String call(String signed, byte[] upload, String base) {
        int at = signed == null ? -1 : signed.lastIndexOf("&sig=");
        if (at < 0) {
            return "0";
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : signed.substring(0, at).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1).replace("(x)", "+"));
            }
        }
        String apikey = p.getOrDefault("apikey", "");
        User me = users.get(apikey);
        String secret = me != null ? me.password : apikey.substring(0, Math.min(5, apikey.length()));
        if (!signed.substring(at + 5).equals(md5(signed.substring(0, at) + md5(secret)))) {
            return "0";
        }
        String op = p.getOrDefault("method", "");
        switch (op) {
            case "getConfig": {
                Map<String, Object> config = new LinkedHashMap<>();
                for (String key : data.stringPropertyNames()) {
                    if (key.startsWith("config.")) {
                        config.put(key.substring(7), data.getProperty(key));
                    }
                }
                config.put("iceip", HOST);
                return json(config);
            }
            case "getUpdate": {
                String name = data.getProperty("update.file");
                return json(obj("version", num(data.getProperty("update.version")),
                        "url", "upload/" + name, "des", data.getProperty("update.des"),
                        "flag", data.getProperty("update.flag"), "md5", md5(read(name))));
            }
            case "getGoodSet": {
                List<Object> list = new ArrayList<>();
                for (String id : data.getProperty("goods").split(",")) {
                    if (good(id, "type").equals(p.get("type"))) {
                        list.add(obj("id", num(id), "title", good(id, "title"), "des", good(id, "des"),
                                "price", num(good(id, "price")), "pic", "upload/" + good(id, "pic")));
                    }
                }
                return list(list);
            }
            case "getList": {
                List<Object> list = new ArrayList<>();
                for (String id : data.getProperty("articles").split(",")) {
                    if (p.get("t") == null || p.get("t").equals(article(id, "t"))) {
                        list.add(obj("id", num(id), "subject", article(id, "subject"),
                                "description", article(id, "description"),
                                "titleimage", base + "upload/" + article(id, "titleimage")));
                    }
                }
                return list(page(list, num(p.get("pi")), num(p.get("ps"))));
            }
            case "getContent":
                return content(p.get("id"), base);
            case "click":
                clicks.merge(p.getOrDefault("key", ""), 1, Integer::sum);
                return "1";
            case "getAcc": {
                // The account name set by setAcc with its password, or the device account's own.
                String acc = p.getOrDefault("acc", "");
                User user = users.get(acc);
                for (User u : users.values()) {
                    user = acc.equals(u.acc) ? u : user;
                }
                if (user == null || user.groupid != 0) {
                    return "-3";
                }
                if (!p.getOrDefault("password", "").equals(acc.equals(user.acc) ? user.accPassword : user.password)) {
                    return "9";
                }
                user.login = System.currentTimeMillis();
                return profile(user, user);
            }
            case "register": {
                // RegistActivity: the device account, signed with its own name, with the age picked.
                User user = register(apikey, "", 384, num(p.get("age")));
                return profile(user, user);
            }
            default:
                break;
        }
        if (me == null) {
            return op.equals("login") ? "-3" : "0";
        }
        switch (op) {
            case "login":
                me.login = System.currentTimeMillis();
                return profile(me, me);
            case "getUsers":
                return users(me, p);
            case "getUserInfo": {
                String name = p.getOrDefault("username", "");
                User user = name.isEmpty() ? me : users.get(name);
                if (user == null) {
                    return "0";
                }
                if (user != me) {
                    user.totalview++;
                }
                return profile(user, me);
            }
            case "setUserinfo":
                for (String key : INFO) {
                    if (p.containsKey(key)) {
                        me.info.put(key, p.get(key));
                    }
                }
                me.filled |= p.containsKey("birthday");
                return profile(me, me);
            case "setCond":
                for (String key : COND) {
                    if (p.containsKey(key)) {
                        me.cond.put(key, OPEN.containsKey(key) && num(p.get(key)) < 0 ? OPEN.get(key) : p.get(key));
                    }
                }
                return profile(me, me);
            case "setUser": {
                User user = users.get(p.getOrDefault("username", ""));
                int type = num(p.get("type"));
                if (user == null || type < 0 || type > 3) {
                    return "0";
                }
                Set<String> set = type % 2 == 0 ? me.follows : me.blocks;
                if (type < 2) {
                    set.add(user.username);
                } else {
                    set.remove(user.username);
                }
                return "1";
            }
            case "setTag": {
                User user = users.get(p.getOrDefault("username", ""));
                int tag = num(p.get("tag"));
                if (user == null || tag < 0 || tag >= user.tags.length) {
                    return "0";
                }
                user.tags[tag]++;
                return "1";
            }
            case "setMsg":
            case "track": {
                String text = upload != null ? new String(upload, StandardCharsets.UTF_8) : p.getOrDefault("msg", "");
                if (text.isEmpty()) {
                    return "0";
                }
                feedback.add(op + " " + me.username + " " + p.getOrDefault("filename", p.get("type")) + ": " + text);
                return "1";
            }
            case "setAcc": {
                // SettingsAccountActivity: an account name no other user has, and its password.
                String acc = p.getOrDefault("acc", "");
                for (User u : users.values()) {
                    if (u != me && (acc.equals(u.username) || acc.equals(u.acc))) {
                        return "0";
                    }
                }
                if (acc.isEmpty() || p.getOrDefault("password", "").length() < 5) {
                    return "0";
                }
                me.acc = acc;
                me.accPassword = p.get("password");
                return "1";
            }
            case "setReport": {
                User user = users.get(p.getOrDefault("username", ""));
                if (user == null || p.getOrDefault("msg", "").isEmpty()) {
                    return "0";
                }
                feedback.add(op + " " + me.username + " " + user.username + ": " + p.get("msg"));
                return "1";
            }
            case "upload":
                return upload(me, num(p.get("type")), upload);
            case "delFile": {
                String key = p.getOrDefault("key", "");
                if (!me.username.equals(owners.get(key))) {
                    return "0";
                }
                files.remove(key);
                owners.remove(key);
                me.album.remove(key);
                me.avatar &= !key.equals("U" + me.username);
                return "1";
            }
            case "setMeet": {
                Meet meet = new Meet();
                meet.id = meets.size() + 1;
                meet.owner = me;
                meet.subject = p.getOrDefault("subject", "");
                meet.time = p.getOrDefault("time", "");
                meet.fee = p.getOrDefault("fee", "");
                meet.plans = p.getOrDefault("plan", "");
                meets.add(meet);
                return json(meet(meet));
            }
            case "GetMeets": {
                List<Meet> list = new ArrayList<>();
                for (int i = meets.size() - 1; i >= 0; i--) {
                    if ((meets.get(i).owner == me) == p.getOrDefault("type", "1").equals("0")) {
                        list.add(meets.get(i));
                    }
                }
                List<Object> out = new ArrayList<>();
                for (Meet meet : page(list, num(p.get("pageindex")), num(p.get("pagesize")))) {
                    out.add(meet(meet));
                }
                return list(out);
            }
            case "addToMeet": {
                Meet meet = meetOf(p.get("id"));
                if (meet == null || meet.owner == me) {
                    return "0";
                }
                if (!meet.users.contains(me)) {
                    meet.users.add(me);
                    tell(meet.owner.username, nameOf(me.username) + "想参加你的约会“" + meet.subject + "”。",
                            obj("meet", "1"));
                }
                return json(meet(meet));
            }
            case "buyMeet": {
                Meet meet = meetOf(p.get("id"));
                int fee = num(data.getProperty("config.meetfee"));
                if (meet == null || meet.owner != me) {
                    return "0";
                }
                if (!holds(me, 2)) {
                    if (me.balance < fee) {
                        return "2";
                    }
                    me.balance -= fee;
                }
                return json(meet(meet));
            }
            case "getUserGoods": {
                List<Object> list = new ArrayList<>();
                for (Holding h : me.goods.values()) {
                    list.add(obj("goodid", good(h.good, "goodid"), "qty", h.qty, "date", time(h.until),
                            "good", obj("title", good(h.good, "title"), "pic", good(h.good, "pic"))));
                }
                return list(list);
            }
            case "recharge":
                return recharge(me, p, base);
            default:
                return "0";
        }
    }

    /**
     * The wall: sty 1 (default) everyone in the filters (age, height, region, education, marriage,
     * income; -1 is any), 3 the users the caller follows, 4 those who follow the caller; the
     * latest logins first, a page of pagesize.
     */
    String users(User me, Map<String, String> p) {
        int sty = num(p.get("sty"));
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            boolean in;
            if (sty == 3 || sty == 4) {
                in = sty == 3 ? me.follows.contains(u.username) : u.follows.contains(me.username);
            } else {
                in = age(u) >= num(p.get("age1")) && (num(p.get("age2")) < 0 || age(u) <= num(p.get("age2")))
                        && within(u, "height", p.get("hei1"), p.get("hei2")) && !me.blocks.contains(u.username);
                for (String key : new String[] {"region", "edu", "mar", "incom"}) {
                    in &= num(p.get(key)) < 0 || p.get(key).equals(info(u, key));
                }
            }
            if (in && u != me && u.groupid == 0) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Long.compare(b.login, a.login));
        List<Object> out = new ArrayList<>();
        for (User u : page(list, num(p.get("pageindex")), num(p.get("pagesize")))) {
            out.add(obj("username", u.username, "userid", u.userid, "name", info(u, "name"), "appid", "8",
                    "birthday", info(u, "birthday"), "height", info(u, "height"), "isvip", holds(u, 2),
                    "prostate", prostate(u)));
        }
        return list(out);
    }

    static boolean within(User u, String key, String from, String to) {
        int value = num(u.info.get(key));
        return (num(from) < 0 || value >= num(from)) && (num(to) <= 0 || value <= num(to));
    }

    /** A profile as the app's UserProfile reads it, with the viewer's relation to the user. */
    String profile(User u, User viewer) {
        Map<String, Object> json = obj("userid", u.userid, "username", u.username, "groupid", u.groupid,
                "appid", "8", "sex", info(u, "sex"), "logindate", day(u.login), "totalview", u.totalview,
                "prostate", prostate(u), "hascard", holds(u, 0), "isvip", holds(u, 2));
        for (String key : INFO) {
            json.put(key, info(u, key));
        }
        Map<String, Object> cond = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
        for (String key : COND) {
            cond.put(key, u.cond.getOrDefault(key, key.equals("profile") ? "" : OPEN.getOrDefault(key, "-1")));
        }
        for (int i = 0; i < u.tags.length; i++) {
            tags.put("tag" + i, u.tags[i]);
        }
        List<Object> alum = new ArrayList<>();
        for (String key : u.album) {
            alum.add(obj("item", key));
        }
        json.put("cond", cond);
        json.put("tags", tags);
        json.put("gifts", new ArrayList<>());
        json.put("alum", alum);
        json.put("Relate", obj("fav", viewer.follows.contains(u.username) ? 1 : 0,
                "denys", viewer.blocks.contains(u.username) ? 1 : 0));
        json.put("balance", u.balance);
        // The day's counts of the user's own chat messages and launched meets, which the app's
        // daily limits take over.
        json.put("counter", obj());
        if (u == viewer) {
            int meetsToday = 0;
            String today = day(System.currentTimeMillis());
            for (Meet meet : meets) {
                meetsToday += meet.owner == u && day(meet.created).equals(today) ? 1 : 0;
            }
            json.put("counter", obj("chat", chat.sentToday(u.username), "meet", meetsToday));
        }
        return json(json);
    }

    static String info(User u, String key) {
        String value = u.info.get(key);
        return value != null ? value : key.equals("name") || key.equals("birthday") || key.equals("profile")
                || key.equals("mob") ? "" : "0";
    }

    /** Bits: 1 the profile form was filled, 2 the account has a login set, 8 an avatar is stored. */
    static int prostate(User u) {
        return (u.filled ? 1 : 0) | (u.acc != null ? 2 : 0) | (u.avatar ? 8 : 0);
    }

    /** Whether the user holds an unexpired good of the type (0 chat card, 2 VIP). */
    boolean holds(User u, int type) {
        for (Holding h : u.goods.values()) {
            if (h.until > System.currentTimeMillis() && num(good(h.good, "type")) == type) {
                return true;
            }
        }
        return false;
    }

    static int age(User u) {
        String birthday = u.info.get("birthday");
        if (birthday == null || birthday.length() < 4) {
            return 20;
        }
        return Calendar.getInstance().get(Calendar.YEAR) - num(birthday.substring(0, 4));
    }

    /**
     * Registers a device account: username as the device gives it, password its first 5
     * characters (as UserAccount.setUsername keeps it), the birthday from the age.
     */
    public synchronized User register(String username, String name, int sex, int age) {
        User u = users.get(username);
        if (u == null) {
            u = new User();
            u.username = username;
            u.password = username.substring(0, Math.min(5, username.length()));
            u.userid = 10000 + users.size();
            users.put(username, u);
        }
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -age);
        u.info.put("name", name);
        u.info.put("sex", String.valueOf(sex));
        u.info.put("birthday", day(birthday.getTimeInMillis()));
        return u;
    }

    /** Stores uploaded bytes: 11 the avatar (key U + username), 13 an album photo, 21 a chat picture, 22 audio. */
    String upload(User me, int type, byte[] bytes) {
        if (bytes == null || bytes.length == 0 || type != 11 && type != 13 && type != 21 && type != 22) {
            return "0";
        }
        String key = type == 11 ? "U" + me.username
                : (type == 22 ? "A" : "P") + Long.toString(System.currentTimeMillis(), 36) + seq++;
        files.put(key, bytes);
        owners.put(key, me.username);
        if (type == 11) {
            me.avatar = true;
        } else if (type == 13) {
            me.album.add(key);
        }
        return key;
    }

    Meet meetOf(String id) {
        int i = num(id) - 1;
        return i >= 0 && i < meets.size() ? meets.get(i) : null;
    }

    static Map<String, Object> meet(Meet m) {
        List<Object> users = new ArrayList<>();
        for (User u : m.users) {
            users.add(obj("username", u.username, "name", info(u, "name")));
        }
        return obj("id", m.id, "dateline", new SimpleDateFormat("MM.dd").format(new Date(m.created)),
                "state", 0, "subject", m.subject, "time", m.time, "fee", m.fee, "plans", m.plans,
                "user", obj("username", m.owner.username, "name", info(m.owner, "name")), "users", users);
    }

    /**
     * Opens an unpaid order and answers what the app's payment path goes on with: a WeChat pay
     * order for bank weixin, uppay=tn for the bank grid (type 6, UnionPay), else the address of
     * this server's payment page.
     */
    String recharge(User me, Map<String, String> p, String base) {
        String gid = p.getOrDefault("gid", "");
        if (data.getProperty("good." + gid + ".goodid") == null) {
            return "0";
        }
        Order order = new Order();
        order.no = "T" + Long.toString(System.currentTimeMillis(), 36) + seq++;
        order.user = me.username;
        order.good = gid;
        order.bank = p.getOrDefault("bank", "");
        order.amt = num(p.get("amt"));
        orders.put(order.no, order);
        if (order.bank.equals("weixin")) {
            Map<String, Object> pay = obj("appid", data.getProperty("wechat.appid"),
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "package", "Sign=WXPay",
                    "partnerid", data.getProperty("wechat.partnerid"), "prepayid", order.no,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, Object> e : pay.entrySet()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            pay.put("sign", md5(s.toString()).toUpperCase());
            return json(pay);
        }
        if (p.getOrDefault("type", "").equals("6")) {
            return "uppay=" + order.no;
        }
        return base + "web/pay.aspx?no=" + order.no;
    }

    /**
     * Confirms an order as paid: only a test's own call does this, never the app's payment paths.
     * The good is granted (or its time extended) and the admin tells the user through the chat
     * server, with options pay = the good's type (0 card, 2 VIP).
     */
    public synchronized boolean payOrder(String no) {
        Order order = orders.get(no);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        User u = users.get(order.user);
        Holding h = u.goods.computeIfAbsent(good(order.good, "goodid"), k -> new Holding());
        h.good = order.good;
        h.qty++;
        h.until = Math.max(h.until, System.currentTimeMillis()) + num(good(order.good, "days")) * DAY;
        tell(u.username, "您购买的“" + good(order.good, "title") + "”已到账。", obj("pay", good(order.good, "type")));
        return true;
    }

    /** The display name the chat server gives a user's messages. */
    synchronized String nameOf(String username) {
        User u = users.get(username);
        return u == null || info(u, "name").isEmpty() ? username : info(u, "name");
    }

    /**
     * A message from the admin to each open chat session of the user, as a record with the options
     * that the app reads (pay, meet).
     */
    void tell(String username, String text, Map<String, Object> options) {
        chat.send("admin", text, username, json(options));
    }

    void payPage(HttpExchange ex) throws IOException {
        Order order;
        synchronized (this) {
            order = orders.get(query(ex).getOrDefault("no", ""));
        }
        String html = order == null ? "<p>没有这个订单。</p>"
                : "<p>订单 " + order.no + "：" + good(order.good, "title") + "，" + order.amt + " 元。</p><p>"
                        + (order.paid ? "已支付。" : "支付未完成：这里不收款，订单未支付。") + "</p>";
        reply(ex, 200, "text/html; charset=utf-8",
                ("<html><head><meta charset='utf-8'><title>充值中心</title></head><body>" + html + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
    }

    String content(String id, String base) {
        if (data.getProperty("article." + id + ".subject") == null) {
            return "0";
        }
        List<Object> parts = new ArrayList<>(), atts = new ArrayList<>();
        for (String part : article(id, "parts").split("\\|")) {
            String[] kv = part.split(":", 2);
            parts.add(obj("type", kv[0], "data", kv[0].equals("text")
                    ? URLEncoder.encode(kv[1], StandardCharsets.UTF_8) : "upload/" + kv[1]));
        }
        for (String att : article(id, "atts").split("\\|")) {
            String[] kv = att.split(":", 2);
            atts.add(obj("tit", kv[0], "path", base + "upload/" + kv[1]));
        }
        return json(obj("id", num(id), "subject", article(id, "subject"), "shorttitle", article(id, "shorttitle"),
                "description", article(id, "description"), "titleimage", base + "upload/" + article(id, "titleimage"),
                "parts", parts, "atts", atts));
    }

    /**
     * img.ashx: key is an avatar (U + username), a photo or a chat picture; type=1 asks for audio.
     * An avatar not uploaded gets the placeholder picture.
     */
    void image(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String key = q.getOrDefault("key", "");
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(key);
        }
        boolean audio = "1".equals(q.get("type"));
        if (bytes == null && key.startsWith("U") && !audio) {
            bytes = read("avatar.png");
        }
        if (bytes == null) {
            reply(ex, 404, "text/plain", new byte[0]);
        } else {
            reply(ex, 200, audio ? "application/octet-stream" : bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg",
                    bytes);
        }
    }

    /** A file of files/ (pictures, article audio, the update package); Range: bytes=N- resumes. */
    void file(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dir, "files"), name);
        if (!f.isFile()) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = read(name);
        String range = ex.getRequestHeaders().getFirst("Range");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Math.min(num(range.substring(6, range.length() - 1)), bytes.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            reply(ex, 206, type, Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            reply(ex, 200, type, bytes);
        }
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return q;
    }

    /** The base address the app reached this server under, for the absolute URLs it needs. */
    static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : HOST + ":" + ex.getLocalAddress().getPort()) + "/";
    }

    byte[] read(String name) {
        try (InputStream in = new FileInputStream(new File(new File(dir, "files"), name))) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String good(String id, String field) {
        return data.getProperty("good." + id + "." + field, "");
    }

    String article(String id, String field) {
        return data.getProperty("article." + id + "." + field, "");
    }

    static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.max(0, index - 1) * Math.max(size, 0);
        return size <= 0 ? list : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String time(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** A list as a JSON array, or the empty body that the app reads as an empty list. */
    static String list(List<Object> list) {
        return list.isEmpty() ? "" : json(list);
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object item : (Collection<?>) o) {
                b.append(b.length() == 0 ? "[" : ",").append(json(item));
            }
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        return ChatServer.quote(String.valueOf(o));
    }
}
