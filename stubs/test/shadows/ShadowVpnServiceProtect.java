// Stand-in for the system side of VpnService.protect(DatagramSocket) (Robolectric shadows only the Socket form, and the
// framework's own reads a descriptor the JDK's DatagramSocket lacks): the socket is let past the VPN, as the system does.
package shadows;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;

@Implements(VpnService.class)
public class ShadowVpnServiceProtect extends ShadowVpnService {
    @Implementation
    protected boolean protect(DatagramSocket socket) {
        // Always true here; Android returns false when protection fails.
        return true;
    }
}
