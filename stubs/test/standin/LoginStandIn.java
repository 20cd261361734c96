// Stand-in for the company server's sign-in endpoints (login v2 password/code/MFA/reset, units, country codes, third-party list, agreements, scan-PC sign-in, legacy lookup/login, user info): the user table and sessions are the account stand-in's (AccountStandIn).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import shadows.ShadowWireguard;
import standin.AccountStandIn.Session;
import standin.AccountStandIn.User;

/**
 * Paths (the app's LoginApi, ThirdPartyLoginApi, ApiService): GET /api/login/unit, POST /api/login/unit {unit_select_type, unit_code},
 * GET /api/login/country_codes, GET /api/login/third_party (DingTalk, RADIUS, WeCom), POST /api/login/third_party/token/v2
 * {alias_key, code, state, code_verifier}, POST /api/login/radius/auth|challenge, POST /api/v2/login/password {login_scene, account_type, account,
 * password (AES)}, POST /api/v2/login/code/send|verify {login_scene, account_type, login_type, account[, code]},
 * POST /api/v2/login/mfa/code/send|verify {login_scene, mfa_type, account[, code|password]}, POST /api/v2/login/password/reset
 * {login_scene, password (AES)}, POST /api/v2/login/skip {action}, GET /api/user/info (the session's user),
 * GET /api/agreement, POST /api/agreement/sign {keys}, GET /agreement/{id}, POST /api/login/scan_pc/ensure|check, and the legacy
 * POST /api/lookup {user_name, forget_password}, POST /api/login {user_name, password (MD5 hex)}, POST /api/login/code/send|verify and
 * POST /api/password/set.
 * The session is the account stand-in's (cookie AccountStandIn.SESSION_COOKIE, set by the first answer); a user is signed in once every
 * factor the table asks for passed.
 */
public final class LoginStandIn {
    public static final int CODE_BAD_PASSWORD = 20001;
    public static final int CODE_BAD_CODE = 20002;
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_BAD_STEP = 20003;

    private final CompanyServerStandIn company;
    /** The company's user table (the account stand-in's). */
    public final Map<String, User> users;
    /** Codes sent, by address (e-mail or mobile): what the user reads in the mail/SMS. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Every request body received, by path (for tests that check what the app sent). */
    public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    /** Units offered at sign-in (unit_select_type "none" when empty). */
    public final List<String[]> units = new CopyOnWriteArrayList<>();
    public volatile String unitSelectType = "none";
    private final SecureRandom random = new SecureRandom();

