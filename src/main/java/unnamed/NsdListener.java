/*
 * Callback interface for network service discovery events: service found, resolved or lost,
 * errors, and discovery finished.
 */
package unnamed;

import com.ss.cast.discovery.mdns.NsdService;

public interface NsdListener {
    void onNsdDiscoveryFinished();

    void onNsdError(String str, int i, String str2);

    void onNsdServiceFound(NsdService nsdService);

    void onNsdServiceLost(NsdService nsdService);

    void onNsdServiceResolved(NsdService nsdService);
}
