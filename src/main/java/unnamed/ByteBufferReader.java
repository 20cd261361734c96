/*
 * Wraps a ByteBuffer in one of several modes, chosen by the int passed to either constructor. When
 * built around a given buffer in mode 1, it reads unsigned bytes and 16-bit values and skips
 * forward, throwing the end-of-file exception once the buffer runs out. When built from a mode
 * alone, it allocates its own scratch buffer and, in update, writes a key and then a number into a
 * MessageDigest. Mode 2 digests a Long. Every other mode digests an Integer. Both paths reuse the
 * same scratch buffer under a lock on it.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

/**
 * Reads bytes from a {@link ByteBuffer}, or uses it as scratch space to feed numbers into a
 * {@link MessageDigest}; the mode picks the behaviour.
 */
public final class ByteBufferReader implements TaskHandle,
    ByteReader, OptionCodec {

  public final int mode;
  public final ByteBuffer buffer;

  public ByteBufferReader(ByteBuffer buffer, int mode) {
    this.mode = mode;
    switch (mode) {
      case 1:
        this.buffer = buffer;
        // Mode 1 sets big-endian order on the caller's buffer itself, so the change is visible to
        // anyone else holding that buffer.
        buffer.order(ByteOrder.BIG_ENDIAN);
        return;
      default:
        this.buffer = buffer;
        return;
    }
  }

  public ByteBufferReader(int mode) {
    this.mode = mode;
    switch (mode) {
      case 3:
        // Mode 3 needs room for one int only (4 bytes); every other mode gets 8 bytes, enough for
        // the long that mode 2 digests.
        buffer = ByteBuffer.allocate(4);
        return;
      default:
        buffer = ByteBuffer.allocate(8);
        return;
    }
  }

  private void updateLong(byte[] keyBytes, Object value, MessageDigest digest) {
    Long longValue = (Long) value;
    digest.update(keyBytes);
    // The buffer is shared scratch space, so the lock keeps concurrent updates from interleaving
    // writes. Resetting the position to 0 makes putLong fill the array from the start. With the
    // default big-endian order, the value 1 is digested as seven zero bytes followed by 0x01.
    synchronized (buffer) {
      buffer.position(0);
      digest.update(buffer.putLong(longValue.longValue()).array());
    }
  }

  @Override
  public int getUInt16() throws DefaultImageHeaderParser$Reader$EndOfFileException {
    // Java evaluates the left operand first, so the first byte read becomes the high byte: bytes
    // 0x12 then 0x34 give 0x1234.
    return (getUInt8() << 8) | getUInt8();
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public void update(byte[] keyBytes, Object value, MessageDigest digest) {
    switch (mode) {
      case 2:
        updateLong(keyBytes, value, digest);
        return;
      default:
        Integer intValue = (Integer) value;
        // A null Integer digests nothing at all, not even the key bytes.
        if (intValue != null) {
          digest.update(keyBytes);
          synchronized (buffer) {
            buffer.position(0);
            // array() hands the whole backing array to the digest, not just the bytes just
            // written.
            digest.update(buffer.putInt(intValue.intValue()).array());
          }
        }
        return;
    }
  }

  @Override
  public short getUInt8() throws DefaultImageHeaderParser$Reader$EndOfFileException {
    // An empty buffer throws instead of returning a sentinel, so callers never see a -1 byte
    // value.
    if (buffer.remaining() < 1) {
      throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }
    // Masking with 0xFF turns the signed byte into 0..255: the byte -1 (0xFF) returns 255.
    return (short) (buffer.get() & 0xFF);
  }

  /**
   * Skips n or {@code buffer.remaining()} bytes.
   */
  @Override
  public long skip(long total) {
    // Clamps to what is left: with 3 bytes remaining and total 10, the position moves by 3 and 3
    // is returned.
    int toSkip = (int) Math.min(buffer.remaining(), total);
    this.buffer.position(buffer.position() + toSkip);
    return toSkip;
  }

  @SuppressWarnings("resource")

  @Override
  public Object getValue() {
    // Rewinds to position 0 so the caller reads from the start, and returns the same buffer object
    // rather than a copy.
    buffer.position(0);
    return buffer;
  }


}
