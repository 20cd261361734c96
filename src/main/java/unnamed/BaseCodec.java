/*
 * Decodes hex text that may contain whitespace and encodes bytes as padded base64, both through
 * lookup tables built in the constructor. decodeHex maps each character through decodeTable, while
 * encodeBase64 maps each 6-bit group through encodeTable.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BaseCodec {
    public final byte[] decodeTable;

    public final byte[] encodeTable;

    public BaseCodec(int kind) {
        this.encodeTable = new byte[0];
        // Every slot starts at -1, so any character the encode table does not map decodes to a
        // negative value that decodeHex rejects; input characters must be below 128, the table
        // length.
        this.decodeTable = new byte[128];
        for (int i = 0; i < this.decodeTable.length; i++) {
            this.decodeTable[i] = -1;
        }
        // Inverts the encode table: the character stored at index j decodes back to j.
        for (int j = 0; j < this.encodeTable.length; j++) {
            this.decodeTable[this.encodeTable[j]] = (byte) j;
        }
        if (kind == 1) {
            // 'A'..'F' decode like 'a'..'f'
            this.decodeTable[65] = this.decodeTable[97];
            this.decodeTable[66] = this.decodeTable[98];
            this.decodeTable[67] = this.decodeTable[99];
            this.decodeTable[68] = this.decodeTable[100];
            this.decodeTable[69] = this.decodeTable[101];
            this.decodeTable[70] = this.decodeTable[102];
        }
    }

    public static boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    public int decodeHex(OutputStream out, String str) throws IOException {
        int length = str.length();
        // Trimming trailing whitespace first guarantees the last counted character is not
        // whitespace, so the leading-whitespace skip below stops before the end.
        while (length > 0 && isWhitespace(str.charAt(length - 1))) {
            length--;
        }
        int i = 0;
        int count = 0;
        while (i < length) {
            while (i < length && isWhitespace(str.charAt(i))) {
                i++;
            }
            int next = i + 1;
            char charAt = str.charAt(i);
            byte high = this.decodeTable[charAt];
            // Whitespace may also sit between the two digits of one byte; an odd digit count
            // leaves next at length and charAt throws.
            while (next < length && isWhitespace(str.charAt(next))) {
                next++;
            }
            i = next + 1;
            byte low = this.decodeTable[str.charAt(next)];
            // Either nibble being -1 makes the OR negative.
            if ((high | low) < 0) {
                throw new IOException("invalid characters encountered in Hex string");
            }
            // Nibble values 1 and 10 give (1 << 4) | 10 = 26.
            out.write((high << 4) | low);
            count++;
        }
        return count;
    }

    public int encodeBase64(byte[] data, int off, int length, ByteArrayOutputStream out) throws IOException {
        // Only whole 3-byte groups go through the loop; for length 5, fullLength is 3 and the
        // remaining 2 bytes are handled below.
        int remainder = length % 3;
        int fullLength = length - remainder;
        for (int pos = off; pos < off + fullLength; pos += 3) {
            int first = data[pos] & 255;
            int second = data[pos + 1] & 255;
            int third = data[pos + 2] & 255;
            // Each group's 24 bits split into four 6-bit indices, most significant first.
            out.write(this.encodeTable[(first >>> 2) & 63]);
            out.write(this.encodeTable[((first << 4) | (second >>> 4)) & 63]);
            out.write(this.encodeTable[((third >>> 6) | (second << 2)) & 63]);
            out.write(this.encodeTable[third & 63]);
        }
        switch (remainder) {
            case 1: {
                int first = data[off + fullLength] & 255;
                out.write(this.encodeTable[(first >>> 2) & 63]);
                out.write(this.encodeTable[(first << 4) & 63]);
                // 61 is ASCII '=', the padding character; one leftover byte yields two data
                // characters and two pads.
                out.write(61);
                out.write(61);
                break;
            }
            case 2: {
                int first = data[off + fullLength] & 255;
                int second = data[off + fullLength + 1] & 255;
                out.write(this.encodeTable[(first >>> 2) & 63]);
                out.write(this.encodeTable[((first << 4) | (second >>> 4)) & 63]);
                out.write(this.encodeTable[(second << 2) & 63]);
                out.write(61);
                break;
            }
        }
        // Returns the number of characters written: for length 5, (3 / 3) * 4 + 4 = 8.
        return (fullLength / 3) * 4 + (remainder == 0 ? 0 : 4);
    }
}
