// Stand-in for the company server's user table and sessions (one table and one session cookie for every sign-in path and every signed-in path) and its account endpoints (signed-in user: profile, MFA codes, mobile/password change, login logs, pushed MFA requests, alarm numbers, logout, app update, feedback upload, device security check).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import shadows.ShadowWireguard;

/**
 * Paths (the app's AccountApi, ApiService, MfaApi): GET /api/tenant/config, GET /api/mfa/type,
 * POST /api/mfa/code/send {code_type, mfa_scene?}, POST /api/mfa/code/verify {code, code_type, action?} (a wrong code:
 * result fail, of scene vpn code 10010),
 * POST /api/user/mobile/code/send {type, account}, POST /api/user/mobile/code/verify {code, identity},
 * POST /api/user/password/change {password md5, old_password md5?, n_password AES}, GET /api/user/logs?limit&offset,
 * GET /api/mfa/push/info, POST /api/mfa/push/confirm {message_id, mfa_type, check_result},
 * GET /api/alarm/number, GET /api/logout?navigate=, GET /api/setting (the update part, must_resign), GET /download/{file},
 * POST /api/feedback (multipart), GET /api/security/config, POST /api/security/report.
 * A signed-in user is one whose request carries the session cookie {@link #SESSION_COOKIE} of a
 * session that signed in: by any sign-in path of LoginStandIn (which uses this user table and these
 * sessions), or handed out by {@link #openSession}; other requests get action "logout".
 */
public final class AccountStandIn {
    /** Name of the session cookie (the name the app's web views look for, BaseWebViewWrapperActivity.syncCookie). */
    public static final String SESSION_COOKIE = "session";
    public static final int CODE_NOT_SIGNED_IN = 401;
    public static final int CODE_BAD_CODE = 10010;
    public static final int CODE_BAD_PASSWORD = 10011;

    /** A user of the company. */
    public static final class User {
        public final String userid;
        public final int id;
        public volatile String fullName;
        public volatile String email;
        public volatile String mobile;
        public volatile String password;
        /** Second factors the user must pass after the password at sign-in (email, mobile, otp, password), empty for none. */
        public final List<String> mfa = new CopyOnWriteArrayList<>();
        /** The initial password must be changed after sign-in. */
        public volatile boolean mustChangePassword;
        /** The OTP the user's authenticator shows. */
        public volatile String otp = "";
        /** MFA types the user may pass (self-help of a password change). */
        public final List<String> mfaTypes = new CopyOnWriteArrayList<>();
        /** The company's setting for this user: OTP codes are shown only after an MFA check (scene get_otp). */
        public volatile boolean otpNeedVerify;
        /** Sign-in records shown as login logs. */
        public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
        /** Pushed MFA requests, newest first. */
        public final List<Push> pushes = new CopyOnWriteArrayList<>();

        User(String userid, int id) {
            this.userid = userid;
            this.id = id;
        }

        /** Lower-case hex MD5 of the password. */
        public String getPasswordMd5() {
            return md5Hex(password);
        }
    }

    /** What one session (cookie) has passed. */
    static final class Session {
        volatile User pending;        // first factor passed, more needed
        volatile User loggedIn;       // all factors passed
        volatile User resetFor;       // forget-password identity proven
        volatile User forgetting;     // legacy forget-password code sent, not yet passed
        volatile User challenged;     // RADIUS password passed, its challenge next
        volatile boolean mustChange;  // signed in, password change next
    }

    /** An MFA request pushed to the phone (e.g. a PC signing in). */
    public static final class Push {
        public final String messageId;
        public final String title;
        public final String content;
        public final String sourceIp;
        public final String sourceDevice;
        public final long expiredAt;
        /** null while open, then "confirm" or "cancel". */
        public volatile String answer;

        Push(String messageId, String title, String content, String sourceIp, String sourceDevice, long expiredAt) {
            this.messageId = messageId;
            this.title = title;
            this.content = content;
            this.sourceIp = sourceIp;
            this.sourceDevice = sourceDevice;
            this.expiredAt = expiredAt;
        }
    }

