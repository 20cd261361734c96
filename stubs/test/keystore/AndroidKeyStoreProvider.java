// Stand-in for the Android keystore's JCA provider "AndroidKeyStore" (a device service Robolectric lacks): keys are
// made with the JDK's own providers and kept in this process's memory; key pairs get a self-signed certificate.
// Robolectric runs register it with AndroidKeyStoreProvider.install().
package keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** Entries by alias: a SecretKey, or a PrivateKey with its certificate. */
    static final Map<String, Object[]> entries = Collections.synchronizedMap(new LinkedHashMap<>());

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Android keystore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        // Only AES and HmacSHA256 secret keys are registered here; the device provider also
        // generates HMAC keys for other digests such as HmacSHA1 and HmacSHA512.
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyGenerator.HmacSHA256", HmacGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Object[] e = entries.get(alias);
            return e == null ? null : (Key) e[0];
        }
        /** Like the device keystore, entries are handed out without a password (protection null). */
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            Object[] e = entries.get(alias);
            if (e == null) return null;
            if (e[0] instanceof PrivateKey) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) e[0], new Certificate[]{(Certificate) e[1]});
            }
            if (e[0] instanceof SecretKey) return new KeyStore.SecretKeyEntry((SecretKey) e[0]);
            return new KeyStore.TrustedCertificateEntry((Certificate) e[1]);
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = entries.get(alias);
            return e == null || e[1] == null ? null : new Certificate[]{(Certificate) e[1]};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            Object[] e = entries.get(alias);
            return e == null ? null : (Certificate) e[1];
        }
        @Override public Date engineGetCreationDate(String alias) {
            Object[] e = entries.get(alias);
            return e == null ? null : (Date) e[2];
        }
        /**
         * The password is ignored and a key is stored even without a chain; the device keystore
         * throws when given a non-empty password and requires at least one certificate with a
         * private key.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            entries.put(alias, new Object[]{key, chain == null || chain.length == 0 ? null : chain[0], new Date()});
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // The device keystore also refuses encoded keys, but it throws KeyStoreException
            // rather than UnsupportedOperationException.
            throw new UnsupportedOperationException("encoded keys are not supported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            entries.put(alias, new Object[]{null, cert, new Date()});
        }
        @Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
        @Override public Enumeration<String> engineAliases() {
            synchronized (entries) {
                return Collections.enumeration(new java.util.ArrayList<>(entries.keySet()));
            }
        }
        @Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
        @Override public int engineSize() { return entries.size(); }
        @Override public boolean engineIsKeyEntry(String alias) {
            Object[] e = entries.get(alias);
            return e != null && e[0] != null;
        }
        @Override public boolean engineIsCertificateEntry(String alias) {
            Object[] e = entries.get(alias);
            return e != null && e[0] == null;
        }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            synchronized (entries) {
                for (Map.Entry<String, Object[]> e : entries.entrySet()) {
                    if (cert.equals(e.getValue()[1])) return e.getKey();
                }
            }
            return null;
        }
        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
        }
        /**
         * The stream is ignored here; the device keystore throws IllegalArgumentException when
         * load is given a non-null stream.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {
        }
    }

    abstract static class SecretGenerator extends KeyGeneratorSpi {
        private final String algorithm;
        private String alias;
        private int bits;

        SecretGenerator(String algorithm, int bits) {
            this.algorithm = algorithm;
            this.bits = bits;
        }

        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            // Only the alias and key size are read: purposes, block modes, paddings and
            // user-authentication rules in the spec are ignored, whereas the device keystore
            // enforces them each time the key is used.
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) bits = spec.getKeySize();
        }
        @Override protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        /**
         * Generating before engineInit stores the key under a null alias here; the device
         * generator throws IllegalStateException when it has not been initialized.
         */
        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[bits / 8];
            new SecureRandom().nextBytes(bytes);
            // This is a plain JDK key whose getEncoded returns the raw bytes; keys from the device
            // keystore return null from getEncoded.
            SecretKey key = new SecretKeySpec(bytes, algorithm);
            entries.put(alias, new Object[]{key, null, new Date()});
            return key;
        }
    }

    public static final class AesGenerator extends SecretGenerator {
        public AesGenerator() { super("AES", 256); }
    }

    public static final class HmacGenerator extends SecretGenerator {
        public HmacGenerator() { super("HmacSHA256", 256); }
    }

    abstract static class PairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private String alias;
        private AlgorithmParameterSpec keySpec;
        private int bits;
        private X500Principal subject = new X500Principal("CN=fake");
        private BigInteger serial = BigInteger.ONE;
        private Date start = new Date();
        private Date end = new Date(System.currentTimeMillis() + 3650L * 86400000L);

        PairGenerator(String algorithm, int bits) {
            this.algorithm = algorithm;
            this.bits = bits;
        }

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (params instanceof KeyGenParameterSpec) {
                KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
                // As with secret keys, the purposes, digests and authentication rules in the spec
                // are dropped; the device keystore restricts the pair's use to them.
                alias = spec.getKeystoreAlias();
                keySpec = spec.getAlgorithmParameterSpec();
                if (spec.getKeySize() > 0) bits = spec.getKeySize();
                subject = spec.getCertificateSubject();
                serial = spec.getCertificateSerialNumber();
                start = spec.getCertificateNotBefore();
                end = spec.getCertificateNotAfter();
            } else if (params instanceof KeyPairGeneratorSpec) {
                KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
                alias = spec.getKeystoreAlias();
                keySpec = spec.getAlgorithmParameterSpec();
                if (spec.getKeySize() > 0) bits = spec.getKeySize();
                subject = spec.getSubjectDN();
                serial = spec.getSerialNumber();
                start = spec.getStartDate();
                end = spec.getEndDate();
            } else {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
        }

        abstract AlgorithmParameterSpec defaultSpec(int bits);

        abstract String signatureAlgorithm();

        abstract AlgorithmIdentifier signatureIdentifier();

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, jdkProvider("KeyPairGenerator." + algorithm));
                generator.initialize(keySpec != null ? keySpec : defaultSpec(bits));
                KeyPair pair = generator.generateKeyPair();
                Certificate cert = selfSigned(pair);
                entries.put(alias, new Object[]{pair.getPrivate(), cert, new Date()});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("key pair generation failed", e);
            }
        }

        private Certificate selfSigned(KeyPair pair) throws Exception {
            V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
            X500Name name = X500Name.getInstance(subject.getEncoded());
            AlgorithmIdentifier sigAlg = signatureIdentifier();
            tbsGen.setSerialNumber(new ASN1Integer(serial));
            tbsGen.setIssuer(name);
            tbsGen.setSubject(name);
            tbsGen.setStartDate(new Time(start));
            tbsGen.setEndDate(new Time(end));
            tbsGen.setSignature(sigAlg);
            tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
            TBSCertificate tbs = tbsGen.generateTBSCertificate();
            Signature signature = Signature.getInstance(signatureAlgorithm(), jdkProvider("Signature." + signatureAlgorithm()));
            signature.initSign((PrivateKey) pair.getPrivate());
            signature.update(tbs.getEncoded(ASN1Encoding.DER));
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(tbs);
            v.add(sigAlg);
            v.add(new DERBitString(signature.sign()));
            byte[] der = new DERSequence(v).getEncoded(ASN1Encoding.DER);
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        }
    }

    /** The first installed provider other than this one that offers the service. */
    static Provider jdkProvider(String service) {
        for (Provider p : Security.getProviders(service)) {
            if (!NAME.equals(p.getName())) return p;
        }
        throw new IllegalStateException("no provider for " + service);
    }

    public static final class EcGenerator extends PairGenerator {
        public EcGenerator() { super("EC", 256); }
        @Override AlgorithmParameterSpec defaultSpec(int bits) {
            return new ECGenParameterSpec(bits == 384 ? "secp384r1" : bits == 521 ? "secp521r1" : "secp256r1");
        }
        @Override String signatureAlgorithm() { return "SHA256withECDSA"; }
        @Override AlgorithmIdentifier signatureIdentifier() {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.10045.4.3.2"));
        }
    }

    public static final class RsaGenerator extends PairGenerator {
        public RsaGenerator() { super("RSA", 2048); }
        @Override AlgorithmParameterSpec defaultSpec(int bits) {
            return new RSAKeyGenParameterSpec(bits, RSAKeyGenParameterSpec.F4);
        }
        @Override String signatureAlgorithm() { return "SHA256withRSA"; }
        @Override AlgorithmIdentifier signatureIdentifier() {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE);
        }
    }
}
