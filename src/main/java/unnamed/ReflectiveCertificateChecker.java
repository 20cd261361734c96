/*
 * Verifies a certificate chain by calling a given method reflectively on its target object. The
 * method receives the chain as an X509Certificate array, the string RSA and the host, and its
 * returned list is passed back. A failure inside that method becomes an SSLPeerUnverifiedException
 * that carries the original as its cause.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ReflectiveCertificateChecker extends CertificateChainVerifier {
    public final Method checkMethod;
    public final Object target;

    public ReflectiveCertificateChecker(Object target, Method checkMethod) {
        this.target = target;
        this.checkMethod = checkMethod;
    }

    @Override // unnamed.CertificateChainVerifier
    public final List verifyChain(String host, List chain) {
        try {
            try {
                // Every chain element must be an X509Certificate, or copying the chain into the
                // array fails.
                return (List) this.checkMethod.invoke(this.target, (X509Certificate[]) chain.toArray(new X509Certificate[chain.size()]), "RSA", host);
            } catch (InvocationTargetException e) {
                SSLPeerUnverifiedException peerUnverifiedException = new SSLPeerUnverifiedException(e.getMessage());
                peerUnverifiedException.initCause(e);
                throw peerUnverifiedException;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        } catch (Throwable th) {
            throw rethrowUndeclared(th);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // All instances compare equal regardless of target or method, and hashCode returns a
        // constant to match.
        return other instanceof ReflectiveCertificateChecker;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
