/*
 * Holds several barcode-detection roles, and the type chosen by the constructor fixes what primary
 * and secondary hold. Type 19 keeps two parallel lists filled by addEntry. The default type pairs
 * a five-digit and a two-digit extension reader for decodeExtensionRow. Type 13 maps values onto a
 * cell array for findNearestEntry, and type 14 pairs a BitMatrix with a detector for
 * findFinderPattern and the line-walking size helpers. getBinaryMatrix and getBlackRow instead
 * read primary as a BinarizerState and cache the finished matrix in secondary, so each method only
 * works on an instance whose fields hold what it casts them to.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Formatter;

/**
 * Moved out of {@link Pkcs12Result} (an R8-merged class): its ZXing (UPC/EAN extension, binarizers, detectors, pdf417 column, manufacturer ids) roles, which no app code reaches.
 * Kept out of the build (out-of-build.txt: copy of the library); the app uses the real library.
 */
public class Pkcs12ResultZxingCopy
{

    /**
     * Fixed at construction, and read only by toString to choose its format.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    /**
     * Relative module widths of the extension's start guard, as passed to findGuardPattern.
     */
    public static final int[] guardPattern = {1, 1, 2};

    public Pkcs12ResultZxingCopy(int type)
    {
        this.type = type;
        switch (type) {
            case 19:
                this.primary = new ArrayList<>();
                this.secondary = new ArrayList<>();
                return;
            default:
                // The reader built with 1 is the fallback used for two-digit extensions, and the
                // one built with 0 is tried first.
                this.primary = new UpcEanExtension5Reader(1);
                this.secondary = new UpcEanExtension5Reader(0);
                return;
        }
    }


    public Pkcs12ResultZxingCopy(ValueRange range)
    {
        this.type = 13;
        this.primary = new ValueRange(range);
        // One slot per value in the inclusive range, so min 3 and max 7 give five cells, with
        // value v stored at v - min.
        this.secondary = new PatternCell[range.max - range.min + 1];
    }

    public Pkcs12ResultZxingCopy(BitMatrix bitMatrix) throws NotFoundException
    {
        this.type = 14;
        this.primary = bitMatrix;
        this.secondary = new BitMatrixDetector(bitMatrix);
    }

    /**
     * Pushes the point one pixel further from the centre on each axis. For example, (10, 20) with
     * centre (15, 15) becomes (9, 21).
     */
    public static ResultPoint nudgePoint(ResultPoint resultPoint, float centerX, float centerY) {
        float x = resultPoint.x;
        float nudgedX = x < centerX ? x - 1.0f : x + 1.0f;
        float y = resultPoint.y;
        return new ResultPoint(nudgedX, y < centerY ? y - 1.0f : y + 1.0f);
    }

    /**
     * Returns the first of divisions + 1 equal steps from `from` towards `to`. For example, from
     * (0, 0) to (10, 20) with 4 divisions gives (2, 4).
     */
    public static ResultPoint interpolatePoint(ResultPoint from, ResultPoint to, int divisions) {
        float toX = to.x;
        float fromX = from.x;
        float steps = divisions + 1;
        float stepX = (toX - fromX) / steps;
        float toY = to.y;
        float fromY = from.y;
        return new ResultPoint(fromX + stepX, fromY + ((toY - fromY) / steps));
    }

    /**
     * Adding to both lists in one call keeps the pattern at index i matched with the string at
     * index i.
     */
    public void addEntry(int[] iArr, String str) {
        ((ArrayList)this.primary).add(iArr);
        ((ArrayList)this.secondary).add(str);
    }

    /**
     * Measures the run in both directions between the two points. Each two-sided size spans seven
     * module widths, so one usable size is divided by 7 and the sum of two by 14. For example, 70
     * and 56 give 126 / 14 = 9. If both sizes are NaN, the result is NaN.
     */
    public float calcAverageWidth(Point point, Point point2) {
        float computeTwoSidedSize = computeTwoSidedSize((int) point.x, (int) point.y, (int) point2.x, (int) point2.y);
        float computeTwoSidedSize2 = computeTwoSidedSize((int) point2.x, (int) point2.y, (int) point.x, (int) point.y);
        if (Float.isNaN(computeTwoSidedSize)) {
            return computeTwoSidedSize2 / 7.0f;
        }
        if (Float.isNaN(computeTwoSidedSize2)) {
            return computeTwoSidedSize / 7.0f;
        }
        return (computeTwoSidedSize + computeTwoSidedSize2) / 14.0f;
    }

