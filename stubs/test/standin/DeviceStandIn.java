// Stand-in for the company server's trusted-device (BYOD) endpoints: the signed-in employee's trusted devices, device quota and quota applications, in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths (unnamed/CacheHandler.java, used as DeviceApi / BYODApplyQuotaService):
 * GET /api/emgr/v1/trusted_device/trusted_check, GET /api/emgr/v1/trusted_device/list,
 * POST /api/emgr/v1/trusted_device/untrusted {did}, GET /api/emgr/v1/trusted_device/approval_preview,
 * POST /api/emgr/v1/trusted_device/create_approval {quota, content},
 * GET /api/emgr/v1/trusted_device/approval_list?limit=&offset=, POST /api/emgr/v1/trusted_device/create_cert {csr}
 * (an ECDSA-signed CSR of CN "APPD-MO-...", issued by the stand-in's "CN=Trusted-Device-ICA-SealSuite"),
 * POST /api/emgr/v1/trusted_device/trusted {code, cert_id} (code: the ES256 JWT {jti, sub, did} the device signs with the
 * issued certificate's key, sub its serial in hex: the device is then trusted); the guide pages GET /byod/*.html
 * (the register guide links corplink://byod/install_cert).
 */
public final class DeviceStandIn {
    /** A trusted device of the employee. */
    public static final class Device {
        public final String did;
        public final String name;
        public final String os;
        public final String osVersion;

        public Device(String did, String name, String os, String osVersion) {
            this.did = did;
            this.name = name;
            this.os = os;
            this.osVersion = osVersion;
        }
    }

    public final List<Device> devices = new CopyOnWriteArrayList<>();
    /** Quota applications, newest first: {quota, status, approval_time, content}. */
    public final List<JsonObject> approvals = new CopyOnWriteArrayList<>();
    public volatile int userMaxQuota = 3;
    public volatile int applyMaxQuota = 5;
    /** Device certificates issued (PEM); the cert id is "byod-" + index + 1. */
    public final List<String> issuedCerts = new CopyOnWriteArrayList<>();
    private final java.security.KeyPair caKey;
    public final String caCert;
    private static final String CA_NAME = "CN=Trusted-Device-ICA-SealSuite";
    private final CompanyServerStandIn company;
    /** Session (the device that signed in) -> the did it was trusted as: such a device needs no trust. */
    private final Map<String, String> trustedSessions = new java.util.concurrent.ConcurrentHashMap<>();

    public DeviceStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        try {
            java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            caKey = gen.generateKeyPair();
            org.bouncycastle.asn1.x500.X500Name ca = new org.bouncycastle.asn1.x500.X500Name(CA_NAME);
            caCert = WifiStandIn.pem("CERTIFICATE", WifiStandIn.issue(caKey, ca, ca,
                    org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(caKey.getPublic().getEncoded()), java.math.BigInteger.ONE, true));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/api/emgr/v1/trusted_device/create_cert", this::createCert);
        devices.add(new Device("did-laptop-1", "Alice's MacBook", "macOS", "14.5"));
        devices.add(new Device("did-phone-old", "Alice's old phone", "Android", "12"));
        server.createContext("/api/emgr/v1/trusted_device/trusted_check", this::trustedCheck);
        server.createContext("/api/emgr/v1/trusted_device/list", this::list);
        server.createContext("/api/emgr/v1/trusted_device/untrusted", this::untrusted);
        server.createContext("/api/emgr/v1/trusted_device/approval_preview", this::approvalPreview);
        server.createContext("/api/emgr/v1/trusted_device/create_approval", this::createApproval);
        server.createContext("/api/emgr/v1/trusted_device/approval_list", this::approvalList);
        server.createContext("/api/emgr/v1/trusted_device/trusted", this::trusted);
        server.createContext("/byod/", this::guide);
    }

    private static JsonObject text(String content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "text");
        o.addProperty("content", content);
        return o;
    }

    // A guide the app opens in its web view: a page of this server.
    private JsonObject page(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "url");
        o.addProperty("content", company.baseUrl() + "/byod/" + name + ".html");
        return o;
    }

    private void guide(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = path.endsWith("/register_guide.html")
                ? "Install the device certificate: <a href=\"corplink://byod/install_cert\">Install</a>"
                : path.endsWith("/privacy_statement.html") ? "The app sends the device id and name to the company."
                : path.endsWith("/rm_cert_guide.html") ? "Remove the certificate in Settings > Security > Credentials." : null;
        byte[] html = ("<html><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, html.length);
        ex.getResponseBody().write(html);
        ex.close();
    }

    // The session cookie a request carries: which signed-in device of the employee asks.
    private static String session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        return cookies == null ? "" : cookies.replaceAll(".*" + AccountStandIn.SESSION_COOKIE + "=([^;]*).*", "$1");
    }

    private void trustedCheck(HttpExchange ex) throws IOException {
        JsonObject dynamic = new JsonObject();
        dynamic.add("banner", text("Register this device to reach company resources."));
        dynamic.add("bottom_notice", text("The device certificate is installed in the system credential store."));
        dynamic.add("privacy_statement", page("privacy_statement"));
        dynamic.add("rm_cert_guide", page("rm_cert_guide"));
        dynamic.add("quota_approval", text("Ask for more devices; your manager approves."));
        dynamic.add("register_guide", page("register_guide"));
        JsonObject data = new JsonObject();
        data.addProperty("need_trusted", !trustedSessions.containsKey(session(ex)));
        data.add("dynamic_text", dynamic);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private void list(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (Device d : devices) {
            JsonObject o = new JsonObject();
            o.addProperty("did", d.did);
            o.addProperty("device_name", d.name);
            o.addProperty("os", d.os);
            o.addProperty("os_version", d.osVersion);
            o.addProperty("os_icon_url", "");
            o.addProperty("trusted_status", 1);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_max_quota", userMaxQuota);
        data.addProperty("apply_max_quota", applyMaxQuota);
        data.add("trusted_devices", list);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private static JsonObject body(HttpExchange ex) {
        JsonElement e = CompanyServerStandIn.readJson(ex);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject result(String r) {
        JsonObject o = new JsonObject();
        o.addProperty("result", r);
        return o;
    }

    private void untrusted(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String did = body.has("did") ? body.get("did").getAsString() : "";
        for (Device d : devices) {
            if (d.did.equals(did)) {
                devices.remove(d);
                trustedSessions.values().remove(did);
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
                return;
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(50404, "device " + did + " is not trusted"));
    }

    private void createCert(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String csr = body.has("csr") ? body.get("csr").getAsString() : "";
        String problem;
        String leaf = null;
        try {
            org.bouncycastle.asn1.pkcs.CertificationRequest req = org.bouncycastle.asn1.pkcs.CertificationRequest.getInstance(
                    java.util.Base64.getMimeDecoder().decode(csr.replaceAll("-----[A-Z ]+-----", "")));
            org.bouncycastle.asn1.pkcs.CertificationRequestInfo info = req.getCertificationRequestInfo();
            java.security.PublicKey key = java.security.KeyFactory.getInstance("EC")
                    .generatePublic(new java.security.spec.X509EncodedKeySpec(info.getSubjectPublicKeyInfo().getEncoded()));
            java.security.Signature check = java.security.Signature.getInstance("SHA256withECDSA");
            check.initVerify(key);
            check.update(info.getEncoded("DER"));
            String cn = WifiStandIn.rdn(info.getSubject(), org.bouncycastle.asn1.x500.style.BCStyle.CN);
            if (!check.verify(req.getSignature().getOctets())) {
                problem = "the CSR signature is wrong";
            } else if (!cn.startsWith("APPD-MO-")) {
                problem = "the CSR is not a device request";
            } else {
                problem = null;
                leaf = WifiStandIn.pem("CERTIFICATE", WifiStandIn.issue(caKey, info.getSubject(),
                        new org.bouncycastle.asn1.x500.X500Name(CA_NAME), info.getSubjectPublicKeyInfo(),
                        java.math.BigInteger.valueOf(5000 + issuedCerts.size() + 1), false));
            }
        } catch (Exception bad) {
            problem = "the CSR cannot be read";
        }
        if (problem != null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(51001, problem));
            return;
        }
        issuedCerts.add(leaf);
        JsonObject data = new JsonObject();
        data.addProperty("cert_id", "byod-" + issuedCerts.size());
        data.addProperty("root_cert", caCert);
        data.addProperty("cert_chain", leaf);
        data.addProperty("leaf_cert", leaf);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    // The device proves it holds the issued certificate's key: the JWT's signature, its sub = that certificate's serial.
    private void trusted(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String[] jwt = (body.has("code") ? body.get("code").getAsString() : "").split("\\.");
        String certId = body.has("cert_id") ? body.get("cert_id").getAsString() : "";
        String did = null;
        try {
            java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) java.security.cert.CertificateFactory
                    .getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(
                            issuedCerts.get(Integer.parseInt(certId.substring("byod-".length())) - 1).getBytes(java.nio.charset.StandardCharsets.US_ASCII)));
            java.util.Base64.Decoder url = java.util.Base64.getUrlDecoder();
            JsonObject payload = com.google.gson.JsonParser.parseString(new String(url.decode(jwt[1]), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] rs = url.decode(jwt[2]);
            byte[] der = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
                    new org.bouncycastle.asn1.ASN1Integer(new java.math.BigInteger(1, java.util.Arrays.copyOfRange(rs, 0, 32))),
                    new org.bouncycastle.asn1.ASN1Integer(new java.math.BigInteger(1, java.util.Arrays.copyOfRange(rs, 32, 64)))}).getEncoded("DER");
            java.security.Signature check = java.security.Signature.getInstance("SHA256withECDSA");
            check.initVerify(cert.getPublicKey());
            check.update((jwt[0] + "." + jwt[1]).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            if (check.verify(der) && cert.getSerialNumber().toString(16).equals(payload.get("sub").getAsString())) {
                did = payload.get("did").getAsString();
            }
        } catch (Exception bad) {
            did = null;
        }
        if (did == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(51002, "the device proof is wrong"));
            return;
        }
        boolean known = false;
        for (Device d : devices) known |= d.did.equals(did);
        if (!known) devices.add(new Device(did, "Android phone", "Android", "15"));
        trustedSessions.put(session(ex), did);
        JsonObject data = new JsonObject();
        data.addProperty("has_redundant_cert", false);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private void approvalPreview(HttpExchange ex) throws IOException {
        JsonObject manager = new JsonObject();
        manager.addProperty("user_id", "bob");
        manager.addProperty("name", "Bob Manager");
        manager.addProperty("avatar", "");
        JsonArray users = new JsonArray();
        users.add(manager);
        JsonObject node = new JsonObject();
        node.addProperty("node_id", "n1");
        node.addProperty("node_type", "approver");
        node.add("users", users);
        JsonArray nodes = new JsonArray();
        nodes.add(node);
        JsonObject data = new JsonObject();
        data.addProperty("approval_type", "or");
        data.add("nodes", nodes);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    private void createApproval(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        int quota = body.has("quota") ? body.get("quota").getAsInt() : 0;
        String content = body.has("content") ? body.get("content").getAsString().trim() : "";
        if (quota <= userMaxQuota || quota > applyMaxQuota) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(50001,
                    "quota must be above " + userMaxQuota + " and at most " + applyMaxQuota));
            return;
        }
        if (content.isEmpty()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(50002, "a reason is required"));
            return;
        }
        JsonObject a = new JsonObject();
        a.addProperty("quota", quota);
        a.addProperty("status", "pending");
        a.addProperty("approval_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        a.addProperty("content", content);
        approvals.add(0, a);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(result("success")));
    }

    private void approvalList(HttpExchange ex) throws IOException {
        Map<String, String> q = CompanyServerStandIn.query(ex);
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        JsonArray items = new JsonArray();
        for (int i = offset; i < approvals.size() && i < offset + limit; i++) items.add(approvals.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", approvals.size());
        data.add("approval_list", items);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }
}
