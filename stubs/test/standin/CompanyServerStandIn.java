// Stand-in for the company's sign-in and management server (activation, privacy text, login setting, help page): a small HTTP server on 127.0.0.1 with in-memory state.
// Activation hands out the company's self-signed certificate; "demo" has a standby site (backup domain), "spa" is behind SPA.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs in-process (tests, the app's start command) or alone:
 * {@code java -cp target/test-classes:<gson jar> standin.CompanyServerStandIn [port]}.
 * Every answer is the app's envelope {code, message, action, data}; code 0 is success.
 */
public final class CompanyServerStandIn {
    /** Port of the activation host setting (res/values/network.xml activation_host). */
    public static final int DEFAULT_PORT = 18080;
    /** Error code for a company code the server does not know. */
    public static final int CODE_UNKNOWN_COMPANY = 10404;

    /** Company code (lower case) to company name. */
    private final Map<String, String> companies = new ConcurrentHashMap<>();
    private final Map<String, Integer> privacyVersions = new ConcurrentHashMap<>();
    private final HttpServer server;
    /** What the app connects to: the server behind it, its answers dated by the server clock. */
    private final OtpStandIn.ClockFront front;
    /** The cast endpoints and the meeting-room receivers. */
    public final CastStandIn cast;
    public final WifiStandIn wifi;
    public final DeviceStandIn device;
    /** The signed-in user's account endpoints. */
    public final AccountStandIn account;
    /** The sign-in UI the server asks for: "v1" is the app's login v2 screen, anything else the legacy one. */
    public volatile String loginVersion = "v1";
    /** How users prove themselves on the sign-in form: password, mobile (SMS code), email (e-mailed code). */
    public final java.util.List<String> loginVerifyTypes = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of("password"));
    /** SPA: "name=value" of the cookie a knock hands out; while set, the sign-in setting is hidden from clients without it. */
    public volatile String spaKnockCookie;
    /** The login setting's legacy forgotten-password switch and hint (forget_password_switch, forget_password_hint). */
    public volatile boolean forgetPasswordSwitch;
    public volatile String forgetPasswordHint;
    /** The sign-in endpoints and the user table. */
    public final LoginStandIn login;
    /** The company OTP token and the server clock (and Google Authenticator's export/import). */
    public final OtpStandIn otp;
    /** The user's registered passkeys. */
    public final PasskeyStandIn passkey;
    /** The VPN/ZTNA paths and the VPN nodes. */
    public final VpnStandIn vpn;
    /** The home screen's application catalogue. */
    public final HomeStandIn home;
    /** Diagnostics and device management: log collection, device and internal-IP reports, diagnosis setting, feedback. */
    public final DiagnoseStandIn diagnose;
    /** A Xiaomi tenant's CAS sign-in. */
    public final MiCasStandIn mi;
    /** The SPA knock listener (company "spa"). */
    public final SpaStandIn spa;
    /** The disaster check and the standby site (the backup domain of company "demo"). */
    public final StandbySiteStandIn standby;

    public CompanyServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front = new OtpStandIn.ClockFront(this, port, server.getAddress().getPort());
        companies.put("demo", "Demo Company");
        server.createContext("/api/activate", this::activate);
        server.createContext("/api/privacy", this::privacy);
        server.createContext("/api/login/setting", this::loginSetting);
        server.createContext("/h5/help/", ex -> DiagnoseStandIn.sendPlain(ex, 200, "<html><body><h1>Help</h1>"
                + "<p>Sign in with your company account. For a lost password or device, contact your IT administrator.</p></body></html>"));
        cast = new CastStandIn(server);
        wifi = new WifiStandIn(server, this);
        device = new DeviceStandIn(server, this);
        account = new AccountStandIn(server, this);
        login = new LoginStandIn(server, this);
        otp = new OtpStandIn(server, this);
        passkey = new PasskeyStandIn(server, this);
        vpn = new VpnStandIn(server, this);
        home = new HomeStandIn(server, this);
        diagnose = new DiagnoseStandIn(server, this);
        mi = new MiCasStandIn(server, this);
        companies.put("spa", "SPA Company");
        spa = new SpaStandIn();
        standby = new StandbySiteStandIn(server);
    }

    public static CompanyServerStandIn start(int port) throws IOException {
        CompanyServerStandIn s = new CompanyServerStandIn(port);
        s.server.start();
        return s;
    }

    public void stop() {
        vpn.stop();
        server.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
        }
        spa.stop();
        standby.stop();
    }

    /** The stand-in's own address, handed out as the company domain on activation. */
    public String baseUrl() {
        return "http://127.0.0.1:" + front.port();
    }

    public void addCompany(String code, String name) {
        companies.put(code.toLowerCase(Locale.ROOT), name);
    }

    // POST {"code": "..."} -> ActivateInfoBean of the company, or an error the app shows.
    private void activate(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error(405, "method not allowed"));
            return;
        }
        String code = "";
        JsonElement body = readJson(ex);
        if (body != null && body.isJsonObject() && body.getAsJsonObject().has("code")
                && !body.getAsJsonObject().get("code").isJsonNull()) {
            code = body.getAsJsonObject().get("code").getAsString().trim();
        }
        String name = companies.get(code.toLowerCase(Locale.ROOT));
        if (name == null) {
            send(ex, 200, error(CODE_UNKNOWN_COMPANY, "Company code \"" + code + "\" not found"));
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", name);
        info.addProperty("domain", baseUrl());
        boolean demo = "demo".equalsIgnoreCase(code);
        boolean spaOn = spa.companies.contains(code.toLowerCase(Locale.ROOT));
        info.addProperty("backup_domain", demo ? standby.baseUrl() : "");
        info.addProperty("enable_backup_domain", demo);
        info.addProperty("enable_self_signed", true);
        info.addProperty("self_signed_cert", vpn.certificatePem());
        info.addProperty("enable_spa", spaOn);
        info.addProperty("spa_port", spaOn ? String.valueOf(spa.port()) : "");
        send(ex, 200, ok(info));
    }

    // GET ?oem_code=X -> UserPrivacyBean; an OEM code gets its own text.
    private void privacy(HttpExchange ex) throws IOException {
        String oem = query(ex).getOrDefault("oem_code", "");
        JsonObject bean = new JsonObject();
        String owner = oem.isEmpty() ? "the company" : oem;
        bean.addProperty("content", "Privacy policy of " + owner
                + ": the app sends your account, device name and device id to your company's server.");
        bean.addProperty("byteplus_content", "");
        bean.addProperty("enable", true);
        bean.addProperty("version", privacyVersions.getOrDefault(oem, 1));
        send(ex, 200, ok(bean));
    }

    // GET -> LoginSettingBean of this server's company (its own sign-in by user id and password, reset of a forgotten password).
    private void loginSetting(HttpExchange ex) throws IOException {
        // With SPA on, the server hides its sign-in (404) from clients that have not knocked (no knock cookie).
        String knock = spaKnockCookie;
        if (knock != null) {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            boolean knocked = false;
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    knocked |= c.trim().equals(knock);
                }
            }
            if (!knocked) {
                send(ex, 404, error(404, "not found"));
                return;
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("login_name", "Demo Company");
        bean.addProperty("login_enable", true);
        JsonArray accounts = new JsonArray();
        accounts.add("userid");
        bean.add("login_account", accounts);
        bean.addProperty("login_userid_name", "User ID");
        JsonArray verify = new JsonArray();
        loginVerifyTypes.forEach(verify::add);
        bean.add("login_verify_type", verify);
        bean.addProperty("login_enable_ldap", false);
        JsonArray orders = new JsonArray();
        if (login.radiusEnabled) {
            orders.add("radius");
        }
        orders.add("feilian");
        if (login.dingtalkEnabled) {
            orders.add("dingtalk");
        }
        if (login.wecomEnabled) {
            orders.add("weixin");
        }
        if (passkey.signInEnabled) {
            orders.add("passkey");
        }
        bean.add("login_orders", orders);
        // Forgotten passwords are reset in the app after an e-mail or SMS code.
        JsonObject forget = new JsonObject();
        forget.addProperty("enable", true);
        forget.addProperty("type", "reset");
        JsonArray forgetTypes = new JsonArray();
        forgetTypes.add("email");
        forgetTypes.add("mobile");
        forget.add("mfa_types", forgetTypes);
        bean.add("forget_password", forget);
        bean.addProperty("forget_password_switch", forgetPasswordSwitch);
        bean.addProperty("forget_password_hint", forgetPasswordHint);
        bean.addProperty("login_version", loginVersion);
        bean.addProperty("mobile_auth_enabled", false);
        bean.addProperty("passkey_enabled", passkey.signInEnabled);
        send(ex, 200, ok(bean));
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("action", "toast");
        return o;
    }

    static JsonElement readJson(HttpExchange ex) {
        try (InputStream in = ex.getRequestBody()) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return s.isEmpty() ? null : JsonParser.parseString(s);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return m;
        for (String part : q.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CompanyServerStandIn s = start(port);
        System.out.println("Company server stand-in on " + s.baseUrl() + " (company code: demo)");
    }
}
