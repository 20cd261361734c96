// Stand-in for the company server's VPN/ZTNA side (VPN setting and licence, node list, home toolbox, ZTNA setting, clusters, traffic config, connection reports) and for the VPN nodes on 127.0.0.1 (their API: /vpn/ping, /vpn/conn, /vpn/export, /vpn/report; UDP ping echo).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Company-server paths (the app's ApiService/AccountApi/ZtnaApi): GET /api/setting (VpnSettingBean; the VPN
 * licence of this company is expired: vpn_enable false, vpn_status 2, as the Wi-Fi settings write it),
 * GET /api/lab (home toolbox), GET /api/vpn/list (the company's VPN nodes, all on 127.0.0.1),
 * GET /api/network/v1/ztna/setting, GET /api/network/v1/ztna/cluster/list, GET /api/network/v1/ztna/traffic/config,
 * POST /api/network/v1/ztna/conn/update.
 */
public final class VpnStandIn {
    /** A VPN node: its UDP port answers the WireGuard ping datagrams (type 0x81) with the same bytes. */
    public static final class Node {
        public final int id;
        public final String name;
        public final int mode;
        final DatagramSocket udp;
        public final List<Integer> pings = new CopyOnWriteArrayList<>();

        Node(int id, String name, int mode) throws IOException {
            this.id = id;
            this.name = name;
            this.mode = mode;
            this.udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::echo, "vpn-node-" + name);
            t.setDaemon(true);
            t.start();
        }

        public int udpPort() {
            return udp.getLocalPort();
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

    private final HttpServer server;
    public final List<Node> nodes = new CopyOnWriteArrayList<>();
    /** The company's VPN licence: -1 unknown, 0 active, 1 not bought, 2 expired (the Wi-Fi settings' codes). */
    public volatile int vpnLicenceStatus = 2;
    /** Whether the company's admin turned on the ZTNA proxy mode. */
    public volatile boolean proxyEnabled = false;
    /** ZTNA connection reports received (device id, ip, status). */
    public final List<JsonObject> ztnaConnReports = new CopyOnWriteArrayList<>();

    public VpnStandIn(HttpServer server, CompanyServerStandIn company) throws IOException {
        this.server = server;
        nodes.add(new Node(1, "Beijing", 0));
        nodes.add(new Node(2, "Singapore", 0));
        register("/api/setting", this::setting);
        server.createContext("/api/lab", this::lab);
        server.createContext("/api/vpn/list", this::vpnList);
        server.createContext("/api/network/v1/ztna/setting", this::ztnaSetting);
        server.createContext("/api/network/v1/ztna/cluster/list", this::ztnaClusters);
        server.createContext("/api/network/v1/ztna/traffic/config", this::ztnaTraffic);
        server.createContext("/api/network/v1/ztna/conn/update", this::ztnaConnUpdate);
    }

    /** /api/setting is also the account area's path: the first stand-in that registers it answers. */
    private void register(String path, com.sun.net.httpserver.HttpHandler handler) {
        try {
            server.createContext(path, handler);
        } catch (IllegalArgumentException alreadyServed) {
            // served by another part of the company server stand-in
        }
    }

    private int port() {
        return server.getAddress().getPort();
    }

    // GET -> VpnSettingBean: the licence flags as the company's licence stands.
    private void setting(HttpExchange ex) throws IOException {
        JsonObject s = new JsonObject();
        JsonObject update = new JsonObject();
        update.addProperty("update", false);
        s.add("update", update);
        s.addProperty("vpn_enable", vpnLicenceStatus == 0);
        s.addProperty("vpn_status", vpnLicenceStatus);
        s.addProperty("tenant_name", "Demo Company");
        s.addProperty("vpn_split_only", false);
        s.addProperty("vpn_disable_hotspot", false);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(s));
    }

    // GET -> List<LabInfoBean>: the toolbox entries of the home screen.
    private void lab(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        list.add(labItem("diagnose", "Network diagnosis", "corplink://diagnose"));
        list.add(labItem("device_register", "Device registration", "corplink://device_register"));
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

    // GET -> List<VpnDotBean>: every node at 127.0.0.1, the API port is this server, the VPN port the node's UDP socket.
    private void vpnList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (Node n : nodes) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("name", n.name);
            o.addProperty("display_name", n.name);
            o.addProperty("ip", "127.0.0.1");
            o.addProperty("vpn_port", n.udpPort());
            o.addProperty("api_port", port());
            o.addProperty("protocol_mode", 0);
            o.addProperty("mode", n.mode);
            o.addProperty("timeout", 3);
            o.addProperty("type", "");
            o.addProperty("reconnect", true);
            o.addProperty("exclude", false);
            o.addProperty("dedicated", false);
            o.addProperty("icon", "");
            list.add(o);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(list));
    }

    // GET -> ZtnaSettingBean.
    private void ztnaSetting(HttpExchange ex) throws IOException {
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
            c.addProperty("name", "Local gateway");
            c.addProperty("address", "127.0.0.1");
            c.addProperty("port", port());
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

    static Map<String, String> query(HttpExchange ex) {
        return CompanyServerStandIn.query(ex);
    }
}
