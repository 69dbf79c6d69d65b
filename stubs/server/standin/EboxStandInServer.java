package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's web servers, a test-time program (not part of the app): one HTTP server on
 * 127.0.0.1 with one handler per path, answering in the shapes the app's gsonbeans read.
 * Sync API: each user's uploads (rows and images) are kept as numbered versions and handed back, after a
 * first version that holds the server's brand catalogue.
 * Zip backup: keeps each user's last backup file and reports its name, time, size and md5.
 * Sign-in: keeps registered accounts and logs them in. QR-label orders: creates and lists a user's
 * orders, which stay unpaid (empty billno) unless a test marks one paid. Feedback: keeps each message.
 * Update check: offers the release a test publishes when it is newer than the version asked about.
 */
public class EboxStandInServer {
    /** The price of one QR label, in fen. */
    private static final int QRCODE_UNIT_PRICE = 30;
    private static final String[] TABLES = {"boxes", "gclasses", "brands", "tags", "goods", "gtags", "imgs"};
    /** The server's brand catalogue (uniqid, bname, bpinyin): version 1 of every user's data. */
    private static final String[][] BRANDS = {{"brand-1", "安踏", "anta"}, {"brand-2", "海尔", "haier"},
            {"brand-3", "华为", "huawei"}, {"brand-4", "小米", "xiaomi"}};

    interface Handler {
        byte[] handle(Map<String, String> params, byte[] body) throws IOException;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Paths of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** userid -> versions (version n is at index n-1, version 1 the brand catalogue), each table name -> rows. */
    private final Map<String, List<JsonObject>> versions = new HashMap<>();
    /** Versions the server fails to read, as when it is down for a moment: only a test adds them. */
    public final Set<Integer> unreadable = Collections.synchronizedSet(new HashSet<Integer>());
    /** What a user does on the device while an uploaddata request is on its way: only a test sets it. */
    public volatile Runnable duringUpload;
    /** userid/imgtype/uniqid -> {img, img4list} as bytes. */
    private final Map<String, byte[][]> images = new HashMap<>();
    /** userid -> the backup's info, and its bytes. */
    private final Map<String, JsonObject> backupInfo = new HashMap<>();
    private final Map<String, byte[]> backupFiles = new HashMap<>();
    /** account name -> {user id, md5 of the password}. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** The QR-label orders of every user, in order of creation. */
    private final List<JsonObject> orders = new ArrayList<>();
    /** The feedback messages received, each as its form fields, in order. */
    public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The published release (XUpdate's answer fields) and its package. */
    private JsonObject release;
    private byte[] releaseApk;

    public EboxStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        handle("getuserdataversion", this::getUserDataVersion);
        handle("getuserdata", this::getUserData);
        handle("getuserimgdata", this::getUserImgData);
        handle("uploaddata", this::uploadData);
        handle("uploadimage", this::uploadImage);
        handle("getbackupinfo.php", this::getBackupInfo);
        handle("uploadfiles.php", this::uploadFiles);
        handle("downloadfiles.php", this::downloadFiles);
        handle("reg_6541z.php", this::register);
        handle("login_80124.php", this::login);
        handle("createuserqrcodes", this::createQrcodes);
        handle("getqrcodeorders", this::getQrcodeOrders);
        handle("feedback.php", this::feedback);
        handle("checkupdate.php", this::checkUpdate);
        handle("release.apk", (p, body) -> releaseApk);
        server.start();
    }

    /** The base address, ending with a slash: every path is served right under it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final String path, final Handler handler) {
        server.createContext("/" + path, (HttpExchange ex) -> {
            requests.add(path);
            byte[] reply;
            int status = 200;
            try {
                byte[] body = readAll(ex.getRequestBody());
                Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(body, "UTF-8")));
                }
                synchronized (this) {
                    reply = handler.handle(params, body);
                }
            } catch (RuntimeException e) {
                reply = e.toString().getBytes("UTF-8");
                status = 500;
            }
            if (reply == null) {
                reply = new byte[0];
                status = 404;
            }
            ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    // ---- sync API ----

    /** The user the form names, or null when it does not name one with a password. */
    private String user(Map<String, String> p) {
        String id = p.get("userid"), pass = p.get("userpass");
        return id == null || id.isEmpty() || pass == null || pass.isEmpty() ? null : id;
    }

