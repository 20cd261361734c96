// Stand-in for the company server's Wi-Fi endpoints (employee Wi-Fi PEAP account and EAP-TLS certificates, wired LAN account, guest Wi-Fi accounts and guest-device tokens): in-memory state of one signed-in employee.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paths (unnamed/ApiService.kt): GET /api/v1/wifi (WifiSettingBean), POST /api/v1/wifi/employee/reset,
 * POST /api/v1/wifi/wired/reset, POST /api/v1/wifi/guest/apply {mobile?, reason?, time?, explicit_time?, type},
 * GET /api/v1/wifi/guest/records?limit=&offset=, GET /api/v1/wifi/guest/token/verify?token=,
 * POST /api/v1/wifi/guest/token/ensure {token, account_id, mobile?, reason?},
 * GET /api/v1/wifi/certs/has_applied_cert.
 * Licences: the employee, guest and wired Wi-Fi licences are not active (status 1, enable false).
 */
public final class WifiStandIn {
    /** Licence status the server reports: 0 active, 2 expired, anything else not active. */
    public static final int LICENCE_NOT_ACTIVE = 1;
    public static final String EMPLOYEE_SSID = "Demo-Corp";
    public static final String EMPLOYEE_BACKUP_SSID = "Demo-Corp-Backup";
    public static final String GUEST_SSID = "Demo-Guest";

    private static final SecureRandom random = new SecureRandom();

    /** The signed-in employee: its PEAP account and its wired LAN account. */
    public final String employeeAccount = "alice";
    public final String employeeEmail = "alice@demo.example";
    private volatile String employeePassword = newPassword();
    public final String wiredAccount = "alice-lan";
    private volatile String wiredPassword = newPassword();

    /** Guest accounts the employee applied for, newest first. */
    public final List<JsonObject> guestRecords = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextGuestId = new AtomicInteger(1);
    /** Tokens shown by the guest portal's QR code: token -> account id it was authorised with (0 = pending). */
    public final Map<String, Integer> guestTokens = new ConcurrentHashMap<>();
    /** Client certificates issued to the employee (EAP-TLS). */
    public final List<String> issuedCerts = new CopyOnWriteArrayList<>();

    public WifiStandIn(HttpServer server, CompanyServerStandIn company) {
        server.createContext("/api/v1/wifi", this::setting);
        server.createContext("/api/v1/wifi/employee/reset", ex -> reset(ex, true));
        server.createContext("/api/v1/wifi/wired/reset", ex -> reset(ex, false));
        server.createContext("/api/v1/wifi/guest/apply", this::guestApply);
        server.createContext("/api/v1/wifi/guest/records", this::guestRecords);
        server.createContext("/api/v1/wifi/guest/token/verify", this::tokenVerify);
        server.createContext("/api/v1/wifi/guest/token/ensure", this::tokenEnsure);
        server.createContext("/api/v1/wifi/certs/has_applied_cert", this::hasAppliedCert);
    }

    public String employeePassword() {
        return employeePassword;
    }

    public String wiredPassword() {
        return wiredPassword;
    }

    /** A guest device opens the guest portal, which shows a QR code of this token. */
    public String newGuestPortalToken() {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        guestTokens.put(token, 0);
        return token;
    }

