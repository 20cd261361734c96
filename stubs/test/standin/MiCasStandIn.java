// Stand-in for a Xiaomi tenant's sign-in: the Xiaomi CAS (single sign-on service, at /cas/ on this machine: the setting mi_cas_host) and the company server's side of it (its loading page and the service-ticket callback that signs the user in).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /cas/login?service= (the sign-in form), POST /cas/login?service= {username, password} (form): the CAS checks the
 * company's user table and redirects to the service with a service ticket (and sets its TGC2 cookie);
 * GET /multiple-pages/xiaomi-loading.html?ticket= (the company's page: it hands the ticket to the app's jsbridge
 * xiaomi/login); GET /api/mi/cas/callback?ticket= -> MiCasCallbackBean {next}: a ticket the CAS issued for that page signs
 * the session in.
 */
public final class MiCasStandIn {
    private final CompanyServerStandIn company;
    /** Service tickets the CAS issued: ticket -> {user id, service}. */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();

    public MiCasStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        server.createContext("/cas/login", this::casLogin);
        server.createContext("/multiple-pages/xiaomi-loading.html", this::loadingPage);
        server.createContext("/api/mi/cas/callback", this::callback);
    }

    private void casLogin(HttpExchange ex) throws IOException {
        String service = CompanyServerStandIn.query(ex).getOrDefault("service", "");
        String error = "";
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = new ConcurrentHashMap<>();
            for (String part : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = part.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            AccountStandIn.User u = company.account.users.get(form.getOrDefault("username", ""));
            if (u != null && u.password.equals(form.get("password"))) {
                String ticket = "ST-" + UUID.randomUUID();
                tickets.put(ticket, new String[]{u.userid, service});
                // Only the sign-in form path is served here: this TGC2 cookie is set but never
                // read, so every later GET shows the form again, whereas a CAS that receives a
                // valid ticket-granting cookie redirects to the service without asking again.
                ex.getResponseHeaders().add("Set-Cookie", "TGC2=TGT-" + UUID.randomUUID() + "; Path=/");
                ex.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            error = "<p>Wrong account or password</p>";
        }
        page(ex, "<h1>Xiaomi account</h1>" + error + "<form method=\"post\" action=\"/cas/login?service="
                + URLEncoder.encode(service, StandardCharsets.UTF_8) + "\"><input name=\"username\"/>"
                + "<input name=\"password\" type=\"password\"/><button type=\"submit\">Sign in</button></form>");
    }

    private void loadingPage(HttpExchange ex) throws IOException {
        page(ex, "<p>Signing in…</p><script>location.href='jsbridge://xiaomi/login?ticket='"
                + "+encodeURIComponent(new URLSearchParams(location.search).get('ticket'));</script>");
    }

    private void callback(HttpExchange ex) throws IOException {
        // In the CAS protocol the service checks a ticket by calling the CAS's serviceValidate
        // endpoint, and tickets expire; here the callback reads the map directly, and a ticket
        // never expires but works only once because it is removed on use.
        String[] t = tickets.remove(CompanyServerStandIn.query(ex).getOrDefault("ticket", ""));
        if (t == null || !t[1].equals(company.baseUrl() + "/multiple-pages/xiaomi-loading.html")) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(LoginStandIn.CODE_BAD_CODE, "Invalid service ticket"));
            return;
        }
        company.account.signIn(company.account.session(ex), company.account.users.get(t[0]));
        JsonObject r = new JsonObject();
        r.addProperty("next", "/");
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
    }

    private static void page(HttpExchange ex, String body) throws IOException {
        byte[] b = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
