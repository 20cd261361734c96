/*
 * Decodes QR code data segments from a BitSource into text. Numeric, alphanumeric and byte modes
 * read fixed-width bit groups and append characters to a shared StringBuilder. Every read is
 * preceded by a check of the bits left, and malformed or truncated data raises FormatException.
 * Numeric and alphanumeric both map values through one 45-entry table whose first ten entries are
 * digits. Byte mode collects raw bytes, picks a charset from the ECI, a hint, a byte-order mark or
 * a statistical guess, then appends the decoded string and keeps the raw bytes.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.CharacterSetECI;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

public abstract class DecodedBitStreamParser {
    /**
     * 45 characters: digits at indices 0-9, letters A-Z at 10-35, then space and $%*+-./: at
     * 36-44.
     */
    public static final char[] ALPHANUMERIC_TABLE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    public static void decodeAlphanumericSegment(BitSource bitSource, StringBuilder result, int count, boolean stringLiteralCodeMode) throws FormatException {
        // Remembers where this segment begins so the percent pass below rewrites only the
        // characters added here.
        int start = result.length();
        while (count > 1) {
            if (bitSource.available() < 11) {
                throw FormatException.getFormatInstance();
            }
            // Two characters share 11 bits as first*45+second; e.g. 462 gives 462/45 = 10 ('A')
            // and 462%45 = 12 ('C'). The largest pair, 44*45+44 = 2024, fits below 2048, and
            // 2025-2047 make toAlphanumericChar throw.
            int nextTwoCharsBits = bitSource.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }
        // An odd count leaves one last character encoded alone in 6 bits; values 45-63 are
        // rejected by toAlphanumericChar.
        if (count == 1) {

            if (bitSource.available() < 6) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(bitSource.readBits(6)));
        }
        if (stringLiteralCodeMode) {

            // '%%' collapses to a literal '%' and a lone '%' becomes the separator 0x1D; e.g.
            // "A%%B%C" becomes "A%B" then 0x1D then "C". Deleting shortens the buffer, and the
            // loop re-reads length each pass so it stays in range.
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {

                        result.deleteCharAt(i + 1);
                    } else {

                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    /**
     * Charset priority: explicit ECI, then a CHARACTER_SET hint, then a UTF-16 byte-order mark,
     * then the guess below; byteSegments must be non-null.
     */
    public static void decodeByteSegment(BitSource bitSource,
                                  StringBuilder result,
                                  int count,
                                  CharacterSetECI currentCharacterSetECI,
                                  ArrayList<byte[]> byteSegments,
                                  Hashtable<?, ?> hints) throws FormatException {

        // All bits are checked up front, e.g. count 5 needs 40, so a short segment fails before
        // any byte is read.
        if (8 * count > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }

        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bitSource.readBits(8);
        }
        Charset encoding;
        if (currentCharacterSetECI == null) {
            Charset platformDefault = StringUtils.PLATFORM_DEFAULT_ENCODING;
            if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
                // The hint's toString() names the charset; an unknown name makes Charset.forName
                // throw an unchecked exception, not FormatException.
                encoding = Charset.forName(hints.get(DecodeHintType.CHARACTER_SET).toString());
            } else if (count > 2 && (readBytes[0] == -2 && readBytes[1] == -1 || readBytes[0] == -1 && readBytes[1] == -2)) {
                // UTF-16 byte order mark
                encoding = StandardCharsets.UTF_16;
            } else {
                // UTF-8 byte order mark
                boolean utf8Bom = count > 3 && readBytes[0] == -17 && readBytes[1] == -69 && readBytes[2] == -65;
                // Each flag stays true until some byte rules that encoding out; the loop stops
                // early once all three are false.
                boolean canBeISO88591 = true;
                boolean canBeShiftJIS = true;
                boolean canBeUTF8 = true;
                // Longest streaks of half-width katakana bytes and of double-byte characters; runs
                // of 3 or more make Shift_JIS believable.
                int sjisMaxKatakanaWordLength = 0;
                int sjisMaxDoubleBytesWordLength = 0;
                int sjisKatakanaChars = 0;
                int utf8BytesLeft = 0;
                int sjisBytesLeft = 0;
                // Counts of multi-byte UTF-8 sequences by length; any nonzero count is evidence
                // for UTF-8.
                int utf2BytesChars = 0;
                int utf3BytesChars = 0;
                int utf4BytesChars = 0;
                // Counts Latin-1 bytes 160-191, 215 and 247; too many of them count against
                // ISO-8859-1.
                int isoHighOther = 0;
                int sjisCurDoubleBytesWordLength = 0;
                int sjisCurKatakanaWordLength = 0;
                for (int i = 0; i < count && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {
                    // Masked to 0-255 because Java bytes are signed, e.g. byte -17 becomes 239.
                    int value = readBytes[i] & 0xFF;

                    if (canBeUTF8) {
                        // Inside a sequence each byte must have its top bit set to count as a
                        // continuation byte.
                        if (utf8BytesLeft > 0) {
                            if ((value & 0x80) == 0) {
                                canBeUTF8 = false;
                            } else {
                                utf8BytesLeft--;
                            }
                        } else if ((value & 0x80) != 0) {
                            // A lead byte adds one pending byte per leading 1 after the first:
                            // 110xxxxx needs 1, 1110xxxx 2, 11110xxx 3; e.g. 0xE2 leaves 2. A bare
                            // 10xxxxxx or 11111xxx lead is invalid.
                            if ((value & 0x40) == 0) {
                                canBeUTF8 = false;
                            } else {
                                utf8BytesLeft++;
                                if ((value & 0x20) == 0) {
                                    utf2BytesChars++;
                                } else {
                                    utf8BytesLeft++;
                                    if ((value & 0x10) == 0) {
                                        utf3BytesChars++;
                                    } else {
                                        utf8BytesLeft++;
                                        if ((value & 8) == 0) {
                                            utf4BytesChars++;
                                        } else {
                                            canBeUTF8 = false;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (canBeISO88591) {
                        // Bytes 128-159 are C1 control codes, which rule out ISO-8859-1.
                        if (value > 127 && value < 160) {
                            canBeISO88591 = false;
                        } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                            isoHighOther++;
                        }
                    }

                    if (canBeShiftJIS) {
                        if (sjisBytesLeft > 0) {
                            // A trail byte must be 64-252 and not 127.
                            if (value < 64 || value == 127 || value > 252) {
                                canBeShiftJIS = false;
                            } else {
                                sjisBytesLeft--;
                            }
                        } else if (value == 128 || value == 160 || value > 239) {
                            // 128, 160 and 240-255 cannot start a character here.
                            canBeShiftJIS = false;
                        } else if (value > 160 && value < 224) {
                            // 161-223 are single-byte half-width katakana; they extend the
                            // katakana run and end any double-byte run.
                            sjisKatakanaChars++;
                            sjisCurDoubleBytesWordLength = 0;
                            sjisCurKatakanaWordLength++;
                            if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                                sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
                            }
                        } else if (value > 127) {
                            // The remaining high bytes, 129-159 and 224-239, are lead bytes
                            // needing one trail byte.
                            sjisBytesLeft++;
                            sjisCurKatakanaWordLength = 0;
                            sjisCurDoubleBytesWordLength++;
                            if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                                sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
                            }
                        } else {
                            // ASCII bytes end both runs.
                            sjisCurKatakanaWordLength = 0;
                            sjisCurDoubleBytesWordLength = 0;
                        }
                    }
                }

                // A sequence cut off by the end of the segment rules the encoding out.
                if (canBeUTF8 && utf8BytesLeft > 0) {
                    canBeUTF8 = false;
                }
                if (canBeShiftJIS && sjisBytesLeft > 0) {
                    canBeShiftJIS = false;
                }

                // UTF-8 needs positive evidence, a BOM or at least one multi-byte sequence; pure
                // ASCII falls through to the checks below.
                if (canBeUTF8 && (utf8Bom || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
                    encoding = StandardCharsets.UTF_8;
                } else {
                    // Shift_JIS is kept when it is valid and either ASSUME_SHIFT_JIS is set or
                    // some katakana or double-byte run reaches 3.
                    encoding = StringUtils.SHIFT_JIS_CHARSET;
                    if (!canBeShiftJIS || !StringUtils.ASSUME_SHIFT_JIS && sjisMaxKatakanaWordLength < 3 && sjisMaxDoubleBytesWordLength < 3) {
                        if (canBeISO88591 && canBeShiftJIS) {
                            // When both fit, Latin-1 wins unless the only katakana are one 2-byte
                            // run, or symbol bytes reach a tenth of the segment; e.g. 2 symbols in
                            // 20 bytes gives 20 < 20, false, so Shift_JIS stays.
                            if ((sjisMaxKatakanaWordLength != 2 || sjisKatakanaChars != 2) && isoHighOther * 10 < count) {
                                encoding = StandardCharsets.ISO_8859_1;
                            }
                        } else if (canBeISO88591) {
                            encoding = StandardCharsets.ISO_8859_1;
                        } else if (!canBeShiftJIS) {
                            // Neither single-byte charset fits: UTF-8 if still valid, else the
                            // platform default.
                            encoding = canBeUTF8 ? StandardCharsets.UTF_8 : StringUtils.PLATFORM_DEFAULT_ENCODING;
                        }
                    }
                }
            }
        } else {
            // An ECI set earlier in the symbol overrides hints and guessing.
            encoding = currentCharacterSetECI.getCharset();
        }
        result.append(new String(readBytes, encoding));
        // The raw bytes are also recorded, in segment order, next to the decoded text.
        byteSegments.add(readBytes);
    }

    /**
     * Digits come in groups: three per 10 bits, two per 7 bits, one per 4 bits.
     */
    public static void decodeNumericSegment(BitSource bitSource,
                                             StringBuilder result,
                                             int count) throws FormatException {

        while (count >= 3) {

            if (bitSource.available() < 10) {
                throw FormatException.getFormatInstance();
            }
            int threeDigitsBits = bitSource.readBits(10);
            // 10 bits reach 1023 but only 0-999 are three digits; e.g. 742 appends '7', '4', '2'.
            if (threeDigitsBits >= 1000) {
                throw FormatException.getFormatInstance();
            }
            // Reuses the alphanumeric table, whose first ten entries are '0'-'9'.
            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar(threeDigitsBits / 10 % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }
        if (count == 2) {

            if (bitSource.available() < 7) {
                throw FormatException.getFormatInstance();
            }
            int twoDigitsBits = bitSource.readBits(7);
            // 7 bits reach 127; only 0-99 are two digits.
            if (twoDigitsBits >= 100) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {

            if (bitSource.available() < 4) {
                throw FormatException.getFormatInstance();
            }
            int digitBits = bitSource.readBits(4);
            // 4 bits reach 15; only 0-9 are a digit.
            if (digitBits >= 10) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(digitBits));
        }
    }

    /**
     * Only the upper bound is checked; callers pass decoded bit values or quotients and remainders
     * of them.
     */
    public static char toAlphanumericChar(int value) throws FormatException {
        if (value >= ALPHANUMERIC_TABLE.length) {
            throw FormatException.getFormatInstance();
        }
        return ALPHANUMERIC_TABLE[value];
    }
}
