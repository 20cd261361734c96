/*
 * Indexes a fixed set of trusted root certificates by subject name. For a certificate it finds the
 * root that signed it. The constructor groups the certificates by their X.500 subject.
 * findByIssuerAndSignature takes the group whose subject matches the certificate's issuer and
 * returns the first root whose public key verifies the certificate's signature. Equality and hash
 * code depend only on that grouping.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

public final class CertificateTrustIndex implements TrustRootIndex {
  /**
   * Insertion order is kept, so roots sharing a subject are tried in the order they were passed to
   * the constructor.
   */
  public final Map<X500Principal, Set<X509Certificate>> certificatesByPrincipal =
          new LinkedHashMap<>();

  public CertificateTrustIndex(X509Certificate... certs) {
    for (X509Certificate certificate : certs) {
      X500Principal subject = certificate.getSubjectX500Principal();
      Set<X509Certificate> set = this.certificatesByPrincipal.get(subject);
      if (set == null) {
        // Most subjects have one certificate, hence capacity 1. Passing an equal certificate twice
        // leaves one entry, because the set removes duplicates.
        set = new LinkedHashSet<>(1);
        this.certificatesByPrincipal.put(subject, set);
      }
      set.add(certificate);
    }
  }

  @Override
  public final boolean equals(Object obj) {
    // Two indexes are equal when they map the same subjects to equal certificate sets, whatever
    // the order in which they were built.
    return obj == this
            || (obj instanceof CertificateTrustIndex
            && ((CertificateTrustIndex) obj).certificatesByPrincipal.equals(
            this.certificatesByPrincipal));
  }

  @Override
  public final int hashCode() {
    return this.certificatesByPrincipal.hashCode();
  }

  @Override
  public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
    X500Principal issuer = cert.getIssuerX500Principal();
    Set<X509Certificate> set = this.certificatesByPrincipal.get(issuer);
    if (set != null) {
      for (X509Certificate rootCert : set) {
        PublicKey publicKey = rootCert.getPublicKey();
        try {
          // verify throws when this root's key did not sign the certificate. The exception is
          // swallowed and the next candidate is tried, so the first key that verifies wins.
          cert.verify(publicKey);
          return rootCert;
        } catch (Exception ignored) {
          // no match, continue for-loop
        }
      }
    }
    // Null means either that no root has the issuer as its subject or that none of those roots'
    // keys verified the signature.
    return null;
  }
}
