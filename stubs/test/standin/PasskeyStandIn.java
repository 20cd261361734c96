// Stand-in for the company server's passkey (FIDO2) relying party: registration and sign-in by passkey (WebAuthn checks
// of the client data, the attestation's authenticator data and the assertion's signature) and the user's registered
// passkeys (list, rename, delete).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Paths (passkey/api/PasskeyApi): GET /api/v1/fido/credential/list -> [PasskeyItemBean {id, credential_id, name,
 * created_at}] of the signed-in user, POST /api/v1/fido/credential/update {id, name} and POST
 * /api/v1/fido/credential/delete {credential_id} -> CommonStringResultBean {result: "success"}; an unknown credential
 * (or another user's) or an empty name is an error.
 * FIDO: POST /api/v1/fido/begin_registration {Name, DisplayName} (signed in) -> BeginRegistrationResponseBean (not
 * wrapped: rp = this host, a new challenge, ES256, the user's passkeys to exclude), POST finish_registration
 * {id, response {clientDataJSON, attestationObject}, transports} -> {result: "success"}, POST begin_login -> {RPID,
 * Challenge, WebauthnSession, AllowedCredentials: [] (discoverable)}, POST finish_login {id, response
 * {authenticatorData, clientDataJSON, signature, userHandle}, webauthnSession} -> LoginV2Result with the sign-in cookie.
 * Passkey as the second factor at sign-in (the session passed its password, its user offered "passkey"): POST
 * login/mfa/begin_verify -> the begin_login answer (not wrapped) allowing the user's passkeys, POST login/mfa/finish_verify
 * (as finish_login; the passkey must be that user's) -> LoginV2Result of the sign-in's next step.
 */
public final class PasskeyStandIn {
    /** A registered passkey. */
    public static final class Credential {
        public final int id;
        public final String credentialId;
        public volatile String name;
        public final long createdAt;
        /** Registered through the FIDO paths: the user, the credential's public key, its transports, the last counter. */
        public String userId;
        public PublicKey publicKey;
        public List<String> transports;
        volatile long counter;

        Credential(int id, String credentialId, String name, long createdAt) {
            this.id = id;
            this.credentialId = credentialId;
            this.name = name;
            this.createdAt = createdAt;
        }
    }

    public static final int CODE_NOT_FOUND = 40401;
    public static final int CODE_BAD_NAME = 40001;
    public static final int CODE_NOT_SIGNED_IN = 40100;
    public static final int CODE_BAD_CREDENTIAL = 40002;

    public final List<Credential> credentials = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final CompanyServerStandIn company;
    private final SecureRandom random = new SecureRandom();
    /** Challenges handed out and not used yet: base64url challenge (registration) or session (sign-in) -> user, name. */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();
    /**
     * Origins the relying party accepts: the company's web origin (scheme://host, as browsers and the platform
     * authenticator name it) and its app's, android:apk-key-hash of the app's signing certificate (the
     * Robolectric build is unsigned: the hash of no bytes).
     */
    public final Set<String> origins = new CopyOnWriteArraySet<>();
    /** Whether the sign-in page offers passkeys (the login setting's passkey_enabled). */
    public volatile boolean signInEnabled;

    public PasskeyStandIn(HttpServer server, CompanyServerStandIn company) {
        this.company = company;
        origins.add("http://" + rpId());
        origins.add("android:apk-key-hash:" + b64url(sha256(new byte[0])));
        server.createContext("/api/v1/fido/credential/list", this::list);
        server.createContext("/api/v1/fido/credential/update", this::update);
        server.createContext("/api/v1/fido/credential/delete", this::delete);
        server.createContext("/api/v1/fido/begin_registration", this::beginRegistration);
        server.createContext("/api/v1/fido/finish_registration", this::finishRegistration);
        server.createContext("/api/v1/fido/begin_login", this::beginLogin);
        server.createContext("/api/v1/fido/finish_login", this::finishLogin);
        server.createContext("/api/v1/fido/login/mfa/begin_verify", this::beginVerify);
        server.createContext("/api/v1/fido/login/mfa/finish_verify", this::finishVerify);
    }

    /** The relying party id: the company host. */
    public String rpId() {
        return URI.create(company.baseUrl()).getHost();
    }

    /** A passkey the user registered earlier (e.g. on another phone). */
    public Credential addCredential(String userId, String name) {
        Credential c = new Credential(nextId.getAndIncrement(), UUID.randomUUID().toString(), name,
                System.currentTimeMillis() / 1000L);
        c.userId = userId;
        c.transports = List.of();
        credentials.add(c);
        return c;
    }

    private void list(HttpExchange ex) throws IOException {
        JsonArray arr = new JsonArray();
        for (Credential c : mine(ex)) {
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
        for (Credential c : mine(ex)) {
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
        for (Credential c : mine(ex)) {
            if (c.credentialId.equals(credentialId)) {
                credentials.remove(c);
                CompanyServerStandIn.send(ex, 200, success());
                return;
            }
        }
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_NOT_FOUND, "Passkey not found"));
    }

    private String user(HttpExchange ex) {
        return company.account.sessionUser(ex);
    }

    /** The passkeys of the request's signed-in user (none without one). */
    private List<Credential> mine(HttpExchange ex) {
        String user = user(ex);
        return credentials.stream().filter(c -> user != null && user.equals(c.userId)).collect(Collectors.toList());
    }

    private void beginRegistration(HttpExchange ex) throws IOException {
        String user = user(ex);
        JsonObject body = object(CompanyServerStandIn.readJson(ex));
        if (user == null) {
            CompanyServerStandIn.send(ex, 401, CompanyServerStandIn.error(CODE_NOT_SIGNED_IN, "Please sign in again"));
            return;
        }
        String name = body.has("Name") ? body.get("Name").getAsString() : user;
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        pending.put(b64url(challenge), new String[]{user, name});
        JsonObject rp = new JsonObject();
        rp.addProperty("id", rpId());
        rp.addProperty("name", "Demo Company");
        JsonObject u = new JsonObject();
        u.addProperty("id", Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        u.addProperty("name", name);
        u.addProperty("display_name", body.has("DisplayName") ? body.get("DisplayName").getAsString() : name);
        JsonObject alg = new JsonObject();
        alg.addProperty("type", "public-key");
        alg.addProperty("algorithm", -7);
        JsonArray params = new JsonArray();
        params.add(alg);
        JsonArray exclude = new JsonArray();
        for (Credential c : credentials) {
            if (!user.equals(c.userId)) continue;
            JsonObject e = new JsonObject();
            e.addProperty("type", "public-key");
            e.addProperty("id", Base64.getEncoder().encodeToString(Base64.getUrlDecoder().decode(c.credentialId)));
            JsonArray t = new JsonArray();
            c.transports.forEach(t::add);
            e.add("transports", t);
            exclude.add(e);
        }
        JsonObject selection = new JsonObject();
        selection.addProperty("resident_key", "required");
        selection.addProperty("user_verification", "required");
        JsonObject r = new JsonObject();
        r.add("relying_party_entity", rp);
        r.add("user_entity", u);
        r.addProperty("challenge", Base64.getEncoder().encodeToString(challenge));
        r.add("credential_parameters", params);
        r.addProperty("timeout", 180000);
        r.add("credential_exclude_list", exclude);
        r.add("authenticator_selection", selection);
        r.addProperty("attestation_preference", "none");
        r.add("extensions", new JsonObject());
        CompanyServerStandIn.send(ex, 200, r);
    }

    private void finishRegistration(HttpExchange ex) throws IOException {
        JsonObject body = object(CompanyServerStandIn.readJson(ex));
        try {
            JsonObject response = body.getAsJsonObject("response");
            String[] p = clientData(response, "webauthn.create", null);
            // Only authData is read from the attestation object: its fmt and attStmt go unchecked
            // here, whereas a WebAuthn relying party verifies the statement by its format (for
            // "none", that the statement is empty).
            Map<?, ?> attestation = (Map<?, ?>) Cbor.decode(decode(response.get("attestationObject").getAsString()));
            ByteBuffer authData = authData((byte[]) attestation.get("authData"));
            if ((authData.get(32) & FidoAuthenticator.FLAG_AT) == 0) throw new IllegalArgumentException("no attested credential");
            authData.position(37 + 16);
            byte[] credId = new byte[authData.getShort() & 0xffff];
            authData.get(credId);
            if (!Arrays.equals(credId, decode(body.get("id").getAsString()))) throw new IllegalArgumentException("credential id");
            Credential c = new Credential(nextId.getAndIncrement(), b64url(credId), p[1], System.currentTimeMillis() / 1000L);
            c.publicKey = publicKey((Map<?, ?>) Cbor.read(authData));
            c.userId = p[0];
            c.counter = authData.getInt(33) & 0xffffffffL;
            c.transports = new CopyOnWriteArrayList<>();
            if (body.has("transports")) body.getAsJsonArray("transports").forEach(t -> c.transports.add(t.getAsString()));
            // The new credential is added without checking whether its credential id is registered
            // already, a check the WebAuthn registration steps ask of a relying party.
            credentials.add(c);
            JsonObject r = new JsonObject();
            r.addProperty("id", c.credentialId);
            r.addProperty("result", "success");
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
        } catch (Exception e) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CREDENTIAL, "Passkey not accepted: " + e.getMessage()));
        }
    }

    private void beginLogin(HttpExchange ex) throws IOException {
        CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(challenge(null, new JsonArray())));
    }

    /** A sign-in challenge (kept for [user], null: any) with its WebauthnSession, allowing the given passkeys. */
    private JsonObject challenge(String user, JsonArray allowed) {
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        String session = UUID.randomUUID().toString();
        pending.put(session, new String[]{user, b64url(challenge)});
        JsonObject r = new JsonObject();
        r.addProperty("RPID", rpId());
        r.addProperty("Timeout", 180000);
        r.addProperty("UserVerification", "required");
        r.add("AllowedCredentials", allowed);
        r.addProperty("Challenge", Base64.getEncoder().encodeToString(challenge));
        r.addProperty("WebauthnSession", session);
        return r;
    }

    private void beginVerify(HttpExchange ex) throws IOException {
        AccountStandIn.Session s = company.account.existingSession(ex);
        AccountStandIn.User u = s == null ? null : s.pending;
        if (u == null || !u.mfa.contains("passkey")) {
            CompanyServerStandIn.send(ex, 401, CompanyServerStandIn.error(CODE_NOT_SIGNED_IN, "Sign in with your password first"));
            return;
        }
        JsonArray allowed = new JsonArray();
        for (Credential c : credentials) {
            if (!u.userid.equals(c.userId)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("ID", Base64.getEncoder().encodeToString(decode(c.credentialId)));
            a.addProperty("Type", "public-key");
            JsonArray t = new JsonArray();
            c.transports.forEach(t::add);
            a.add("Transports", t);
            allowed.add(a);
        }
        CompanyServerStandIn.send(ex, 200, challenge(u.userid, allowed));
    }

    private void finishVerify(HttpExchange ex) throws IOException {
        JsonObject body = object(CompanyServerStandIn.readJson(ex));
        AccountStandIn.Session s = company.account.existingSession(ex);
        AccountStandIn.User u = s == null ? null : s.pending;
        try {
            if (u == null || !u.userid.equals(assertion(body).userId)) throw new IllegalArgumentException("not your passkey");
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(company.login.nextStep(s, u, false)));
        } catch (Exception e) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CREDENTIAL, "Passkey not accepted: " + e.getMessage()));
        }
    }

    /**
     * Checks an assertion: the client data of its session's challenge, a registered passkey (of the user the challenge
     * was for, if any), its counter and its signature. Returns the passkey.
     */
    private Credential assertion(JsonObject body) throws Exception {
        JsonObject response = body.getAsJsonObject("response");
        String[] p = clientData(response, "webauthn.get", body.has("webauthnSession") ? body.get("webauthnSession").getAsString() : "");
        String id = b64url(decode(body.get("id").getAsString()));
        Credential c = credentials.stream().filter(o -> o.credentialId.equals(id) && o.publicKey != null
                        && (p[0] == null || p[0].equals(o.userId))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown passkey"));
        byte[] authData = decode(response.get("authenticatorData").getAsString());
        long counter = authData(authData).getInt(33) & 0xffffffffL;
        if ((counter != 0 || c.counter != 0) && counter <= c.counter) throw new IllegalArgumentException("counter");
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initVerify(c.publicKey);
        s.update(authData);
        s.update(sha256(decode(response.get("clientDataJSON").getAsString())));
        if (!s.verify(decode(response.get("signature").getAsString()))) throw new IllegalArgumentException("signature");
        c.counter = counter;
        return c;
    }

    private void finishLogin(HttpExchange ex) throws IOException {
        JsonObject body = object(CompanyServerStandIn.readJson(ex));
        try {
            Credential c = assertion(body);
            // The user comes only from the stored credential here: the assertion's userHandle is
            // never read, whereas a WebAuthn relying party answering a sign-in with an empty allow
            // list checks that the userHandle belongs to the credential's owner.
            company.account.signIn(company.account.session(ex), company.account.users.get(c.userId));
            JsonObject next = new JsonObject();
            next.addProperty("action", "GoToLink");
            next.addProperty("link", "/");
            JsonObject r = new JsonObject();
            r.addProperty("result", "success");
            r.add("next", next);
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.ok(r));
        } catch (Exception e) {
            CompanyServerStandIn.send(ex, 200, CompanyServerStandIn.error(CODE_BAD_CREDENTIAL, "Passkey not accepted: " + e.getMessage()));
        }
    }

    /**
     * Checks the client data of the response: its type, a challenge this server handed out (once; for sign-in the one
     * of the session) and an accepted origin. Returns what was kept with the challenge.
     */
    private String[] clientData(JsonObject response, String type, String session) {
        JsonObject cd = JsonParser.parseString(new String(decode(response.get("clientDataJSON").getAsString()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (!type.equals(cd.get("type").getAsString())) throw new IllegalArgumentException("client data type");
        String challenge = cd.get("challenge").getAsString();
        String[] p = pending.remove(session == null ? challenge : session);
        if (p == null || (session != null && !challenge.equals(p[1]))) throw new IllegalArgumentException("challenge");
        if (!origins.contains(cd.get("origin").getAsString())) throw new IllegalArgumentException("origin " + cd.get("origin"));
        return p;
    }

    /** The authenticator data, its rp id hash checked and the user present. */
    private ByteBuffer authData(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        if (!Arrays.equals(Arrays.copyOf(data, 32), sha256(rpId().getBytes(StandardCharsets.UTF_8)))) {
            throw new IllegalArgumentException("rp id hash");
        }
        // Only the user-present flag is checked here, though the options ask for user_verification
        // "required"; a WebAuthn relying party that requires verification also rejects
        // authenticator data whose UV flag (0x04 of the flags byte) is clear.
        if ((data[32] & FidoAuthenticator.FLAG_UP) == 0) throw new IllegalArgumentException("user not present");
        return b;
    }

    /** The P-256 public key of a COSE_Key {1: 2 (EC2), 3: -7 (ES256), -1: 1 (P-256), -2: x, -3: y}. */
    private static PublicKey publicKey(Map<?, ?> cose) throws Exception {
        if (!Long.valueOf(2).equals(cose.get(1L)) || !Long.valueOf(-7).equals(cose.get(3L)) || !Long.valueOf(1).equals(cose.get(-1L))) {
            throw new IllegalArgumentException("not an ES256 P-256 key");
        }
        AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
        ap.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(new BigInteger(1, (byte[]) cose.get(-2L)), new BigInteger(1, (byte[]) cose.get(-3L)));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, ap.getParameterSpec(ECParameterSpec.class)));
    }

    /** base64url as WebAuthn JSON carries binary fields (standard base64 accepted too). */
    private static byte[] decode(String s) {
        return Base64.getUrlDecoder().decode(s.replace('+', '-').replace('/', '_').replace("=", ""));
    }

    static String b64url(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] sha256(byte[] b) {
        try {
            return FidoAuthenticator.sha256(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
