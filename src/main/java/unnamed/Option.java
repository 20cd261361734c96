/*
 * Named option keyed by a non-empty string, carrying a default value and a codec. Two options are
 * equal, and hash alike, when their keys match, whatever their defaults or codecs.
 */
package unnamed;

import android.text.TextUtils;

public final class Option {
    public static final QrMatrixWriter DEFAULT_CACHE = new QrMatrixWriter(9);
    public final OptionCodec codec;
    public final Object defaultValue;
    public final String key;
    public volatile byte[] cachedKeyBytes;

    public Option(String key, Object defaultValue, OptionCodec codec) {
        // Null and empty keys both throw, because TextUtils.isEmpty is true for either.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        } else {
            this.key = key;
            this.defaultValue = defaultValue;
            this.codec = codec;
        }
    }

    /**
     * Takes the default before the key, the reverse of the constructor's order, and uses the
     * shared DEFAULT_CACHE as the codec.
     */
    public static Option memory(Object defaultValue, String key) {
        return new Option(key, defaultValue, DEFAULT_CACHE);
    }

    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public String toString() {
        return TextBuilders.appendWithSuffix(new StringBuilder("Option{key='"), key, "'}");
    }
}
