/*
 * Holds the start and end arrays in Object fields together with an index that starts at 0.
 */
package unnamed;

/**
 * Start and end offsets of a text's occurrences (parallel int arrays) and a cursor over them.
 */
public final class SpanRanges {
    public Object starts;
    public Object ends;
    public int index;

    public SpanRanges(int[] starts, int[] ends) {
        this.starts = starts;
        this.ends = ends;
    }
}
