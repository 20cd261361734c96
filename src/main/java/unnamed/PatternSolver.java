/*
 * Works out a set of shared values from the cells held by the superclass, then removes cells that
 * disagree with them. findSolution turns each cell's value into a number and tallies it into one
 * of three row groups. It then takes the first mode of each tally, builds a PatternCell from them,
 * and calls filterCandidates. The left flag shifts the row grouping by two.
 */
package unnamed;

public final class PatternSolver extends Pkcs12Result {
    public final boolean left;

    public PatternSolver(RegionBox box, boolean z) {
        super(box);
        this.left = z;
    }

    public final void filterCandidates(PatternCell[] patternCellArr, PatternCell patternCell) {
        for (int i = 0; i < patternCellArr.length; i++) {
            PatternCell patternCell2 = patternCellArr[i];
            if (patternCell2 != null) {
                // Uses the same formula as findSolution, so each cell is checked against the group
                // it was counted in.
                int i2 = patternCell2.value % 30;
                int i3 = patternCell2.rowNumber;
                // Cells whose row number is above the result's row number are set to null before
                // any group check.
                if (i3 > patternCell.rowNumber) {
                    patternCellArr[i] = null;
                } else {
                    if (!this.left) {
                        i3 += 2;
                    }
                    int i4 = i3 % 3;
                    if (i4 != 0) {
                        if (i4 != 1) {
                            if (i4 == 2 && i2 + 1 != patternCell.columnCount) {
                                patternCellArr[i] = null;
                            }
                        } else if (i2 / 3 != patternCell.rowCountUpper || i2 % 3 != patternCell.value) {
                            patternCellArr[i] = null;
                        }
                    } else if ((i2 * 3) + 1 != patternCell.rowCountLower) {
                        patternCellArr[i] = null;
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "IsLeft: " + this.left + "\n" + super.toString();
    }

    public final PatternCell findSolution() {
        ModeCounter modeCounter = new ModeCounter();
        ModeCounter modeCounter2 = new ModeCounter();
        ModeCounter modeCounter3 = new ModeCounter();
        ModeCounter modeCounter4 = new ModeCounter();
        PatternCell[] patternCellArr = (PatternCell[]) this.cells;
        for (PatternCell patternCell : patternCellArr) {
            if (patternCell != null) {
                // Row numbers are refreshed before they are read, because the grouping below
                // depends on the updated value.
                patternCell.updateRowNumber();
                int i = patternCell.value % 30;
                int i2 = patternCell.rowNumber;
                if (!this.left) {
                    i2 += 2;
                }
                // Example: value 47 gives 17. At row 4 with left true the group is 1, which
                // tallies 17/3=5 and 17%3=2. With left false the row becomes 6, group 0, which
                // tallies 17*3+1=52.
                int i3 = i2 % 3;
                if (i3 != 0) {
                    if (i3 != 1) {
                        if (i3 == 2) {
                            modeCounter.increment(i + 1);
                        }
                    } else {
                        modeCounter4.increment(i / 3);
                        modeCounter3.increment(i % 3);
                    }
                } else {
                    modeCounter2.increment((i * 3) + 1);
                }
            }
        }
        // Returns null when any tally is empty, when the group-2 mode is below 1, or when the
        // group-0 mode plus the group-1 remainder mode falls outside 3 to 90.
        if (modeCounter.getModes().length == 0 || modeCounter2.getModes().length == 0 || modeCounter3.getModes().length == 0 || modeCounter4.getModes().length == 0 || modeCounter.getModes()[0] < 1 || modeCounter2.getModes()[0] + modeCounter3.getModes()[0] < 3 || modeCounter2.getModes()[0] + modeCounter3.getModes()[0] > 90) {
            return null;
        }
        PatternCell patternCell2 = new PatternCell(modeCounter.getModes()[0], modeCounter2.getModes()[0], modeCounter3.getModes()[0], modeCounter4.getModes()[0], 0);
        filterCandidates(patternCellArr, patternCell2);
        return patternCell2;
    }
}
