/*
 * Builds an enterprise Wi-Fi profile for one SSID and asks the system to join it, after a
 * permission or Wi-Fi-enable step reports back through onResult. The constructor stores every
 * input. onResult picks EAP-TLS with a PKCS#12 client certificate or PEAP with identity and
 * password. It then chooses which CA certificates and domain suffixes the server must match, using
 * the given values, stored preferences and the API level. The finished WifiConfiguration goes to
 * the helper's WifiManager: failures reach the helper's connect listener, while success schedules
 * a delayed task and registers the helper's receiver for supplicant state changes.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.topgo.utils.http.HttpsClientUtil;
import com.bytedance.topgo.utils.wifi.WifiConnectionReceiver;
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr;

import java.io.ByteArrayInputStream;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds one connection request in final fields; the mutable state onResult touches (listener,
 * manager, handler, receiver, activity) belongs to the WifiHelper passed in.
 */
public final class WifiEapConnector implements ResultCallback {
    /**
     * True selects EAP-TLS and false selects PEAP; caCertificate, clientCertificate, domainSuffix
     * and serverCertificates are read only on the TLS side, anonymousIdentity only on the PEAP
     * side.
     */
    public final boolean tlsEnabled;
    public final WifiHelper wifiHelper;
    public final String ssid;
    public final String identity;
    /**
     * In TLS mode this only decrypts the PKCS#12 bundle and is never set as the EAP password; in
     * PEAP mode it is the inner MSCHAPv2 password.
     */
    public final String password;
    /**
     * Base64 text of one X.509 certificate, decoded only in TLS mode for the three recognized
     * activate codes.
     */
    public final String caCertificate;
    /**
     * PKCS#12 bundle handed to WifiHelper.parsePkcs12 together with password; a null result or an
     * exception there ends the TLS attempt.
     */
    public final String clientCertificate;
    /**
     * Single suffix used only in TLS mode for the recognized activate codes; every other path
     * matches against domains instead.
     */
    public final String domainSuffix;
    public final boolean hiddenSsid;
    /**
     * Joined with ';' into the domain suffix match; null leaves the suffix unset. In PEAP mode it
     * is applied only on API 24 and above, and is length-limited there.
     */
    public final List domains;
    /**
     * Passed to WifiHelper.loadTrustedCertificates in TLS mode on API 34 and above and in its
     * fallback; the PEAP branch passes null there instead.
     */
    public final List serverCertificates;
    /**
     * Outer identity for the unencrypted phase of PEAP; the TLS branch sets it to null.
     */
    public final String anonymousIdentity;

    public WifiEapConnector(boolean tlsEnabled, WifiHelper helper, String ssid, String identity, String password, String caCert, String clientCert, String domainSuffix, boolean hiddenSsid, List domains, List serverCerts, String anonymousIdentity) {
        this.tlsEnabled = tlsEnabled;
        this.wifiHelper = helper;
        this.ssid = ssid;
        this.identity = identity;
        this.password = password;
        this.caCertificate = caCert;
        this.clientCertificate = clientCert;
        this.domainSuffix = domainSuffix;
        this.hiddenSsid = hiddenSsid;
        this.domains = domains;
        this.serverCertificates = serverCerts;
        this.anonymousIdentity = anonymousIdentity;
    }

