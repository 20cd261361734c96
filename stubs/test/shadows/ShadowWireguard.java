// Stand-in for the native (gomobile, libgojni.so) methods of wireguard.Wireguard: a Robolectric shadow doing their
// work in Java. AES with keys of this stand-in's own, X25519 keys from the JDK, TAI64N stamps, DNS lookups through
// the JDK resolver, a tunnel that comes up/down and moves the tun's packets (counted, no peer behind it), and
// certificate requests / PKCS#12 stores of the Wi-Fi and trusted-device client certificates (BouncyCastle ASN.1, JDK).
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.XECPrivateKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import wireguard.LogOperatorIfs;
import wireguard.TunOperatorIfs;
import wireguard.Wireguard;

@Implements(Wireguard.class)
public class ShadowWireguard {
    /** The key generateFixedString hands out for encryptByAesCbc (32 bytes: AES-256). */
    public static final String FIXED_KEY = "standin-fixed-aes-cbc-key-32byte";
    /** The key of aesCFBEncrypt/aesCFBDecrypt. */
    private static final byte[] CFB_KEY = "standin-aes-cfb!".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom random = new SecureRandom();

    private static TunOperatorIfs tunOperator;
    private static LogOperatorIfs logOperator;
    private static volatile boolean up;
    private static volatile boolean configured;
    private static volatile long handshakeSentAt;
    private static volatile long handshakeDoneAt;
    private static volatile long lastRxAt;
    private static volatile long sentBytes;
    private static volatile long keepaliveCount;
    private static volatile long netType;
    private static String localDns = "";
    private static Thread reader;

    // ---- keys and ciphers

