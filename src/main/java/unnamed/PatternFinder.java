/*
 * Confirms candidate centers found along a row of a BitMatrix by scanning the same column
 * vertically for a light-dark-light run of similar size. The first sighting of a center is stored
 * in possibleCenters, reported to the optional callback, and null is returned. A later sighting
 * close to a stored one returns the average of the two. stateCount is a scratch array reset and
 * reused by each call, so calls must not overlap.
 */
package unnamed;

import java.util.ArrayList;

public final class PatternFinder {
    public final PatternCallback callback;
    public final BitMatrix image;
    public final int left;
    public final float moduleSize;
    public final ArrayList possibleCenters;
    public final int[] stateCount;
    public final int top;
    public final int width;
    public final int height;

    public PatternFinder(BitMatrix bitMatrix, int i, int i2, int i3, int i4, float f, PatternCallback patternCallback) {
        this.image = bitMatrix;
        this.possibleCenters = new ArrayList<>(5);
        this.top = i;
        this.left = i2;
        this.height = i3;
        this.width = i4;
        this.moduleSize = f;
        this.stateCount = new int[3];
        this.callback = patternCallback;
    }

    /**
     * Each of the three counts must lie strictly within half a module of moduleSize; with
     * moduleSize 4, counts 3, 4 and 5 pass, but 2 or 6 fail.
     */
    public final boolean matchesModuleSize(int[] iArr) {
        float f = this.moduleSize;
        float f2 = f / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(f - ((float) iArr[i])) >= f2) {
                return false;
            }
        }
        return true;
    }

    // Checks the column through the candidate vertically and merges it with a close earlier center
    public final FloatPair crossCheckVertical(int startRow, int endColumn, int[] counts) {
        // counts holds the horizontal light, dark and light run lengths, and endColumn is one past
        // the last light pixel, so the center column is found by stepping back over the right run
        // and half the dark run.
        int leftCount = counts[0];
        int centerCount = counts[1];
        int rightCount = counts[2];
        int totalCount = leftCount + centerCount + rightCount;
        float centerColumn = endColumn - rightCount - centerCount / 2.0F;
        int column = (int) centerColumn;
        // Each vertical run stops once it exceeds twice the horizontal dark run, which bounds the
        // scan.
        int maxCount = centerCount * 2;
        BitMatrix image = this.image;
        int maxRow = image.height;
        int[] stateCount = this.stateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;
        int row;
        // Walks up over the dark center, then over the light run above it; a dark run reaching the
        // top edge rejects the candidate.
        for (row = startRow; row >= 0 && image.get(column, row); row--) {
            int count = stateCount[1];
            if (count > maxCount) {
                break;
            }
            count++;
            stateCount[1] = count;
        }
        float centerRow = Float.NaN;
        if (row >= 0 && stateCount[1] <= maxCount) {
            for (; row >= 0 && !image.get(column, row); row--) {
                int count = stateCount[0];
                if (count > maxCount) {
                    break;
                }
                count++;
                stateCount[0] = count;
            }
            if (stateCount[0] <= maxCount) {
                int downRow;
                // Walks down from the row below the start, first over dark pixels and then over
                // the light run; a dark run reaching the bottom edge rejects the candidate.
                for (downRow = startRow + 1; downRow < maxRow && image.get(column, downRow); downRow++) {
                    int count = stateCount[1];
                    if (count > maxCount) {
                        break;
                    }
                    count++;
                    stateCount[1] = count;
                }
                if (downRow != maxRow && stateCount[1] <= maxCount) {
                    for (; downRow < maxRow && !image.get(column, downRow); downRow++) {
                        int count = stateCount[2];
                        if (count > maxCount) {
                            break;
                        }
                        count++;
                        stateCount[2] = count;
                    }
                    int lastCount = stateCount[2];
                    // The vertical total must be within 40% of the horizontal total: for a
                    // horizontal total of 9, a vertical total of 12 passes (15 < 18) but 13 fails
                    // (20 > 18).
                    if (lastCount <= maxCount && Math.abs(stateCount[0] + stateCount[1] + lastCount - totalCount) * 5 < totalCount * 2
                            && matchesModuleSize(stateCount)) {
                        // downRow is one past the lower light run; for example, dark rows 10 to 14
                        // and light rows 15 to 17 give downRow 18, so 18 - 3 - 2.5 = 12.5.
                        centerRow = downRow - stateCount[2] - stateCount[1] / 2.0F;
                    }
                }
            }
        }
        if (!Float.isNaN(centerRow)) {
            // The module size estimate is the mean of the three horizontal counts.
            float estimatedModuleSize = (counts[0] + counts[1] + counts[2]) / 3.0F;
            ArrayList possibleCenters = this.possibleCenters;
            for (FloatPair center : (ArrayList<FloatPair>) possibleCenters) {
                // A stored center matches if it lies within one module estimate in both x and y,
                // and its stored size differs by at most 1 or by no more than that size; otherwise
                // the loop moves on.
                if (Math.abs(centerRow - center.y) <= estimatedModuleSize) {
                    float centerX = center.x;
                    if (Math.abs(centerColumn - centerX) <= estimatedModuleSize) {
                        float value = center.value;
                        float difference = Math.abs(estimatedModuleSize - value);
                        if (!(difference <= 1.0F) && !(difference <= value)) {
                            continue;
                        }
                        float combinedX = (centerX + centerColumn) / 2.0F;
                        float combinedY = (center.y + centerRow) / 2.0F;
                        // The confirmed center is not added to the list; only the first sighting
                        // is stored.
                        return new FloatPair(combinedX, combinedY, (value + estimatedModuleSize) / 2.0F);
                    }
                }
            }
            // With no match, the new center is recorded for a later confirmation and the method
            // returns null.
            FloatPair point = new FloatPair(centerColumn, centerRow, estimatedModuleSize);
            possibleCenters.add(point);
            PatternCallback callback = this.callback;
            if (callback != null) {
                callback.foundPossibleResultPoint(point);
            }
        }
        return null;
    }
}
