/*
 * Turns a digit string into an array of modules (true for bar, false for space) for one of three
 * retail barcode formats chosen by variant: 0 for EAN-13, 1 for EAN-8 and any other value for
 * UPC-E. encode first settles the check digit, appending it when it is missing or verifying it
 * when present. It then writes guard and digit patterns left to right with
 * BarcodeWriter.appendPattern; that call returns the number of modules written, which is added to
 * the running offset. The supported format and margin follow the same variant.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;

import java.util.Collections;
import java.util.Set;

public final class EanUpcWriter extends BarcodeWriter {

    public final int variant;

    public EanUpcWriter(int i) {
        super();
        this.variant = i;
    }

    @Override // unnamed.BarcodeWriter
    public final boolean[] encode(String str) {
        switch (this.variant) {
            case 0:
                int length = str.length();
                // A 12-digit input gets its check digit computed and appended, and a 13-digit
                // input must already carry a valid one. Any other length, such as 11, is rejected.
                if (length != 12) {
                    if (length != 13) {
                        throw new IllegalArgumentException(TextBuilders.concatIntSuffix(length, "Requested contents should be 12 or 13 digits long, but got "));
                    } else {
                        try {
                            if (!EanEncoding.isValidChecksum(str)) {
                                throw new IllegalArgumentException("Contents do not pass checksum");
                            }
                        } catch (FormatException e) {
                            throw new IllegalArgumentException("Illegal contents");
                        }
                    }
                } else {
                    try {
                        str = str + EanEncoding.computeChecksumDigit(str);
                    } catch (FormatException e2) {
                        throw new IllegalArgumentException(e2);
                    }
                }
                // checkNumeric runs before any character is used as a table index; Character.digit
                // returns -1 for a non-digit.
                checkNumeric(str);
                int digit = Character.digit(str.charAt(0), 10);
                // The leading digit is never drawn. It selects a parity word whose low six bits
                // decide, for digits 1 to 6, whether the L or the G pattern is used.
                int i2 = UpcTables.FIRST_DIGIT_PARITY[digit];
                // 95 modules = 3 start guard + 6 × 7 left digits + 5 middle guard + 6 × 7 right
                // digits + 3 end guard.
                boolean[] zArr = new boolean[95];
                int appendPattern = BarcodeWriter.appendPattern(zArr, 0, EanEncoding.START_END_PATTERN, true);
                for (int i3 = 1; i3 <= 6; i3++) {
                    int digit2 = Character.digit(str.charAt(i3), 10);
                    // The bit tested is 6 - i3, so digit 1 reads bit 5 and digit 6 reads bit 0. A
                    // set bit adds 10 to reach the G half of L_AND_G_PATTERNS; for example, digit
                    // 4 becomes index 14.
                    if (((i2 >> (6 - i3)) & 1) == 1) {
                        digit2 += 10;
                    }
                    appendPattern += BarcodeWriter.appendPattern(zArr, appendPattern, EanEncoding.L_AND_G_PATTERNS[digit2], false);
                }
                // The middle guard's width is added to the offset here, just as each digit's width
                // is added in the loops.
                int appendPattern2 = BarcodeWriter.appendPattern(zArr, appendPattern, EanEncoding.MIDDLE_PATTERN, false) + appendPattern;
                // Right-hand digits start with a bar (true) and use DIGIT_PATTERNS with no parity
                // choice, while left-hand digits started with a space.
                for (int i4 = 7; i4 <= 12; i4++) {
                    appendPattern2 += BarcodeWriter.appendPattern(zArr, appendPattern2, EanEncoding.DIGIT_PATTERNS[Character.digit(str.charAt(i4), 10)], true);
                }
                BarcodeWriter.appendPattern(zArr, appendPattern2, EanEncoding.START_END_PATTERN, true);
                return zArr;
            case 1:
                int length2 = str.length();
                if (length2 != 7) {
                    if (length2 != 8) {
                        throw new IllegalArgumentException(TextBuilders.concatIntSuffix(length2, "Requested contents should be 7 or 8 digits long, but got "));
                    } else {
                        try {
                            if (!EanEncoding.isValidChecksum(str)) {
                                throw new IllegalArgumentException("Contents do not pass checksum");
                            }
                        } catch (FormatException e3) {
                            throw new IllegalArgumentException("Illegal contents");
                        }
                    }
                } else {
                    try {
                        str = str + EanEncoding.computeChecksumDigit(str);
                    } catch (FormatException e4) {
                        throw new IllegalArgumentException(e4);
                    }
                }
                checkNumeric(str);
                // 67 modules = 3 start + 4 × 7 left + 5 middle + 4 × 7 right + 3 end. EAN-8 has no
                // parity-encoded digit, so all eight digits are drawn.
                boolean[] zArr2 = new boolean[67];
                int appendPattern3 = BarcodeWriter.appendPattern(zArr2, 0, EanEncoding.START_END_PATTERN, true);
                for (int i5 = 0; i5 <= 3; i5++) {
                    appendPattern3 += BarcodeWriter.appendPattern(zArr2, appendPattern3, EanEncoding.DIGIT_PATTERNS[Character.digit(str.charAt(i5), 10)], false);
                }
                int appendPattern4 = BarcodeWriter.appendPattern(zArr2, appendPattern3, EanEncoding.MIDDLE_PATTERN, false) + appendPattern3;
                for (int i8 = 4; i8 <= 7; i8++) {
                    appendPattern4 += BarcodeWriter.appendPattern(zArr2, appendPattern4, EanEncoding.DIGIT_PATTERNS[Character.digit(str.charAt(i8), 10)], true);
                }
                BarcodeWriter.appendPattern(zArr2, appendPattern4, EanEncoding.START_END_PATTERN, true);
                return zArr2;
            // For UPC-E the check digit is computed or verified on the UPC-A expansion of the
            // input, not on its own 7 or 8 digits.
            default:
                int length3 = str.length();
                if (length3 != 7) {
                    if (length3 != 8) {
                        throw new IllegalArgumentException(TextBuilders.concatIntSuffix(length3, "Requested contents should be 7 or 8 digits long, but got "));
                    }
                    try {
                        if (!EanEncoding.isValidChecksum(UpcTables.convertUPCEtoUPCA(str))) {
                            throw new IllegalArgumentException("Contents do not pass checksum");
                        }
                    } catch (FormatException e5) {
                        throw new IllegalArgumentException("Illegal contents");
                    }
                } else {
                    try {
                        str = str + EanEncoding.computeChecksumDigit(UpcTables.convertUPCEtoUPCA(str));
                    } catch (FormatException e6) {
                        throw new IllegalArgumentException(e6);
                    }
                }
                checkNumeric(str);
                int digit3 = Character.digit(str.charAt(0), 10);
                // The number-system digit is checked only after the checksum step, so a bad
                // leading digit can first show up as a checksum or format error.
                if (digit3 == 0 || digit3 == 1) {
                    // The row is the number system and the column is the check digit at index 7.
                    // The check digit is never drawn itself; it is carried only by the parity of
                    // digits 1 to 6.
                    int i6 = UpcTables.UPCE_PARITY_TABLE[digit3][Character.digit(str.charAt(7), 10)];
                    // 51 modules = 3 start guard + 6 × 7 digits + a 6-module end guard, with no
                    // middle guard.
                    boolean[] zArr3 = new boolean[51];
                    int appendPattern5 = BarcodeWriter.appendPattern(zArr3, 0, EanEncoding.START_END_PATTERN, true);
                    for (int i7 = 1; i7 <= 6; i7++) {
                        int digit4 = Character.digit(str.charAt(i7), 10);
                        if (((i6 >> (6 - i7)) & 1) == 1) {
                            digit4 += 10;
                        }
                        appendPattern5 += BarcodeWriter.appendPattern(zArr3, appendPattern5, EanEncoding.L_AND_G_PATTERNS[digit4], false);
                    }
                    BarcodeWriter.appendPattern(zArr3, appendPattern5, EanEncoding.UPCE_END_PATTERN, false);
                    return zArr3;
                }
                throw new IllegalArgumentException("Number system must be 0 or 1");
        }
    }

    @Override // unnamed.BarcodeWriter
    public final int getDefaultMargin() {
        switch (this.variant) {
            case 0:
                return 9;
            case 1:
                return 9;
            default:
                return 9;
        }
    }

    @Override // unnamed.BarcodeWriter
    public final Set getSupportedFormats() {
        switch (this.variant) {
            case 0:
                return Collections.singleton(BarcodeFormat.EAN_13);
            case 1:
                return Collections.singleton(BarcodeFormat.EAN_8);
            default:
                return Collections.singleton(BarcodeFormat.UPC_E);
        }
    }
}
