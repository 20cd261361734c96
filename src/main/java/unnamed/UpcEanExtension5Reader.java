/*
 * Decodes the five-digit add-on that follows a UPC/EAN barcode in one image row. decodeRow reads
 * five digits after the start guard and records in a 5-bit mask which of them used G patterns. It
 * looks up that mask in CHECK_DIGIT_PARITIES to get the expected check digit and verifies a
 * weighted checksum. It then parses a suggested price from the digits and returns a result with
 * two end points. The counters and the result buffer are reused and reset on every call.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;

public final class UpcEanExtension5Reader {
    /**
     * The index is the check digit; the value is the G-pattern mask, with the first digit in the
     * highest bit.
     */
    public static final int[] CHECK_DIGIT_PARITIES = new int[]{24, 20, 18, 17, 12, 6, 3, 10, 9, 5};
    public final int[] counters;
    public final StringBuilder result;

    public UpcEanExtension5Reader(int variant) {
        switch (variant) {
            case 1:
                counters = new int[4];
                result = new StringBuilder();
                return;
            default:
                counters = new int[4];
                result = new StringBuilder();
                return;
        }
    }

    public BarcodeResult decodeRow(int rowNum, BitArray row, int[] startRange) throws NotFoundException {
        StringBuilder result = this.result;
        // Both reused buffers are cleared so nothing is left from the previous row.
        result.setLength(0);
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;
        // Decoding begins where the start guard ends.
        int rowOffset = startRange[1];
        int lgPatternFound = 0;
        for (int x = 0; x < 5 && rowOffset < end; x++) {
            int bestMatch = EanEncoding.decodeDigit(row, counters, rowOffset, EanEncoding.L_AND_G_PATTERNS);
            // decodeDigit returns 10 or more for G patterns, so % 10 gives the digit itself.
            result.append((char) ((bestMatch % 10) + 48));
            // Moves past the four bar and space widths just measured for this digit.
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // Digit 0 sets bit 4 (value 16) and digit 4 sets bit 0.
                lgPatternFound |= 1 << (4 - x);
            }
            if (x != 4) {
                // Between digits, this skips the separator: first to its bar, then to the space
                // after it.
                rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
            }
        }
        // Fewer than five digits means the row ended before the add-on did.
        if (result.length() != 5) {
            throw NotFoundException.getNotFoundInstance();
        }
        for (int checkDigit = 0; checkDigit < 10; checkDigit++) {
            // Only a mask that appears in the table is accepted, and its index becomes the
            // expected check digit.
            if (lgPatternFound == CHECK_DIGIT_PARITIES[checkDigit]) {
                String resultString = result.toString();
                int length = resultString.length();
                int sum = 0;
                // Worked example for "52495": positions 3 and 1 give 9 + 2 = 11, times 3 is 33;
                // positions 4, 2 and 0 add 5 + 4 + 5 to give 47; 47 × 3 = 141, and 141 % 10 is 1,
                // so the mask must be the entry at index 1.
                for (int i = length - 2; i >= 0; i -= 2) {
                    sum += resultString.charAt(i) - '0';
                }
                int check = sum * 3;
                for (int i2 = length - 1; i2 >= 0; i2 -= 2) {
                    check += resultString.charAt(i2) - '0';
                }
                if ((check * 3) % 10 != checkDigit) {
                    throw NotFoundException.getNotFoundInstance();
                }
                String resultString2 = result.toString();
                EnumMap<ResultMetadataType, Object> enumMap;
                if (resultString2.length() == 5) {
                    char charAt = resultString2.charAt(0);
                    String price;
                    parse:
                    {
                        String currency;
                        // The first digit selects the currency; any digit other than 0, 5 or 9
                        // gives no symbol.
                        if (charAt == '0') {
                            currency = "\u00a3";
                        } else if (charAt == '5') {
                            currency = "$";
                        } else {
                            currency = "";
                            if (charAt == '9') {
                                // These three codes have fixed meanings. 90000 yields no price,
                                // and any other code starting with 9 is parsed below with no
                                // symbol.
                                switch (resultString2) {
                                    case "90000":
                                        price = null;
                                        break parse;
                                    case "99990":
                                        price = "Used";
                                        break parse;
                                    case "99991":
                                        price = "0.00";
                                        break parse;
                                    default:
                                        break;
                                }
                            }
                        }
                        // The last four digits are hundredths: "52495" gives 2495, which becomes
                        // "$24.95".
                        int rawAmount = Integer.parseInt(resultString2.substring(1));
                        String unitsString = String.valueOf(rawAmount / 100);
                        int hundredths = rawAmount % 100;
                        price = currency + unitsString + "." + (hundredths < 10 ? TextBuilders.concatIntSuffix(hundredths, "0") : String.valueOf(hundredths));
                    }
                    // Metadata is attached only when a price was found; 90000 produces a result
                    // without it.
                    if (price != null) {
                        enumMap = new EnumMap<>(ResultMetadataType.class);
                        enumMap.put(ResultMetadataType.SUGGESTED_PRICE, price);
                    } else {
                        enumMap = null;
                    }
                } else {
                    enumMap = null;
                }
                // The left point is the midpoint of the start guard, and the right point is where
                // the last digit ended.
                float left = (startRange[0] + startRange[1]) / 2.0f;
                float y = (float) rowNum;
                ResultPoint[] resultPoints = {new ResultPoint(left, y), new ResultPoint((float) rowOffset, y)};
                BarcodeResult rawResult = new BarcodeResult(resultString2, null, resultPoints, BarcodeFormat.UPC_EAN_EXTENSION);
                if (enumMap != null) {
                    rawResult.putAllMetadata(enumMap);
                }
                return rawResult;
            }
        }
        // No table entry matched the mask, so the row does not hold a valid add-on.
        throw NotFoundException.getNotFoundInstance();
    }
}
