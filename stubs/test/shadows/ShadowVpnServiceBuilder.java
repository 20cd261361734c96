// Stand-in for the system side of VpnService.Builder.establish() (the VPN manager that makes a tun device; Robolectric
// has no shadow for it): a Robolectric shadow handing out one end of a pipe as the tun, the other end kept for the host;
// the String forms of addAddress/addRoute/addDnsServer are kept (Android parses them with a method the JDK lacks).
package shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static ParcelFileDescriptor hostEnd;
    /** Addresses, routes and DNS servers given to the builders, as "address/prefix" (DNS: the address). */
    public static final List<String> addresses = new CopyOnWriteArrayList<>();
    public static final List<String> routes = new CopyOnWriteArrayList<>();
    public static final List<String> dnsServers = new CopyOnWriteArrayList<>();

    @RealObject
    private VpnService.Builder realBuilder;

    // The String forms parse with Android's InetAddress.parseNumericAddress, which the JDK lacks: parsed here.
    private static String numeric(String address) {
        try {
            // getByName also resolves host names, whereas Android's parseNumericAddress accepts
            // only numeric literals and throws on anything else.
            return InetAddress.getByName(address).getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Bad address " + address);
        }
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(numeric(address) + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(numeric(address) + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(numeric(address));
        return realBuilder;
    }

    /** The tun the app reads its outgoing packets from; whatever is written to hostEnd() arrives there. */
    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            // A pipe is a byte stream, not a packet device, and this returns null only if the pipe
            // fails, while Android also returns null for an app that is not prepared.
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
