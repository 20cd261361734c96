/*
 * A ResultPoint built from the first two floats, plus a third stored as error.
 */
package unnamed;

public final class FloatPair extends ResultPoint {
    public final float error;

    public FloatPair(float f, float f2, float f3) {
        super(f, f2);
        this.error = f3;
    }
}
