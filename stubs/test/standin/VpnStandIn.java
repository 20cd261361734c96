// Stand-in for the company server's VPN/ZTNA side (VPN setting and licence, node list, home toolbox, ZTNA setting, clusters, traffic config, connection reports) and for the VPN nodes on 127.0.0.1 (their API: /vpn/ping, /vpn/conn, /vpn/export, /vpn/report; UDP ping echo).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Company-server paths (the app's ApiService/AccountApi/ZtnaApi): the VPN part of GET /api/setting (VpnSettingBean,
 * served by the account stand-in; the VPN licence of this company is expired: vpn_enable false, vpn_status 2, as the
 * Wi-Fi settings write it),
 * GET /api/lab (home toolbox), GET /api/vpn/list (the company's VPN nodes, all on 127.0.0.1),
 * GET /api/network/v1/ztna/setting (with the proxy on, the user's gateway JWT as the cookie ztna-token),
 * GET /api/network/v1/ztna/cluster/list, GET /api/network/v1/ztna/traffic/config,
 * POST /api/network/v1/ztna/conn/update.
 * Each node's API (VpnLocationBean.getApiUrl: https://{ip}:{api_port}) is an HTTPS server of its own on 127.0.0.1 whose
 * certificate (self-signed, for IP 127.0.0.1) is {@link #certificatePem()}, what activation hands out as
 * self_signed_cert: GET /vpn/ping, POST /vpn/conn {mode, public_key, otp, export_id, sign_token, not_auto,
 * identities} (refused with code 3004 while {@link #vpnLicenceStatus} is not 0; the otp must be the user's company
 * OTP now, OtpStandIn's secret of the user on the server clock; users in {@link #connMfaUsers} get code 3002 until
 * they pass an MFA check of scene "vpn"), POST /vpn/report {type, ip, public_key, mode}, GET /vpn/export.
 */
public final class VpnStandIn {
    /** A VPN node: its UDP port answers the WireGuard ping datagrams (type 0x81) with the same bytes; api is its HTTPS API. */
    public static final class Node {
        public final int id;
        public final String name;
        public final int mode;
        final DatagramSocket udp;
        final HttpsServer api;
        public final List<Integer> pings = new CopyOnWriteArrayList<>();

        Node(int id, String name, int mode, HttpsServer api) throws IOException {
            this.id = id;
            this.name = name;
            this.mode = mode;
            this.api = api;
            this.udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::echo, "vpn-node-" + name);
            t.setDaemon(true);
            t.start();
        }

        public int udpPort() {
            return udp.getLocalPort();
        }

        /** The node goes down: its API and UDP port answer no more. */
        public void stop() {
            api.stop(0);
            udp.close();
        }

        private void echo() {
            byte[] buf = new byte[2048];
            while (!udp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    udp.receive(p);
                    if (p.getLength() > 0 && (buf[0] & 0xff) == 0x81) {
                        pings.add(p.getLength());
                        udp.send(new DatagramPacket(buf, p.getLength(), p.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    /** The company's key and self-signed certificate (one company: the same in every run of the stand-in). */
    private static final KeyPair COMPANY_KEY;
    private static final X509Certificate COMPANY_CERT;

    static {
        jdkTlsFirst();
        try {
            COMPANY_KEY = KeyPairGenerator.getInstance("RSA", "SunRsaSign").generateKeyPair();
            COMPANY_CERT = selfSigned(COMPANY_KEY);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final HttpServer server;
    private final CompanyServerStandIn company;
    private final SSLContext ssl;
    private final String certificatePem;
    /** The node side of the tunnel: the stand-in's own WireGuard public key (base64). */
    public final String serverPublicKey = Base64.getEncoder().encodeToString(new byte[]{
            9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22});
    /** Tunnel addresses handed out, by the client's public key. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** /vpn/conn requests received (their JSON bodies). */
    public final List<JsonObject> connRequests = new CopyOnWriteArrayList<>();
    /** /vpn/report bodies received. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    public final List<Node> nodes = new CopyOnWriteArrayList<>();
    /** The company's VPN licence: -1 unknown, 0 active, 1 not bought, 2 expired (the Wi-Fi settings' codes). */
    public volatile int vpnLicenceStatus = 2;
    /** Whether the company's admin turned on the ZTNA proxy mode. */
    public volatile boolean proxyEnabled = false;
    /** Whether the server has the ZTNA setting path (a server without it answers 404). */
    public volatile boolean ztnaSettingServed = true;
    /** Users the company asks a second factor of for each VPN connection (a passed MFA check of scene "vpn"). */
    public final java.util.Set<String> connMfaUsers = ConcurrentHashMap.newKeySet();
    /** ZTNA connection reports received (device id, ip, status). */
    public final List<JsonObject> ztnaConnReports = new CopyOnWriteArrayList<>();

    public VpnStandIn(HttpServer server, CompanyServerStandIn company) throws IOException {
        this.server = server;
        this.company = company;
        try {
            certificatePem = "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(COMPANY_CERT.getEncoded())
                    + "\n-----END CERTIFICATE-----\n";
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            ks.load(null, null);
            ks.setKeyEntry("node", COMPANY_KEY.getPrivate(), new char[0], new java.security.cert.Certificate[]{COMPANY_CERT});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, new char[0]);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("node certificate", e);
        }
        nodes.add(new Node(1, "Beijing", 0, nodeApi()));
        nodes.add(new Node(2, "Singapore", 0, nodeApi()));
        server.createContext("/api/lab", this::lab);
        server.createContext("/api/vpn/list", this::vpnList);
        server.createContext("/api/network/v1/ztna/setting", this::ztnaSetting);
        server.createContext("/api/network/v1/ztna/cluster/list", this::ztnaClusters);
        server.createContext("/api/network/v1/ztna/traffic/config", this::ztnaTraffic);
        server.createContext("/api/network/v1/ztna/conn/update", this::ztnaConnUpdate);
    }

    /**
     * The node's HTTPS server is the JDK's. The Robolectric runs put Conscrypt before the JDK's providers, and the JDK's
     * TLS classes fail to set themselves up on Conscrypt's EC parameters and X25519 keys: they are set up here once
     * with the JDK's providers alone, on the NIST curves (jdk.tls.namedGroups).
     */
    private static void jdkTlsFirst() {
        if (System.getProperty("jdk.tls.namedGroups") == null) {
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        }
        java.security.Provider[] all = java.security.Security.getProviders();
        java.util.List<java.security.Provider> moved = new java.util.ArrayList<>();
        for (java.security.Provider p : all) {
            if (p.getClass().getName().startsWith("org.conscrypt")) {
                moved.add(p);
                java.security.Security.removeProvider(p.getName());
            }
        }
        try {
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            c.createSSLEngine();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            for (int i = moved.size() - 1; i >= 0; i--) {
                java.security.Security.insertProviderAt(moved.get(i), 1);
            }
        }
    }

    private int port() {
        return server.getAddress().getPort();
    }

    /** A node's HTTPS API on a port of its own (api_port in /api/vpn/list). */
    private HttpsServer nodeApi() throws IOException {
        HttpsServer api = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/vpn/ping", this::ping);
        api.createContext("/vpn/conn", this::conn);
        api.createContext("/vpn/report", this::report);
        api.createContext("/vpn/export", this::export);
        api.start();
        return api;
    }

    /** The first node's HTTPS API port. */
    public int nodeApiPort() {
        return nodes.get(0).api.getAddress().getPort();
    }

    /** PEM of the nodes' certificate: the company's self_signed_cert. */
    public String certificatePem() {
        return certificatePem;
    }

    public void stop() {
        for (Node n : nodes) {
            n.stop();
        }
    }

    private static X509Certificate selfSigned(KeyPair pair) throws Exception {
        V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
        X500Name name = new X500Name("CN=127.0.0.1, O=Demo Company VPN");
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE);
        gen.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.currentTimeMillis())));
        gen.setIssuer(name);
        gen.setSubject(name);
        gen.setStartDate(new Time(new Date(System.currentTimeMillis() - 86_400_000L)));
        gen.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 86_400_000L)));
        gen.setSignature(sigAlg);
        gen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        gen.setExtensions(new Extensions(new Extension[]{
                new Extension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")).getEncoded(ASN1Encoding.DER)),
                new Extension(Extension.basicConstraints, true, new BasicConstraints(true).getEncoded(ASN1Encoding.DER)),
        }));
        TBSCertificate tbs = gen.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        signature.initSign(pair.getPrivate());
        signature.update(tbs.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(sigAlg);
        v.add(new DERBitString(signature.sign()));
        byte[] der = new DERSequence(v).getEncoded(ASN1Encoding.DER);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    // ---- the nodes' API

    // GET -> {code 0}: the node is up.
    private void ping(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("pong", System.currentTimeMillis());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    // POST -> the tunnel's parameters for this client key, while the licence is active and the OTP is the user's code now.
    private void conn(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        if (body == null || !body.isJsonObject()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "body expected"));
            return;
        }
        JsonObject req = body.getAsJsonObject();
        connRequests.add(req);
        // The company's gateway lets no client in while its VPN licence is not active.
        if (vpnLicenceStatus != 0) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(3004, "VPN licence not active"));
            return;
        }
        String otp = req.has("otp") && !req.get("otp").isJsonNull() ? req.get("otp").getAsString() : "";
        String user = company.account.sessionUser(ex);
        long now = company.otp.nowSeconds();
        if (user == null || !otp.equals(company.otp.companyCode(user, now)) && !otp.equals(company.otp.companyCode(user, now - 30))) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(3001, "OTP verification failed"));
            return;
        }
        // A second factor: the user's MFA check of scene "vpn" (the company server's /api/mfa/code/verify), one per connection.
        if (connMfaUsers.contains(user) && !company.account.mfaPassedChecks.remove(user + "|vpn")) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(3002, "MFA required"));
            return;
        }
        String key = req.has("public_key") && !req.get("public_key").isJsonNull() ? req.get("public_key").getAsString() : "";
        byte[] raw;
        try {
            raw = Base64.getDecoder().decode(key);
        } catch (IllegalArgumentException e) {
            raw = new byte[0];
        }
        if (raw.length != 32) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(3003, "invalid public key"));
            return;
        }
        String ip = sessions.computeIfAbsent(key, k -> "10.8.0." + (2 + sessions.size()));
        String mode = req.has("mode") && !req.get("mode").isJsonNull() ? req.get("mode").getAsString() : "Split";
        JsonObject data = new JsonObject();
        data.addProperty("ip", ip);
        data.addProperty("ipv6", "");
        data.addProperty("ip_mask", 24);
        data.addProperty("public_key", serverPublicKey);
        data.addProperty("preshared_key", "");
        data.addProperty("sign_token", "st-" + Integer.toHexString(key.hashCode()));
        data.addProperty("identities", "");
        data.addProperty("protocol_version", "");
        JsonObject setting = new JsonObject();
        setting.addProperty("vpn_mtu", 1400);
        setting.addProperty("vpn_dns", "10.8.0.1");
        JsonArray split = new JsonArray();
        split.add("10.8.0.0/16");
        split.add("192.168.100.0/24");
        setting.add("vpn_route_split", split);
        JsonArray full = new JsonArray();
        full.add("0.0.0.0/0");
        setting.add("vpn_route_full", "Full".equals(mode) ? full : new JsonArray());
        data.add("setting", setting);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    // POST {type "100" connect | "101" disconnect, ip, public_key, mode} -> kept; a key with no tunnel gets code 1000.
    private void report(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        if (body == null || !body.isJsonObject()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "body expected"));
            return;
        }
        JsonObject r = body.getAsJsonObject();
        reports.add(r);
        String key = r.has("public_key") && !r.get("public_key").isJsonNull() ? r.get("public_key").getAsString() : "";
        if (!sessions.containsKey(key)) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(1000, "session expired"));
            return;
        }
        if ("101".equals(r.has("type") ? r.get("type").getAsString() : "")) {
            sessions.remove(key);
        }
        JsonObject data = new JsonObject();
        data.addProperty("identities", "");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(data));
    }

    // GET -> VpnExportListInfoBean: the exit points of a cloud node.
    private void export(HttpExchange ex) throws IOException {
        JsonObject bean = new JsonObject();
        JsonArray exports = new JsonArray();
        String[] names = {"Default exit", "Hong Kong exit"};
        for (int i = 0; i < names.length; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("id", i + 1);
            e.addProperty("name", names[i]);
            e.addProperty("default", i == 0);
            e.addProperty("icon", "");
            e.addProperty("status_code", 0);
            e.addProperty("status_msg", "");
            exports.add(e);
        }
        bean.add("exports", exports);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(bean));
    }

    // GET -> VpnSettingBean: the licence flags as the company's licence stands.
    /** The VPN part of the user's setting (the account stand-in's /api/setting): the licence and the VPN options. */
    void putSettings(JsonObject s) {
        s.addProperty("vpn_enable", vpnLicenceStatus == 0);
        s.addProperty("vpn_status", vpnLicenceStatus);
        s.addProperty("vpn_split_only", false);
        s.addProperty("vpn_disable_hotspot", false);
        // The card's delay chart (with the nodes' protocol detection, /api/vpn/list) and the recovery tips.
        JsonObject stable = new JsonObject();
        stable.addProperty("vpn_delay_metric_high", 300);
        stable.addProperty("vpn_delay_metric_low", 100);
        stable.addProperty("vpn_tip_enable", true);
        stable.addProperty("show_vpn_metrics_entry", true);
        s.add("vpn_stable_config", stable);
    }

    // GET -> List<LabInfoBean>: the toolbox entries of the home screen.
    private void lab(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        list.add(labItem("diagnose", "Network diagnosis", "corplink://network_diagnose"));
        list.add(labItem("device_register", "Device registration", "corplink://trust_device"));
        list.add(labItem("employee_wifi", "Employee Wi-Fi", "corplink://employee_wifi"));
        list.add(labItem("guest_wifi", "Guest Wi-Fi", "corplink://guest_wifi"));
        list.add(labItem("wired", "Wired LAN", "corplink://wired"));
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(list));
    }

    private static JsonObject labItem(String id, String name, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("link", link);
        o.addProperty("icon", "");
        o.addProperty("description", name);
        o.addProperty("kind", "lab");
        o.addProperty("pin", false);
        return o;
    }

    // GET -> List<VpnDotBean>: every node at 127.0.0.1, the API and VPN ports the node's own.
    private void vpnList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (Node n : nodes) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("name", n.name);
            o.addProperty("display_name", n.name);
            o.addProperty("ip", "127.0.0.1");
            o.addProperty("vpn_port", n.udpPort());
            o.addProperty("api_port", n.api.getAddress().getPort());
            o.addProperty("protocol_mode", 0);
            o.addProperty("mode", n.mode);
            o.addProperty("timeout", 3);
            o.addProperty("type", "");
            o.addProperty("reconnect", true);
            o.addProperty("exclude", false);
            o.addProperty("dedicated", false);
            o.addProperty("icon", "");
            // Each node's protocol detection: a probe of its UDP port every 5 s while connected (the card's delay chart).
            JsonObject detect = new JsonObject();
            detect.addProperty("enable", true);
            detect.addProperty("udp2tcp_timeout_count", 3);
            detect.addProperty("tcp2udp_available_count", 3);
            detect.addProperty("refresh_timeout_count", 6);
            detect.addProperty("bad_network_count", 3);
            o.add("protocol_detect_config", detect);
            list.add(o);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(list));
    }

    // GET -> ZtnaSettingBean; with the proxy on, the signed-in user's gateway token (a JWT signed with the company
    // key) comes as the cookie ztna-token.
    private void ztnaSetting(HttpExchange ex) throws IOException {
        if (!ztnaSettingServed) {
            CompanyServerStandIn.send(ex, 404, CompanyServerStandIn.error(404, "not found"));
            return;
        }
        String user = company.account.sessionUser(ex);
        if (proxyEnabled && user != null) {
            ex.getResponseHeaders().add("Set-Cookie", "ztna-token=" + gatewayToken(user) + "; Path=/");
        }
        JsonObject s = new JsonObject();
        s.addProperty("default_vpn_mode", 0);
        s.addProperty("proxy_enable", proxyEnabled);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(s));
    }

    // GET ?dns&ip&ssid -> ZtnaServerListBean: one cluster on this machine while the proxy is on.
    private void ztnaClusters(HttpExchange ex) throws IOException {
        JsonObject bean = new JsonObject();
        JsonArray clusters = new JsonArray();
        if (proxyEnabled) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 1);
            JsonObject name = new JsonObject();
            name.addProperty("default", "Local gateway");
            name.addProperty("en-US", "Local gateway");
            c.add("name_i18n", name);
            c.addProperty("type", "tgw");
            c.addProperty("address", "127.0.0.1");
            c.addProperty("internal_ip", "127.0.0.1");
            c.addProperty("public_key", serverPublicKey);
            c.addProperty("port", port());
            c.addProperty("status", 1);
            c.addProperty("visible", 1);
            clusters.add(c);
        }
        bean.addProperty("total", clusters.size());
        bean.add("ztna_clusters", clusters);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(bean));
    }

    // GET ?dns&ip&ssid -> ZtnaTrafficConfigBean: everything to the gateway.
    private void ztnaTraffic(HttpExchange ex) throws IOException {
        JsonObject bean = new JsonObject();
        bean.add("policies", new JsonArray());
        bean.add("process_policies", new JsonArray());
        bean.add("app_details", new JsonArray());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(bean));
    }

    // POST ZtnaConnUpdateBean -> kept.
    private void ztnaConnUpdate(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        if (body == null || !body.isJsonObject()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "body expected"));
            return;
        }
        ztnaConnReports.add(body.getAsJsonObject());
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(new JsonObject()));
    }

    /** The user's ZTNA gateway token: a JWT (RS256 under the company key) naming the user, valid for an hour. */
    String gatewayToken(String user) {
        try {
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            long now = System.currentTimeMillis() / 1000L;
            String head = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes("UTF-8"));
            String body = b64.encodeToString(("{\"sub\":\"" + user + "\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}").getBytes("UTF-8"));
            Signature signature = Signature.getInstance("SHA256withRSA", "SunRsaSign");
            signature.initSign(COMPANY_KEY.getPrivate());
            signature.update((head + "." + body).getBytes("UTF-8"));
            return head + "." + body + "." + b64.encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        return CompanyServerStandIn.query(ex);
    }
}