    @Implementation
    protected static String generatePrivateKey() {
        try {
            XECPrivateKey key = (XECPrivateKey) KeyPairGenerator.getInstance("X25519").generateKeyPair().getPrivate();
            return Base64.getEncoder().encodeToString(key.getScalar().get());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** X25519(private, 9): the public key of a base64 private key, base64 as WireGuard writes it. */
    @Implementation
    protected static String generatePublicKey(String privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("X25519");
            PrivateKey priv = factory.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519,
                    Base64.getDecoder().decode(privateKey)));
            PublicKey basePoint = factory.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9)));
            KeyAgreement agreement = KeyAgreement.getInstance("X25519");
            agreement.init(priv);
            agreement.doPhase(basePoint, true);
            return Base64.getEncoder().encodeToString(agreement.generateSecret());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static String generateFixedString() {
        return FIXED_KEY;
    }

    /** Base64(IV ‖ AES-CBC-PKCS5(data)) with the UTF-8 bytes of secretKey as the key. */
    @Implementation
    protected static String encryptByAesCbc(String secretKey, String data) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + out.length).put(iv).put(out).array());
        } catch (Exception e) {
            return "";
        }
    }

    /** The inverse of encryptByAesCbc (for the server stand-in that receives such values). */
    public static String decryptByAesCbc(String secretKey, String encrypted) {
        try {
            byte[] all = Base64.getDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    public static String aesCFBEncrypt(String input) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CFB_KEY, "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + out.length).put(iv).put(out).array());
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected static String aesCFBDecrypt(String input) {
        try {
            byte[] all = Base64.getDecoder().decode(input);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CFB_KEY, "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A TAI64N label (8 bytes seconds since 1970 + 2^62 + 10, 4 bytes nanoseconds) as hex. */
    @Implementation
    protected static String getTAI64NTimestamp() {
        long nowMs = System.currentTimeMillis();
        ByteBuffer buf = ByteBuffer.allocate(12);
        buf.putLong((1L << 62) + 10 + nowMs / 1000);
        // Nanoseconds here come only in whole milliseconds, for example 1,500 ms gives a seconds
        // label of 2^62 + 11 and 500,000,000 ns, whereas TAI64N allows any nanosecond value.
        buf.putInt((int) (nowMs % 1000) * 1_000_000);
        StringBuilder hex = new StringBuilder();
        for (byte b : buf.array()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The addresses of a host name, joined with ",", or "" when it does not resolve. */
    @Implementation
    protected static String dnsNslookup(String host) {
        try {
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- tunnel

    @Implementation
    protected static boolean tunnelInit(String name, int mtu, TunOperatorIfs tun, LogOperatorIfs log) {
        if (tun == null) {
            return false;
        }
        tunOperator = tun;
        logOperator = log;
        configured = false;
        log("tunnel " + name + " init, mtu " + mtu);
        return true;
    }

    /** Starts moving the tun's packets: each one read from the tun counts as sent. */
    @Implementation
    protected static synchronized boolean startup() {
        if (tunOperator == null) {
            return false;
        }
        up = true;
        sentBytes = 0;
        final TunOperatorIfs tun = tunOperator;
        reader = new Thread(() -> {
            while (up) {
                try {
                    byte[] packet = tun.read();
                    if (packet == null) {
                        break;
                    }
                    sentBytes += packet.length;
                } catch (Exception e) {
                    break;
                }
            }
        }, "wg-standin-tun");
        reader.setDaemon(true);
        reader.start();
        log("tunnel up");
        return true;
    }

    @Implementation
    protected static synchronized boolean shutdown() {
        boolean wasUp = up;
        up = false;
        configured = false;
        if (tunOperator != null) {
            tunOperator.close();
            tunOperator = null;
        }
        if (wasUp) {
            log("tunnel down");
        }
        return true;
    }

    @Implementation
    protected static boolean onTunOk() {
        return up;
    }

    @Implementation
    protected static boolean isUp() {
        return up;
    }

    @Implementation
    protected static boolean configMode(long modeId, String dnsList, long listenPort, String localDnsValue, long localDnsPort,
            String dynamicDomainSplit, String dynamicDomainSplitV6, String dynamicDomainSplitWildcard,
            String dynamicSuffixWildcardDomain, String centralDns, String ipNats, String dynamicDomain, String dns,
            String localAddr, long exportId, String urOpenId) {
        localDns = localDnsValue == null ? "" : localDnsValue;
        return up;
    }

    /** Takes the peer; the handshake with it completes at once (there is no peer to wait for). */
    @Implementation
    protected static boolean configSet(String localPrivateKey, long localPort, String svrPublicKey, String svrPresharedKey,
            String endpoint, long keepalive, long protocolMode, long wgVersion, String wgIdentifierVer,
            boolean protocolDetectEnable, String deviceIdentifier) {
        if (!up || localPrivateKey == null || svrPublicKey == null || endpoint == null) {
            return false;
        }
        netType = protocolMode == 1 ? 1 : 0;
        configured = true;
        handshake();
        return true;
    }

    private static void handshake() {
        long now = System.currentTimeMillis();
        handshakeSentAt = now;
        handshakeDoneAt = now;
        lastRxAt = now;
        keepaliveCount++;
    }

    /** "sent|sentAt|complete|completeAt", as HandshakeStatusBean.parse reads it. */
    @Implementation
    protected static String getHandshakeStat() {
        boolean done = up && configured;
        return (done ? "1" : "0") + "|" + handshakeSentAt + "|" + (done ? "1" : "0") + "|" + handshakeDoneAt;
    }

    @Implementation
    protected static void reHandshake() {
        if (up && configured) {
            handshake();
        }
    }

    @Implementation
    protected static void resetVpnLastRxTimestamp() {
        lastRxAt = System.currentTimeMillis();
    }

    @Implementation
    protected static long getVpnLastRxTimestamp() {
        return lastRxAt;
    }

    @Implementation
    protected static long gedAndResetKeepaliveCount() {
        long count = keepaliveCount;
        keepaliveCount = 0;
        return count;
    }

    @Implementation
    protected static boolean updateLocalDns(String dns, long port) {
        localDns = dns == null ? "" : dns;
        return true;
    }

    @Implementation
    protected static String getVpnLocalDns() {
        return localDns;
    }

    @Implementation
    protected static long getVpnNetType() {
        return netType;
    }

    @Implementation
    protected static String switchToUdp() {
        netType = 0;
        return "udp";
    }

    @Implementation
    protected static String switchToTcp() {
        netType = 1;
        return "tcp";
    }

    @Implementation
    protected static boolean isBreak() {
        return !up;
    }

    @Implementation
    protected static double getVpnSendBytes() {
        return sentBytes;
    }

    @Implementation
    protected static double getVpnReceiveBytes() {
        return 0;
    }

    // ---- certificates (employee Wi-Fi EAP-TLS): a PKCS#10 request and the PKCS#12 of the issued certificate

    /**
     * A PKCS#10 request (PEM) for CN, OU, O, L, ST, C, emailAddress, street, signed SHA256withRSA by a new RSA key of
     * rsaKeyLength bits: "csrPem|base64(PKCS#8 PEM of the private key)". usingScep changes nothing here.
     */
    @Implementation
    protected static String createCSR0(String commonName, String department, String organization, String city, String state,
                                       String country, String email, String streetAddress, boolean usingScep, long rsaKeyLength)
            throws Exception {
        java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
        gen.initialize((int) rsaKeyLength);
        java.security.KeyPair pair = gen.generateKeyPair();
        org.bouncycastle.asn1.x500.X500NameBuilder name = new org.bouncycastle.asn1.x500.X500NameBuilder(org.bouncycastle.asn1.x500.style.BCStyle.INSTANCE);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.CN, commonName);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.OU, department);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.O, organization);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.L, city);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.ST, state);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.C, country);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.EmailAddress, email);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.STREET, streetAddress);
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo info = new org.bouncycastle.asn1.pkcs.CertificationRequestInfo(
                name.build(), org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()),
                new org.bouncycastle.asn1.DERSet());
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(info.getEncoded("DER"));
        org.bouncycastle.asn1.pkcs.CertificationRequest csr = new org.bouncycastle.asn1.pkcs.CertificationRequest(info,
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha256WithRSAEncryption,
                        org.bouncycastle.asn1.DERNull.INSTANCE),
                new org.bouncycastle.asn1.DERBitString(signer.sign()));
        String keyPem = pem("PRIVATE KEY", pair.getPrivate().getEncoded());
        return pem("CERTIFICATE REQUEST", csr.getEncoded("DER")) + "|"
                + Base64.getEncoder().encodeToString(keyPem.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The PKCS#12 (no password, alias "client") of the private key of createCSR0 with the issued chain (PEM, leaf
     * first) and the root: "base64(p12)|serial hex|authority key id hex|subject|issuer|notBefore|notAfter" (seconds).
     */
    @Implementation
    protected static String generateWifiP12Cert(String privateKey, String rootCert, String certChain) throws Exception {
        String keyPem = new String(Base64.getDecoder().decode(privateKey), StandardCharsets.UTF_8);
        java.security.PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new java.security.spec.PKCS8EncodedKeySpec(unpem(keyPem)));
        java.security.cert.CertificateFactory factory = java.security.cert.CertificateFactory.getInstance("X.509");
        java.util.List<java.security.cert.Certificate> chain = new java.util.ArrayList<>(factory.generateCertificates(
                new java.io.ByteArrayInputStream(certChain.getBytes(StandardCharsets.UTF_8))));
        chain.addAll(factory.generateCertificates(new java.io.ByteArrayInputStream(rootCert.getBytes(StandardCharsets.UTF_8))));
        java.security.cert.X509Certificate leaf = (java.security.cert.X509Certificate) chain.get(0);
        if (!leaf.getPublicKey().equals(KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.RSAPublicKeySpec(
                ((java.security.interfaces.RSAPrivateCrtKey) key).getModulus(), ((java.security.interfaces.RSAPrivateCrtKey) key).getPublicExponent())))) {
            throw new IllegalArgumentException("the certificate is not for this private key");
        }
        return p12(key, chain);
    }

    /** "base64(p12)|serial hex|authority key id hex|subject|issuer|notBefore|notAfter" of the key and chain (leaf first). */
    private static String p12(java.security.PrivateKey key, java.util.List<java.security.cert.Certificate> chain) throws Exception {
        java.security.cert.X509Certificate leaf = (java.security.cert.X509Certificate) chain.get(0);
        java.security.KeyStore p12 = java.security.KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        p12.setKeyEntry("client", key, new char[0], chain.toArray(new java.security.cert.Certificate[0]));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        p12.store(out, new char[0]);
        byte[] aki = leaf.getExtensionValue("2.5.29.35");
        String akiHex = "";
        if (aki != null) {
            org.bouncycastle.asn1.x509.AuthorityKeyIdentifier id = org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(
                    org.bouncycastle.asn1.ASN1OctetString.getInstance(aki).getOctets());
            akiHex = new BigInteger(1, id.getKeyIdentifier()).toString(16);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray()) + "|" + leaf.getSerialNumber().toString(16) + "|" + akiHex
                + "|" + leaf.getSubjectX500Principal().getName() + "|" + leaf.getIssuerX500Principal().getName()
                + "|" + leaf.getNotBefore().getTime() / 1000 + "|" + leaf.getNotAfter().getTime() / 1000;
    }

    /**
     * A PKCS#10 request (PEM) of a new EC P-256 key for CN=serialNo, O, OU, SERIALNUMBER=deviceId, signed
     * SHA256withECDSA: "csrPem|base64(PKCS#8 PEM of the private key)".
     */
    @Implementation
    protected static String createCSR4BYOD(String serialNo, String orgName, String orgUnit, String deviceId) throws Exception {
        java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("EC");
        gen.initialize(new java.security.spec.ECGenParameterSpec("secp256r1"));
        java.security.KeyPair pair = gen.generateKeyPair();
        org.bouncycastle.asn1.x500.X500NameBuilder name = new org.bouncycastle.asn1.x500.X500NameBuilder(org.bouncycastle.asn1.x500.style.BCStyle.INSTANCE);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.CN, serialNo);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.O, orgName);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.OU, orgUnit);
        addRdn(name, org.bouncycastle.asn1.x500.style.BCStyle.SERIALNUMBER, deviceId);
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo info = new org.bouncycastle.asn1.pkcs.CertificationRequestInfo(
                name.build(), org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()),
                new org.bouncycastle.asn1.DERSet());
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withECDSA");
        signer.initSign(pair.getPrivate());
        signer.update(info.getEncoded("DER"));
        org.bouncycastle.asn1.pkcs.CertificationRequest csr = new org.bouncycastle.asn1.pkcs.CertificationRequest(info,
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA256),
                new org.bouncycastle.asn1.DERBitString(signer.sign()));
        String keyPem = pem("PRIVATE KEY", pair.getPrivate().getEncoded());
        return pem("CERTIFICATE REQUEST", csr.getEncoded("DER")) + "|"
                + Base64.getEncoder().encodeToString(keyPem.getBytes(StandardCharsets.UTF_8));
    }

    /** The PKCS#12 (no password) of the key of createCSR4BYOD with the issued chain (PEM, leaf first): as generateWifiP12Cert. */
    @Implementation
    protected static String generateWifiP12Cert4BYOD(String privateKey, String certChain) throws Exception {
        String keyPem = new String(Base64.getDecoder().decode(privateKey), StandardCharsets.UTF_8);
        java.security.PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(
                new java.security.spec.PKCS8EncodedKeySpec(unpem(keyPem)));
        java.util.List<java.security.cert.Certificate> chain = new java.util.ArrayList<>(java.security.cert.CertificateFactory
                .getInstance("X.509").generateCertificates(new java.io.ByteArrayInputStream(certChain.getBytes(StandardCharsets.UTF_8))));
        return p12(key, chain);
    }

    private static void addRdn(org.bouncycastle.asn1.x500.X500NameBuilder b, org.bouncycastle.asn1.ASN1ObjectIdentifier oid, String value) {
        if (value != null && !value.isEmpty()) b.addRDN(oid, value);
    }

    public static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    public static byte[] unpem(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    private static void log(String line) {
        LogOperatorIfs log = logOperator;
        if (log != null) {
            try {
                log.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }
}
