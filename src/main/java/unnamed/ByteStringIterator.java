/*
 * Walks a protobuf ByteString one byte at a time, from index 0 up to the size read once at
 * construction. hasNext and nextByte both compare position with that size.
 */
package unnamed;

import com.google.protobuf.ByteString;

import java.util.NoSuchElementException;

public final class ByteStringIterator extends AbstractByteIterator {
    public final ByteString bytes;
    public int position;
    public final int size;

    public ByteStringIterator(ByteString bytes) {
        this.bytes = bytes;
        this.position = 0;
        this.size = bytes.size();
    }

    @Override
    public boolean hasNext() {
        return position < size;
    }

    @Override
    public byte nextByte() {
        if (position >= size) {
            throw new NoSuchElementException();
        }
        // Reads the byte at the current index, then advances position by one.
        return bytes.internalByteAt(position++);
    }

}
