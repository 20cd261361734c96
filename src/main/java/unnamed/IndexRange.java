/*
 * Extends the start and end pair with a fixed handler and a mutable cursor.
 */
package unnamed;

public final class IndexRange extends IntPair {
    public int cursor;
    public final GradientConfig handler;

    public IndexRange(int start, int end, GradientConfig handler) {
        super(start, end);
        this.handler = handler;
    }
}
