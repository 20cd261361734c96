/*
 * Mutable chunk-size counter with a finished flag that starts false.
 */
package unnamed;

public final class ChunkedState {
    public int chunkSize;
    public boolean finished = false;
}
