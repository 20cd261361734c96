/*
 * Resolves a host name to every address the system lookup returns. Both a null name and a
 * NullPointerException from the lookup are turned into UnknownHostException, which is then
 * rethrown unchecked.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public abstract class DnsResolver {
    /**
     * Looks up all addresses of {@code hostname} through {@link InetAddress#getAllByName(String)}.
     */
    public static List resolve(String hostname) {
        try {
            if (hostname == null) throw new UnknownHostException("hostname == null");

            // Expect a result or UnknownHostException
            try {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (NullPointerException e) {
                // A NullPointerException from the system lookup is reported as an unknown host
                UnknownHostException explanation = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                explanation.initCause(e);
                throw explanation;
            }
        } catch (UnknownHostException e) {
            // Rethrown without a throws clause on this method
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
