/*
 * Immutable pair of ints with value equality, usable as a map or set key.
 */
package unnamed;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int i, int i2) {
        this.first = i;
        this.second = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair intPair = (IntPair) obj;
        if (this.first == intPair.first && this.second == intPair.second) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR gives equal pairs equal hashes. Swapped pairs share a hash: (3,5) and (5,3) both
        // hash to 6 but are not equal.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        return BuilderUtils.appendIntAndChar(new StringBuilder("" + this.first + "("), this.second, ')');
    }
}
