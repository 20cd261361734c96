// Stand-in for the company's disaster-tolerance pair: GET /api/disaster/check on the main server, and the standby site
// (the backup domain activation hands out) on a port of its own, which answers its own check and serves the rest of
// the company API from the same data (it hands each request on to the main server).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** DisasterInfoBean {role: leader|follower, is_healthy}: the main site is leader until {@link #mainRole} says otherwise. */
public final class StandbySiteStandIn {
    /** The main site's role; the standby site takes the other one. */
    public volatile String mainRole = "leader";
    /** Paths the standby site served. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    private final HttpServer main;
    private final HttpServer standby;

    StandbySiteStandIn(HttpServer main) throws IOException {
        this.main = main;
        main.createContext("/api/disaster/check", ex -> check(ex, mainRole));
        standby = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        standby.createContext("/", this::forward);
        standby.createContext("/api/disaster/check", ex -> check(ex, "leader".equals(mainRole) ? "follower" : "leader"));
        standby.start();
    }

    /** The backup domain. */
    public String baseUrl() {
        return "http://127.0.0.1:" + standby.getAddress().getPort();
    }

    void stop() {
        standby.stop(0);
    }

    private void check(HttpExchange ex, String role) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("role", role);
        info.addProperty("is_healthy", true);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(info));
    }

    private void forward(HttpExchange ex) throws IOException {
        served.add(ex.getRequestURI().getPath());
        URL url = new URL("http://127.0.0.1:" + main.getAddress().getPort() + ex.getRequestURI());
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            for (String v : h.getValue()) c.addRequestProperty(h.getKey(), v);
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int code = c.getResponseCode();
        byte[] answer;
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            answer = in == null ? new byte[0] : in.readAllBytes();
        }
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() != null && !h.getKey().equalsIgnoreCase("Transfer-Encoding") && !h.getKey().equalsIgnoreCase("Content-Length")) {
                ex.getResponseHeaders().put(h.getKey(), h.getValue());
            }
        }
        ex.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }
}