    /**
     * Runs the whole connect sequence: build the profile, hand it to WifiManager, then start
     * monitoring. Each failure path reports through connectListener when it is non-null and
     * returns silently otherwise.
     */
    @Override
    public final void onResult(Object granted) {
        WifiEapConnector self = this;
        // Only a Boolean TRUE counts as granted; false, null or any other object reports
        // ERR_ENABLE_WIFI and stops before a profile is built.
        boolean isGranted = Intrinsics.areEqual((Boolean) granted, java.lang.Boolean.TRUE);
        WifiHelper wifiHelper = self.wifiHelper;
        String ssid = self.ssid;

        if (!isGranted) {
            WifiConnectionListener listener = wifiHelper.connectListener;
            if (listener != null) {
                listener.onConnectError(WifiPeapConnErr.ERR_ENABLE_WIFI);
                return;
            }
            return;
        }

        WifiConfiguration config;
        WifiConnectionReceiver receiver = null;

        if (self.tlsEnabled) {
            // EAP-TLS with a client certificate
            wifiHelper.getClass();
            config = new WifiConfiguration();
            boolean hidden = self.hiddenSsid;
            config.hiddenSSID = hidden;
            // WifiConfiguration expects a plain-text SSID wrapped in quotes, so Office becomes
            // "Office" with the quotes included. A null BSSID lets any access point broadcasting
            // that SSID match.
            config.SSID = "\"" + ssid + "\"";
            config.BSSID = null;
            config.priority = 322;
            config.hiddenSSID = hidden;
            config.preSharedKey = null;
            config.allowedAuthAlgorithms.clear();
            config.allowedKeyManagement.clear();
            // KeyMgmt bits 2 and 3 are WPA_EAP and IEEE8021X, the enterprise modes; the PEAP
            // branch sets the same bits.
            config.allowedKeyManagement.set(3);
            config.allowedKeyManagement.set(2);
            config.allowedGroupCiphers.clear();
            // Group ciphers WEP40, WEP104, TKIP and CCMP, pairwise TKIP and CCMP, and protocols
            // WPA and RSN are all allowed, so access points offering either older or newer suites
            // can match.
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(1);
            config.allowedGroupCiphers.set(0);
            config.allowedPairwiseCiphers.clear();
            config.allowedPairwiseCiphers.set(2);
            config.allowedPairwiseCiphers.set(1);
            config.allowedProtocols.clear();
            config.allowedProtocols.set(1);
            config.allowedProtocols.set(0);
            config.enterpriseConfig.setEapMethod(1);  // TLS
            // No inner phase for TLS. The identity may be replaced below by the certificate's
            // common name, and the password stays null because the private key authenticates.
            config.enterpriseConfig.setPhase2Method(0);
            config.enterpriseConfig.setAnonymousIdentity(null);
            config.enterpriseConfig.setIdentity(self.identity);
            config.enterpriseConfig.setPassword(null);

            Pkcs12Result pkcs12 = null;
            try {
                // The result carries the private key in primary and the client certificate in
                // secondary; both are installed at the end of this branch, and secondary also
                // supplies the common name.
                pkcs12 = WifiHelper.parsePkcs12(self.clientCertificate, self.password);
            } catch (Exception e) {
                Logger2.error("WifiUtils", "failed to parse client pkcs12 certificate", e);
            }
            // Without a key pair TLS cannot authenticate, so the attempt ends with
            // ERR_COULD_NOT_CONNECT before WifiManager is touched.
            if (pkcs12 == null) {
                WifiConnectionListener certListener = wifiHelper.connectListener;
                if (certListener != null) {
                    certListener.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT);
                }
                return;
            }

            AppPrefs.getInstance().getClass();
            // The stored activate code picks between two trust strategies; a missing value makes
            // checkNotNull throw, so it must be stored before a TLS connect.
            String activateCode = AppPrefs.getGlobalString("activate_code");
            Intrinsics.checkNotNull(activateCode);
            // Lowercasing with Locale.ROOT makes the match case-insensitive and independent of the
            // device language.
            String lowerCode = activateCode.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCode, "toLowerCase(...)");
            int hashCode = lowerCode.hashCode();

