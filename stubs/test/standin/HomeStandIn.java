// Stand-in for the company server's home-screen services: the application catalogue (all apps, app groups, recommended apps, app search) and the feature flags the admin console sets.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths (ApiService): GET /api/application/search?key= (apps whose name or description holds the key, case
 * ignored; "" = all) -> ApplicationListBean {applications, navigations}; GET /api/application/group ->
 * AppGroupListBean {count, items[{id, name}]}; GET /api/application/list (recommended = pinned apps) ->
 * ApplicationListBean. POST /api/emgr/feature_flag/result {"prefix"} (ConfigApi) -> FlagResultListBean {results[{flag_key,
 * exist, enabled, is_default, option{key, name}}]}: the flags whose key starts with the prefix. The catalogue and the flags
 * are in memory; tests may add apps and groups, and set flags as an admin would.
 */
public final class HomeStandIn {
    /** An application of the catalogue (LabInfoBean fields). */
    public static final class App {
        public final String id;
        public final String name;
        public final String description;
        public final String link;
        public final int groupId;
        public final boolean pin;

        public App(String id, String name, String description, String link, int groupId, boolean pin) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.link = link;
            this.groupId = groupId;
            this.pin = pin;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("title", name);
            o.addProperty("description", description);
            o.addProperty("link", link);
            o.addProperty("landing_url", link);
            o.addProperty("icon", "");
            o.addProperty("kind", "web");
            o.addProperty("group_id", groupId);
            o.addProperty("pin", pin);
            o.addProperty("priority", 0);
            o.addProperty("type", 0);
            return o;
        }
    }

    public final List<App> apps = new CopyOnWriteArrayList<>();
    /** Group id -> name, in order. */
    public final List<String[]> groups = new CopyOnWriteArrayList<>();
    /** A feature flag as the admin set it: enabled, and the option chosen. */
    public static final class Flag {
        public final boolean enabled;
        public final String optionKey;
        public final String optionName;

        public Flag(boolean enabled, String optionKey, String optionName) {
            this.enabled = enabled;
            this.optionKey = optionKey;
            this.optionName = optionName;
        }
    }

    /** Flag key -> flag. */
    public final Map<String, Flag> flags = new ConcurrentHashMap<>();
    /** The keys of the searches received, in order. */
    public final List<String> searches = new CopyOnWriteArrayList<>();

    public HomeStandIn(HttpServer server, CompanyServerStandIn company) {
        String base = company.baseUrl();
        groups.add(new String[]{"1", "Office"});
        groups.add(new String[]{"2", "Engineering"});
        apps.add(new App("a1", "Mail", "Company mail and calendar", base + "/apps/mail", 1, true));
        apps.add(new App("a2", "Wiki", "Team documents", base + "/apps/wiki", 1, false));
        apps.add(new App("a3", "Code Review", "Review merge requests", base + "/apps/review", 2, false));
        apps.add(new App("a4", "Expenses", "Submit expense claims by mail", base + "/apps/expenses", 0, false));
        server.createContext("/api/application/search", this::search);
        server.createContext("/api/application/group", this::group);
        server.createContext("/api/application/list", this::list);
        server.createContext("/api/emgr/feature_flag/result", this::featureFlags);
    }

    private static JsonObject appList(Iterable<App> list) {
        JsonArray arr = new JsonArray();
        for (App a : list) {
            arr.add(a.json());
        }
        JsonObject o = new JsonObject();
        o.add("applications", arr);
        o.add("navigations", new JsonArray());
        return o;
    }

    private void search(HttpExchange ex) throws IOException {
        String key = CompanyServerStandIn.query(ex).getOrDefault("key", "").trim();
        searches.add(key);
        String k = key.toLowerCase(Locale.ROOT);
        List<App> found = new CopyOnWriteArrayList<>();
        for (App a : apps) {
            if (k.isEmpty() || a.name.toLowerCase(Locale.ROOT).contains(k)
                    || a.description.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(a);
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(appList(found)));
    }

    private void group(HttpExchange ex) throws IOException {
        JsonArray items = new JsonArray();
        for (String[] g : groups) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(g[0]));
            o.addProperty("name", g[1]);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.add("items", items);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(o));
    }

    private void list(HttpExchange ex) throws IOException {
        List<App> pinned = new CopyOnWriteArrayList<>();
        for (App a : apps) {
            if (a.pin) {
                pinned.add(a);
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(appList(pinned)));
    }

    private void featureFlags(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            CompanyServerStandIn.send(ex, 405, CompanyServerStandIn.error(405, "method not allowed"));
            return;
        }
        JsonElement body = CompanyServerStandIn.readJson(ex);
        String prefix = body != null && body.isJsonObject() && body.getAsJsonObject().has("prefix")
                ? body.getAsJsonObject().get("prefix").getAsString() : "";
        JsonArray results = new JsonArray();
        for (Map.Entry<String, Flag> e : flags.entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                continue;
            }
            Flag f = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("flag_key", e.getKey());
            o.addProperty("exist", true);
            o.addProperty("enabled", f.enabled);
            o.addProperty("is_default", false);
            JsonObject option = new JsonObject();
            option.addProperty("key", f.optionKey);
            option.addProperty("name", f.optionName);
            o.add("option", option);
            results.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(o));
    }
}
