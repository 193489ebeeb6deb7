// Stand-in for the backend's databases: the in-memory store of the replacement server, seeded
// from stubs/server/data/backend/*.json (class path resource backend/<name>.json, else the folder
// given, else stubs/server/data/backend under the working directory). Callers hold the Store's
// monitor (Backend.dispatch synchronises on it).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    /** Lifetime of an access token, in seconds. */
    static final long TOKEN_SECONDS = 7 * 24 * 3600;
    /** How long an SMS code stays valid, in milliseconds. */
    static final long SMS_MILLIS = 10 * 60 * 1000;

    final SecureRandom random = new SecureRandom();
    final byte[] jwtKey = new byte[32];
    private long nextId = System.currentTimeMillis() * 1000;

    final List<JsonObject> users = new ArrayList<JsonObject>();
    /** token -> {userId, expiresAt} */
    final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    /** phone -> {code, sentAt} */
    final Map<String, JsonObject> sms = new HashMap<String, JsonObject>();
    final List<JsonObject> channels = new ArrayList<JsonObject>();
    final List<JsonObject> articles = new ArrayList<JsonObject>();
    final List<JsonObject> categories = new ArrayList<JsonObject>();
    final List<JsonObject> origins = new ArrayList<JsonObject>();
    /** {id, userId, operationType, objectType, objectId, objectInfo, parentId, businessId, createTime} */
    final List<JsonObject> actions = new ArrayList<JsonObject>();
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    final List<JsonObject> disclosures = new ArrayList<JsonObject>();
    /** {articleId, userId, itemId} */
    final List<JsonObject> votes = new ArrayList<JsonObject>();
    /** {userId, channelId} podcast subscriptions */
    final List<JsonObject> subscriptions = new ArrayList<JsonObject>();
    /** {userId, articleId, time} listening history */
    final List<JsonObject> history = new ArrayList<JsonObject>();
    /** {id, content, contact, type, userId, createTime} feedback and reports */
    final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    JsonObject config = new JsonObject();
    JsonObject programmes = new JsonObject();
    JsonObject weather = new JsonObject();
    /** The older API's data: opinions, apks, pushes (OldApi) */
    JsonObject old = new JsonObject();

    static final class Upload {
        String id;
        long length;
        String userId;
        Map<String, String> meta = new HashMap<String, String>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private Store() {
        random.nextBytes(jwtKey);
    }

    static Store load(File dir) throws IOException {
        Store s = new Store();
        addAll(s.users, seed(dir, "users.json"));
        addAll(s.channels, seed(dir, "channels.json"));
        addAll(s.articles, seed(dir, "articles.json"));
        JsonObject o = seed(dir, "origins.json").getAsJsonObject();
        addAll(s.categories, o.get("categories"));
        addAll(s.origins, o.get("origins"));
        addAll(s.comments, seed(dir, "comments.json"));
        addAll(s.actions, seed(dir, "actions.json"));
        addAll(s.disclosures, seed(dir, "disclosures.json"));
        s.config = seed(dir, "config.json").getAsJsonObject();
        s.programmes = seed(dir, "programmes.json").getAsJsonObject();
        s.weather = s.config.getAsJsonObject("weather");
        s.old = seed(dir, "old.json").getAsJsonObject();
        return s;
    }

    private static void addAll(List<JsonObject> to, JsonElement from) {
        for (JsonElement e : from.getAsJsonArray()) {
            to.add(e.getAsJsonObject());
        }
    }

    private static JsonElement seed(File dir, String name) throws IOException {
        InputStream in = null;
        if (dir != null) {
            in = new FileInputStream(new File(dir, name));
        }
        if (in == null) {
            in = Store.class.getResourceAsStream(name);
        }
        if (in == null) {
            File f = new File("stubs/server/data/backend", name);
            if (!f.isFile()) {
                throw new IOException("seed file " + name + " not found on the class path (backend/" + name
                        + ") nor in " + f.getAbsolutePath());
            }
            in = new FileInputStream(f);
        }
        try {
            return JsonParser.parseString(new String(Backend.readAll(in), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- small helpers

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time (0 when it is not one). */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (java.text.ParseException | RuntimeException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    JsonObject user(String id) {
        return find(users, "id", id);
    }

    JsonObject userByMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject t = tokens.get(token);
        if (t == null || t.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            return null;
        }
        return user(str(t, "userId"));
    }

    /** A new OAuth-style token answer (model.mybeans.Login) for this user. */
    JsonObject issueToken(JsonObject user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("userId", str(user, "id"));
        t.addProperty("expiresAt", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        tokens.put(access, t);
        JsonObject login = new JsonObject();
        login.addProperty("code", 0);
        login.addProperty("msg", "登录成功");
        login.addProperty("access_token", access);
        login.addProperty("token_type", "bearer");
        login.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        login.addProperty("expires_in", String.valueOf(TOKEN_SECONDS - 1));
        login.addProperty("scope", "app");
        login.addProperty("jti", UUID.randomUUID().toString());
        return login;
    }

    String newSmsCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("sentAt", System.currentTimeMillis());
        sms.put(phone, o);
        return code;
    }

    String smsCode(String phone) {
        JsonObject o = sms.get(phone);
        return o == null ? null : str(o, "code");
    }

    /** True when code is the last one sent to phone and still valid (it stays valid until it expires). */
    boolean smsValid(String phone, String code) {
        JsonObject o = phone == null ? null : sms.get(phone);
        return o != null && code != null && code.trim().equals(str(o, "code"))
                && System.currentTimeMillis() - o.get("sentAt").getAsLong() < SMS_MILLIS;
    }

    JsonObject addUser(String mobile, String password, String invitedBy) {
        JsonObject u = new JsonObject();
        u.addProperty("id", newId());
        u.addProperty("mobile", mobile);
        if (password != null && !password.isEmpty()) {
            u.addProperty("password", password);
        }
        u.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("name", mobile);
        u.addProperty("gender", "1");
        u.addProperty("level", "1");
        u.addProperty("createtime", now());
        u.addProperty("inviteCode", newInviteCode());
        if (invitedBy != null && !invitedBy.isEmpty()) {
            u.addProperty("invitedBy", invitedBy);
        }
        users.add(u);
        return u;
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            if (find(users, "inviteCode", sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    /** The user as model.mybeans.User.ResultBean: no password and no store-only keys. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = copy(u);
        o.remove("password");
        o.remove("deleted");
        o.remove("invitedBy");
        o.remove("appBound");
        return o;
    }

    // ---------------------------------------------------------------- channels and articles

    JsonObject channel(String id) {
        return find(channels, "channelId", id);
    }

    List<JsonObject> children(String parentId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : channels) {
            if (parentId != null && parentId.equals(str(c, "parentChannelId"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The channel and every channel below it. */
    Set<String> subtree(String channelId) {
        Set<String> ids = new LinkedHashSet<String>();
        if (channelId == null) {
            return ids;
        }
        ids.add(channelId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : channels) {
                if (ids.contains(str(c, "parentChannelId")) && ids.add(str(c, "channelId"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    JsonObject article(String id) {
        return find(articles, "id", id);
    }

    // ---------------------------------------------------------------- actions (like DZ, collect SC, follow GZ)

    JsonObject action(String userId, String op, String type, String objectId) {
        for (JsonObject a : actions) {
            if (eq(userId, a, "userId") && eq(op, a, "operationType") && eq(type, a, "objectType")
                    && eq(objectId, a, "objectId")) {
                return a;
            }
        }
        return null;
    }

    boolean did(String userId, String op, String type, String objectId) {
        return userId != null && action(userId, op, type, objectId) != null;
    }

    int count(String op, String type, String objectId) {
        int n = 0;
        for (JsonObject a : actions) {
            if (eq(op, a, "operationType") && eq(type, a, "objectType") && eq(objectId, a, "objectId")) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> actionsOf(String userId, String op, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = actions.size() - 1; i >= 0; i--) {
            JsonObject a = actions.get(i);
            if (eq(userId, a, "userId") && eq(op, a, "operationType") && (type == null || eq(type, a, "objectType"))) {
                out.add(a);
            }
        }
        return out;
    }

    private static boolean eq(String v, JsonObject o, String key) {
        return v != null && v.equals(str(o, key));
    }

    /** Comments on an article (top level and replies) that viewer may see. */
    int commentCount(String articleId) {
        int n = 0;
        for (JsonObject c : comments) {
            if (articleId != null && articleId.equals(str(c, "articleId")) && visible(c, null)) {
                n++;
            }
        }
        return n;
    }

    /** A comment that waits for review (publishFirst false) is shown to its author only. */
    static boolean visible(JsonObject c, String viewerId) {
        JsonElement pf = c.get("publishFirst");
        boolean published = pf == null || pf.isJsonNull() || pf.getAsBoolean();
        return published || (viewerId != null && viewerId.equals(str(c, "commentUserId")));
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
