/*
 * Wraps another edge treatment and always reports a cut edge. It draws the wrapped path with the
 * second argument reduced by offset.
 */
package unnamed;

public final class OffsetCutEdgeTreatment extends BaseEdgeTreatment {
    public final EdgeTreatment cutEdge;
    public final float offset;

    public OffsetCutEdgeTreatment(EdgeTreatment edgeTreatment, float f) {
        super(0);
        this.cutEdge = edgeTreatment;
        this.offset = f;
    }

    @Override
    public final boolean isCutEdge() {
        return true;
    }

    @Override
    public final void getEdgePath(float f, float f2, float f3, ShapePath shapePath) {
        // Example: with offset 4, an f2 of 10 reaches the wrapped treatment as 6.
        this.cutEdge.getEdgePath(f, f2 - this.offset, f3, shapePath);
    }
}
