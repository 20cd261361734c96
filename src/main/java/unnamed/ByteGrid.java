package unnamed;

import java.io.Serializable;

/**
 * Holds a 2D byte grid in mode 0; other modes reuse the same fields for other data.
 */
public final class ByteGrid {

  public final int mode;
  public Serializable data;
  public int width;
  public int height;

  /**
   * Mode 2 keeps only the low 3 bits of height, with 0 mapped to 8: height 13 gives 5, height 16
   * gives 8. Other modes allocate height rows of width bytes.
   */
  public ByteGrid(int width, int height, int mode) {
    this.mode = mode;
    switch (mode) {
      case 2: {
        this.data = null;
        this.width = width;
        int bits = height & 7;
        this.height = bits == 0 ? 8 : bits;
        return;
      }
      default:
        this.data = new byte[height][width];
        this.width = width;
        this.height = height;
        return;
    }
  }

  public ByteGrid(int mode) {
    this.mode = mode;
    switch (mode) {
      case 2:
        // Mode 2 gets 256 empty ByteGrid slots. Other modes leave data null and both sizes 0.
        this.data = new ByteGrid[256];
        this.width = 0;
        this.height = 0;
        return;
      default:
        return;
    }
  }

  /**
   * Puts the part of the given text between the stored prefix and suffix lengths in brackets,
   * framed by up to 20 characters of the stored text on each side.
   */
  public String describeAround(String cs) {

    // Needs data to be a String. Width counts leading characters and height - 1 counts trailing
    // ones. Example: cs "abcdef", width 2, height 3 gives "[cd]".
    String buf = TextBuilders.appendTwoStrings(new StringBuilder("["), cs.substring(this.width, (cs.length() - this.height + 1)), "]");

    String lS = (String)this.data;

    // Adds up to 20 characters before the bracket, prefixed with "..." when width exceeds 20. With
    // stored text "abxyz", the result so far is "ab[cd]".
    if (this.width > 0) {
        buf = (this.width > 20 ? "..." : "") + lS.substring(Math.max(0, this.width - 20), this.width) + buf;
    }

    // Adds up to 20 stored characters after the bracket. With "abxyz" this appends "yz", giving
    // "ab[cd]yz".
    if (this.height > 0) {

        StringBuilder sb = TextBuilders.newBuilderWith(buf);

        buf = sb.append(lS.substring((lS.length() - this.height + 1), Math.min((lS.length() - this.height + 21), lS.length())) + (((lS.length() - this.height + 1) < (lS.length() - 20)) ? "..." : "")).toString();
    }


    return buf;
  }


  public byte get(int int0, int int1) {
      // Indexed as row y = int1, column x = int0. Works only while data is a byte[][].
      return ((byte[][])this.data)[int1][int0];
  }

  public void set(int int0, int int1, int int2) {
      ((byte[][])this.data)[int1][int0] = (byte)int2;
  }

  public void setBit(int int0, int int1, boolean z) {
      ((byte[][])this.data)[int1][int0] = (byte)(z ? 1 : 0);
  }

  /**
   * <p>Returns a {@link String} representation of this matrix in mode 0.</p>
   *
   * @return a {@link String} representation of this matrix.
   */
  @Override
  public String toString() {
    if (mode != 0) {
        return super.toString();
    }
    // Each cell takes 2 characters. Values other than 0 and 1 print as blanks, so a 2x1 grid of 1
    // and 0 gives " 1 0\n".
    StringBuilder result = new StringBuilder(2 * this.width * this.height + 2);
    for (int y = 0, width = this.width, height = this.height; y < height; y++) {

        byte[] bytesY = ((byte[][]) data)[y];
        for (int x = 0; x < width; x++) {
            byte value = bytesY[x];
            if (value == 0) {
                result.append(" 0");
            } else if (value != 1) {
                result.append("  ");
            } else {
                result.append(" 1");
            }
        }
        result.append('\n');
    }
    return result.toString();
  }
}