    private List<JsonObject> versionsOf(String user) {
        List<JsonObject> list = versions.get(user);
        if (list == null) {
            list = new ArrayList<>();
            JsonArray brands = new JsonArray();
            for (String[] b : BRANDS) {
                JsonObject brand = new JsonObject();
                brand.addProperty("uniqid", b[0]);
                brand.addProperty("bname", b[1]);
                brand.addProperty("bpinyin", b[2]);
                brands.add(brand);
            }
            JsonObject catalogue = new JsonObject();
            catalogue.add("brands", brands);
            list.add(catalogue);
            versions.put(user, list);
        }
        return list;
    }

    private static byte[] json(JsonObject o) throws IOException {
        return o.toString().getBytes("UTF-8");
    }

    private static byte[] retcode(String code) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", code);
        return json(o);
    }

    private byte[] getUserDataVersion(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        JsonObject info = new JsonObject();
        info.addProperty("versionno", versionsOf(user).size());
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.add("versioninfo", info);
        return json(o);
    }

    /** The rows of versions startversion up to, not including, endversion. */
    private byte[] getUserData(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        List<JsonObject> list = versionsOf(user);
        int start = Integer.parseInt(p.get("startversion")), end = Integer.parseInt(p.get("endversion"));
        for (int v = start; v < end; v++) if (unreadable.contains(v)) return retcode("0");
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.addProperty("maxversion", list.size());
        for (String table : TABLES) {
            JsonArray rows = new JsonArray();
            for (int v = Math.max(start, 1); v < end && v <= list.size(); v++) {
                JsonArray stored = list.get(v - 1).getAsJsonArray(table);
                if (stored != null) rows.addAll(stored);
            }
            o.add(table, rows);
        }
        return json(o);
    }