    private static String newPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 10; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    private void setting(HttpExchange ex) throws IOException {
        if (!"/api/v1/wifi".equals(ex.getRequestURI().getPath())) {
            CompanyServerStandIn.send(ex, 404, CompanyServerStandIn.error(404, "not found"));
            return;
        }
        JsonObject data = new JsonObject();
        JsonObject employee = new JsonObject();
        employee.addProperty("account", employeeAccount);
        employee.addProperty("password", employeePassword);
        employee.addProperty("if_hide_password", false);
        employee.addProperty("status", LICENCE_NOT_ACTIVE);
        employee.addProperty("enable", false);
        employee.addProperty("backup_ssid", EMPLOYEE_BACKUP_SSID);
        employee.addProperty("cert_domain_name", "radius.demo.example");
        JsonArray ssids = new JsonArray();
        ssids.add(ssid(EMPLOYEE_SSID));
        ssids.add(ssid(EMPLOYEE_BACKUP_SSID));
        employee.add("ssid_list", ssids);
        JsonArray types = new JsonArray();
        types.add("eap-peap");
        types.add("eap-tls");
        employee.add("support_auth_types", types);
        JsonArray servers = new JsonArray();
        servers.add("radius.demo.example");
        employee.add("trusted_server_names", servers);
        JsonObject csr = new JsonObject();
        csr.addProperty("email", employeeEmail);
        csr.addProperty("department", "IT");
        csr.addProperty("organization", "Demo Company");
        csr.addProperty("city", "Springfield");
        csr.addProperty("state", "State");
        csr.addProperty("country", "US");
        csr.addProperty("user_id", employeeAccount);
        csr.addProperty("tenant", "demo");
        csr.addProperty("using_scep", false);
        csr.addProperty("rsa_key_length", 2048);
        employee.add("csr_info", csr);
        data.add("employee_setting", employee);

        JsonObject wired = new JsonObject();
        wired.addProperty("account", wiredAccount);
        wired.addProperty("password", wiredPassword);
        wired.addProperty("if_hide_password", false);
        wired.addProperty("status", LICENCE_NOT_ACTIVE);
        wired.addProperty("enable", false);
        data.add("wired_setting", wired);

        JsonObject guest = new JsonObject();
        guest.addProperty("enable", false);
        guest.addProperty("status", LICENCE_NOT_ACTIVE);
        guest.addProperty("enable_pass", true);
        guest.addProperty("enable_qr", true);
        guest.addProperty("expiration", 8);
        guest.addProperty("expiration_unit", 1);
        guest.addProperty("has_account", !guestRecords.isEmpty());
        JsonArray inputs = new JsonArray();
        inputs.add("reason");
        inputs.add("time");
        guest.add("input_types", inputs);
        guest.addProperty("notify_type", 0);
        guest.addProperty("wifi_name", GUEST_SSID);
        data.add("guest_setting", guest);
        data.addProperty("remove_credential_on_logout", false);
        data.addProperty("enable_client_marked_auth", false);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private static JsonObject ssid(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("is_hide", false);
        o.addProperty("type", "employee");
        return o;
    }

    private void reset(HttpExchange ex, boolean employee) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            CompanyServerStandIn.send(ex, 405, CompanyServerStandIn.error(405, "method not allowed"));
            return;
        }
        if (employee) {
            employeePassword = newPassword();
        } else {
            wiredPassword = newPassword();
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(new JsonObject()));
    }

    // type 1: a guest account for a visitor (mobile, reason, time in seconds); type 2: the shared guest account.
    private void guestApply(HttpExchange ex) throws IOException {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        JsonObject body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        if (type != 1 && type != 2 && type != 3) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40002, "unknown guest account type " + type));
            return;
        }
        String mobile = body.has("mobile") ? body.get("mobile").getAsString() : "";
        long seconds = body.has("time") ? body.get("time").getAsLong() : 8 * 3600L;
        if (seconds <= 0) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40003, "the guest time must be positive"));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        int id = nextGuestId.getAndIncrement();
        record.addProperty("id", id);
        record.addProperty("account", type == 2 ? "guest-shared" : "guest-" + id);
        record.addProperty("password", newPassword());
        record.addProperty("mobile", mobile);
        if (body.has("reason")) record.addProperty("reason", body.get("reason").getAsInt());
        record.addProperty("time", now);
        record.addProperty("expiration", now + seconds);
        record.addProperty("status", 2);
        record.addProperty("type", type);
        guestRecords.add(0, record);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(record));
    }

    private void guestRecords(HttpExchange ex) throws IOException {
        Map<String, String> q = CompanyServerStandIn.query(ex);
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        long now = System.currentTimeMillis() / 1000;
        JsonArray items = new JsonArray();
        for (int i = offset; i < guestRecords.size() && i < offset + limit; i++) {
            JsonObject r = guestRecords.get(i).deepCopy();
            if (r.get("expiration").getAsLong() <= now) r.addProperty("status", 3);
            items.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", guestRecords.size());
        data.add("items", items);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    // The employee scanned a guest portal's QR code: which of the employee's active guest accounts can it get.
    private void tokenVerify(HttpExchange ex) throws IOException {
        String token = CompanyServerStandIn.query(ex).getOrDefault("token", "");
        Integer state = guestTokens.get(token);
        if (state == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40004, "the QR code is invalid"));
            return;
        }
        if (state != 0) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40005, "the guest device is already authorised"));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray accounts = new JsonArray();
        for (JsonObject r : guestRecords) {
            if (r.get("expiration").getAsLong() > now) {
                JsonObject a = r.deepCopy();
                a.addProperty("time", r.get("time").getAsString());
                accounts.add(a);
            }
        }
        JsonObject data = new JsonObject();
        data.add("accounts", accounts);
        data.addProperty("need_select", accounts.size() > 1);
        if (accounts.size() > 0) data.addProperty("account_id", accounts.get(0).getAsJsonObject().get("id").getAsInt());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private void tokenEnsure(HttpExchange ex) throws IOException {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        JsonObject body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String token = body.has("token") ? body.get("token").getAsString() : "";
        Integer state = guestTokens.get(token);
        if (state == null || state != 0) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40004, "the QR code is invalid"));
            return;
        }
        int accountId = body.has("account_id") && !body.get("account_id").isJsonNull() ? body.get("account_id").getAsInt() : 0;
        for (JsonObject r : guestRecords) {
            if (r.get("id").getAsInt() == accountId) {
                guestTokens.put(token, accountId);
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(new JsonObject()));
                return;
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40006, "no guest account " + accountId));
    }

    private void hasAppliedCert(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("has_applied_cert", !issuedCerts.isEmpty());
        data.addProperty("show_guest_wifi_guide", guestRecords.isEmpty());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }
}
