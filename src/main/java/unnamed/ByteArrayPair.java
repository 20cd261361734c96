/*
 * Holds two byte arrays in final fields, named key and value.
 */
package unnamed;

public final class ByteArrayPair {
    public final byte[] key;
    public final byte[] value;

    public ByteArrayPair(byte[] key, byte[] value) {
        this.key = key;
        this.value = value;
    }
}
