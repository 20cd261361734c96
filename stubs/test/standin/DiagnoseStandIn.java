// Stand-in for the company server's diagnostics and device-management services: admin log-collection tasks and their upload target, device reports, internal-IP reports, the APM config and the client monitor report, the network-diagnosis setting with its probe targets, and the push socket (WebSocket).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Paths (ApiService, WifiApiService):
 * GET /api/emgr/log_collection/task -> LogCollectTaskInfo {task_info: {task_id, url, expired_at (s)}} of the oldest open
 * task the admin created (requestLogs), task_info null when none; POST {url} = /upload/logs/{task_id} multipart "file"
 * (the log zip; the task must exist and be open); POST /api/emgr/log_collection/status {code, msg, task_id} closes the task.
 * POST /api/device/report {items[{key, value}], new_login} -> CommonStringResultBean {result: "success"}; the reports are kept
 * per device id (the cookie "device_id" every request of the app carries, else "unknown").
 * GET /api/apm/config -> ApmConfigBean ({@link #apmConfig}: the admin's setting, the event report off until a test turns
 * its availability on); POST /api/emgr/client_monitor/report {events: [{event_name, event_time, dimension, metric}]} keeps
 * the events in {@link #monitorEvents} (an entry without its name: an error).
 * POST /api/v1/wifi/report {internal_ip: [ip]} -> code 0 when every entry is an IPv4/IPv6 literal, else an error.
 * GET /api/v1/it/net_diagnose/detail -> DiagnoseConfigBean (the admin's setting, {@link #config}); GET /probe/{name} is a
 * probe target on this machine (the diagnosis feedback goes to the account stand-in's POST /api/feedback).
 * Push socket: {@link PushGateway} (the company host with its /api/ws/socket WebSocket endpoint).
 */
public final class DiagnoseStandIn {
    /** An admin's log-collection request. */
    public static final class LogTask {
        public final String id;
        public final long expiredAt;
        public volatile byte[] upload;
        /** The status the client reported, null while open. */
        public volatile JsonObject status;

        LogTask(String id, long expiredAt) {
            this.id = id;
            this.expiredAt = expiredAt;
        }

        /** The names of the files in the uploaded zip. */
        public List<String> uploadedFiles() throws IOException {
            List<String> names = new ArrayList<>();
            if (upload == null) {
                return names;
            }
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload))) {
                ZipEntry e;
                while ((e = zip.getNextEntry()) != null) {
                    names.add(e.getName());
                }
            }
            return names;
        }
    }

    private final CompanyServerStandIn company;
    public final List<LogTask> logTasks = new CopyOnWriteArrayList<>();
    /** Device id -> the device report bodies, in order. */
    public final Map<String, List<JsonObject>> deviceReports = new ConcurrentHashMap<>();
    /** How many times a client asked for its log-collection task. */
    public final java.util.concurrent.atomic.AtomicInteger taskChecks = new java.util.concurrent.atomic.AtomicInteger();
    /** The internal IPs reported, in order. */
    public final List<String> internalIps = new CopyOnWriteArrayList<>();
    /** The network-diagnosis setting the admin console holds (DiagnoseConfigBean fields). */
    public volatile JsonObject config;
    /** How many times the setting was fetched. */
    public final java.util.concurrent.atomic.AtomicInteger configFetches = new java.util.concurrent.atomic.AtomicInteger();
    /** The probe targets hit, by name. */
    public final List<String> probes = new CopyOnWriteArrayList<>();
    /** The company's APM setting (ApmConfigBean): availability {enable, interval (s), max_report, vpn_detail_metric_ratio (%)}. */
    public volatile JsonObject apmConfig = JsonParser.parseString("{\"apmplus\":{\"enable\":false},\"availability\":"
            + "{\"enable\":false,\"interval\":300,\"max_report\":50,\"vpn_detail_metric_ratio\":0}}").getAsJsonObject();
    /** The events the clients reported, in order. */
    public final List<JsonObject> monitorEvents = new CopyOnWriteArrayList<>();

    public DiagnoseStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        config = defaultConfig();
        server.createContext("/api/emgr/log_collection/task", this::logTask);
        server.createContext("/api/emgr/log_collection/status", this::logStatus);
        server.createContext("/upload/logs/", this::logUpload);
        server.createContext("/api/device/report", this::deviceReport);
        server.createContext("/api/v1/wifi/report", this::wifiReport);
        server.createContext("/api/v1/it/net_diagnose/detail", this::diagnoseDetail);
        server.createContext("/probe/", this::probe);
        server.createContext("/api/apm/config", ex -> CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(apmConfig)));
        server.createContext("/api/emgr/client_monitor/report", this::monitorReport);
    }

    /** The admin asks this user's client for its logs; the task stays open for the given seconds (negative: already expired). */
    public LogTask requestLogs(long validSeconds) {
        LogTask t = new LogTask(UUID.randomUUID().toString(), System.currentTimeMillis() / 1000 + validSeconds);
        logTasks.add(t);
        return t;
    }

    /** Connectivity, proxy and public-network checks on; the public targets are probes on this machine. */
    private JsonObject defaultConfig() {
        JsonObject c = new JsonObject();
        c.addProperty("connection_enable", true);
        c.addProperty("proxy_enable", true);
        c.addProperty("vpn_enable", false);
        c.addProperty("public_network_enable", true);
        c.addProperty("public_network_name", "Internet");
        JsonArray pub = new JsonArray();
        JsonObject site = new JsonObject();
        site.addProperty("name", "Company portal");
        site.addProperty("url", company.baseUrl() + "/probe/portal");
        pub.add(site);
        c.add("public_network", pub);
        c.addProperty("private_network_enable", false);
        c.addProperty("private_network_enable_with_vpn", false);
        c.addProperty("private_network_name", "Intranet");
        c.add("private_network", new JsonArray());
        return c;
    }

    private LogTask openTask() {
        for (LogTask t : logTasks) {
            if (t.status == null) {
                return t;
            }
        }
        return null;
    }

    private LogTask task(String id) {
        for (LogTask t : logTasks) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private void logTask(HttpExchange ex) throws IOException {
        LogTask t = openTask();
        JsonObject info = new JsonObject();
        if (t != null) {
            JsonObject task = new JsonObject();
            task.addProperty("task_id", t.id);
            task.addProperty("url", company.baseUrl() + "/upload/logs/" + t.id);
            task.addProperty("expired_at", t.expiredAt);
            info.add("task_info", task);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(info));
        taskChecks.incrementAndGet();
    }

    private void logStatus(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        LogTask t = o.has("task_id") ? task(o.get("task_id").getAsString()) : null;
        if (t == null) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(404, "no such task"));
            return;
        }
        t.status = o;
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private void logUpload(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/upload/logs/".length());
        LogTask t = task(id);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (t == null || t.status != null || t.expiredAt * 1000 < System.currentTimeMillis()) {
            sendPlain(ex, 403, "no open task " + id);
            return;
        }
        t.upload = filePart(body);
        sendPlain(ex, t.upload == null ? 400 : 200, t.upload == null ? "no file part" : "stored");
    }

    /** The content of the part with a filename of a multipart body, null when there is none. */
    static byte[] filePart(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int f = s.indexOf("filename=");
        if (f < 0) {
            return null;
        }
        int start = s.indexOf("\r\n\r\n", f);
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int end = s.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return null;
        }
        return s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private void deviceReport(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("items")
                || !body.getAsJsonObject().get("items").isJsonArray()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "items missing"));
            return;
        }
        String device = "unknown";
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("device_id")) {
                device = kv[1];
            }
        }
        deviceReports.computeIfAbsent(device, k -> new CopyOnWriteArrayList<>()).add(body.getAsJsonObject());
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private void wifiReport(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        JsonArray ips = body != null && body.isJsonObject() && body.getAsJsonObject().has("internal_ip")
                && body.getAsJsonObject().get("internal_ip").isJsonArray()
                ? body.getAsJsonObject().getAsJsonArray("internal_ip") : null;
        if (ips == null || ips.size() == 0) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "internal_ip missing"));
            return;
        }
        List<String> got = new ArrayList<>();
        for (JsonElement e : ips) {
            String ip = e.isJsonNull() ? "" : e.getAsString();
            if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}") && !ip.matches("[0-9a-fA-F:]+(%\\w+)?")) {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "not an IP address: " + ip));
                return;
            }
            got.add(ip);
        }
        internalIps.addAll(got);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(null));
    }

    private void monitorReport(HttpExchange ex) throws IOException {
        JsonElement body = CompanyServerStandIn.readJson(ex);
        JsonElement events = body != null && body.isJsonObject() ? body.getAsJsonObject().get("events") : null;
        List<JsonObject> got = new ArrayList<>();
        for (JsonElement e : events != null && events.isJsonArray() ? events.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("event_name")) {
                CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "event_name missing"));
                return;
            }
            got.add(e.getAsJsonObject());
        }
        if (got.isEmpty()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(400, "events missing"));
            return;
        }
        monitorEvents.addAll(got);
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private void diagnoseDetail(HttpExchange ex) throws IOException {
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(config));
        configFetches.incrementAndGet();
    }

    private void probe(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/probe/".length());
        probes.add(name);
        sendPlain(ex, 200, "<html><body>" + name + "</body></html>");
    }

    static void sendPlain(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The company host with its push socket: a small HTTP/1.1 front on 127.0.0.1 (own port) that answers the WebSocket
     * upgrade of GET /api/ws/socket (RFC 6455, text frames, ping/pong, close) and passes every other request on to the
     * company server stand-in. Activation of a company whose domain is {@link #baseUrl()} makes the app use it.
     * The server pushes {action, id, data} messages; what the clients send back is kept in {@link #received}.
     */
    public static final class PushGateway {
        private final ServerSocket socket;
        private final int companyPort;
        private final List<Socket> sessions = new CopyOnWriteArrayList<>();
        /** The query strings of the socket upgrades (device id, os, version, lang). */
        public final List<String> upgrades = new CopyOnWriteArrayList<>();
        /** The text messages the clients sent. */
        public final List<String> received = new CopyOnWriteArrayList<>();

        public PushGateway(CompanyServerStandIn company) throws IOException {
            this.companyPort = java.net.URI.create(company.baseUrl()).getPort();
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::serve, "push-gateway");
            t.setDaemon(true);
            t.start();
        }

        public String baseUrl() {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }

        /** Open push sockets. */
        public int sessions() {
            sessions.removeIf(Socket::isClosed);
            return sessions.size();
        }

        /** Sends {action, id, data} to every open socket; data is the JSON text of the payload. */
        public void push(String action, String id, JsonObject payload) throws IOException {
            JsonObject m = new JsonObject();
            m.addProperty("action", action);
            m.addProperty("id", id);
            m.addProperty("data", payload.toString());
            byte[] text = m.toString().getBytes(StandardCharsets.UTF_8);
            for (Socket s : sessions) {
                if (!s.isClosed()) {
                    synchronized (s) {
                        writeFrame(s.getOutputStream(), 1, text);
                    }
                }
            }
        }

        public void stop() throws IOException {
            for (Socket s : sessions) {
                s.close();
            }
            socket.close();
        }

        private void serve() {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread t = new Thread(() -> handle(s), "push-gateway-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void handle(Socket s) {
            try {
                InputStream in = s.getInputStream();
                java.io.ByteArrayOutputStream head = new java.io.ByteArrayOutputStream();
                int c;
                while ((c = in.read()) >= 0) {
                    head.write(c);
                    byte[] b = head.toByteArray();
                    int n = b.length;
                    if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
                        break;
                    }
                }
                String h = head.toString(StandardCharsets.ISO_8859_1);
                String first = h.substring(0, Math.max(0, h.indexOf("\r\n")));
                String key = header(h, "Sec-WebSocket-Key");
                String[] parts = first.split(" ");
                if (parts.length > 1 && parts[1].startsWith("/api/ws/socket") && key != null
                        && "websocket".equalsIgnoreCase(header(h, "Upgrade"))) {
                    upgrade(s, parts[1], key);
                } else {
                    forward(s, head.toByteArray());
                }
            } catch (Exception e) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }

        private static String header(String head, String name) {
            for (String line : head.split("\r\n")) {
                int i = line.indexOf(':');
                if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) {
                    return line.substring(i + 1).trim();
                }
            }
            return null;
        }

        private void upgrade(Socket s, String target, String key) throws Exception {
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            int q = target.indexOf('?');
            upgrades.add(q < 0 ? "" : target.substring(q + 1));
            sessions.add(s);
            InputStream in = s.getInputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] data = in.readNBytes((int) len);
                if (mask != null) {
                    for (int i = 0; i < data.length; i++) {
                        data[i] ^= mask[i % 4];
                    }
                }
                if (opcode == 1) {
                    received.add(new String(data, StandardCharsets.UTF_8));
                } else if (opcode == 9) {
                    synchronized (s) {
                        writeFrame(out, 10, data);
                    }
                } else if (opcode == 8) {
                    synchronized (s) {
                        writeFrame(out, 8, data.length >= 2 ? java.util.Arrays.copyOf(data, 2) : new byte[0]);
                    }
                    break;
                }
            }
            sessions.remove(s);
            s.close();
        }

        private static void writeFrame(OutputStream out, int opcode, byte[] data) throws IOException {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            }
            out.write(data);
            out.flush();
        }

        /** Passes the connection on to the company server stand-in, both ways, until either side closes. */
        private void forward(Socket client, byte[] head) throws IOException {
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), companyPort);
            upstream.getOutputStream().write(head);
            Thread back = new Thread(() -> pipe(upstream, client), "push-gateway-back");
            back.setDaemon(true);
            back.start();
            pipe(client, upstream);
        }

        private static void pipe(Socket from, Socket to) {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
