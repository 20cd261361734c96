/*
 * Base class that only stores an int kind, fixed at construction.
 */
package unnamed;

public abstract class KindBase {
    public final int kind;

    public KindBase(int i) {
        this.kind = i;
    }
}