            // Each hash value is only a quick pre-filter paired with an equals check on one
            // literal. The condition is true exactly when the code is none of "acme", "globo" or
            // "nova"; those three take the else branch.
            if (hashCode != 2988346 ? (hashCode != 98449911 ? (hashCode != 3387436 || !lowerCode.equals("nova")) : !lowerCode.equals("globo")) : !lowerCode.equals("acme")) {
                // Other activate codes: certificate selection based on SDK version
                int sdkInt = Build.VERSION.SDK_INT;

                if (self.domains != null) {
                    // For example a list of "a.example" and "b.example" becomes
                    // "a.example;b.example", the separator setDomainSuffixMatch accepts for
                    // several suffixes. Unlike the PEAP branch, no length cut is applied here.
                    String domainStr = CollectionUtils.joinToString(self.domains, ";", null, 62);
                    String prefix = "domains=";
                    LogUtils.logConcatPair(prefix, domainStr, "WifiUtils");
                    config.enterpriseConfig.setDomainSuffixMatch(domainStr);
                }

                // CA selection here runs only on API 33 and above; on lower levels this branch
                // sets no CA certificate and relies on the suffix match alone.
                if (sdkInt >= 33) {
                    AppPrefs.getInstance().getClass();
                    // A stored self-signed chain takes precedence; only its X509Certificate
                    // entries are kept, and all of them become trusted CAs.
                    String certChain = AppPrefs.getGlobalString("self_signed_cert_chain");
                    Logger2.debug("WifiUtils", "certString :" + certChain);

                    if (!TextUtils.isEmpty(certChain)) {
                        try {
                            java.util.List certs = HttpsClientUtil.getCertsFromString(certChain);
                            if (certs != null) {
                                java.util.List x509Certs = new ArrayList();
                                for (java.lang.Object next : certs) {
                                    if (next instanceof X509Certificate) {
                                        x509Certs.add(next);
                                    }
                                }
                                config.enterpriseConfig.setCaCertificates((X509Certificate[]) x509Certs.toArray(new X509Certificate[0]));
                            }
                        } catch (Exception e) {
                            Logger2.error("WifiUtils", "set certificate error:", e);
                        }
                    } else {
                        try {
                            // With no stored chain, API 34 and above trusts certificates built
                            // from serverCertificates, and API 33 trusts the system store. If
                            // either throws, the catch tries serverCertificates once more.
                            if (sdkInt >= 34) {
                                java.util.List systemCerts = WifiHelper.loadTrustedCertificates(self.serverCertificates);
                                Logger2.debug("WifiUtils", "systemCacerts size :" + systemCerts.size());
                                config.enterpriseConfig.setCaCertificates((X509Certificate[]) systemCerts.toArray(new X509Certificate[0]));
                            } else {
                                java.util.List systemCerts = WifiHelper.loadSystemCertificates();
                                Logger2.debug("WifiUtils", "systemCacerts size :" + systemCerts.size());
                                config.enterpriseConfig.setCaCertificates((X509Certificate[]) systemCerts.toArray(new X509Certificate[0]));
                            }
                        } catch (Exception e) {
                            Logger2.error("WifiUtils", "set server ca or system certificate error:", e);
                            try {
                                java.util.List nestedCerts = WifiHelper.loadTrustedCertificates(self.serverCertificates);
                                Logger2.debug("WifiUtils", "systemCacerts inside size :" + nestedCerts.size());
                                config.enterpriseConfig.setCaCertificates((X509Certificate[]) nestedCerts.toArray(new X509Certificate[0]));
                            } catch (Throwable t) {
                                Logger2.error("WifiUtils", "set server ca or system certificate inside error:", e);
                            }
                        }
                    }
                }

                // Use the common name of the client certificate as identity
                if (pkcs12 != null) {
                    X509Certificate clientCert = (X509Certificate) pkcs12.secondary;
                    Intrinsics.checkNotNullExpressionValue(clientCert, "certificate");
                    Principal subjectDN = clientCert.getSubjectDN();
                    Intrinsics.checkNotNullExpressionValue(subjectDN, "getSubjectDN(...)");
                    String subjectName = subjectDN.getName();
                    Matcher matcher = Pattern.compile("CN=([^,]+)").matcher(subjectName);
                    String commonName;
                    if (matcher.find()) {
                        commonName = matcher.group(1);
                    } else {
                        commonName = null;
                    }
                    if (!TextUtils.isEmpty(commonName)) {
                        config.enterpriseConfig.setIdentity(commonName);
                    }
                    LogUtils.logConcatPair("commonName = ", commonName, "WifiUtils");
                }
            } else {
                // Known activate codes: fixed domain suffix and the given CA certificate
                String caCertString = self.caCertificate;

                if (self.domainSuffix != null) {
                    config.enterpriseConfig.setDomainSuffixMatch(self.domainSuffix);
                }

                X509Certificate caCert2 = null;
                try {
                    // Base64 flag 0 is DEFAULT. A CertificateException leaves caCert2 null, and
                    // that null is still passed to setCaCertificate.
                    byte[] caCertBytes = Base64.decode(caCertString, 0);
                    ByteArrayInputStream bais = new ByteArrayInputStream(caCertBytes);
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    caCert2 = (X509Certificate) cf.generateCertificate(bais);
                } catch (CertificateException e) {
                    Logger2.error("WifiUtils", "failed to parse ca certificate", e);
                }
                config.enterpriseConfig.setCaCertificate(caCert2);
            }

