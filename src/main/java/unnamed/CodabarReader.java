/*
 * Decodes one scanned row as a Codabar barcode. readRow turns the row into run widths of
 * alternating bars and spaces, kept in elementWidths and counterLength. findPatternIndex reads
 * seven of those runs as a narrow/wide pattern and looks it up in ENCODING_TABLE. readRow finds a
 * start character with enough space before it, reads characters up to a stop character and
 * re-checks every width against category averages. It then returns the text with its pixel span.
 * The fields hold per-call state that readRow resets, so calls on one instance must not overlap.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.Arrays;
import java.util.Map;

public final class CodabarReader extends OneDReader
{
    public static final char[] CHARS = "0123456789-$:/.+ABCD".toCharArray();
    /**
     * Entry k is the seven-bit pattern for CHARS[k]; findPatternIndex returns the position of a
     * matching entry, and readRow keeps that position as a raw char until the final conversion.
     */
    public static final int[] ENCODING_TABLE = {3, 6, 9, 96, 18, 66, 33, 36, 48, 72, 12, 24, 69, 81, 84, 21, 26, 41, 11, 14};

    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
    public final StringBuilder result = new StringBuilder(20);
    public int[] elementWidths = new int[80];
    public int counterLength = 0;

    public static boolean containsChar(char[] array, char key)
    {
        if (array != null)
        {
            for (char c : array)
            {
                if (c == key)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Throws NotFoundException when the row has no set bit, no start pattern qualifies, a pattern
     * fails to decode or validate, or fewer than four characters including start and stop are
     * read.
     */
    @Override
    public final BarcodeResult readRow(int rowNumber, BitArray row, Map hints) throws NotFoundException
    {
        Arrays.fill(this.elementWidths, 0);
        this.counterLength = 0;

        // Runs are counted from the first set bit, so pixels before it never enter elementWidths.
        int rowOffset = row.getNextSet(0);
        int width = row.size;

        if (rowOffset >= width)
        {
            throw NotFoundException.getNotFoundInstance();
        }

        boolean isInitialSet = true;
        int count = 0;

        int i;
        // The first set bit matches isInitialSet, so slot 0 gets a zero count. After that, odd
        // slots hold bar widths and even slots from 2 hold space widths. Example: bits 1101 give
        // 0, 2, 1, 1.
        for(i = rowOffset; i < width; ++i)
        {
            if (row.get(i) != isInitialSet)
            {
                ++count;
            }
            else
            {
                elementWidths[counterLength] = count;
                ++counterLength;
                // Capacity doubles once the next free slot reaches the end, so the next write
                // always fits; 80 slots become 160.
                if (counterLength >= elementWidths.length)
                {
                    int[] newArray = new int[counterLength * 2];
                    System.arraycopy(elementWidths, 0, newArray, 0, counterLength);
                    elementWidths = newArray;
                }

                isInitialSet = !isInitialSet;
                count = 1;
            }
        }

        elementWidths[counterLength] = count;
        ++counterLength;
        if (counterLength >= elementWidths.length)
        {
            int[] newArray = new int[counterLength * 2];
            System.arraycopy(elementWidths, 0, newArray, 0, counterLength);
            elementWidths = newArray;
        }

        // Only odd offsets are tried, because a character pattern must begin with a bar.
        for(i = 1; i < counterLength; i += 2)
        {
            int j = findPatternIndex(i);
            if (j != -1 && containsChar(START_END_CHARS, CHARS[j]))
            {
                int patternSize = 0;

                for(int k = i; k < i + 7; ++k)
                {
                    patternSize += elementWidths[k];
                }

                // The space before the start pattern must be at least half the width of its seven
                // elements; offset 1 is exempt because slot 0 is always zero.
                if (i == 1 || elementWidths[i - 1] >= patternSize / 2)
                {
                    this.result.setLength(0);
                    int end = i;

                    while(true)
                    {
                        j = this.findPatternIndex(end);
                        if (j == -1)
                        {
                            throw NotFoundException.getNotFoundInstance();
                        }
                        // The raw table index is stored rather than the character, because the
                        // validation below needs it to index ENCODING_TABLE.
                        this.result.append((char)j);
                        // Each character spans seven elements plus one separating space, hence the
                        // step of eight.
                        int nextStart = end + 8;
                        // Reading stops at a start/stop character other than the first one, or
                        // when no full character can follow.
                        if (this.result.length() > 1 && containsChar(START_END_CHARS, CHARS[j]) || nextStart >= this.counterLength)
                        {
                            // end now indexes the space right after the last character's seventh
                            // element.
                            end += 7;
                            int trailingWhitespace = this.elementWidths[end];

                            int lastPatternSize = 0;
                            // Sums the seven elements of the last character, which begin at
                            // nextStart - 8.
                            for(int k = -8; k < -1; ++k)
                            {
                                lastPatternSize += this.elementWidths[nextStart + k];
                            }

                            // A stop character that is followed by more runs needs trailing space
                            // of at least half its own width.
                            if (nextStart < this.counterLength && trailingWhitespace < lastPatternSize / 2)
                            {
                                throw NotFoundException.getNotFoundInstance();
                            }

                            int[] counts = {0, 0, 0, 0};
                            int[] barWidths = {0, 0, 0, 0};
                            int stringLength = this.result.length() - 1;

                            // Sum narrow/wide bar and space widths per category
                            int position = i;
                            for(int charIndex = 0; charIndex <= stringLength; ++charIndex)
                            {
                                int pattern = ENCODING_TABLE[this.result.charAt(charIndex)];

                                for(int bit = 6; bit >= 0; --bit)
                                {
                                    // Category 0 is narrow bar, 1 narrow space, 2 wide bar and 3
                                    // wide space. The pattern's low bit marks the element as wide,
                                    // and an even bit offset from the odd start offset lands on a
                                    // bar. Bits are walked from 6 down because pattern bit 0
                                    // belongs to the seventh element.
                                    int index = (pattern & 1) * 2 + (bit & 1);
                                    barWidths[index] += this.elementWidths[position + bit];
                                    ++counts[index];
                                    pattern >>= 1;
                                }
                                position += 8;
                            }

                            float[] minBarWidths = new float[4];
                            float[] maxBarWidths = new float[4];

                            // For bars (k = 0) and spaces (k = 1), narrow runs may be up to, and
                            // wide runs at least, the midpoint of the narrow and wide averages,
                            // and wide runs are capped near twice their average. Example: narrow
                            // bars totalling 10 over 5 and wide bars totalling 12 over 2 give a
                            // cutoff of 4 and a wide maximum of 12.75.
                            for(int k = 0; k < 2; ++k)
                            {
                                minBarWidths[k] = 0.0F;
                                int wide = k + 2;
                                float narrowAverage = (float) barWidths[k] / counts[k];
                                float wideSize = barWidths[wide];
                                float wideCount = counts[wide];
                                float averageWidth = (wideSize / wideCount + narrowAverage) / 2.0F;
                                minBarWidths[wide] = averageWidth;
                                maxBarWidths[k] = averageWidth;
                                maxBarWidths[wide] = (wideSize * 2.0F + 1.5F) / wideCount;
                            }

                            // A second pass over the same elements rejects the row if any width
                            // falls outside its category's range.
                            position = i;
                            for(int charIndex = 0; charIndex <= stringLength; ++charIndex)
                            {
                                int pattern = ENCODING_TABLE[this.result.charAt(charIndex)];

                                for(int bit = 6; bit >= 0; --bit)
                                {
                                    int index = (pattern & 1) * 2 + (bit & 1);
                                    float barWidth = (float)this.elementWidths[position + bit];
                                    if (barWidth < minBarWidths[index] || barWidth > maxBarWidths[index])
                                    {
                                        throw NotFoundException.getNotFoundInstance();
                                    }

                                    pattern >>= 1;
                                }
                                position += 8;
                            }

                            for(int k = 0; k < this.result.length(); ++k)
                            {
                                this.result.setCharAt(k, CHARS[this.result.charAt(k)]);
                            }

                            if (!containsChar(START_END_CHARS, this.result.charAt(0)))
                            {
                                throw NotFoundException.getNotFoundInstance();
                            }

                            if (!containsChar(START_END_CHARS, this.result.charAt(this.result.length() - 1)))
                            {
                                throw NotFoundException.getNotFoundInstance();
                            }

                            // At least two data characters must sit between the start and stop
                            // characters.
                            if (this.result.length() <= 3)
                            {
                                throw NotFoundException.getNotFoundInstance();
                            }

                            // Start and stop characters are dropped unless the caller asks for
                            // them through RETURN_CODABAR_START_END.
                            if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END))
                            {
                                this.result.deleteCharAt(this.result.length() - 1);
                                this.result.deleteCharAt(0);
                            }

                            // The result points run from the summed widths before the start
                            // pattern to the end of the last character's elements, measured from
                            // the first set bit and placed at y = rowNumber.
                            int codeWidth = 0;

                            for(int k = 0; k < i; ++k)
                            {
                                codeWidth += this.elementWidths[k];
                            }

                            float left = (float)codeWidth;

                            for(int k = i; k < end; ++k)
                            {
                                codeWidth += this.elementWidths[k];
                            }

                            float right = (float)codeWidth;
                            String resultString = this.result.toString();
                            float y = (float)rowNumber;
                            ResultPoint[] resultPoints = {new ResultPoint(left, y), new ResultPoint(right, y)};
                            BarcodeFormat barcodeFormat = BarcodeFormat.CODABAR;
                            BarcodeResult returnedResult = new BarcodeResult(resultString, null, resultPoints, barcodeFormat);
                            returnedResult.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]F0");
                            return returnedResult;
                        }
                        end = nextStart;
                    }
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    // Classifies the seven elements at the offset as narrow or wide and looks up the character index
    public final int findPatternIndex(int rowOffset)
    {
        // An element must exist beyond the seven that are read, so offset + 7 must be below
        // counterLength; otherwise the method returns -1.
        int patternEnd = rowOffset + 7;
        if (patternEnd >= this.counterLength)
        {
            return -1;
        }

        int[] counters = this.elementWidths;

        int minBar = Integer.MAX_VALUE;
        int maxBar = 0;
        for(int k = rowOffset; k < patternEnd; k += 2)
        {
            int value = counters[k];
            if (value < minBar)
            {
                minBar = value;
            }

            if (value > maxBar)
            {
                maxBar = value;
            }
        }
        // Bars and spaces get separate thresholds at the midpoint of their own minimum and
        // maximum, and an element counts as wide only when it is strictly wider. Example: bars 2,
        // 2, 6, 2 give a threshold of 4, so only the third bar is wide.
        int barThreshold = (minBar + maxBar) / 2;

        int minSpace = Integer.MAX_VALUE;
        int maxSpace = 0;
        for(int k = rowOffset + 1; k < patternEnd; k += 2)
        {
            int value = counters[k];
            if (value < minSpace)
            {
                minSpace = value;
            }

            if (value > maxSpace)
            {
                maxSpace = value;
            }
        }
        int spaceThreshold = (minSpace + maxSpace) / 2;

        int bitmask = 128;
        int pattern = 0;

        for(int k = 0; k < 7; ++k)
        {
            int threshold = (k & 1) == 0 ? barThreshold : spaceThreshold;
            // The mask steps from 64 down to 1, so the first element sets the highest of the seven
            // bits.
            bitmask >>= 1;
            if (counters[rowOffset + k] > threshold)
            {
                pattern |= bitmask;
            }
        }

        // Returns the first matching table position, or -1 when the pattern is not in the table.
        for(int k = 0; k < ENCODING_TABLE.length; ++k)
        {
            if (ENCODING_TABLE[k] == pattern)
            {
                return k;
            }
        }

        return -1;
    }
}
