package unnamed;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reads the header and the frame descriptors of GIF data.
 */
public final class GifHeaderParser {
  // header status marking malformed data
  private static final int STATUS_FORMAT_ERROR = 1;

  // temporary buffer for block reading (max size = 255 + 1)
  public final byte[] block = new byte[256];

  // current block size reference
  public int blockSize = 0;

  // raw data (io) holder
  public ByteBuffer buffer;
  /**
   * Must be set before parsing; every read failure records its status here.
   */
  public GifHeader header;

  /**
   * Any non-zero status counts as an error, not only STATUS_FORMAT_ERROR.
   */
  public final boolean hasError() {
    return header.status != 0;
  }

  /**
   * Throws without a buffer; a header already in error is returned as is, without reading.
   */
  public final GifHeader parseHeader() {
    if (buffer == null) {
      throw new IllegalStateException("You must call setData() before parseHeader()");
    }

    if (hasError()) {
      return header;
    }

    readHeader();
    if (!hasError()) {
      readContents();
      if (header.frameCount < 0) {
        header.status = STATUS_FORMAT_ERROR;
      }
    }

    return header;
  }

  /**
   * Returns 0 to 255; on any read failure it marks the data malformed and returns 0, so callers go
   * on with zeros.
   */
  public final int readByte() {
    try {
      return buffer.get() & 0xFF;
    } catch (Exception e) {
      header.status = STATUS_FORMAT_ERROR;
      return 0;
    }
  }

  private void readContents() {
    // read GIF file content blocks
    boolean done = false;
    while (!(done || hasError()) && header.frameCount <= Integer.MAX_VALUE) {
      int code = readByte();
      switch (code) {
        case 0x2C: // image separator
          // The graphics control extension should have come immediately prior to the image descriptor, so the current frame should be set properly now.
          if (header.currentFrame == null) {
            header.currentFrame = new GifFrame();
          }

          // getShort follows the buffer's byte order, and GIF stores these little-endian. A short
          // read here throws instead of setting the status.
          header.currentFrame.x = buffer.getShort();
          header.currentFrame.y = buffer.getShort();
          header.currentFrame.width = buffer.getShort();
          header.currentFrame.height = buffer.getShort();

          int packed = readByte();
          boolean localTableExists = (packed & 0x80) != 0; // 1 - local color table flag
          // Size is 2^(n+1) for the low three bits n; e.g. n = 7 gives 256 colors and n = 0 gives
          // 2.
          int localTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
          header.currentFrame.interlace = (packed & 0x40) != 0; // 2 - interlace flag

          if (localTableExists) {
            header.currentFrame.localColorTable = readColorTable(localTableSize);
          } else {
            header.currentFrame.localColorTable = null;
          }

          // remember where the frame's image data starts
          header.currentFrame.bufferFrameStart = buffer.position();

          // Image data is only located and skipped, not decoded.
          readByte(); // Skip `lzwMinCodeSize`
          skipBlocks();

          // A frame is counted only if its data blocks were skipped without error.
          if (!hasError()) {
            header.frameCount++;
            // add image to frame
            header.frames.add(header.currentFrame);
          }

          break;
        case 0x21: // Extensions
          code = readByte();
          switch (code) {
            case 0xF9: // graphics control extension
              // Each graphics control extension starts a new frame that the next image descriptor
              // fills in.
              header.currentFrame = new GifFrame();
              readByte(); // block size
              int packedFields = readByte();
              // 1-3 : reserved
              // 4-6 : disposal
              header.currentFrame.dispose = (packedFields & 0x1C) >> 2;


              if (header.currentFrame.dispose == 0) {
                // an unspecified disposal is treated as 1
                header.currentFrame.dispose = 1;
              }
              // transparency flag
              header.currentFrame.transparency = (packedFields & 0x01) != 0;
              // Delay is in hundredths of a second; e.g. 5 becomes 50 ms. Values 0 and 1, and raw
              // values above 32767 (negative as short), become 100 ms.
              int _delay = (short) buffer.getShort(); // delay x 1/100 sec
              if (_delay < 2) {
                // very short delays fall back to a default
                _delay = 10;
              }
              header.currentFrame.delay = _delay * 10;
              // transparent color index
              header.currentFrame.transparentIndex = readByte();
              readByte(); // block terminator
              break;
            case 0xFF: // application extension
              readBlock();
              StringBuilder app = new StringBuilder();
              // The block buffer is reused, so a block shorter than 11 bytes compares stale bytes
              // from earlier reads.
              for (int i = 0; i < 11; i++) { // dont care of the rest
                app.append((char) block[i]);
              }
              if (app.toString().equals("NETSCAPE2.0")) {
                readNetscapeExt();
              } else {
                skip(); // don't care
              }
              break;
            case 0xFE:// comment extension
              skip();
              break;
            case 0x01:// plain text extension
              skip();
              break;
            default: // uninteresting extension
              skip();
          }
          break;
        case 0x3b: // terminator
          done = true;
          break;
        // Any unknown introducer byte stops parsing as malformed.
        default:
          header.status = STATUS_FORMAT_ERROR;
      }
    }
  }

