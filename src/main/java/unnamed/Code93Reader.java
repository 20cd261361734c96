/*
 * Scans one row for a Code 93 barcode and returns its text with two end points. The row is read as
 * alternating runs, and a six-run window slides forward two runs at a time until patternToBits
 * matches the asterisk pattern. Characters are then read one by one up to the next asterisk, the
 * two trailing check characters are verified and removed, and pairs led by a to d become single
 * characters. Each failed step throws NotFoundException, ChecksumException or FormatException, and
 * the result and counters fields are reused by every call.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>Decodes Code 93 barcodes.
 */
public final class Code93Reader extends OneDReader {

  /**
   * A character's index here is its value in the checksums, and it lines up with ENCODINGS, so
   * ALPHABET[j] is the character for ENCODINGS[j].
   */
  private static final String ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*";
  public static final char[] ALPHABET = ALPHABET_STRING.toCharArray();

  /**
   * The bar/space pattern of each character over nine modules, one bit per module,
   * with 1s for bar modules and 0s for space modules.
   */
  public static final int[] ENCODINGS = {
      0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10A, // 0-9
      0x1A8, 0x1A4, 0x1A2, 0x194, 0x192, 0x18A, 0x168, 0x164, 0x162, 0x134, // A-J
      0x11A, 0x158, 0x14C, 0x146, 0x12C, 0x116, 0x1B4, 0x1B2, 0x1AC, 0x1A6, // K-T
      0x196, 0x19A, 0x16C, 0x166, 0x136, 0x13A, 0x12E, 0x1D4, 0x1D2, 0x1CA, // U-Z, '-', '.', ' ', '$'
      0x16E, 0x176, 0x1AE, 0x126, 0x1DA, 0x1D6, 0x132, 0x15E, // '/', '+', '%', a-d, '*'
  };
  /**
   * Pattern of '*', the last of the 48 entries, used to find the start; the read loop ends on its
   * character ALPHABET[47].
   */
  public static final int ASTERISK_PATTERN = ENCODINGS[47];

  /**
   * Shared by every call on this reader and cleared before use: result collects decoded
   * characters, counters holds six consecutive run widths.
   */
  public final StringBuilder result = new StringBuilder(20);
  public final int[] counters = new int[6];

