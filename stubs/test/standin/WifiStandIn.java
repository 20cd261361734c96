// Stand-in for the company server's Wi-Fi endpoints (employee Wi-Fi PEAP account and EAP-TLS certificates, wired LAN account, guest Wi-Fi accounts and guest-device tokens): in-memory state of one signed-in employee.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import shadows.ShadowWireguard;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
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
 * GET /api/v1/wifi/certs/has_applied_cert; certificates: POST /api/v1/wifi/certs/create {csr, key?} (the CSR must be the
 * employee's, signature checked; issued at once by the stand-in's CA), POST /api/v1/wifi/certs/apply/status {csr},
 * GET /api/v1/wifi/certs/download?id=, GET /api/v1/wifi/certs/status?cert_id=.
 * Licences: the employee, guest and wired Wi-Fi licences are not active (status 1, enable false) unless a test sets
 * {@link #licenceStatus}.
 */
public final class WifiStandIn {
    /** Licence status the server reports for the three Wi-Fi licences: 0 active, 2 expired, anything else not active. */
    public volatile int licenceStatus = 1;
    /** The employee Wi-Fi's auth types, the first one decides the page (password or certificate). */
    public volatile String[] authTypes = {"eap-peap", "eap-tls"};
    public static final String EMPLOYEE_SSID = "Demo-Corp";
    public static final String EMPLOYEE_BACKUP_SSID = "Demo-Corp-Backup";
    public static final String GUEST_SSID = "Demo-Guest";
    public static final int GUEST_EXPIRATION = 8;
    public static final int GUEST_EXPIRATION_UNIT = 1;

    private static final SecureRandom random = new SecureRandom();

    /** The signed-in employee: its PEAP account and its wired LAN account. */
    public final String employeeAccount = "alice";
    public final String employeeEmail = "alice@demo.example";
    /** The e-mail the setting's certificate fields (csr_info) name; certificates are issued only for employeeEmail. */
    public volatile String csrEmail = employeeEmail;
    private volatile String employeePassword = newPassword();
    /** The company hides the employee password (if_hide_password): it is sent AES-CFB encrypted, as the app's native code reads it. */
    public volatile boolean employeePasswordHidden;
    public final String wiredAccount = "alice-lan";
    private volatile String wiredPassword = newPassword();

    /** Guest accounts the employee applied for, newest first. */
    public final List<JsonObject> guestRecords = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextGuestId = new AtomicInteger(1);
    /** Tokens shown by the guest portal's QR code: token -> account id it was authorised with (0 = pending). */
    public final Map<String, Integer> guestTokens = new ConcurrentHashMap<>();
    /** Client certificates issued to the employee (EAP-TLS), PEM; the cert id is the index + 1. */
    public final List<String> issuedCerts = new CopyOnWriteArrayList<>();
    /** CSR (as sent) -> cert id. */
    private final Map<String, Integer> certIds = new ConcurrentHashMap<>();
    private final java.security.KeyPair caKey;
    /** The CA's self-signed root certificate (PEM). */
    public final String rootCert;

    public WifiStandIn(HttpServer server, CompanyServerStandIn company) {
        try {
            java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            caKey = gen.generateKeyPair();
            org.bouncycastle.asn1.x500.X500Name ca = new org.bouncycastle.asn1.x500.X500Name("CN=Demo Company Wi-Fi CA");
            rootCert = pem("CERTIFICATE", sign(ca, ca, org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(
                    caKey.getPublic().getEncoded()), BigInteger.ONE, true));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/api/v1/wifi/certs/create", this::certCreate);
        server.createContext("/api/v1/wifi/certs/apply/status", this::certApplyStatus);
        server.createContext("/api/v1/wifi/certs/download", this::certDownload);
        server.createContext("/api/v1/wifi/certs/status", this::certStatus);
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
        employee.addProperty("password", employeePasswordHidden ? ShadowWireguard.aesCFBEncrypt(employeePassword) : employeePassword);
        employee.addProperty("if_hide_password", employeePasswordHidden);
        employee.addProperty("status", licenceStatus);
        employee.addProperty("enable", licenceStatus == 0);
        employee.addProperty("backup_ssid", EMPLOYEE_BACKUP_SSID);
        employee.addProperty("cert_domain_name", "radius.demo.example");
        JsonArray ssids = new JsonArray();
        ssids.add(ssid(EMPLOYEE_SSID));
        ssids.add(ssid(EMPLOYEE_BACKUP_SSID));
        employee.add("ssid_list", ssids);
        JsonArray types = new JsonArray();
        for (String t : authTypes) types.add(t);
        employee.add("support_auth_types", types);
        JsonArray servers = new JsonArray();
        servers.add("radius.demo.example");
        employee.add("trusted_server_names", servers);
        JsonObject csr = new JsonObject();
        csr.addProperty("email", csrEmail);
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
        wired.addProperty("status", licenceStatus);
        wired.addProperty("enable", licenceStatus == 0);
        data.add("wired_setting", wired);

        JsonObject guest = new JsonObject();
        guest.addProperty("enable", licenceStatus == 0);
        guest.addProperty("status", licenceStatus);
        guest.addProperty("enable_pass", true);
        guest.addProperty("enable_qr", true);
        guest.addProperty("expiration", GUEST_EXPIRATION);
        guest.addProperty("expiration_unit", GUEST_EXPIRATION_UNIT);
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

    // type 1: a guest account for a visitor (mobile, reason, start time); type 2: the shared guest account; 3: by QR.
    private void guestApply(HttpExchange ex) throws IOException {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        JsonObject body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        if (type != 1 && type != 2 && type != 3) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40002, "unknown guest account type " + type));
            return;
        }
        String mobile = body.has("mobile") ? body.get("mobile").getAsString() : "";
        // "time": when the guest access starts (epoch seconds, explicit_time) - now when absent; it lasts the
        // setting's expiration (GUEST_EXPIRATION of unit GUEST_EXPIRATION_UNIT: 0 days, 1 hours).
        long now = System.currentTimeMillis() / 1000;
        long start = body.has("time") ? body.get("time").getAsLong() : now;
        long end = start + GUEST_EXPIRATION * (GUEST_EXPIRATION_UNIT == 0 ? 86400L : 3600L);
        if (end <= now) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(40003, "the guest access must end in the future"));
            return;
        }
        JsonObject record = addGuestAccount(type, mobile, body.has("reason") ? body.get("reason").getAsInt() : null, start, end);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(record));
    }

    /** A guest account the employee applied for (also what the apply path creates). */
    public JsonObject addGuestAccount(int type, String mobile, Integer reason, long start, long end) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        int id = nextGuestId.getAndIncrement();
        record.addProperty("id", id);
        record.addProperty("account", type == 2 ? "guest-shared" : "guest-" + id);
        record.addProperty("password", newPassword());
        record.addProperty("mobile", mobile);
        if (reason != null) record.addProperty("reason", reason);
        record.addProperty("time", start);
        record.addProperty("expiration", end);
        record.addProperty("status", start > now ? 1 : 2);
        record.addProperty("type", type);
        guestRecords.add(0, record);
        return record;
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

    // ---- EAP-TLS client certificates

    private void certCreate(HttpExchange ex) throws IOException {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        String csr = e != null && e.isJsonObject() && e.getAsJsonObject().has("csr") ? e.getAsJsonObject().get("csr").getAsString() : "";
        String problem = null;
        byte[] issued = null;
        try {
            org.bouncycastle.asn1.pkcs.CertificationRequest req = org.bouncycastle.asn1.pkcs.CertificationRequest.getInstance(
                    Base64.getMimeDecoder().decode(csr.replaceAll("-----[A-Z ]+-----", "")));
            org.bouncycastle.asn1.pkcs.CertificationRequestInfo info = req.getCertificationRequestInfo();
            java.security.PublicKey key = java.security.KeyFactory.getInstance("RSA")
                    .generatePublic(new java.security.spec.X509EncodedKeySpec(info.getSubjectPublicKeyInfo().getEncoded()));
            java.security.Signature check = java.security.Signature.getInstance("SHA256withRSA");
            check.initVerify(key);
            check.update(info.getEncoded("DER"));
            String email = rdn(info.getSubject(), org.bouncycastle.asn1.x500.style.BCStyle.EmailAddress);
            if (!check.verify(req.getSignature().getOctets())) {
                problem = "the CSR signature is wrong";
            } else if (!employeeEmail.equals(email)) {
                problem = "the CSR is not for " + employeeEmail;
            } else {
                issued = sign(info.getSubject(), new org.bouncycastle.asn1.x500.X500Name("CN=Demo Company Wi-Fi CA"),
                        info.getSubjectPublicKeyInfo(), BigInteger.valueOf(1000 + issuedCerts.size() + 1), false);
            }
        } catch (Exception bad) {
            problem = "the CSR cannot be read";
        }
        if (problem != null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(41001, problem));
            return;
        }
        if (!certIds.containsKey(csr)) {
            issuedCerts.add(pem("CERTIFICATE", issued));
            certIds.put(csr, issuedCerts.size());
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private void certApplyStatus(HttpExchange ex) throws IOException {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        String csr = e != null && e.isJsonObject() && e.getAsJsonObject().has("csr") ? e.getAsJsonObject().get("csr").getAsString() : "";
        Integer id = certIds.get(csr);
        JsonObject data = new JsonObject();
        data.addProperty("apply_status", id == null ? 0 : 1);
        data.addProperty("apply_msg", id == null ? "no request for this CSR" : "issued");
        data.addProperty("cert_id", id == null ? 0 : id);
        data.addProperty("user_id", employeeAccount);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private void certDownload(HttpExchange ex) throws IOException {
        String id = CompanyServerStandIn.query(ex).getOrDefault("id", "");
        int n;
        try {
            n = Integer.parseInt(id);
        } catch (NumberFormatException bad) {
            n = 0;
        }
        if (n < 1 || n > issuedCerts.size()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(41004, "no certificate " + id));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("cert_id", n);
        data.addProperty("root_cert", rootCert);
        data.addProperty("cert_chain", issuedCerts.get(n - 1));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private void certStatus(HttpExchange ex) throws IOException {
        String id = CompanyServerStandIn.query(ex).getOrDefault("cert_id", "");
        JsonObject data = new JsonObject();
        boolean known = false;
        for (Map.Entry<String, Integer> c : certIds.entrySet()) {
            if (String.valueOf(c.getValue()).equals(id)) {
                data.addProperty("csr", c.getKey());
                known = true;
            }
        }
        // 0 valid; 1 expired or revoked (an id the server does not know counts so).
        data.addProperty("status", known ? 0 : 1);
        data.addProperty("status_msg", known ? "valid" : "unknown");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    static String rdn(org.bouncycastle.asn1.x500.X500Name name, org.bouncycastle.asn1.ASN1ObjectIdentifier oid) {
        org.bouncycastle.asn1.x500.RDN[] rdns = name.getRDNs(oid);
        return rdns.length == 0 ? "" : org.bouncycastle.asn1.x500.style.IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    private byte[] sign(org.bouncycastle.asn1.x500.X500Name subject, org.bouncycastle.asn1.x500.X500Name issuer,
                        org.bouncycastle.asn1.x509.SubjectPublicKeyInfo key, BigInteger serial, boolean ca) throws Exception {
        return issue(caKey, subject, issuer, key, serial, ca);
    }

    /** An X.509 v3 certificate (DER) of subject/key, signed SHA256withRSA by an RSA CA key, valid one year. */
    static byte[] issue(java.security.KeyPair caKey, org.bouncycastle.asn1.x500.X500Name subject, org.bouncycastle.asn1.x500.X500Name issuer,
                        org.bouncycastle.asn1.x509.SubjectPublicKeyInfo key, BigInteger serial, boolean ca) throws Exception {
        org.bouncycastle.asn1.x509.AlgorithmIdentifier alg = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha256WithRSAEncryption, org.bouncycastle.asn1.DERNull.INSTANCE);
        org.bouncycastle.asn1.x509.V3TBSCertificateGenerator tbs = new org.bouncycastle.asn1.x509.V3TBSCertificateGenerator();
        long now = System.currentTimeMillis();
        tbs.setSerialNumber(new org.bouncycastle.asn1.ASN1Integer(serial));
        tbs.setSignature(alg);
        tbs.setIssuer(issuer);
        tbs.setSubject(subject);
        tbs.setStartDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(now - 60_000)));
        tbs.setEndDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(now + 365L * 86400_000)));
        tbs.setSubjectPublicKeyInfo(key);
        byte[] caKeyId = java.security.MessageDigest.getInstance("SHA-1").digest(
                org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(caKey.getPublic().getEncoded()).getPublicKeyData().getBytes());
        org.bouncycastle.asn1.x509.ExtensionsGenerator ext = new org.bouncycastle.asn1.x509.ExtensionsGenerator();
        ext.addExtension(org.bouncycastle.asn1.x509.Extension.basicConstraints, true, new org.bouncycastle.asn1.x509.BasicConstraints(ca));
        ext.addExtension(org.bouncycastle.asn1.x509.Extension.authorityKeyIdentifier, false,
                new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier(caKeyId));
        tbs.setExtensions(ext.generate());
        org.bouncycastle.asn1.x509.TBSCertificate t = tbs.generateTBSCertificate();
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withRSA");
        signer.initSign(caKey.getPrivate());
        signer.update(t.getEncoded("DER"));
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        v.add(t);
        v.add(alg);
        v.add(new org.bouncycastle.asn1.DERBitString(signer.sign()));
        return new org.bouncycastle.asn1.DERSequence(v).getEncoded("DER");
    }

    static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }
}
