/*
 * Builds occurrence ranges with repeated indexOf calls. Each search resumes past the previous
 * match, so overlapping occurrences are not counted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The SpanHost of SpanEditorParser: every occurrence of the part in the whole text, left to right,
 * without overlaps.
 */
public final class SpanTable implements SpanHost {
    public final int kind;

    public SpanTable(int kind) {
        this.kind = kind;
    }

    @Override
    public SpanRanges getSpanRanges(String full, String part) {
        List<Integer> starts = new ArrayList<>();
        // A null text, a null part or an empty part yields empty arrays; an empty part would
        // otherwise match at the same index forever.
        if (full != null && part != null && !part.isEmpty()) {
            int from = full.indexOf(part);
            while (from >= 0) {
                starts.add(from);
                // In "aaaa" the part "aa" is found at 0 and 2, not at 1.
                from = full.indexOf(part, from + part.length());
            }
        }
        int[] startArray = new int[starts.size()];
        int[] endArray = new int[starts.size()];
        for (int i = 0; i < startArray.length; i++) {
            startArray[i] = starts.get(i);
            // Each end is the start plus the part's length, one past the match's last character.
            endArray[i] = startArray[i] + part.length();
        }
        return new SpanRanges(startArray, endArray);
    }
}