  @Override
  public BarcodeResult c(int rowNumber, BitArray row, Map hints)
      throws ChecksumException, FormatException, NotFoundException {

    // Find the start pattern
    int width = row.b;
    int rowOffset = row.e(0);

    int[] theCounters = counters;
    Arrays.fill(theCounters, 0);
    int patternLength = theCounters.length;
    int counterPosition = 0;
    int patternStart = rowOffset;
    // isWhite starts false, so the first counted run is one where row.d is true, and even counter
    // indexes always keep that kind of run.
    boolean isWhite = false;

    for (int i = rowOffset; i < width; i++) {
      // A position of the current kind extends the run; a change closes it and either moves to the
      // next counter or, with all six filled, tests the window.
      if (row.d(i) != isWhite) {
        theCounters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          if (patternToBits(theCounters) == ASTERISK_PATTERN) {
            // Holds the window's first position and the position where the run after it begins.
            int[] start = {patternStart, i};
            // Read off white space
            int nextStart = row.e(start[1]);
            int end = row.b;

            Arrays.fill(theCounters, 0);
            StringBuilder theDecodedChars = result;
            theDecodedChars.setLength(0);

            char decodedChar;
            int lastStart;
            // Each pass turns six counters into a pattern and looks it up in ENCODINGS; a pattern
            // that cannot be scaled or is unknown ends the whole scan.
            do {
              OneDReader.f(nextStart, row, theCounters);
              int pattern = patternToBits(theCounters);
              if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
              }
              int index = -1;
              for (int j = 0; j < ENCODINGS.length; j++) {
                if (ENCODINGS[j] == pattern) {
                  index = j;
                  break;
                }
              }
              if (index < 0) {
                throw NotFoundException.getNotFoundInstance();
              }
              decodedChar = ALPHABET[index];
              theDecodedChars.append(decodedChar);
              // Ends up holding the start of the stop asterisk, which sets the right end point.
              lastStart = nextStart;
              // The six runs add up to the character's full width, so nextStart moves just past
              // it.
              for (int counter : theCounters) {
                nextStart += counter;
              }
              // Read off white space
              nextStart = row.e(nextStart);
            } while (decodedChar != '*');
            // Drops the stop asterisk; the start asterisk was never appended.
            theDecodedChars.deleteCharAt(theDecodedChars.length() - 1);

            int lastPatternSize = 0;
            for (int counter : theCounters) {
              lastPatternSize += counter;
            }
            // The stop pattern must be followed by a set module
            if (nextStart == end || !row.d(nextStart)) {
              throw NotFoundException.getNotFoundInstance();
            }
            if (theDecodedChars.length() < 2) {
              // val必须至少有两个检查数字
              throw NotFoundException.getNotFoundInstance();
            }
            // 当C和K检查字符时删除
            int lastCharacterPosition = theDecodedChars.length() - 2;
            // Example: data 12 needs C = ALPHABET[1*2 + 2*1] = '4', then K over 124 needs
            // ALPHABET[1*3 + 2*2 + 4*1 = 11] = 'B', so the symbol must read 124B.
            verifyChecksum(theDecodedChars, lastCharacterPosition, 20);
            verifyChecksum(theDecodedChars, lastCharacterPosition + 1, 15);
            theDecodedChars.setLength(theDecodedChars.length() - 2);

            int length = theDecodedChars.length();
            StringBuilder resultString = new StringBuilder(length);
            for (int i2 = 0; i2 < length; i2++) {
              char currentEncodingChar = theDecodedChars.charAt(i2);
              // Example: the pair dA gives 'A' + 32 = 'a', cA gives 65 - 32 = 33 ('!'), and aM
              // gives 77 - 64 = 13.
              if (currentEncodingChar >= 'a' && currentEncodingChar <= 'd') {
                // 下面转换为包括$、%、/和+的ascii码
                if (i2 >= length - 1) {
                  throw FormatException.getFormatInstance();
                }
                // Consumes the partner so the loop's own increment moves past the whole pair.
                i2++;
                char nextEncodingChar = theDecodedChars.charAt(i2);
                char decodedChar2;
                switch (currentEncodingChar) {
                  case 'a':
                    // A-Z: control characters 1-26
                    if (nextEncodingChar >= 'A' && nextEncodingChar <= 'Z') {
                      decodedChar2 = (char) (nextEncodingChar - 64);
                    } else {
                      throw FormatException.getFormatInstance();
                    }
                    break;
                  case 'b':
                    // A-E: ESC-US, F-J: ';'-'?', K-O: '['-'_', P-T: '{'-DEL
                    if (nextEncodingChar >= 'A' && nextEncodingChar <= 'E') {
                      decodedChar2 = (char) (nextEncodingChar - 38);
                    } else if (nextEncodingChar >= 'F' && nextEncodingChar <= 'J') {
                      decodedChar2 = (char) (nextEncodingChar - 11);
                    } else if (nextEncodingChar >= 'K' && nextEncodingChar <= 'O') {
                      decodedChar2 = (char) (nextEncodingChar + 16);
                    } else if (nextEncodingChar >= 'P' && nextEncodingChar <= 'T') {
                      decodedChar2 = (char) (nextEncodingChar + 43);
                    } else if (nextEncodingChar == 'U') {
                      // 转换为NUL
                      decodedChar2 = 0;
                    } else if (nextEncodingChar == 'V') {
                      decodedChar2 = '@';
                    } else if (nextEncodingChar == 'W') {
                      decodedChar2 = '`';
                    } else if (nextEncodingChar >= 'X' && nextEncodingChar <= 'Z') {
                      decodedChar2 = 127; // X-Z: DEL
                    } else {
                      throw FormatException.getFormatInstance();
                    }
                    break;
                  case 'c':
                    // A-O: '!'-'/', Z: ':'
                    if (nextEncodingChar >= 'A' && nextEncodingChar <= 'O') {
                      decodedChar2 = (char) (nextEncodingChar - 32);
                    } else if (nextEncodingChar == 'Z') {
                      decodedChar2 = ':';
                    } else {
                      throw FormatException.getFormatInstance();
                    }
                    break;
                  case 'd':
                    // A-Z: a-z
                    if (nextEncodingChar >= 'A' && nextEncodingChar <= 'Z') {
                      decodedChar2 = (char) (nextEncodingChar + 32);
                    } else {
                      throw FormatException.getFormatInstance();
                    }
                    break;
                  default:
                    decodedChar2 = 0;
                }
                resultString.append(decodedChar2);
              } else {
                resultString.append(currentEncodingChar);
              }
            }

            String resultValue = resultString.toString();
            // Example: start {100, 130} puts the left point at 115, the middle of the start
            // pattern; right is the middle of the stop pattern.
            float left = (start[1] + start[0]) / 2.0f;
            float right = lastStart + lastPatternSize / 2.0f;
            ResultPoint[] points = {
                new ResultPoint(left, (float) rowNumber),
                new ResultPoint(right, (float) rowNumber)
            };
            BarcodeResult bcResult = new BarcodeResult(
                resultValue, null, points,
                BarcodeFormat.CODE_93);
            bcResult.b(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]G0");

            return bcResult;
          }
          // No match: drop the two oldest runs and shift the other four down so each index keeps
          // its kind of run; counterPosition returns to 4 and the step below starts the new run.
          patternStart += theCounters[0] + theCounters[1];
          System.arraycopy(theCounters, 2, theCounters, 0, counterPosition - 1);
          theCounters[counterPosition - 1] = 0;
          theCounters[counterPosition] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        theCounters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Scales each run to modules out of nine and returns -1 for any run outside 1 to 4; even-index
   * runs add that many 1 bits, odd ones that many 0 bits. Example: {10,10,10,30,10,20} sums to 90,
   * scales to {1,1,1,3,1,2} and gives 101000100.
   */
  public static int patternToBits(int[] theCounters) {
    int numCounters = theCounters.length;
    int sum = 0;
    for (int counter : theCounters) {
      sum += counter;
    }
    int pattern = 0;

    for (int i = 0; i < numCounters; i++) {
      int scaledCounter = Math.round(theCounters[i] * 9.0f / sum);
      if (scaledCounter < 1 || scaledCounter > 4) {
        return -1;
      }
      if ((i & 0x01) == 0) {
        for (int j = 0; j < scaledCounter; j++) {
          pattern = (pattern << 1) | 0x01;
        }
      } else {
        pattern <<= scaledCounter;
      }
    }
    return pattern;
  }

  /**
   * Weights go 1, 2, and so on up to weightMax, from the character just before checkPosition back
   * to index 0, then restart at 1; the weighted sum of alphabet indexes mod 47 must equal the
   * check character.
   */
  public static void verifyChecksum(CharSequence encodedChecksum,
                                    int checkPosition,
                                    int weightMax) throws ChecksumException {
    int checksum = 0;
    int weight = 1;
    for (int i = checkPosition - 1; i >= 0; i--) {
      int indexInString = ALPHABET_STRING.indexOf(encodedChecksum.charAt(i));
      checksum += indexInString * weight;
      if (++weight > weightMax) {
        weight = 1;
      }
    }
    if (encodedChecksum.charAt(checkPosition) != ALPHABET[checksum % 47]) {
      throw ChecksumException.getChecksumInstance();
    }
  }

}
