/*
 * Holds option values keyed by Option. get falls back to the option's default when no value is
 * stored. updateDigest hands each stored key's bytes and its value to that option's codec.
 */
package unnamed;

import java.security.MessageDigest;

/** A map-like container of key->value options. */
public final class Options implements DigestSignature {
  public final SimpleMap values = new SimpleMap();

  /** @see DigestSignature */
  @Override
  public final void updateDigest(MessageDigest messageDigest) {
    // Only explicitly stored values enter the digest; defaults that get would return do not.
    for (int i = 0; i < values.size(); i++) {
      Option option = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      OptionCodec codec = option.codec;
      // key bytes are computed once and cached on the option
      if (option.cachedKeyBytes == null) {
        option.cachedKeyBytes = option.key.getBytes(DigestSignature.CHARSET);
      }
      codec.update(option.cachedKeyBytes, value, messageDigest);
    }
  }

  public final Object get(Option option) {
    return values.containsKey(option)
        ? values.get(option)
        : option.defaultValue;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      // Equality and hash delegate to the stored map, so two Options with the same explicit values
      // are equal.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final String toString() {
    return "Options{values=" + values + '}';
  }
}
