// Stand-in for a FIDO2 authenticator's core (what a phone's passkey provider or a USB security key holds): a new P-256
// key pair per credential, authenticator data (rp id hash, flags, counter, attested credential with its COSE key),
// packed self attestation and assertion signatures (ES256), made with the JDK.
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FidoAuthenticator {
    public static final int FLAG_UP = 0x01;
    public static final int FLAG_UV = 0x04;
    public static final int FLAG_AT = 0x40;

    /** A credential the authenticator keeps (resident: found by rp id alone). */
    public static final class Credential {
        public final byte[] id;
        public final String rpId;
        public final byte[] userId;
        public final String userName;
        public final String displayName;
        final KeyPair keys;
        int counter;

        Credential(byte[] id, String rpId, byte[] userId, String userName, String displayName, KeyPair keys) {
            this.id = id;
            this.rpId = rpId;
            this.userId = userId;
            this.userName = userName;
            this.displayName = displayName;
            this.keys = keys;
        }
    }

    /** What makeCredential hands back: the credential, its authenticator data and the packed attestation's signature. */
    public static final class Made {
        public final Credential credential;
        public final byte[] authData;
        public final byte[] attestationSignature;

        Made(Credential credential, byte[] authData, byte[] attestationSignature) {
            this.credential = credential;
            this.authData = authData;
            this.attestationSignature = attestationSignature;
        }

        /** The attestation object: {fmt "packed", attStmt {alg -7, sig}, authData} (self attestation). */
        public byte[] attestationObject() {
            Map<Object, Object> stmt = new LinkedHashMap<>();
            stmt.put("alg", -7L);
            stmt.put("sig", attestationSignature);
            Map<Object, Object> o = new LinkedHashMap<>();
            o.put("fmt", "packed");
            o.put("attStmt", stmt);
            o.put("authData", authData);
            return Cbor.encode(o);
        }
    }

    public final byte[] aaguid;
    public final List<Credential> credentials = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public FidoAuthenticator(byte[] aaguid) {
        this.aaguid = aaguid;
    }

    public Made makeCredential(String rpId, byte[] userId, String userName, String displayName, byte[] clientDataHash,
                               int flags) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        byte[] id = new byte[32];
        random.nextBytes(id);
        Credential c = new Credential(id, rpId, userId, userName, displayName, g.generateKeyPair());
        // A new account for the same user at this rp takes the place of the old one.
        credentials.removeIf(o -> o.rpId.equals(rpId) && Arrays.equals(o.userId, userId));
        credentials.add(c);
        ByteArrayOutputStream attested = new ByteArrayOutputStream();
        attested.writeBytes(aaguid);
        attested.write(id.length >> 8);
        attested.write(id.length);
        attested.writeBytes(id);
        attested.writeBytes(coseKey((ECPublicKey) c.keys.getPublic()));
        // The UP and UV bits come only from the caller's flags; no user gesture or verification
        // takes place, unlike a real authenticator, which sets UP only after a test of user
        // presence and UV only after it has verified the user.
        byte[] authData = authData(rpId, flags | FLAG_AT, c.counter, attested.toByteArray());
        return new Made(c, authData, sign(c, authData, clientDataHash));
    }

    /** The credentials for the rp: those of allowIds when given, else every one kept for it. */
    public List<Credential> find(String rpId, List<byte[]> allowIds) {
        List<Credential> out = new CopyOnWriteArrayList<>();
        for (Credential c : credentials) {
            if (!c.rpId.equals(rpId)) continue;
            if (allowIds.isEmpty()) out.add(c);
            for (byte[] a : allowIds) if (Arrays.equals(a, c.id)) out.add(c);
        }
        return out;
    }

    /** authData (counter moved on) and its ES256 signature over authData ‖ clientDataHash. */
    public byte[][] getAssertion(Credential c, byte[] clientDataHash, int flags) throws Exception {
        c.counter++;
        // The counter is raised and the assertion signed with no test of presence or verification,
        // and the flags are written exactly as passed, whereas a real authenticator sets UP and UV
        // only after it has carried out those checks.
        byte[] authData = authData(c.rpId, flags, c.counter, new byte[0]);
        return new byte[][]{authData, sign(c, authData, clientDataHash)};
    }

    private static byte[] sign(Credential c, byte[] authData, byte[] clientDataHash) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initSign(c.keys.getPrivate());
        s.update(authData);
        s.update(clientDataHash);
        return s.sign();
    }

    static byte[] authData(String rpId, int flags, int counter, byte[] attested) throws Exception {
        return ByteBuffer.allocate(37 + attested.length)
                .put(MessageDigest.getInstance("SHA-256").digest(rpId.getBytes("UTF-8")))
                .put((byte) flags).putInt(counter).put(attested).array();
    }

    /** The COSE_Key of an EC2 P-256 key for ES256: {1: 2, 3: -7, -1: 1, -2: x, -3: y}. */
    static byte[] coseKey(ECPublicKey key) {
        Map<Object, Object> m = new LinkedHashMap<>();
        m.put(1L, 2L);
        m.put(3L, -7L);
        m.put(-1L, 1L);
        m.put(-2L, fixed(key.getW().getAffineX()));
        m.put(-3L, fixed(key.getW().getAffineY()));
        return Cbor.encode(m);
    }

    private static byte[] fixed(BigInteger n) {
        byte[] b = n.toByteArray();
        byte[] out = new byte[32];
        int len = Math.min(b.length, 32);
        System.arraycopy(b, b.length - len, out, 32 - len, len);
        return out;
    }

    public static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