    /** A code the server sent by SMS or e-mail (what reaches the user's phone or mailbox). */
    public static final class SentCode {
        public final String to;
        public final String code;
        public final String purpose;

        SentCode(String to, String code, String purpose) {
            this.to = to;
            this.code = code;
            this.purpose = purpose;
        }
    }

    /** A received feedback upload: its text fields and the names of the files in the log zip. */
    public static final class Feedback {
        public final String userid;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final String fileName;
        public final List<String> zipEntries = new ArrayList<>();

        Feedback(String userid, String fileName) {
            this.userid = userid;
            this.fileName = fileName;
        }
    }

    private final CompanyServerStandIn company;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Codes waiting to be verified: key "userid|mfa|type", "userid|mobile|number" or "userid|purpose" -> code. */
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    /** Users that passed an MFA check (may change the password). */
    private final Map<String, Boolean> mfaPassed = new ConcurrentHashMap<>();
    public final List<SentCode> outbox = new CopyOnWriteArrayList<>();
    /** Passed MFA checks as "userid|scene" (scene: mfa_scene, else action, else "login"). */
    public final List<String> mfaPassedChecks = new CopyOnWriteArrayList<>();
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    public final List<JsonObject> securityReports = new CopyOnWriteArrayList<>();
    /** Company emergency contacts: key, name, version, vCard text. */
    public final List<JsonObject> alarmContacts = new CopyOnWriteArrayList<>();
    /** Files served under /download/. */
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private volatile JsonObject update;
    /** Users asked to sign the changed agreements again (an admin's change); signing them (the login stand-in) clears it. */
    public final java.util.Set<String> mustResign = ConcurrentHashMap.newKeySet();
    /** Security check items the company asks for: key -> level. */
    public final Map<String, Integer> securityItems = new LinkedHashMap<>();
    public volatile int passwordLength = 8;
    public volatile int serverVersion = 21020;

    public AccountStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        // alice; bob with e-mail and OTP as second factors at sign-in; carol who must change her first password.
        User alice = addUser("alice", "Alice Chen", "Wonder#2026", "alice@demo.example", "+8613800000001");
        alice.mfaTypes.add("mobile");
        alice.mfaTypes.add("email");
        addUser("bob", "Bob Builder", "Build#2026", "bob@demo.example", "+12025550102").mfa.addAll(List.of("email", "otp"));
        addUser("carol", "Carol Init", "Initial#1", "carol@demo.example", "+8613800000003").mustChangePassword = true;
        JsonObject contact = new JsonObject();
        contact.addProperty("key", "demo_alarm");
        contact.addProperty("name", "Demo Company emergency");
        contact.addProperty("version", 2);
        contact.addProperty("vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Demo Company security desk\r\nTEL;TYPE=WORK:+86 10 0000 1100\r\nEND:VCARD\r\n");
        alarmContacts.add(contact);
        securityItems.put("root", 3);
        securityItems.put("debug_on", 2);
        securityItems.put("password", 2);
        securityItems.put("certificate", 1);

