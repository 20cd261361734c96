/*
 * Pairs an okio ByteString with an int index, both final.
 */
package unnamed;

import okio.ByteString;

public final class IndexedByteString {

    public final int index;

    public final ByteString bytes;

    public IndexedByteString(ByteString bytes, int index) {
        this.index = index;
        this.bytes = bytes;
    }
}