    public BarcodeResult decodeExtensionRow(int rowNumber, int rowOffset, BitArray bitArray) throws NotFoundException {
        // The guard is searched from rowOffset, and a missing guard throws NotFoundException
        // before either reader runs.
        int[] extensionStartRange = EanEncoding.findGuardPattern(bitArray, rowOffset, false, guardPattern, new int[3]);
        try {
            return ((UpcEanExtension5Reader)this.secondary).decodeRow(rowNumber, bitArray, extensionStartRange);
        } catch (ReaderException e) {
            // falls back to decoding a two-digit extension
            UpcEanExtension5Reader twoDigitReader = (UpcEanExtension5Reader)this.primary;
            // The two-digit reader's buffer and counters are shared state, so both are cleared
            // before each use.
            StringBuilder sb = twoDigitReader.result;
            sb.setLength(0);
            int[] counters = twoDigitReader.counters;
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            counters[3] = 0;
            int end = bitArray.size;
            int position = extensionStartRange[1];
            int checkParity = 0;
            for (int digit = 0; digit < 2 && position < end; digit++) {
                int decodeDigit = EanEncoding.decodeDigit(bitArray, counters, position, EanEncoding.PARITY_PATTERNS);
                // decodeDigit returns the digit plus 10 for the other parity set, so % 10 gives
                // the digit and 48 turns it into its ASCII character.
                sb.append((char) ((decodeDigit % 10) + 48));
                for (int counter : counters) {
                    position += counter;
                }
                if (decodeDigit >= 10) {
                    // A digit of the second parity sets bit 1 for the first digit and bit 0 for
                    // the second.
                    checkParity |= 1 << (1 - digit);
                }
                if (digit != 1) {
                    // Skips the separator between the two digits: first to the next dark module,
                    // then to the next light one. It is not done after the last digit, so position
                    // marks the end of the extension.
                    position = bitArray.getNextUnset(bitArray.getNextSet(position));
                }
            }
            // The parity pattern must equal the two-digit number mod 4. For "13", 13 % 4 = 1, so
            // only the second digit may use the second parity set.
            if (sb.length() == 2 && Integer.parseInt(sb.toString()) % 4 == checkParity) {
                String sb2 = sb.toString();
                EnumMap enumMap = null;
                if (sb2.length() == 2) {
                    enumMap = new EnumMap(ResultMetadataType.class);
                    ResultMetadataType resultMetadataType = ResultMetadataType.ISSUE_NUMBER;
                    Integer num = Integer.valueOf(sb2);
                    ((AbstractMap) enumMap).put((Object) resultMetadataType, (Object) num);
                }
                float rowY = rowNumber;
                // The result points are the middle of the start guard and the end of the
                // extension, both on the scanned row.
                BarcodeResult barcodeResult = new BarcodeResult(sb2, null,
                        new ResultPoint[]{
                                new ResultPoint((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowY),
                                new ResultPoint(position, rowY)
                        }, BarcodeFormat.UPC_EAN_EXTENSION);
                if (enumMap != null) {
                    barcodeResult.addMetadata(enumMap);
                }
                return barcodeResult;
            }
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public FloatPair findFinderPattern(float moduleSize, float allowanceFactor, int estimatedX, int estimatedY) throws NotFoundException {
        // The search window is the estimate plus or minus allowanceFactor * moduleSize, clipped to
        // the image. For example, moduleSize 4 and factor 5 give ±20, so estimate x 10 yields
        // columns 0 to 30 in a wide image.
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, estimatedX - allowance);
        BitMatrix bitMatrix = (BitMatrix)this.primary;
        int searchWidth = Math.min(bitMatrix.width - 1, estimatedX + allowance) - left;
        // A window narrower or shorter than three modules cannot hold the pattern, so it fails at
        // once.
        if (searchWidth >= moduleSize * 3.0f) {
            int top = Math.max(0, estimatedY - allowance);
            int searchHeight = Math.min(bitMatrix.height - 1, estimatedY + allowance) - top;
            if (searchHeight >= moduleSize * 3.0f) {
                PatternFinder patternFinder = new PatternFinder((BitMatrix)this.primary, left, top, searchWidth, searchHeight, moduleSize, (PatternCallback)this.secondary);
                int startX = patternFinder.left;
                int maxJ = patternFinder.width + startX;
                int height = patternFinder.height;
                int middleI = (height / 2) + patternFinder.top;
                int[] stateCount = new int[3];
                // scans rows alternating above and below the middle
                for (int iGen = 0; iGen < height; iGen++) {
                    // Visits rows in the order middle, middle - 1, middle + 1, middle - 2, and so
                    // on, so rows nearest the estimate are tried first.
                    int row = ((iGen & 1) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2)) + middleI;
                    stateCount[0] = 0;
                    stateCount[1] = 0;
                    stateCount[2] = 0;
                    int j = startX;
                    BitMatrix image = patternFinder.image;
                    // Leading light pixels are skipped, so counting starts at a dark run.
                    while (j < maxJ && !image.get(j, row)) {
                        j++;
                    }
                    // stateCount holds the lengths of a light, dark, light run, and currentState
                    // is the index of the run being counted.
                    int currentState = 0;
                    while (j < maxJ) {
                        if (image.get(j, row)) {
                            if (currentState == 1) {
                                stateCount[1] = stateCount[1] + 1;
                            } else if (currentState == 2) {
                                // A dark pixel after the second light run completes a
                                // light-dark-light candidate, which is checked against the module
                                // size and confirmed vertically.
                                if (patternFinder.matchesModuleSize(stateCount)) {
                                    FloatPair confirmed = patternFinder.crossCheckVertical(row, j, stateCount);
                                    if (confirmed != null) {
                                        return confirmed;
                                    }
                                }
                                // Shifts the runs: the last light run becomes the first, and the
                                // current dark pixel starts a new middle run.
                                stateCount[0] = stateCount[2];
                                stateCount[1] = 1;
                                stateCount[2] = 0;
                                currentState = 1;
                            } else {
                                currentState++;
                                stateCount[currentState] = stateCount[currentState] + 1;
                            }
                        } else {
                            if (currentState == 1) {
                                currentState++;
                            }
                            stateCount[currentState] = stateCount[currentState] + 1;
                        }
                        j++;
                    }
                    // A candidate that ends at the window's right edge is checked once more at
                    // maxJ.
                    if (patternFinder.matchesModuleSize(stateCount)) {
                        FloatPair confirmed = patternFinder.crossCheckVertical(row, maxJ, stateCount);
                        if (confirmed != null) {
                            return confirmed;
                        }
                    }
                }
                // When no row confirmed a pattern directly, the first entry collected in
                // possibleCenters is returned, if there is one.
                ArrayList arrayList = patternFinder.possibleCenters;
                if (!arrayList.isEmpty()) {
                    return (FloatPair)arrayList.get(0);
                }
                throw NotFoundException.getNotFoundInstance();
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Binarizes the luminance source once and caches the result. Small images use a single
     * histogram threshold; larger ones use local thresholds computed per 8x8 block.
     */
    public BitMatrix getBinaryMatrix() throws NotFoundException {
        // Both this instance and the binarizer cache the matrix, so the thresholding runs at most
        // once while the cache is kept.
        if ((BitMatrix) this.secondary == null) {
            final BinarizerState binarizer = (BinarizerState)this.primary;
            BitMatrix bitMatrix = (BitMatrix)binarizer.cachedMatrix;
            if (bitMatrix == null) {
                LuminanceSource source = (LuminanceSource)binarizer.source;
                int width = source.width;
                int height = source.height;
                // Images under 40 pixels on either side use one global threshold, because the
                // block method needs at least five 8-pixel blocks each way.
                if (width < 40 || height < 40) {
                    BitMatrix bitMatrix2 = new BitMatrix(width, height);
                    if (((byte[])binarizer.byteBuffer).length < width) {
                        binarizer.byteBuffer = new byte[width];
                    }
                    int[] histogram = (int[]) binarizer.histogram;
                    // 32 buckets of eight grey levels each, filled from a pixel's value shifted
                    // right by 3.
                    for (int i = 0; i < 32; ++i) {
                        histogram[i] = 0;
                    }
                    for (int j = 1; j < 5; ++j) {
                        // Samples only four rows, at 1/5 to 4/5 of the height, and the middle
                        // three fifths of each. A height of 30 samples rows 6, 12, 18 and 24.
                        byte[] row = source.getRow(height * j / 5, (byte[])binarizer.byteBuffer);
                        int right = width * 4 / 5;
                        for (int x = width / 5; x < right; ++x) {
                            histogram[(row[x] & 0xFF) >> 3]++;
                        }
                    }
                    int estimateBlackPoint = BinarizerState.estimateBlackPoint(histogram);
                    final byte[] matrix = source.getMatrix();
                    for (int y = 0; y < height; ++y) {
                        final int offset = y * width;
                        for (int x = 0; x < width; ++x) {
                            // Pixels darker than the estimated black point become set bits.
                            if ((matrix[offset + x] & 0xFF) < estimateBlackPoint) {
                                bitMatrix2.set(x, y);
                            }
                        }
                    }
                    binarizer.cachedMatrix = bitMatrix2;
                }
                else {
                    final byte[] matrix = source.getMatrix();
                    // Block counts are rounded up, so a width of 100 gives 13 blocks.
                    int subWidth = width >> 3;
                    if ((width & 0x7) != 0x0) {
                        ++subWidth;
                    }
                    int subHeight = height >> 3;
                    if ((height & 0x7) != 0x0) {
                        ++subHeight;
                    }
                    final int maxYOffset = height - 8;
                    final int maxXOffset = width - 8;
                    final int[][] blackPoints = new int[subHeight][subWidth];
                    for (int blockY = 0; blockY < subHeight; ++blockY) {
                        final int yOffset = Math.min(blockY << 3, maxYOffset);
                        for (int blockX = 0; blockX < subWidth; ++blockX) {
                            // The last block is clamped to start at width - 8, so with width 100
                            // it covers 92 to 99 and overlaps the block before it.
                            final int xOffset = Math.min(blockX << 3, maxXOffset);
                            int sum = 0;
                            int max = 0;
                            int min = 255;
                            int offset = yOffset * width + xOffset;
                            for (int yy = 0; yy < 8; ++yy, offset += width) {
                                for (int xx = 0; xx < 8; ++xx) {
                                    final int pixel = matrix[offset + xx] & 0xFF;
                                    sum += pixel;
                                    if (pixel < min) {
                                        min = pixel;
                                    }
                                    if (pixel > max) {
                                        max = pixel;
                                    }
                                }
                                if (max - min > 24) {
                                    // enough contrast found; only the sum of the remaining rows is needed
                                    ++yy;
                                    offset += width;
                                    while (yy < 8) {
                                        for (int xx = 0; xx < 8; ++xx) {
                                            sum += (matrix[offset + xx] & 0xFF);
                                        }
                                        ++yy;
                                        offset += width;
                                    }
                                    break;
                                }
                            }
                            int average;
                            // A block with a spread of 24 or less is treated as flat and gets half
                            // its minimum. If that minimum is still below the weighted average of
                            // the blocks above, to the left, and above-left, it takes that average
                            // instead, with the left block counted twice.
                            if (max - min <= 24) {
                                average = min / 2;
                                if (blockY > 0 && blockX > 0) {
                                    final int[] previousRow = blackPoints[blockY - 1];
                                    final int[] currentRow = blackPoints[blockY];
                                    final int previousX = blockX - 1;
                                    final int neighborAverage = (previousRow[blockX] + 2 * currentRow[previousX] + previousRow[previousX]) / 4;
                                    if (min < neighborAverage) {
                                        average = neighborAverage;
                                    }
                                }
                            }
                            else {
                                // Dividing the sum by 64 with a shift gives the mean of the
                                // block's 64 pixels.
                                average = sum >> 6;
                            }
                            blackPoints[blockY][blockX] = average;
                        }
                    }
                    final BitMatrix bitMatrix3 = new BitMatrix(width, height);
                    for (int blockY = 0; blockY < subHeight; ++blockY) {
                        final int yOffset = Math.min(blockY << 3, maxYOffset);
                        int top;
                        // The 5x5 window of blocks is centred at least two blocks from every edge.
                        // With 5 blocks across, every column uses blocks 0 to 4.
                        if (blockY < 2) {
                            top = 2;
                        }
                        else {
                            top = Math.min(blockY, subHeight - 3);
                        }
                        for (int blockX = 0; blockX < subWidth; ++blockX) {
                            final int xOffset = Math.min(blockX << 3, maxXOffset);
                            int left;
                            if (blockX < 2) {
                                left = 2;
                            }
                            else {
                                left = Math.min(blockX, subWidth - 3);
                            }
                            int z = -2;
                            int sum = 0;
                            while (z <= 2) {
                                final int[] blackRow = blackPoints[top + z];
                                sum = sum + blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                                ++z;
                            }
                            // The threshold is the mean black point of the 25 surrounding blocks,
                            // and pixels at or below it are set.
                            final int threshold = sum / 25;
                            int offset = yOffset * width + xOffset;
                            for (int yy = 0; yy < 8; ++yy, offset += width) {
                                for (int xx = 0; xx < 8; ++xx) {
                                    if ((matrix[offset + xx] & 0xFF) <= threshold) {
                                        bitMatrix3.set(xOffset + xx, yOffset + yy);
                                    }
                                }
                            }
                        }
                    }
                    binarizer.cachedMatrix = bitMatrix3;
                }
                bitMatrix = (BitMatrix)binarizer.cachedMatrix;
            }
            this.secondary = bitMatrix;
        }
        return (BitMatrix)this.secondary;
    }

    /**
     * Reuses the given array, cleared, when it is at least as wide as the source; otherwise a new
     * one is allocated. Only the row's own histogram sets the black point.
     */
    public BitArray getBlackRow(BitArray bitArray, int y) throws NotFoundException {
        BitArray bitArray2;
        BinarizerState binarizerState = (BinarizerState)this.primary;
        LuminanceSource luminanceSource = (LuminanceSource)binarizerState.source;
        int size = bitArray.size;
        int width = luminanceSource.width;
        if (size < width) {
            bitArray2 = new BitArray(width);
        } else {
            int[] bits = bitArray.bits;
            int length = bits.length;
            for (int i = 0; i < length; i++) {
                bits[i] = 0;
            }
            bitArray2 = bitArray;
        }
        if (((byte[])binarizerState.byteBuffer).length < width) {
            binarizerState.byteBuffer = new byte[width];
        }
        int[] histogram = (int[]) binarizerState.histogram;
        for (int i = 0; i < 32; i++) {
            histogram[i] = 0;
        }
        byte[] row = luminanceSource.getRow(y, (byte[])binarizerState.byteBuffer);
        for (int x = 0; x < width; x++) {
            histogram[(row[x] & 255) >> 3]++;
        }
        int estimateBlackPoint = BinarizerState.estimateBlackPoint(histogram);
        // Rows narrower than 3 pixels are compared with the black point directly.
        if (width < 3) {
            for (int x = 0; x < width; x++) {
                if ((row[x] & 255) < estimateBlackPoint) {
                    bitArray2.set(x);
                }
            }
        } else {
            // sharpening filter over each pixel and its two neighbours
            int left = row[0] & 255;
            int center = row[1] & 255;
            for (int x = 1; x < width - 1; x++) {
                int right = row[x + 1] & 255;
                // Sharpens each pixel against its two neighbours. For example, left 100, centre 50
                // and right 100 give (200 - 200) / 2 = 0, which is dark. The first and last pixels
                // are never set on this path.
                if (((center * 4) - left - right) / 2 < estimateBlackPoint) {
                    bitArray2.set(x);
                }
                left = center;
                center = right;
            }
        }
        return bitArray2;
    }


    /**
     * Returns the cell for value, or else the nearest filled cell up to four slots away, checking
     * the lower slot before the higher one at each distance. With min 3 and value 10 it tries 7,
     * then 6, 8, 5, 9, and so on, and returns null if all are empty.
     */
    public PatternCell findNearestEntry(int value) {
        PatternCell[] patternCellArr = (PatternCell[])this.secondary;
        PatternCell patternCell = patternCellArr[indexOffset(value)];
        if (patternCell != null) {
            return patternCell;
        }
        for (int distance = 1; distance < 5; distance++) {
            int indexOffset = indexOffset(value) - distance;
            // Both neighbour slots are bounds-checked, but the exact slot at 710 is not, so value
            // must lie within the range.
            if (indexOffset >= 0 && patternCellArr[indexOffset] != null) {
                return patternCellArr[indexOffset];
            }
            int indexOffset2 = indexOffset(value) + distance;
            if (indexOffset2 < patternCellArr.length && patternCellArr[indexOffset2] != null) {
                return patternCellArr[indexOffset2];
            }
        }
        return null;
    }

    public int indexOffset(int value) {
        return value - ((ValueRange)this.primary).min;
    }

    /**
     * x may be from 0 to width - 1. y must be above 0 and at most height - 1, so row 0 is
     * rejected.
     */
    public boolean isInBounds(ResultPoint resultPoint) {
        float x = resultPoint.x;
        if (x >= 0.0f) {
            BitMatrix bitMatrix = (BitMatrix)this.primary;
            if (x <= bitMatrix.width - 1) {
                float y = resultPoint.y;
                if (y > 0.0f && y <= bitMatrix.height - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks from the start point towards the end point and returns the distance covered
     * until the second colour transition, or NaN if fewer transitions are found.
     */
    public float computeOneSidedSize(int startX, int startY, int endX, int endY) {
        // Steep lines are walked with the axes swapped, so the loop always steps one pixel along
        // the longer axis. Reads swap back at 771.
        boolean steep = Math.abs(endY - startY) > Math.abs(endX - startX);
        if (steep) {
            int temp = startX;
            startX = startY;
            startY = temp;

            int temp2 = endX;
            endX = endY;
            endY = temp2;
        }

        int dX = Math.abs(endX - startX);
        int dY = Math.abs(endY - startY);
        // Bresenham's line algorithm: error decides when the shorter axis advances by one.
        int error = -dX / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;

        int currentPixel = 0;

        int x2 = endX + xStep;
        for (int x = startX, y = startY; x != x2; x += xStep) {
            boolean isMiddlePixel = (!steep) ? ((BitMatrix)primary).get(x, y) : ((BitMatrix)primary).get(y, x);
            // State 0 is in the first dark run waiting for light, 1 is in the light run waiting
            // for dark, and 2 is in the second dark run waiting for light. When light is found in
            // state 2, the run is complete.
            if ((currentPixel == 1) == isMiddlePixel) {
                if (currentPixel == 2) {
                    return Md5Util.distance(x, y, startX, startY);
                }
                currentPixel++;
            }

            error += dY;
            if (error > 0) {
                // Stepping along the short axis stops at its end coordinate, so the walk never
                // passes the end point.
                if (y == endY) {
                    break;
                }
                y += yStep;
                error -= dX;
            }
        }
        // If the walk ends while still in the second dark run, the size is measured to one step
        // past the end point.
        if (currentPixel == 2) {
            return Md5Util.distance(x2, endY, startX, startY);
        }
        return Float.NaN;
    }

    /**
     * Measures from the start point towards the end point and in the opposite direction,
     * clipped to the image, and returns the combined size.
     */
    public float computeTwoSidedSize(int fromX, int fromY, int toX, int toY) {
        float result = computeOneSidedSize(fromX, fromY, toX, toY);

        // Now count other way -- don't run off image though of course
        float scale = 1.0f;
        // The opposite end mirrors the target through the start point, then is pulled back along
        // the same line to stay inside the image. For example, from (10, 10) to (30, 20), the
        // mirror x of -10 is clipped to 0 with scale 0.5, which gives y = 10 - 10 * 0.5 = 5.
        int otherToX = fromX - (toX - fromX);
        if (otherToX < 0) {
            scale = fromX / (float) (fromX - otherToX);
            otherToX = 0;
        } else {
            int midWidth = ((BitMatrix)primary).width;
            if (otherToX >= midWidth) {
                scale = (midWidth - 1 - fromX) / (float) (otherToX - fromX);
                otherToX = midWidth - 1;
            }
        }

        // The x clip scale is applied to y here. A y clip later rescales x at 828.
        int otherToY = (int) (fromY - (toY - fromY) * scale);

        scale = 1.0f;
        if (otherToY < 0) {
            scale = fromY / (float) (fromY - otherToY);
            otherToY = 0;
        } else {
            int midHeight = ((BitMatrix)primary).height;
            if (otherToY >= midHeight) {
                scale = (midHeight - 1 - fromY) / (float) (otherToY - fromY);
                otherToY = midHeight - 1;
            }
        }
        otherToX = (int) (fromX + scale * (otherToX - fromX));

        result += computeOneSidedSize(fromX, fromY, otherToX, otherToY);

        // Middle pixel is double-counted this way; subtract 1
        return result - 1.0f;
    }

    /**
     * Counts number of black/white transitions between given points/cells
     */
    public int countTransitions(ResultPoint from, ResultPoint to) {
        // Coordinates are truncated to whole pixels, and the end row is clamped to the last image
        // row.
        int fromX = (int) from.x;
        int fromY = (int) from.y;
        int toX = (int) to.x;
        BitMatrix image = ((BitMatrix)primary);
        int toY = Math.min(image.height - 1, (int) to.y);
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dX = Math.abs(toX - fromX);
        int dY = Math.abs(toY - fromY);
        int error = -dX / 2;
        int yStep = fromY < toY ? 1 : -1;
        int xStep = fromX < toX ? 1 : -1;

        int transitions = 0;
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The end pixel itself is not read, so a colour change exactly at `to` is not counted.
        for (int x = fromX, y = fromY; x != toX; x += xStep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            // Every colour change counts, whichever direction, starting from the colour at `from`.
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }

            error += dY;
            if (error > 0) {
                if (y == toY) {
                    break;
                }
                y += yStep;
                error -= dX;
            }
        }

        return transitions;
    }
    @Override
    public String toString() {
        switch (this.type) {
            // Type 5 prints the binarized matrix, or an empty string when binarization reports
            // NotFoundException.
            case 5:
                try {
                    return getBinaryMatrix().toString();
                } catch (NotFoundException e) {
                    return "";
                }
            case 13:
                Formatter formatter = new Formatter();
                String formatter2;
                try {
                    int rowIndex = 0;
                    for (PatternCell patternCell : (PatternCell[])this.secondary) {
                        if (patternCell == null) {
                            // Rows are labelled by array index rather than by value, so value =
                            // index + the range minimum. An empty cell prints a blank pair.
                            formatter.format("%3d:    |   %n", new Object[]{Integer.valueOf(rowIndex)});
                        } else {
                            formatter.format("%3d: %3d|%3d%n", new Object[]{Integer.valueOf(rowIndex), Integer.valueOf(patternCell.first), Integer.valueOf(patternCell.second)});
                        }
                        rowIndex++;
                    }
                    formatter2 = formatter.toString();
                } catch (Throwable th2) {
                    try {
                        throw th2;
                    } catch (Throwable th3) {
                        try {
                            formatter.close();
                        } catch (Throwable th4) {
                            th2.addSuppressed(th4);
                        }
                        throw th3;
                    }
                }
                formatter.close();
                return formatter2;

            default:
                return super.toString();
        }
    }
}
