/*
 * Pairs a MessageDigest with a StateVerifier created once per instance. getValue returns that same
 * StateVerifier on every call, and the digest is only held in a field.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestHasher implements ValueProvider {
  public final StateVerifier hasher = new StateVerifier();
  public final MessageDigest messageDigest;

  public DigestHasher(MessageDigest messageDigest) {
    this.messageDigest = messageDigest;
  }

  @Override
  public final StateVerifier getValue() {
    return hasher;
  }
}