        server.createContext("/api/tenant/config", this::tenantConfig);
        server.createContext("/api/mfa/type", this::mfaType);
        server.createContext("/api/mfa/code/send", this::mfaCodeSend);
        server.createContext("/api/mfa/code/verify", this::mfaCodeVerify);
        server.createContext("/api/user/mobile/code/send", this::mobileCodeSend);
        server.createContext("/api/user/mobile/code/verify", this::mobileCodeVerify);
        server.createContext("/api/user/password/change", this::passwordChange);
        server.createContext("/api/user/logs", this::logs);
        server.createContext("/api/mfa/push/info", this::pushInfo);
        server.createContext("/api/mfa/push/confirm", this::pushConfirm);
        server.createContext("/api/alarm/number", this::alarmNumber);
        server.createContext("/api/logout", this::logout);
        server.createContext("/api/setting", this::setting);
        server.createContext("/download/", this::download);
        server.createContext("/api/feedback", this::feedback);
        server.createContext("/api/security/config", this::securityConfig);
        server.createContext("/api/security/report", this::securityReport);
    }

    // ---- state the company's admin or another device changes ----

    private User addUser(String userid, String fullName, String password, String email, String mobile) {
        User u = new User(userid, 1001 + users.size());
        u.fullName = fullName;
        u.password = password;
        u.email = email;
        u.mobile = mobile;
        users.put(userid, u);
        return u;
    }

    /** What a successful sign-in of the user hands out as the session cookie value; also records a login log. */
    public String openSession(String userid) {
        User u = users.get(userid);
        if (u == null) throw new IllegalArgumentException("no user " + userid);
        String token = new BigInteger(130, random).toString(32);
        Session s = new Session();
        signIn(s, u);
        sessions.put(token, s);
        return token;
    }

    /** The session has passed every factor of the user: signed in (a login log records it). */
    void signIn(Session s, User u) {
        s.pending = null;
        s.loggedIn = u;
        JsonObject log = new JsonObject();
        log.addProperty("module", "login");
        log.addProperty("ip", "127.0.0.1");
        log.addProperty("user_agent", "Android");
        log.addProperty("message", "Signed in with password");
        log.addProperty("created_at", System.currentTimeMillis() / 1000);
        log.addProperty("device_model", "Robolectric");
        log.addProperty("os", "Android");
        log.addProperty("app_version", "");
        u.logs.add(0, log);
    }

    public boolean sessionOpen(String token) {
        return sessions.containsKey(token);
    }

    public int openSessions(String userid) {
        int n = 0;
        for (Session s : sessions.values()) if (s.loggedIn != null && s.loggedIn.userid.equals(userid)) n++;
        return n;
    }

    /** Another device asks this user to confirm (push MFA); expires after ttlSeconds. */
    public Push pushMfaRequest(String userid, String title, String content, String sourceIp, String sourceDevice, long ttlSeconds) {
        Push p = new Push(UUID.randomUUID().toString(), title, content, sourceIp, sourceDevice,
                System.currentTimeMillis() / 1000 + ttlSeconds);
        users.get(userid).pushes.add(0, p);
        return p;
    }

    /** Publishes a new app version: the APK is served under /download/ and announced with its MD5. */
    public void publishUpdate(String versionStr, String info, byte[] apk, boolean mustUpgrade) {
        String name = "app-" + versionStr + ".apk";
        downloads.put(name, apk);
        JsonObject u = new JsonObject();
        u.addProperty("update", true);
        u.addProperty("version_str", versionStr);
        u.addProperty("info", info);
        u.addProperty("url", company.baseUrl() + "/download/" + name);
        u.addProperty("md5", md5Hex(apk));
        u.addProperty("strong", mustUpgrade);
        u.addProperty("must_upgrade", mustUpgrade);
        update = u;
    }

    /** The published APK gets damaged on the way (the bytes served no longer match the announced MD5). */
    public void damagePublishedApk() {
        for (Map.Entry<String, byte[]> e : downloads.entrySet()) {
            byte[] d = e.getValue().clone();
            d[d.length / 2] ^= 0x5a;
            e.setValue(d);
        }
    }

    /** The last code sent to an address (what the user reads on the phone). */
    public String lastCodeTo(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(to)) return outbox.get(i).code;
        }
        return null;
    }

    // ---- handlers ----

    /** The request's session cookie value, null without one. */
    private static String sessionToken(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && SESSION_COOKIE.equals(kv[0])) return kv[1];
            }
        }
        return null;
    }

    /** /api/otp's need_verify for the request's user: the user's setting, until the user passes the get_otp check. */
    boolean otpNeedVerify(HttpExchange ex) {
        Session s = existingSession(ex);
        User u = s == null ? null : s.loggedIn;
        return u != null && u.otpNeedVerify && !mfaPassedChecks.contains(u.userid + "|get_otp");
    }

    /** The request's session, null without one. */
    Session existingSession(HttpExchange ex) {
        String token = sessionToken(ex);
        return token == null ? null : sessions.get(token);
    }

    /** The userid of the request's signed-in session, null without one. */
    String sessionUser(HttpExchange ex) {
        Session s = existingSession(ex);
        return s == null || s.loggedIn == null ? null : s.loggedIn.userid;
    }

    /** The request's session, or a new one whose cookie the answer sets. */
    Session session(HttpExchange ex) {
        Session s = existingSession(ex);
        if (s != null) return s;
        String token = new BigInteger(130, random).toString(32);
        s = new Session();
        sessions.put(token, s);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
        return s;
    }

    /** The signed-in user of the request's session; without one the answer is action "logout". */
    User user(HttpExchange ex) throws IOException {
        Session s = existingSession(ex);
        if (s != null && s.loggedIn != null) return s.loggedIn;
        JsonObject o = CompanyServerStandIn.error(CODE_NOT_SIGNED_IN, "Please sign in again");
        o.addProperty("action", "logout");
        JsonObject reason = new JsonObject();
        reason.addProperty("reason", "session expired");
        reason.addProperty("scene", "logout");
        o.add("logout_reason", reason);
        CompanyServerStandIn.send(ex, 200, o);
        return null;
    }

    private static String str(JsonElement body, String key) {
        if (body == null || !body.isJsonObject()) return null;
        JsonElement e = body.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    }

    private static JsonObject result(String r) {
        JsonObject o = new JsonObject();
        o.addProperty("result", r);
        return o;
    }

    private void tenantConfig(HttpExchange ex) throws IOException {
        Session s = existingSession(ex);
        User u = s != null && s.resetFor != null ? s.resetFor : user(ex);
        if (u == null) return;
        JsonObject c = new JsonObject();
        c.addProperty("mobile_disable", false);
        c.addProperty("password_disable", false);
        c.addProperty("password_length", passwordLength);
        JsonObject rule = new JsonObject();
        rule.addProperty("upper", true);
        rule.addProperty("lower", true);
        rule.addProperty("digits", true);
        rule.addProperty("specials", false);
        c.add("password_rule", rule);
        JsonObject selfHelp = new JsonObject();
        JsonObject pwd = new JsonObject();
        pwd.addProperty("enable", true);
        pwd.addProperty("mfa_type", u.mfaTypes.isEmpty() ? "" : u.mfaTypes.get(0));
        JsonArray types = new JsonArray();
        u.mfaTypes.forEach(types::add);
        pwd.add("mfa_types", types);
        selfHelp.add("password", pwd);
        // Passkeys: added after the same MFA as the password.
        JsonObject passkey = pwd.deepCopy();
        passkey.addProperty("skip_mfa", false);
        selfHelp.add("passkey", passkey);
        c.add("self_help", selfHelp);
        c.addProperty("mfa_editable", false);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(c));
    }

    private void mfaType(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonObject b = new JsonObject();
        b.addProperty("mfa_scene", CompanyServerStandIn.query(ex).getOrDefault("mfa_scene", "login"));
        b.addProperty("type", u.mfaTypes.isEmpty() ? "" : u.mfaTypes.get(0));
        JsonArray types = new JsonArray();
        u.mfaTypes.forEach(types::add);
        b.add("types", types);
        b.addProperty("mobile", mask(u.mobile));
        b.addProperty("email", mask(u.email));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(b));
    }

    private static String mask(String s) {
        if (s == null || s.length() < 4) return s;
        return s.substring(0, 3) + "****" + s.substring(s.length() - 2);
    }

    private void mfaCodeSend(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        String type = str(CompanyServerStandIn.readJson(ex), "code_type");
        String to = "mobile".equals(type) ? u.mobile : "email".equals(type) ? u.email : null;
        if (to == null || !u.mfaTypes.contains(type)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "MFA type " + type + " is not available"));
            return;
        }
        String code = newCode();
        pendingCodes.put(u.userid + "|mfa|" + type, code);
        outbox.add(new SentCode(to, code, "mfa"));
        JsonObject r = result("success");
        r.addProperty("mobile", mask(u.mobile));
        r.addProperty("email", mask(u.email));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private void mfaCodeVerify(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonElement body = CompanyServerStandIn.readJson(ex);
        String type = str(body, "code_type");
        String code = str(body, "code");
        boolean good;
        if ("password".equals(type)) {
            String plain = code == null ? null : ShadowWireguard.decryptByAesCbc(ShadowWireguard.FIXED_KEY, code);
            good = plain != null && plain.equals(u.password);
        } else {
            String expected = pendingCodes.get(u.userid + "|mfa|" + type);
            good = expected != null && expected.equals(code);
            if (good) pendingCodes.remove(u.userid + "|mfa|" + type);
        }
        if (good) {
            mfaPassed.put(u.userid, true);
            String scene = str(body, "mfa_scene") != null ? str(body, "mfa_scene") : str(body, "action");
            mfaPassedChecks.add(u.userid + "|" + (scene == null ? "login" : scene));
        } else if ("vpn".equals(str(body, "mfa_scene"))) {
            // The connection's MFA (scene vpn) is told a wrong code as an error with its message.
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Wrong verification code"));
            return;
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result(good ? "success" : "fail")));
    }

    private void mobileCodeSend(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        String account = str(CompanyServerStandIn.readJson(ex), "account");
        if (account == null || !account.trim().matches("\\+?[0-9 ]{6,20}")) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Invalid mobile number"));
            return;
        }
        String code = newCode();
        pendingCodes.put(u.userid + "|mobile|" + account.trim(), code);
        outbox.add(new SentCode(account.trim(), code, "mobile"));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
    }

    private void mobileCodeVerify(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonElement body = CompanyServerStandIn.readJson(ex);
        String identity = str(body, "identity");
        String code = str(body, "code");
        String expected = identity == null ? null : pendingCodes.get(u.userid + "|mobile|" + identity);
        if (expected != null && expected.equals(code)) {
            pendingCodes.remove(u.userid + "|mobile|" + identity);
            u.mobile = identity;
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
        } else {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Wrong verification code"));
        }
    }

    private void passwordChange(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonElement body = CompanyServerStandIn.readJson(ex);
        String md5 = str(body, "password");
        String old = str(body, "old_password");
        String enc = str(body, "n_password");
        if (old != null ? !old.equals(u.getPasswordMd5()) : !mfaPassed.containsKey(u.userid)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_PASSWORD,
                    old != null ? "The old password is wrong" : "Verify your identity first"));
            return;
        }
        String plain = enc == null ? null : ShadowWireguard.decryptByAesCbc(ShadowWireguard.FIXED_KEY, enc);
        if (plain == null || !md5Hex(plain).equals(md5)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_PASSWORD, "Password fields do not match"));
            return;
        }
        if (plain.length() < passwordLength) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_PASSWORD, "Password too short"));
            return;
        }
        u.password = plain;
        mfaPassed.remove(u.userid);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
    }

    private void logs(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        Map<String, String> q = CompanyServerStandIn.query(ex);
        int limit = Math.max(1, parse(q.get("limit"), 20));
        int offset = Math.max(0, parse(q.get("offset"), 0));
        long start = parse(q.get("start_time"), 0);
        long end = parse(q.get("end_time"), 0);
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject l : u.logs) {
            long t = l.get("created_at").getAsLong();
            if ((start <= 0 || t >= start) && (end <= 0 || t <= end)) match.add(l);
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(match.size(), offset + limit); i++) items.add(match.get(i));
        JsonObject b = new JsonObject();
        b.addProperty("count", match.size());
        b.add("items", items);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(b));
    }

    private static int parse(String s, int d) {
        try {
            return s == null ? d : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return d;
        }
    }

    private void pushInfo(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (Push p : u.pushes) {
            if (p.answer != null || p.expiredAt <= now) continue;
            JsonObject o = new JsonObject();
            o.addProperty("type", "push");
            o.addProperty("scene", "login");
            o.addProperty("title", p.title);
            o.addProperty("message_id", p.messageId);
            o.addProperty("content", p.content);
            o.addProperty("source_ip", p.sourceIp);
            o.addProperty("source_device_name", p.sourceDevice);
            o.addProperty("confirm_name", "Confirm");
            o.addProperty("cancel_name", "Reject");
            o.addProperty("expired_at", p.expiredAt);
            list.add(o);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(list));
    }

    private void pushConfirm(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonElement body = CompanyServerStandIn.readJson(ex);
        String id = str(body, "message_id");
        String answer = str(body, "check_result");
        for (Push p : u.pushes) {
            if (p.messageId.equals(id)) {
                if (p.answer != null || p.expiredAt <= System.currentTimeMillis() / 1000) {
                    CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "This request is no longer open"));
                    return;
                }
                if (!"confirm".equals(answer) && !"cancel".equals(answer)) {
                    CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Unknown answer"));
                    return;
                }
                p.answer = answer;
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
                return;
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "No such request"));
    }

    private void alarmNumber(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonArray contacts = new JsonArray();
        for (JsonObject c : alarmContacts) {
            JsonObject o = new JsonObject();
            o.add("key", c.get("key"));
            o.add("name", c.get("name"));
            o.add("version", c.get("version"));
            o.addProperty("vcf_data", Base64.getEncoder().encodeToString(
                    c.get("vcf").getAsString().getBytes(StandardCharsets.UTF_8)));
            contacts.add(o);
        }
        JsonObject b = new JsonObject();
        b.add("contacts", contacts);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(b));
    }

    // GET ?navigate=false ends this device's session, true every session of the user.
    private void logout(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        boolean all = "true".equals(CompanyServerStandIn.query(ex).get("navigate"));
        if (all) {
            sessions.values().removeIf(s -> s.loggedIn == u);
        } else {
            sessions.remove(sessionToken(ex));
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", "");
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(token));
    }

    // GET -> VpnSettingBean of the signed-in user; only the update part is this stand-in's (VPN is not licensed here).
    private void setting(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonObject s = new JsonObject();
        JsonObject up = update;
        if (up == null) {
            up = new JsonObject();
            up.addProperty("update", false);
        }
        s.add("update", up);
        company.vpn.putSettings(s);
        s.addProperty("must_resign", mustResign.contains(u.userid));
        s.addProperty("server_version", serverVersion);
        s.addProperty("tenant_name", "Demo Company");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(s));
    }

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        byte[] data = downloads.get(name);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // POST multipart/form-data: text parts and the zipped logs in part "file".
    private void feedback(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "multipart body expected"));
            return;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Feedback fb = null;
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = null;
        for (byte[][] part : splitMultipart(body, boundary)) {
            String headers = new String(part[0], StandardCharsets.UTF_8);
            String name = attr(headers, "name");
            String fname = attr(headers, "filename");
            if (fname != null) {
                fileName = fname;
                file = part[1];
            } else if (name != null) {
                fields.put(name, new String(part[1], StandardCharsets.UTF_8));
            }
        }
        if (file == null || !fields.containsKey("content")) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "Feedback needs the content and the log file"));
            return;
        }
        fb = new Feedback(u.userid, fileName);
        fb.fields.putAll(fields);
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(file))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) fb.zipEntries.add(e.getName());
        }
        feedbacks.add(fb);
        JsonObject ok = CompanyServerStandIn.ok(new com.google.gson.JsonPrimitive("received"));
        ok.addProperty("message", "Thank you for your feedback");
        CompanyServerStandIn.send(ex, 200, ok);
    }

    private static String attr(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                String t = p.trim();
                if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    /** Parts of a multipart body as {headers, content}. */
    private static List<byte[][]> splitMultipart(byte[] body, String boundary) {
        List<byte[][]> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > end) break;
            byte[] headers = java.util.Arrays.copyOfRange(body, start, hdrEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, hdrEnd + 4, end);
            parts.add(new byte[][] {headers, content});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void securityConfig(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : securityItems.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("key", e.getKey());
            o.addProperty("level", e.getValue());
            o.addProperty("enable", true);
            list.add(o);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(list));
    }

    private void securityReport(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonElement body = CompanyServerStandIn.readJson(ex);
        if (body == null || !body.isJsonObject()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "JSON body expected"));
            return;
        }
        JsonObject r = body.getAsJsonObject().deepCopy();
        r.addProperty("userid", u.userid);
        securityReports.add(r);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
    }

    static String md5Hex(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
