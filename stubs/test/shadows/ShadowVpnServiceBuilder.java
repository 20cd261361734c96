// Stand-in for the system side of VpnService.Builder.establish() (the VPN manager that makes a tun device; Robolectric
// has no shadow for it): a Robolectric shadow handing out one end of a pipe as the tun, the other end kept for the host.
package shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static ParcelFileDescriptor hostEnd;

    /** The tun the app reads its outgoing packets from; whatever is written to hostEnd() arrives there. */
    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            hostEnd = pipe[1];
            return pipe[0];
        } catch (IOException e) {
            return null;
        }
    }

    /** The other end of the last tun handed out (null before the first establish). */
    public static ParcelFileDescriptor hostEnd() {
        return hostEnd;
    }
}
