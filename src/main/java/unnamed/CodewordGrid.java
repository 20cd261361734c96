/*
 * Keeps codeword columns for one barcode region, sized from a metadata cell's column count plus
 * two outer slots. Row repair takes one column and refreshes its row numbers. It then filters them
 * against the metadata and nulls codewords between the column's top and bottom corners whose rows
 * break the expected sequence. The text dump prints one line per codeword index across all
 * columns.
 */
package unnamed;

import java.util.Formatter;

public final class CodewordGrid {
    public Boundaries boundingBox;
    public final int columnCount;
    /**
     * Slots 0 and columnCount + 1 are the outer columns, and toString needs at least one of them
     * set because it takes its line count from there.
     */
    public final Pkcs12Result[] columns;
    public final PatternCell metadata;

    public CodewordGrid(PatternCell patternCell, Boundaries boundaries) {
        this.metadata = patternCell;
        this.columnCount = patternCell.columnCount;
        this.boundingBox = boundaries;
        this.columns = new Pkcs12Result[this.columnCount + 2];
    }

    // Drops codewords whose row numbers do not fit the rows found before them.
    public final void a(Pkcs12Result pkcs12Result) {
        if (pkcs12Result != null) {
            PatternSolver patternSolver = (PatternSolver) pkcs12Result;
            PatternCell[] patternCellArr = (PatternCell[]) patternSolver.codewords;
            for (PatternCell patternCell : patternCellArr) {
                if (patternCell != null) {
                    patternCell.updateRowNumber();
                }
            }
            patternSolver.filterCodewords(patternCellArr, this.metadata);
            Boundaries boundaries = (Boundaries) patternSolver.boundingBox;
            boolean z = patternSolver.isLeft;
            vb1 resultPoint = z ? boundaries.topLeft : boundaries.topRight;
            vb1 resultPoint2 = z ? boundaries.bottomLeft : boundaries.bottomRight;
            // The walk covers indices from the top corner's row down to, but not including, the
            // bottom corner's; isLeft picks the left or right corners.
            int b = patternSolver.toCodewordIndex((int) resultPoint.b);
            int b2 = patternSolver.toCodewordIndex((int) resultPoint2.b);
            // i is the longest run of codewords sharing one row so far, i2 is the last accepted
            // row (-1 before any), and i3 is the current run's length.
            int i = 1;
            int i2 = -1;
            int i3 = 0;
            while (b < b2) {
                PatternCell patternCell2 = patternCellArr[b];
                if (patternCell2 != null) {
                    int i4 = patternCell2.rowNumber - i2;
                    if (i4 == 0) {
                        i3++;
                    } else if (i4 == 1) {
                        i = Math.max(i, i3);
                        i2 = patternCell2.rowNumber;
                        i3 = 1;
                    } else if (i4 < 0 || patternCell2.rowNumber >= this.metadata.rowNumber || i4 > b) {
                        patternCellArr[b] = null;
                    } else {
                        // A larger jump is scaled by the longest run: with i = 3 and a jump of 2,
                        // i4 stays 2, so cells b - 1 and b - 2 must both be empty to keep the
                        // codeword.
                        if (i > 2) {
                            i4 *= i - 2;
                        }
                        // Starting z2 true when i4 >= b drops the codeword and keeps b - i5 at
                        // index 1 or above.
                        boolean z2 = i4 >= b;
                        for (int i5 = 1; i5 <= i4 && !z2; i5++) {
                            z2 = patternCellArr[b - i5] != null;
                        }
                        if (z2) {
                            patternCellArr[b] = null;
                        } else {
                            i2 = patternCell2.rowNumber;
                            i3 = 1;
                        }
                    }
                }
                b++;
            }
        }
    }

    @Override
    public final String toString() {
        // Each line is CW plus the index, then per column either a blank cell or row|value, so row
        // 5 with value 123 prints "   5|123". The Formatter is closed on both paths, and a close
        // error is added as suppressed.
        Pkcs12Result[] pkcs12ResultArr = this.columns;
        Pkcs12Result pkcs12Result = pkcs12ResultArr[0];
        if (pkcs12Result == null) {
            pkcs12Result = pkcs12ResultArr[this.columnCount + 1];
        }
        Formatter formatter = new Formatter();
        try {
            for (int i = 0; i < ((PatternCell[]) pkcs12Result.codewords).length; i++) {
                formatter.format("CW %3d:", Integer.valueOf(i));
                for (int i2 = 0; i2 < this.columnCount + 2; i2++) {
                    Pkcs12Result pkcs12Result2 = pkcs12ResultArr[i2];
                    if (pkcs12Result2 == null) {
                        formatter.format("    |   ", new Object[0]);
                    } else {
                        PatternCell patternCell = ((PatternCell[]) pkcs12Result2.codewords)[i];
                        if (patternCell == null) {
                            formatter.format("    |   ", new Object[0]);
                        } else {
                            formatter.format(" %3d|%3d", Integer.valueOf(patternCell.rowNumber), Integer.valueOf(patternCell.value));
                        }
                    }
                }
                formatter.format("%n", new Object[0]);
            }
            String formatter2 = formatter.toString();
            formatter.close();
            return formatter2;
        } catch (Throwable th) {
            try {
                formatter.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }
}
