/*
 * Mutable pair of an int index and a long offset, both public and writable after construction.
 */
package unnamed;

public final class Position {

    public int index;
    public long offset;

    public Position(int index, long offset) {
        this.index = index;
        this.offset = offset;
    }
}