    public LoginStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        users = company.account.users;
        server.createContext("/api/login/unit", this::unit);
        server.createContext("/api/login/country_codes", this::countryCodes);
        server.createContext("/api/login/third_party", this::thirdParty);
        server.createContext("/api/v2/login/password", this::password);
        server.createContext("/api/v2/login/code/send", this::codeSend);
        server.createContext("/api/v2/login/code/verify", this::codeVerify);
        server.createContext("/api/v2/login/mfa/code/send", this::mfaSend);
        server.createContext("/api/v2/login/mfa/code/verify", this::mfaVerify);
        server.createContext("/api/v2/login/skip", this::skip);
        server.createContext("/api/user/info", this::userInfo);
        server.createContext("/api/agreement", this::agreement);
        server.createContext("/api/login/scan_pc", this::scanPc);
        server.createContext("/api/lookup", this::lookup);
        server.createContext("/api/token/verify", this::tokenVerify);
        server.createContext("/api/login", this::legacyLogin);
        server.createContext("/api/login/code/send", this::legacyCodeSend);
        server.createContext("/api/login/code/verify", this::legacyCodeVerify);
        server.createContext("/api/password/set", this::passwordSet);
        server.createContext("/api/login/radius/", this::radius);
        server.createContext("/agreement/", this::agreementPage);
    }

    /** A sign-in QR a computer shows: its token, the phone's PKCE challenge, the user who confirmed it on the computer. */
    public static final class PcToken {
        public final String token;
        volatile String challenge;
        volatile User confirmedBy;
        volatile boolean cancelled;

        PcToken(String token) {
            this.token = token;
        }
    }

    public final Map<String, PcToken> pcTokens = new ConcurrentHashMap<>();

    /** A signed-in computer shows a sign-in QR (corplink://mobile_auth?token=..): its token. */
    public String showPcQr() {
        String t = UUID.randomUUID().toString().replace("-", "");
        pcTokens.put(t, new PcToken(t));
        return t;
    }

    /** The user signed in on the computer confirms (or refuses) the phone that scanned its QR. */
    public void answerOnPc(String token, String userId, boolean confirm) {
        PcToken t = pcTokens.get(token);
        if (confirm) t.confirmedBy = users.get(userId);
        else t.cancelled = true;
    }

    /** The company's agreements: id, copy, required. */
    public final List<Object[]> agreements = new CopyOnWriteArrayList<>(Arrays.asList(
            new Object[]{1, "User Agreement", true},
            new Object[]{2, "Privacy Policy", true},
            new Object[]{3, "Product news by e-mail", false}));
    /** Agreement ids signed, by user id. */
    public final Map<String, List<Integer>> signedAgreements = new ConcurrentHashMap<>();

    /** The last code sent to this e-mail address or mobile number (what the user reads), or null. */
    public String codeSentTo(String address) {
        return codes.get(address);
    }

    public List<JsonObject> requests(String path) {
        return received.getOrDefault(path, new ArrayList<>());
    }

    private Session session(HttpExchange ex) {
        return company.account.session(ex);
    }

    private JsonObject body(HttpExchange ex) {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        JsonObject o = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        received.computeIfAbsent(ex.getRequestURI().getPath(), k -> new CopyOnWriteArrayList<>()).add(o);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private User byAccount(String accountType, String account) {
        for (User u : users.values()) {
            if ("email".equals(accountType) ? u.email.equalsIgnoreCase(account)
                    : "mobile".equals(accountType) ? u.mobile.equals(account)
                    : u.userid.equals(account) || u.email.equalsIgnoreCase(account) || u.mobile.equals(account)) {
                return u;
            }
        }
        return null;
    }

    private String newCode(String address) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(address, code);
        return code;
    }

    /** After a factor passed: the next step the user's row asks for. */
    JsonObject nextStep(Session s, User u, boolean firstFactor) {
        JsonObject next = new JsonObject();
        if (firstFactor && !u.mfa.isEmpty()) {
            s.pending = u;
            next.addProperty("action", "2FA");
            JsonArray list = new JsonArray();
            u.mfa.forEach(list::add);
            next.add("auth_list", list);
            next.addProperty("email", mask(u.email));
            next.addProperty("mobile", mask(u.mobile));
        } else if (u.mustChangePassword) {
            company.account.signIn(s, u);
            s.mustChange = true;
            next.addProperty("action", "ChangeInitPassword");
            next.addProperty("can_skip", false);
            next.add("password_rule", passwordRule());
        } else {
            company.account.signIn(s, u);
            next.addProperty("action", "GoToLink");
            next.addProperty("link", "/");
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.add("next", next);
        return r;
    }

    static JsonObject passwordRule() {
        JsonObject rule = new JsonObject();
        rule.addProperty("length", 8);
        JsonObject kinds = new JsonObject();
        kinds.addProperty("upper", true);
        kinds.addProperty("lower", true);
        kinds.addProperty("digits", true);
        kinds.addProperty("specials", false);
        kinds.addProperty("case", true);
        rule.add("rule", kinds);
        return rule;
    }

    static String mask(String s) {
        if (s.length() <= 4) return s;
        return s.substring(0, 2) + "****" + s.substring(s.length() - 2);
    }

    // ---- handlers ----

    // GET -> UnitGroupBean; POST {unit_select_type, unit_code} -> UnitDetailBean of that unit.
    private void unit(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            JsonObject b = body(ex);
            String code = str(b, "unit_code");
            for (String[] u : units) {
                if (u[0].equals(code)) {
                    CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(unitJson(u)));
                    return;
                }
            }
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Unit \"" + code + "\" not found"));
            return;
        }
        JsonObject g = new JsonObject();
        g.addProperty("unit_select_type", units.isEmpty() ? "none" : unitSelectType);
        g.addProperty("use_default_unit", false);
        JsonArray list = new JsonArray();
        for (String[] u : units) list.add(unitJson(u));
        g.add("unit_detail_list", list);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(g));
    }

    static JsonObject unitJson(String[] u) {
        JsonObject o = new JsonObject();
        o.addProperty("unit_union_id", u[0]);
        o.addProperty("unit_name", u[1]);
        o.addProperty("unit_type", 1);
        o.addProperty("open_id", "open-" + u[0]);
        return o;
    }

    // GET -> CountryInfoListBean.
    private void countryCodes(HttpExchange ex) throws IOException {
        JsonObject bean = new JsonObject();
        JsonArray list = new JsonArray();
        String[][] rows = {{"China", "CN", "+86"}, {"United States", "US", "+1"}, {"Japan", "JP", "+81"}, {"Germany", "DE", "+49"}};
        for (String[] r : rows) {
            JsonObject c = new JsonObject();
            c.addProperty("name", r[0]);
            c.addProperty("cca2", r[1]);
            c.addProperty("intl_calling_code", r[2]);
            list.add(c);
        }
        bean.add("country_info", list);
        bean.addProperty("region", "CN");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(bean));
    }

    // GET ?code_challenge= -> the third-party sign-in list (DingTalk when switched on);
    // GET /api/login/third_party/dingtalk/callback?code&state -> LoginResult: the code DingTalk issued for a linked user.
    private void thirdParty(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/login/third_party/dingtalk/callback")) {
            Session s = session(ex);
            Map<String, String> q = CompanyServerStandIn.query(ex);
            received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(new com.google.gson.Gson().toJsonTree(q).getAsJsonObject());
            String userId = dingtalkCodes.remove(q.getOrDefault("code", ""));
            if (userId == null || !dingtalkState.equals(q.get("state"))) {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "DingTalk authorization failed"));
                return;
            }
            company.account.signIn(s, users.get(userId));
            JsonObject r = new JsonObject();
            r.addProperty("login_result", "success");
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
            return;
        }
        if (path.equals("/api/login/third_party/token/v2")) {
            wecomToken(ex);
            return;
        }
        JsonArray list = new JsonArray();
        if (radiusEnabled) {
            JsonObject radius = new JsonObject();
            radius.addProperty("alias", "radius");
            radius.addProperty("alias_key", "radius");
            list.add(radius);
        }
        if (wecomEnabled) {
            // WeCom's authorization page; its answer comes back as corplink://login/callback?alias_key&code&state.
            String state = UUID.randomUUID().toString();
            wecomChallenges.put(state, CompanyServerStandIn.query(ex).getOrDefault("code_challenge", ""));
            JsonObject wx = new JsonObject();
            wx.addProperty("alias", "weixin");
            wx.addProperty("alias_key", "weixin");
            wx.addProperty("state", state);
            wx.addProperty("login_url", company.baseUrl() + "/wecom/authorize?appid=" + WECOM_CORP_ID + "&state=" + state);
            list.add(wx);
        }
        if (dingtalkEnabled) {
            JsonObject dd = new JsonObject();
            dd.addProperty("alias", "dingtalk");
            dd.addProperty("alias_key", "dingtalk");
            dd.addProperty("appid", DINGTALK_APP_ID);
            dd.addProperty("scope", "snsapi_login");
            dd.addProperty("state", dingtalkState);
            dd.addProperty("is_custom", false);
            list.add(dd);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(list));
    }

    /** The company's WeCom corp. */
    public static final String WECOM_CORP_ID = "ww-demo-corp";
    public volatile boolean wecomEnabled;
    /** PKCE code challenge (SHA-256, base64url) of the third-party list request that handed out each WeCom state. */
    private final Map<String, String> wecomChallenges = new ConcurrentHashMap<>();
    private final Map<String, String> wecomCodes = new ConcurrentHashMap<>();

    /** WeCom (its sign-in service) authorizes one of its users linked to userId: the code its redirect carries. */
    public String wecomAuthorize(String userId) {
        String code = "wx-" + UUID.randomUUID();
        wecomCodes.put(code, userId);
        return code;
    }

    // POST /api/login/third_party/token/v2 {alias_key, code, state, code_verifier} -> LoginV2Result: WeCom's code for a linked
    // user, for a state this server handed out, with the verifier of that list request's challenge.
    private void wecomToken(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        String challenge = wecomChallenges.get(str(b, "state"));
        String userId = "weixin".equals(str(b, "alias_key")) ? wecomCodes.remove(str(b, "code")) : null;
        if (userId == null || challenge == null || !challenge.equals(pkceChallenge("SHA-256", str(b, "code_verifier")))) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "WeCom authorization failed"));
            return;
        }
        wecomChallenges.remove(str(b, "state"));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(nextStep(s, users.get(userId), false)));
    }

    /** A PKCE challenge of the verifier: base64url (no padding) of its digest. */
    static String pkceChallenge(String algorithm, String verifier) throws IOException {
        try {
            byte[] d = java.security.MessageDigest.getInstance(algorithm).digest(verifier.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The company's DingTalk app. */
    public static final String DINGTALK_APP_ID = "dingoa-demo-app";
    public volatile boolean dingtalkEnabled;
    public final String dingtalkState = UUID.randomUUID().toString();
    private final Map<String, String> dingtalkCodes = new ConcurrentHashMap<>();

    /** DingTalk (the phone's DingTalk app and its sign-in service) authorizes one of its users linked to userId: the auth code it hands back. */
    public String dingtalkAuthorize(String userId) {
        String code = "dd-" + UUID.randomUUID();
        dingtalkCodes.put(code, userId);
        return code;
    }

    // POST {login_scene, account_type, account, password (AES)} -> LoginV2Result.
    private void password(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().endsWith("/reset")) {
            reset(ex);
            return;
        }
        JsonObject b = body(ex);
        Session s = session(ex);
        User u = byAccount(str(b, "account_type"), str(b, "account"));
        String pwd = ShadowWireguard.decryptByAesCbc(ShadowWireguard.FIXED_KEY, str(b, "password"));
        if (u == null || pwd == null || !pwd.equals(u.password)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_PASSWORD, "Wrong account or password"));
            return;
        }
        if ("radius".equals(str(b, "account_type"))) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(radiusChallenge(s, u)));
            return;
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(nextStep(s, u, true)));
    }

    // POST {login_scene, password (AES)} -> LoginV2Result: the signed-in user's initial password, or the forgotten one.
    private void reset(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        User u = "forget_password".equals(str(b, "login_scene")) ? s.resetFor : (s.mustChange ? s.loggedIn : null);
        if (!newPassword(ex, s, u, ShadowWireguard.decryptByAesCbc(ShadowWireguard.FIXED_KEY, str(b, "password")))) return;
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        JsonObject next = new JsonObject();
        if (s.loggedIn == u) {
            next.addProperty("action", "GoToLink");
            next.addProperty("link", "/");
        } else {
            next.addProperty("action", "GoToLink");
            next.addProperty("link", "LoginPage");
        }
        r.add("next", next);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    /** Sets u's new password (passwordRule, not the old one); false once the refusal is sent. */
    private boolean newPassword(HttpExchange ex, Session s, User u, String pwd) throws IOException {
        String refusal = u == null || pwd == null ? "Verify your identity first"
                : pwd.length() < 8 || !pwd.matches(".*[A-Z].*") || !pwd.matches(".*[a-z].*") || !pwd.matches(".*[0-9].*")
                ? "The password needs 8 characters with upper case, lower case and digits"
                : pwd.equals(u.password) ? "The new password must differ from the old one" : null;
        if (refusal != null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(u == null || pwd == null ? CODE_BAD_STEP : CODE_BAD_PASSWORD, refusal));
            return false;
        }
        u.password = pwd;
        u.mustChangePassword = false;
        s.mustChange = false;
        s.resetFor = null;
        return true;
    }

    // Legacy: POST /api/password/set {password (MD5 hex), n_password (AES)} -> PasswordChangeResultBean: the signed-in user's
    // first password, or the forgotten one (the user is then signed in).
    private void passwordSet(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        String pwd = ShadowWireguard.decryptByAesCbc(ShadowWireguard.FIXED_KEY, str(b, "n_password"));
        User u = s.mustChange ? s.loggedIn : s.resetFor;
        if (!newPassword(ex, s, u, pwd != null && md5Hex(pwd).equals(str(b, "password")) ? pwd : null)) return;
        if (s.loggedIn != u) company.account.signIn(s, u);
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // POST {login_scene, account_type, login_type (email|mobile), account} -> a code to the user's address.
    private void codeSend(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        session(ex);
        String type = str(b, "login_type");
        User u = byAccount(str(b, "account_type"), str(b, "account"));
        if (u == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Account not found"));
            return;
        }
        newCode("email".equals(type) ? u.email : u.mobile);
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // POST {login_scene, account_type, login_type, account, code} -> LoginV2Result (sign-in, or forget-password identity).
    private void codeVerify(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        String type = str(b, "login_type");
        User u = byAccount(str(b, "account_type"), str(b, "account"));
        boolean ok;
        if (u == null) {
            ok = false;
        } else if ("otp".equals(type)) {
            ok = !u.otp.isEmpty() && u.otp.equals(str(b, "code"));
        } else {
            String address = "email".equals(type) ? u.email : u.mobile;
            ok = str(b, "code").equals(codes.get(address));
            if (ok) codes.remove(address);
        }
        if (!ok) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Wrong verification code"));
            return;
        }
        if ("forget_password".equals(str(b, "login_scene"))) {
            s.resetFor = u;
            JsonObject r = new JsonObject();
            r.addProperty("result", "success");
            JsonObject next = new JsonObject();
            next.addProperty("action", "ForgetPassword");
            next.addProperty("can_skip", false);
            next.add("password_rule", passwordRule());
            r.add("next", next);
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
            return;
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(nextStep(s, u, true)));
    }

    // POST {login_scene, mfa_type, account} -> a code to the pending user's address.
    private void mfaSend(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        User u = s.pending;
        String type = str(b, "mfa_type");
        if (u == null || !u.mfa.contains(type)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Sign in with your password first"));
            return;
        }
        newCode("email".equals(type) ? u.email : u.mobile);
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // POST {login_scene, mfa_type, account, code | password (AES)} -> LoginV2Result.
    private void mfaVerify(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        User u = s.pending;
        String type = str(b, "mfa_type");
        if (u == null || !u.mfa.contains(type)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Sign in with your password first"));
            return;
        }
        if (!passed(u, type, b)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Wrong verification code"));
            return;
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(nextStep(s, u, false)));
    }

    /** Whether the second factor of this type is right: the OTP, the password (AES), or the code sent to the address. */
    private boolean passed(User u, String type, JsonObject b) {
        switch (type) {
            case "otp":
                return !u.otp.isEmpty() && u.otp.equals(str(b, "code"));
            case "password":
                return u.password.equals(ShadowWireguard.decryptByAesCbc(ShadowWireguard.FIXED_KEY, str(b, "password")));
            default:
                String address = "email".equals(type) ? u.email : u.mobile;
                return str(b, "code").equals(codes.get(address)) && codes.remove(address) != null;
        }
    }

    // POST {action} -> skips the optional password change.
    private void skip(HttpExchange ex) throws IOException {
        body(ex);
        Session s = session(ex);
        if (s.loggedIn == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        s.mustChange = false;
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        JsonObject next = new JsonObject();
        next.addProperty("action", "GoToLink");
        next.addProperty("link", "/");
        r.add("next", next);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // POST /api/login/scan_pc/ensure {token, code_challenge}: the phone takes the computer's QR token;
    // POST /api/login/scan_pc/check {token, code_verifier} -> LoginV2Result "ensure" (waiting), "success" (signed in as the
    // computer's user), or "cancel"; the verifier must hash (MD5, base64url) to the challenge.
    private void scanPc(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        PcToken t = pcTokens.get(str(b, "token"));
        if (t == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "QR code expired"));
            return;
        }
        JsonObject r = new JsonObject();
        if (ex.getRequestURI().getPath().endsWith("/ensure")) {
            if (t.challenge != null) {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "QR code already used"));
                return;
            }
            t.challenge = str(b, "code_challenge");
            r.addProperty("result", "success");
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
            return;
        }
        if (t.challenge == null || !t.challenge.equals(pkceChallenge("MD5", str(b, "code_verifier")))) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Verifier does not match"));
            return;
        }
        if (t.cancelled) {
            r.addProperty("result", "cancel");
        } else if (t.confirmedBy == null) {
            r.addProperty("result", "ensure");
        } else {
            pcTokens.remove(t.token);
            r = nextStep(s, t.confirmedBy, false);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // Legacy MFA (LoginMfaFragment): POST /api/login/code/send {user_name, code_type, forget_password} -> VerifyCodeResult
    // {result: the code type, email, mobile}: a code to the address of the user who passed the password (forgot password: of user_name).
    private void legacyCodeSend(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        boolean forget = "true".equals(str(b, "forget_password"));
        User u = forget ? (s.forgetting = byAccount("", str(b, "user_name"))) : s.pending;
        String type = str(b, "code_type");
        if (u == null || !(forget ? u.mfaTypes : u.mfa).contains(type) || "otp".equals(type)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Sign in with your password first"));
            return;
        }
        newCode("email".equals(type) ? u.email : u.mobile);
        JsonObject r = new JsonObject();
        r.addProperty("result", type);
        r.addProperty("email", mask(u.email));
        r.addProperty("mobile", mask(u.mobile));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // POST /api/login/code/verify {code_type, code, forget_password} -> VerifyCodeResult {result}: the factor signs the user in
    // (forgot password: proves the identity for /api/password/set).
    private void legacyCodeVerify(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        boolean forget = "true".equals(str(b, "forget_password"));
        User u = forget ? s.forgetting : s.pending;
        String type = str(b, "code_type");
        if (u == null || !(forget ? u.mfaTypes : u.mfa).contains(type) || !passed(u, type, b)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Wrong verification code"));
            return;
        }
        if (forget) {
            s.resetFor = u;
        } else {
            company.account.signIn(s, u);
            s.mustChange = u.mustChangePassword;
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    /** The company's RADIUS server: offered first at sign-in when on. */
    public volatile boolean radiusEnabled;

    /** The password passed RADIUS: it challenges with a code sent to the user's mobile (v2: next action RadiusChallenge). */
    private JsonObject radiusChallenge(Session s, User u) {
        s.challenged = u;
        newCode(u.mobile);
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.addProperty("is_challenge_needed", true);
        r.addProperty("is_mfa_needed", false);
        JsonObject next = new JsonObject();
        next.addProperty("action", "RadiusChallenge");
        r.add("next", next);
        return r;
    }

    // POST /api/login/radius/auth {username, password, login_scene} -> LoginByRadiusResult (the challenge);
    // POST /api/login/radius/challenge {username, challenge_code, login_scene} -> LoginByRadiusResult: signed in, or MFA next
    // (legacy reads is_mfa_needed/mfa_methods, v2 result/next).
    private void radius(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        User u = byAccount("", str(b, "username"));
        if (ex.getRequestURI().getPath().endsWith("/auth")) {
            if (u == null || !u.password.equals(str(b, "password"))) {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_PASSWORD, "Wrong account or password"));
            } else {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(radiusChallenge(s, u)));
            }
            return;
        }
        if (u == null || s.challenged != u || !str(b, "challenge_code").equals(codes.get(u.mobile))) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CODE, "Wrong verification code"));
            return;
        }
        s.challenged = null;
        codes.remove(u.mobile);
        JsonObject r = nextStep(s, u, true);
        r.addProperty("is_challenge_needed", false);
        r.addProperty("is_mfa_needed", !u.mfa.isEmpty());
        r.add("mfa_methods", r.getAsJsonObject("next").get("auth_list"));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // Legacy sign-in (LoginActivity). POST /api/lookup {user_name, forget_password} -> LookUpBean {auth, mfa}: the sign-in
    // methods, or (forgot password) the user's code types.
    private void lookup(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        session(ex);
        User u = byAccount("", str(b, "user_name"));
        if (u == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Account not found"));
            return;
        }
        JsonObject r = new JsonObject();
        JsonArray auth = new JsonArray();
        if ("true".equals(str(b, "forget_password"))) {
            u.mfaTypes.forEach(auth::add);
        } else {
            auth.add(u.mustChangePassword ? "init_password" : "password");
            u.mfa.forEach(auth::add);
        }
        r.add("auth", auth);
        r.addProperty("mfa", !u.mfa.isEmpty());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    // POST /api/login {user_name, password (MD5 hex, plain for LDAP), platform?} -> LoginResult {login_result, auth}.
    private void legacyLogin(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equals("/api/login")) {
            CompanyServerStandIn.send(ex, 404, CompanyServerStandIn.error(404, "not found"));
            return;
        }
        JsonObject b = body(ex);
        Session s = session(ex);
        User u = byAccount("", str(b, "user_name"));
        String sent = str(b, "password");
        boolean ok = u != null && (sent.equalsIgnoreCase(md5Hex(u.password)) || ("ldap".equals(str(b, "platform")) && sent.equals(u.password)));
        if (!ok) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_PASSWORD, "Wrong account or password"));
            return;
        }
        JsonObject r = new JsonObject();
        if (!u.mfa.isEmpty()) {
            s.pending = u;
            r.addProperty("login_result", "mfa");
            JsonArray auth = new JsonArray();
            u.mfa.forEach(auth::add);
            r.add("auth", auth);
        } else {
            company.account.signIn(s, u);
            s.mustChange = u.mustChangePassword;
            r.addProperty("login_result", "success");
        }
        r.addProperty("timestamp", System.currentTimeMillis() / 1000);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // A signed-in phone approves a computer's sign-in QR (https://<server>/api/token/verify/view?token=..):
    // POST /api/token/verify {token, alias} -> CSRFTokenBean {csrf-token}; POST /api/token/verify/confirm|cancel {token, alias, csrf-token}.
    private void tokenVerify(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        Session s = session(ex);
        PcToken t = pcTokens.get(str(b, "token"));
        if (s.loggedIn == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        if (t == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "QR code expired"));
            return;
        }
        String path = ex.getRequestURI().getPath();
        JsonObject r = new JsonObject();
        if (path.equals("/api/token/verify")) {
            t.challenge = UUID.randomUUID().toString();
            r.addProperty("csrf-token", t.challenge);
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
            return;
        }
        if (t.challenge == null || !t.challenge.equals(str(b, "csrf-token"))) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Request expired, scan again"));
            return;
        }
        if (path.endsWith("/confirm")) {
            t.confirmedBy = s.loggedIn;
        } else {
            t.cancelled = true;
        }
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    /** Who confirmed the computer's QR on a phone (null while nobody did). */
    public String confirmedBy(String token) {
        PcToken t = pcTokens.get(token);
        return t == null || t.confirmedBy == null ? null : t.confirmedBy.userid;
    }

    // GET /api/agreement?is_volc= -> AgreementBean; POST /api/agreement/sign {keys:[id]} -> signed by the session's user
    // (every required one must be among them); GET /api/agreement/sign -> the list again.
    private void agreement(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/agreement/sign") && "POST".equals(ex.getRequestMethod())) {
            JsonObject b = body(ex);
            Session s = session(ex);
            if (s.loggedIn == null) {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_LOGGED_IN, "Not signed in"));
                return;
            }
            List<Integer> keys = new ArrayList<>();
            if (b.has("keys") && b.get("keys").isJsonArray()) {
                b.getAsJsonArray("keys").forEach(k -> keys.add(k.getAsInt()));
            }
            for (Object[] a : agreements) {
                if ((Boolean) a[2] && !keys.contains((Integer) a[0])) {
                    CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_STEP, "Agree to " + a[1] + " first"));
                    return;
                }
            }
            signedAgreements.put(s.loggedIn.userid, keys);
            company.account.mustResign.remove(s.loggedIn.userid);
            JsonObject r = new JsonObject();
            r.addProperty("result", "success");
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
            return;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("enable", true);
        JsonArray list = new JsonArray();
        for (Object[] a : agreements) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (Integer) a[0]);
            // The sign-in page shows copy and the about page lists link: both HTML holding the agreement's link.
            String anchor = "<a href=\"" + company.baseUrl() + "/agreement/" + a[0] + "\">" + a[1] + "</a>";
            item.addProperty("copy", anchor);
            item.addProperty("is_required", (Boolean) a[2]);
            item.addProperty("link", anchor);
            list.add(item);
        }
        bean.add("agreement_list", list);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(bean));
    }

    // GET /agreement/{id} -> the agreement's text (HTML).
    private void agreementPage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/agreement/".length());
        for (Object[] a : agreements) {
            if (String.valueOf(a[0]).equals(id)) {
                byte[] page = ("<html><body><h1>" + a[1] + "</h1><p>" + a[1] + " of Demo Company.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                ex.close();
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    // GET -> UserInfo of the signed-in user of this session.
    private void userInfo(HttpExchange ex) throws IOException {
        Session s = session(ex);
        User u = s.loggedIn;
        if (u == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("user_id", u.userid);
        info.addProperty("full_name", u.fullName);
        info.addProperty("email", u.email);
        info.addProperty("mobile", u.mobile);
        info.addProperty("enable", true);
        info.addProperty("force_password_change", s.mustChange);
        info.addProperty("use_start_password", u.mustChangePassword);
        info.addProperty("mfa", !u.mfa.isEmpty());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(info));
    }
}
