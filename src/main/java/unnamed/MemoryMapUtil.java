package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

/** Utility methods for mapping {@link File} instances into {@link ByteBuffer}s and writing buffers to files. */
public abstract class MemoryMapUtil {

  /**
   * Set to 0 in the static initializer below.
   */
  public static final int ZERO;

  /**
   * Maps the given file as immutable, read-only region into memory in a {@link ByteBuffer}.
   */
  public static MappedByteBuffer mapReadOnly(File file) throws IOException {
    RandomAccessFile randomAccess = null;
    FileChannel channel = null;
    MappedByteBuffer result;

    try {
      final long size = file.length();
      // A MappedByteBuffer is int-indexed, so one mapping cannot exceed Integer.MAX_VALUE bytes;
      // empty files are rejected as well.
      if (size > Integer.MAX_VALUE) {
        throw new IOException("File too large to map into memory");
      } else if (size == 0L) {
        throw new IOException("File unsuitable for memory mapping");
      }

      // open I/O resources
      randomAccess = new RandomAccessFile(file, "r");
      channel = randomAccess.getChannel();

      // map the file
      result = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);

      // load the mapped contents into memory
      return result.load();
    } finally {
      // close
      if (channel != null) {
        // Closing the channel and file after mapping leaves the returned buffer usable; close
        // failures are ignored and never replace the result or an earlier exception.
        try {
          channel.close();
        } catch (IOException e) {
          // ignore
        }
      }
      if (randomAccess != null) {
          try {
              randomAccess.close();
          } catch (IOException e) {
              // ignore
          }
      }
    }
  }

  /**
   * Position is reset to 0 so the buffer is written from its start up to its limit; the Buffer
   * cast keeps the call binary-compatible across Java versions. "rw" does not truncate, so
   * existing bytes past the written length remain.
   */
  public static void writeBuffer(ByteBuffer buffer, File f) throws IOException {
    ((Buffer) buffer).position(0);

    RandomAccessFile raf = null;
    FileChannel channel = null;
    try {
      raf = new RandomAccessFile(f, "rw");
      channel = raf.getChannel();

      // write contents
      channel.write(buffer);
      // Flushes the written content to the device; file metadata is not forced.
      channel.force(false);
      // Closed here so close errors reach the caller; the second close in finally then has no
      // effect.
      channel.close();
      raf.close();

    } finally {
      if (channel != null) {
        try {
          channel.close();
        } catch (IOException ex) {
          // ignore
        }
      }
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException ex) {
          // ignore
        }
      }
    }
  }

  static {
    ZERO = 0;
    // the created reference is not kept
    new AtomicReference<Object>();
  }
}