            WifiEnterpriseConfig enterpriseConfig = config.enterpriseConfig;
            Intrinsics.checkNotNull(pkcs12);
            // The client key pair is installed after both trust paths, so every TLS profile that
            // gets this far carries it.
            enterpriseConfig.setClientKeyEntry((PrivateKey) pkcs12.primary, (X509Certificate) pkcs12.secondary);

        } else {
            // PEAP with identity and password
            wifiHelper.getClass();
            // Same SSID, key management and cipher settings as the TLS profile, but PEAP with
            // MSCHAPv2 (phase 2 value 3) inside. The anonymous identity travels in the outer
            // exchange, while identity and password are sent only inside the tunnel.
            config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.BSSID = null;
            config.priority = 322;
            boolean hidden2 = self.hiddenSsid;
            config.hiddenSSID = hidden2;
            config.preSharedKey = null;
            config.allowedAuthAlgorithms.clear();
            config.allowedKeyManagement.clear();
            config.allowedKeyManagement.set(3);
            config.allowedKeyManagement.set(2);
            config.allowedGroupCiphers.clear();
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(1);
            config.allowedGroupCiphers.set(0);
            config.allowedPairwiseCiphers.clear();
            config.allowedPairwiseCiphers.set(2);
            config.allowedPairwiseCiphers.set(1);
            config.allowedProtocols.clear();
            config.allowedProtocols.set(1);
            config.allowedProtocols.set(0);
            config.enterpriseConfig.setEapMethod(0);  // PEAP
            config.enterpriseConfig.setPhase2Method(3);
            config.enterpriseConfig.setAnonymousIdentity(self.anonymousIdentity);
            config.enterpriseConfig.setIdentity(self.identity);
            config.enterpriseConfig.setPassword(self.password);

            int sdkInt2 = Build.VERSION.SDK_INT;
            if (sdkInt2 >= 24) {  // every supported level: the server is checked before the password goes out
                AppPrefs.getInstance().getClass();
                String selfSignedCert = AppPrefs.getGlobalString("self_signed_cert");
                Logger2.debug("WifiUtils", "certString :" + selfSignedCert);

                // A single stored self-signed certificate is preferred. Otherwise API 34 and above
                // uses loadTrustedCertificates(null) and older levels use the system store, with
                // loadTrustedCertificates(null) tried again if that throws.
                if (!TextUtils.isEmpty(selfSignedCert)) {
                    try {
                        Certificate cert = HttpsClientUtil.getCertFromString(selfSignedCert);
                        if (cert != null) {
                            config.enterpriseConfig.setCaCertificate((X509Certificate) cert);
                        }
                    } catch (Exception e) {
                        Logger2.error("WifiUtils", "set certificate error:", e);
                    }
                } else {
                    try {
                        if (sdkInt2 >= 34) {
                            java.util.List systemCerts = WifiHelper.loadTrustedCertificates(null);
                            Logger2.debug("WifiUtils", "systemCacerts size :" + systemCerts.size());
                            config.enterpriseConfig.setCaCertificates((X509Certificate[]) systemCerts.toArray(new X509Certificate[0]));
                        } else {
                            java.util.List systemCerts2 = WifiHelper.loadSystemCertificates();
                            Logger2.debug("WifiUtils", "systemCacerts size :" + systemCerts2.size());
                            config.enterpriseConfig.setCaCertificates((X509Certificate[]) systemCerts2.toArray(new X509Certificate[0]));
                        }
                    } catch (Exception e) {
                        Logger2.error("WifiUtils", "set server ca or system certificate error:", e);
                        try {
                            java.util.List nestedCerts = WifiHelper.loadTrustedCertificates(null);
                            Logger2.debug("WifiUtils", "systemCacerts inside size :" + nestedCerts.size());
                            config.enterpriseConfig.setCaCertificates((X509Certificate[]) nestedCerts.toArray(new X509Certificate[0]));
                        } catch (Throwable t) {
                            Logger2.error("WifiUtils", "set server ca or system certificate inside error:", e);
                        }
                    }
                }

                if (self.domains != null) {
                    String domainsStr = CollectionUtils.joinToString(self.domains, ";", null, 62);
                    // Cut the list at the last separator within 253 characters
                    if (domainsStr.length() >= 253) {
                        String truncated2 = domainsStr.substring(0, 253);
                        Intrinsics.checkNotNullExpressionValue(truncated2, "substring(...)");
                        int idx2 = StringsKt.lastIndexOf(truncated2, ";", StringsKt.getLastIndex(truncated2), false);
                        domainsStr = truncated2.substring(0, idx2);
                        Intrinsics.checkNotNullExpressionValue(domainsStr, "substring(...)");
                    }
                    Logger2.debug("WifiUtils", "domainSuffixMatch=".concat(domainsStr));
                    config.enterpriseConfig.setDomainSuffixMatch(domainsStr);
                }
            }
        }

        // Common connection logic
        wifiHelper.getClass();
        WifiManager wifiManager = wifiHelper.wifiManager;

        // Disconnect first
        wifiManager.disconnect();

        // Add network
        int networkId = -1;
        try {
            // addNetwork returns -1 when the system rejects the profile; an exception is logged
            // and leaves networkId at -1, so both cases fail the same way.
            networkId = wifiManager.addNetwork(config);
        } catch (Exception e) {
            Logger2.error("WifiUtils", "add netowrk error :", e);
        }

        LogUtils.logIntConcat(networkId, "connectToWifi Network ID: ", "WifiUtils");

        Pair connectionResult;
        if (networkId == -1) {
            Boolean success = Boolean.FALSE;
            Integer id = networkId;
            connectionResult = new Pair(success, id);
        } else {
            // Passing true asks the system to disable other saved networks while enabling this
            // one; reconnect then starts the association. The Pair records the success flag and
            // the network id.
            boolean enabled = wifiManager.enableNetwork(networkId, true);
            if (!enabled) {
                Logger2.debug("WifiUtils", "connectToWifi enableNetwork false");
                Boolean success = Boolean.FALSE;
                Integer id = networkId;
                connectionResult = new Pair(success, id);
            } else {
                wifiManager.reconnect();
                Boolean success = Boolean.TRUE;
                Integer id = networkId;
                connectionResult = new Pair(success, id);
            }
        }

        // A false success flag means either the add or the enable step failed; both report
        // ERR_COULD_NOT_CONNECT.
        if (!((Boolean) connectionResult.getFirst()).booleanValue()) {
            WifiConnectionListener listener = wifiHelper.connectListener;
            if (listener != null) {
                listener.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT);
                return;
            }
            return;
        }

        // After 20 seconds a ConnectRetryTask for this SSID runs on the helper's handler, whatever
        // the receiver below reports in the meantime.
        wifiHelper.handler.postDelayed(new ConnectRetryTask(wifiHelper, ssid, 1), 20000L);

        // The helper's single receiver is reused: its ssid and connectivityManager are overwritten
        // for this attempt.
        WifiConnectionReceiver wifiReceiver = wifiHelper.connectionReceiver;
        if (wifiReceiver != null) {
            Integer netId = (Integer) connectionResult.getSecond();
            wifiReceiver.ssid = ssid;
            wifiReceiver.connectivityManager = wifiHelper.connectivityManager;
            receiver = wifiReceiver;
        }

        // The receiver listens for supplicant state changes on the helper's activity, and only
        // when the helper has one. A failed registration is swallowed, and the delayed task still
        // runs.
        IntentFilter filter = new IntentFilter("android.net.wifi.supplicant.STATE_CHANGE");
        Context context = wifiHelper.activity;
        if (receiver != null) {
            try {
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                // Silently handle registration error
            }
        }
    }
}
