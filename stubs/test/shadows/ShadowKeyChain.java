// Stand-in for the system credential store behind android.security.KeyChain (the KeyChain service and the certificate
// installer are system parts; Robolectric has no shadow for them): install() is what the installer does with the
// app's install intent (PKCS#12 + name), the key and chain are then handed out by alias; the alias chooser picks the
// installed alias whose certificate an allowed issuer signed (what the user would pick), or none.
package shadows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(KeyChain.class)
public class ShadowKeyChain {
    private static final Map<String, PrivateKey> keys = new ConcurrentHashMap<>();
    private static final Map<String, X509Certificate[]> chains = new ConcurrentHashMap<>();

    /** The certificate installer: imports the intent's PKCS#12 (no password) under its "name". */
    public static void install(Intent intent) throws Exception {
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(new ByteArrayInputStream(intent.getByteArrayExtra(KeyChain.EXTRA_PKCS12)), new char[0]);
        String entry = p12.aliases().nextElement();
        Certificate[] chain = p12.getCertificateChain(entry);
        String alias = intent.getStringExtra(KeyChain.EXTRA_NAME);
        keys.put(alias, (PrivateKey) p12.getKey(entry, new char[0]));
        chains.put(alias, Arrays.copyOf(chain, chain.length, X509Certificate[].class));
    }

    @Implementation
    protected static PrivateKey getPrivateKey(Context context, String alias) {
        // No main-thread check and no grant check here, unlike Android, which throws
        // IllegalStateException when this is called on the main thread.
        return keys.get(alias);
    }

    @Implementation
    protected static X509Certificate[] getCertificateChain(Context context, String alias) {
        return chains.get(alias);
    }

    @Implementation
    protected static void choosePrivateKeyAlias(Activity activity, KeyChainAliasCallback response, String[] keyTypes,
                                                Principal[] issuers, String host, int port, String alias) {
        // No chooser dialog is shown here: keyTypes, host, port and alias are ignored, and the
        // last matching alias in map order is sent back, whereas Android lets the user pick or
        // cancel.
        String chosen = null;
        for (Map.Entry<String, X509Certificate[]> e : chains.entrySet()) {
            if (issuers == null || Arrays.asList(issuers).contains(e.getValue()[0].getIssuerX500Principal())) {
                chosen = e.getKey();
            }
        }
        String answer = chosen;
        new Thread(() -> response.alias(answer)).start();
    }
}
