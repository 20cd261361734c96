// Stand-in for the company server's passkey (FIDO2) credential management: the signed-in user's registered passkeys (list, rename, delete).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paths (passkey/api/PasskeyApi): GET /api/v1/fido/credential/list -> [PasskeyItemBean {id, credential_id, name,
 * created_at}], POST /api/v1/fido/credential/update {id, name} and POST /api/v1/fido/credential/delete
 * {credential_id} -> CommonStringResultBean {result: "success"}; an unknown credential or an empty name is an error.
 */
public final class PasskeyStandIn {
    /** A registered passkey. */
    public static final class Credential {
        public final int id;
        public final String credentialId;
        public volatile String name;
        public final long createdAt;

        Credential(int id, String credentialId, String name, long createdAt) {
            this.id = id;
            this.credentialId = credentialId;
            this.name = name;
            this.createdAt = createdAt;
        }
    }

    public static final int CODE_NOT_FOUND = 40401;
    public static final int CODE_BAD_NAME = 40001;

    public final List<Credential> credentials = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public PasskeyStandIn(HttpServer server, CompanyServerStandIn company) {
        server.createContext("/api/v1/fido/credential/list", this::list);
        server.createContext("/api/v1/fido/credential/update", this::update);
        server.createContext("/api/v1/fido/credential/delete", this::delete);
    }

    /** A passkey the user registered earlier (e.g. on another phone). */
    public Credential addCredential(String name) {
        Credential c = new Credential(nextId.getAndIncrement(), UUID.randomUUID().toString(), name,
                System.currentTimeMillis() / 1000L);
        credentials.add(c);
        return c;
    }

    private void list(HttpExchange ex) throws IOException {
        JsonArray arr = new JsonArray();
        for (Credential c : credentials) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("credential_id", c.credentialId);
            o.addProperty("name", c.name);
            o.addProperty("created_at", c.createdAt);
            arr.add(o);
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(arr));
    }

    private void update(HttpExchange ex) throws IOException {
        JsonObject body = object(CompanyServerStandIn.readJson(ex));
        int id = body.has("id") ? body.get("id").getAsInt() : -1;
        String name = body.has("name") ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_NAME, "Passkey name must not be empty"));
            return;
        }
        for (Credential c : credentials) {
            if (c.id == id) {
                c.name = name;
                CompanyServerStandIn.send(ex, 200, success());
                return;
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_FOUND, "Passkey not found"));
    }

    private void delete(HttpExchange ex) throws IOException {
        JsonObject body = object(CompanyServerStandIn.readJson(ex));
        String credentialId = body.has("credential_id") ? body.get("credential_id").getAsString() : "";
        for (Credential c : credentials) {
            if (c.credentialId.equals(credentialId)) {
                credentials.remove(c);
                CompanyServerStandIn.send(ex, 200, success());
                return;
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_FOUND, "Passkey not found"));
    }

    private static JsonObject success() {
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        return CompanyServerStandIn.ok(r);
    }

    private static JsonObject object(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
