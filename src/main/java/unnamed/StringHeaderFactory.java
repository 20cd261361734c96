/*
 * Wraps one string; two instances are equal exactly when their strings are equal, and the hash is
 * the string's own hash, so it works as a map key.
 */
package unnamed;

public final class StringHeaderFactory {
    public final String value;

    public StringHeaderFactory(String str) {
        this.value = str;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof StringHeaderFactory) {
            return this.value.equals(((StringHeaderFactory) obj).value);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return TextBuilders.concat(new StringBuilder("StringHeaderFactory{value='"), this.value, "'}");
    }
}
