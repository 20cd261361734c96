/*
 * Gradient settings: colours plus two stop points on one horizontal line, identified only by key.
 */
package unnamed;

public final class GradientConfig {
    public final int[] colors;
    public final ResultPoint[] stops;
    public final int key;

    public GradientConfig(int i, int i2, int i3, int i4, int[] iArr) {
        this.key = i;
        this.colors = iArr;
        // Both stops share y = i4; for example, (7, 0, 100, 50, colors) gives stops (0, 50) and
        // (100, 50).
        this.stops = new ResultPoint[]{new ResultPoint((float) i2, (float) i4), new ResultPoint((float) i3, (float) i4)};
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode use key alone, so colours and stops are ignored.
        return obj instanceof GradientConfig ? this.key == ((GradientConfig) obj).key : false;
    }

    @Override
    public final int hashCode() {
        return this.key;
    }
}