    /**
     * Stores a row as the server keeps it: empty values are left out, the device's own commited flag is
     * not kept, and times (milliseconds on the device) become "yyyy-MM-dd HH:mm:ss".
     */
    private static JsonObject storedRow(JsonObject row) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String value = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
            if (value.isEmpty() || e.getKey().equals("commited")) continue;
            if ((e.getKey().equals("ctime") || e.getKey().equals("gbuytime")) && value.matches("\\d+")) {
                value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(value)));
            }
            r.addProperty(e.getKey(), value);
        }
        return r;
    }

    private int addVersion(String user, JsonObject version) {
        List<JsonObject> list = versionsOf(user);
        list.add(version);
        return list.size();
    }

    private byte[] uploadData(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        if (duringUpload != null) duringUpload.run();
        JsonObject data = gson.fromJson(p.get("data"), JsonObject.class);
        JsonObject version = new JsonObject();
        for (String table : TABLES) {
            JsonArray rows = new JsonArray();
            if (data.has(table)) {
                for (JsonElement row : data.getAsJsonArray(table)) rows.add(storedRow(row.getAsJsonObject()));
            }
            version.add(table, rows);
        }
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.addProperty("newversionno", String.valueOf(addVersion(user, version)));
        return json(o);
    }

    private byte[] uploadImage(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        JsonObject row = gson.fromJson(p.get("data"), JsonObject.class);
        if (!row.has("imgdata") || !row.has("uniqid")) return retcode("-4");
        Base64.Decoder mime = Base64.getMimeDecoder();
        byte[] img = mime.decode(row.remove("imgdata").getAsString());
        JsonElement list = row.remove("img4listdata");
        byte[] img4list = list == null || list.isJsonNull() ? new byte[0] : mime.decode(list.getAsString());
        String uniqid = row.get("uniqid").getAsString();
        images.put(user + "/" + row.get("imgtype").getAsString() + "/" + uniqid, new byte[][]{img, img4list});
        JsonObject version = new JsonObject();
        JsonArray rows = new JsonArray();
        rows.add(storedRow(row));
        version.add("imgs", rows);
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.addProperty("retmessage", "");
        o.addProperty("imguniqid", uniqid);
        o.addProperty("newversionno", String.valueOf(addVersion(user, version)));
        return json(o);
    }

    private byte[] getUserImgData(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        byte[][] img = images.get(user + "/" + p.get("imgtype") + "/" + p.get("uniqid"));
        if (img == null) return retcode("-4");
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.addProperty("img", Base64.getEncoder().encodeToString(img[0]));
        o.addProperty("img4list", Base64.getEncoder().encodeToString(img[1]));
        return json(o);
    }

    // ---- zip backup files ----

    /** "" when the user has no backup, else {filename, ctime, filesize, md5}. */
    private byte[] getBackupInfo(Map<String, String> p, byte[] body) throws IOException {
        JsonObject info = backupInfo.get(user(p));
        return info == null ? new byte[0] : json(info);
    }

    /** Keeps the posted file when its size and md5 match the query; answers "1", else "-4". */
    private byte[] uploadFiles(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return "-2".getBytes("UTF-8");
        if (!String.valueOf(body.length).equals(p.get("filesize")) || !md5(body).equals(p.get("md5"))) {
            return "-4".getBytes("UTF-8");
        }
        JsonObject info = new JsonObject();
        info.addProperty("filename", p.get("filename"));
        info.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.addProperty("filesize", body.length);
        info.addProperty("md5", md5(body));
        backupInfo.put(user, info);
        backupFiles.put(user, body);
        return "1".getBytes("UTF-8");
    }

    private byte[] downloadFiles(Map<String, String> p, byte[] body) {
        return backupFiles.get(user(p));
    }

    // ---- sign-in ----

    /** "0" when the account is kept, "-1" when a field is missing, "-2" when the name is taken. */
    private byte[] register(Map<String, String> p, byte[] body) throws IOException {
        String name = p.get("username"), pass = p.get("password");
        if (name == null || name.isEmpty() || pass == null || pass.isEmpty() || p.get("uname") == null) {
            return "-1".getBytes("UTF-8");
        }
        if (accounts.containsKey(name)) return "-2".getBytes("UTF-8");
        accounts.put(name, new String[]{String.valueOf(accounts.size() + 1), md5(pass.getBytes("UTF-8"))});
        return "0".getBytes("UTF-8");
    }

    /** Two little-endian ints: the result (0, or -1 for a wrong name or password) and the user id. */
    private byte[] login(Map<String, String> p, byte[] body) {
        String[] account = accounts.get(p.get("username"));
        boolean ok = account != null && account[1].equals(p.get("password"));
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(ok ? 0 : -1).putInt(ok ? Integer.parseInt(account[0]) : 0).array();
    }

    // ---- QR-label orders ----

    /** An unpaid order for printcount labels, numbered on from the user's last one. */
    private byte[] createQrcodes(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        int count = Integer.parseInt(p.get("printcount"));
        int start = 1;
        for (JsonObject order : orders) {
            if (order.get("userid").getAsString().equals(user)) start = order.get("endid").getAsInt() + 1;
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.addProperty("userid", Integer.parseInt(user));
        order.addProperty("startid", start);
        order.addProperty("endid", start + count - 1);
        order.addProperty("billamount", count * QRCODE_UNIT_PRICE);
        order.addProperty("token", UUID.randomUUID().toString().substring(0, 8));
        order.addProperty("dltoken", UUID.randomUUID().toString().substring(0, 8));
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("billno", "");
        orders.add(order);
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.addProperty("token", order.get("token").getAsString());
        o.addProperty("billamount", order.get("billamount").getAsInt());
        return json(o);
    }

    private byte[] getQrcodeOrders(Map<String, String> p, byte[] body) throws IOException {
        String user = user(p);
        if (user == null) return retcode("-2");
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            if (order.get("userid").getAsString().equals(user)) list.add(order);
        }
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "1");
        o.add("orders", list);
        return json(o);
    }

    /** What the payment service does when an order is paid: only a test calls it. */
    public synchronized void markPaid(int orderId, String billno) {
        orders.get(orderId - 1).addProperty("billno", billno);
    }

    // ---- feedback ----

    /** Keeps a message that has an e-mail and content and answers "0"; "-1" otherwise. */
    private byte[] feedback(Map<String, String> p, byte[] body) throws IOException {
        String email = p.get("fbemail"), content = p.get("fbcontent");
        if (email == null || email.isEmpty() || content == null || content.isEmpty()) return "-1".getBytes("UTF-8");
        feedbacks.add(p);
        return "0".getBytes("UTF-8");
    }

    // ---- update check ----

    public synchronized void publishRelease(int versionCode, String versionName, String modifyContent, byte[] apk) {
        release = new JsonObject();
        release.addProperty("VersionCode", versionCode);
        release.addProperty("VersionName", versionName);
        release.addProperty("ModifyContent", modifyContent);
        release.addProperty("DownloadUrl", url() + "release.apk");
        release.addProperty("ApkSize", apk.length / 1024);
        release.addProperty("ApkMd5", md5(apk));
        releaseApk = apk;
    }

    /** XUpdate's answer: UpdateStatus 1 with the release when it is newer than versionCode, else 0. */
    private byte[] checkUpdate(Map<String, String> p, byte[] body) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("Msg", "");
        boolean newer = release != null
                && release.get("VersionCode").getAsInt() > Integer.parseInt(p.get("versionCode"));
        o.addProperty("UpdateStatus", newer ? 1 : 0);
        if (newer) {
            for (Map.Entry<String, JsonElement> field : release.entrySet()) o.add(field.getKey(), field.getValue());
        }
        return json(o);
    }

    // ---- helpers ----

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            map.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