  /**
   * Reads NETSCAPE2.0 Loop count extension.
   */
  private void readNetscapeExt() {
    // Consumes sub-blocks until a zero-size block or an error.
    do {
      readBlock();
      if (block[0] == 1) {
        // Loop count sub-block.
        int b1 = ((int) block[1]) & 0xFF;
        int b2 = ((int) block[2]) & 0xFF;
        header.getClass();
      }
      // Loop until we've read the block terminator.
    } while ((blockSize > 0) && !hasError());
  }

  /**
   * Read the GIF header.
   */
  private void readHeader() {
    StringBuilder id = new StringBuilder();
    // Six bytes of signature and version; only the "GIF" prefix is checked.
    for (int i = 0; i < 6; i++) {
      id.append((char) readByte());
    }
    if (!id.toString().startsWith("GIF")) {
      header.status = STATUS_FORMAT_ERROR;
      return;
    }

    readLsd();
    if (header.hasGlobalColorTable && !hasError()) {
      header.globalColorTable = readColorTable(header.globalColorTableSize);
      // backgroundIndex is 0 to 255 and the table always has 256 slots, so the index stays in
      // bounds.
      if (header.globalColorTable != null) {
        header.backgroundColor = header.globalColorTable[header.backgroundIndex];
      }
    }
  }

  /**
   * Reads Logical Screen Descriptor.
   */
  private void readLsd() {
    // logical screen size
    header.width = buffer.getShort();
    header.height = buffer.getShort();
    // packed fields
    int packed = readByte();
    header.hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
    // 2-4 : color resolution
    // 5 : gct sort flag
    header.globalColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1); // 6-8 : gct size
    header.backgroundIndex = readByte(); // background color index
    header.getClass();
    readByte(); // pixel aspect ratio
  }

  /**
   * Reads a color table with the given number of colors. On a read error, sets the header's error status.
   */
  public final int[] readColorTable(int ncolors) {
    // Three bytes per color; e.g. 256 colors read 768 bytes.
    byte[] bytes = new byte[3 * ncolors];
    int[] tab = null;
    try {
      buffer.get(bytes);
      // Always 256 slots, so any index from 0 to 255 can be looked up whatever ncolors is.
      tab = new int[256]; // max size to avoid bounds checks
      int i = 0;
      int j = 0;
      while (i < ncolors) {
        int r = bytes[j++] & 0xff;
        int g = bytes[j++] & 0xff;
        int b = bytes[j++] & 0xff;
        // Set alpha to 255 for convenience.
        tab[i++] = b | (r << 16) | 0xFF000000 | (g << 8);
      }
    } catch (BufferUnderflowException e) {
      // On underflow ByteBuffer transfers nothing, so the position stays put and null is returned.
      header.status = STATUS_FORMAT_ERROR;
    }
    return tab;
  }

  /**
   * Reads next variable length block from input into {@code block}, storing its size in {@code blockSize}.
   */
  public final void readBlock() {
    // A size byte of 0 leaves block unchanged and ends a sub-block run; the 255 maximum fits the
    // 256-byte array.
    blockSize = readByte();
    if (blockSize > 0) {
      int n = 0;
      try {
        int count;
        // A bulk get either transfers everything or throws, so one pass fills the block.
        while (n < blockSize) {
          count = blockSize - n;
          buffer.get(block, n, count);
          n += count;
        }
      } catch (Exception e) {
        header.status = STATUS_FORMAT_ERROR;
      }
    }
  }

  /**
   * Skips variable length blocks up to and including next zero length block.
   */
  public final void skipBlocks() {
    int blockSize;
    do {
      blockSize = readByte();
      ((Buffer) buffer).position(Math.min(buffer.position() + blockSize, buffer.limit()));
    } while (blockSize > 0);
  }

  /**
   * Skips variable length blocks up to and including next zero length block.
   */
  private void skip() {
    skipBlocks();
  }
}
