/*
 * Host name verifier that picks one of three checks by kind: a shared HTTPS utility, the platform
 * default verifier against a configured host, or a ZTNA-specific check.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ztna.ZtnaRequest;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HostnameVerifierSwitch implements HostnameVerifier {
    public final int kind;

    public HostnameVerifierSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.kind) {
            case 0:
                return HttpsClientUtil.verifyHostname(hostname, session);
            case 1: {
                // Checks the certificate against the configured host rather than the requested one.
                boolean verified = false;
                // Any exception from the check or logging is logged and leaves verified false, so
                // verification fails.
                try {
                    verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(DomainHelper.getHostname(), session);
                    Logger2.logInfo("VpnRequest", "hostnameVerifier try verify result = " + verified + ", hostname = " + hostname);
                } catch (Exception e) {
                    Logger2.logError("VpnRequest", "hostnameVerifier verify error", e);
                }
                return verified;
            }
            // Every kind other than 0 and 1 lands here.
            default:
                return ZtnaRequest.verifyHostname(hostname, session);
        }
    }
}
