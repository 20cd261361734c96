/*
 * Writes a range of raw bytes into a bit stream as one Writer step in a chain, preceded by a
 * header made of the 5-bit code 31 and a length. toString shows the inclusive byte range; for
 * example, start 4 and length 3 give <4::6>.
 */
package unnamed;

public final class ByteRangeEncoder extends Writer {
    public final int length;
    public final int start;

    public ByteRangeEncoder(Writer previous, int start, int length) {
        super(previous);
        this.start = start;
        this.length = length;
    }

    @Override
    public final void writeTo(BitArray bits, byte[] bytes) {
        for (int i = 0; i < this.length; i++) {
            // A 31 code in 5 bits followed by the run length precedes the bytes.
            if (i == 0 || (i == 31 && this.length <= 62)) {
                bits.appendBits(31, 5);
                // Lengths above 62 use one 16-bit field holding length - 31. Lengths up to 31 use
                // one 5-bit field. Lengths from 32 to 62 get a first header of 31 and a second
                // header before byte 31 holding length - 31; for example, 40 gives 31 and then 9.
                int count = this.length;
                if (count > 62) {
                    bits.appendBits(count - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min(count, 31), 5);
                } else {
                    bits.appendBits(count - 31, 5);
                }
            }
            bits.appendBits(bytes[this.start + i], 8);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("<");
        builder.append(this.start);
        builder.append("::");
        builder.append((this.start + this.length) - 1);
        builder.append('>');
        return builder.toString();
    }
}
