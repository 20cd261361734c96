/*
 * Traces one edge of a shape as a straight line with a rounded dip. Two fillet arcs of radius
 * stemWidth·f3 join the line to a central arc of radius cornerRadius plus half of bubbleHeight,
 * centred at horizontalOffset + f2. The edge stays straight when bubbleHeight is 0 or the
 * interpolated offset reaches that radius.
 */
package unnamed;

public final class CradleBubbleShape extends BaseEdgeTreatment implements Cloneable {
    public float arrowPosition;
    public float bubbleHeight;
    public float cornerRadius;
    public float cradleVerticalOffset;
    public float horizontalOffset;
    public float stemWidth;

    public CradleBubbleShape(int i) {
        super(i);
    }

    /**
     * Zero is accepted; only negative values throw.
     */
    public final void setCradleVerticalOffset(float f) {
        if (f < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = f;
    }

    @Override // unnamed.BaseEdgeTreatment
    public final void buildPath(float f, float f2, float f3, ShapePath shapePath) {
        float f4 = this.bubbleHeight;
        if (f4 == 0.0f) {
            shapePath.lineTo(f, 0.0f);
            return;
        }
        float f5 = ((this.cornerRadius * 2.0f) + f4) / 2.0f;
        float f6 = this.stemWidth * f3;
        float f7 = this.horizontalOffset + f2;
        float lerp = LogUtils.lerp(1.0f, f3, f5, this.cradleVerticalOffset * f3);
        float f8 = lerp / f5;
        // f8 >= 1 means the offset is at least one full radius, so only the straight line is
        // added.
        if (f8 >= 1.0f) {
            shapePath.lineTo(f, 0.0f);
            return;
        }
        float f9 = this.arrowPosition;
        float f10 = f9 * f3;
        // The symmetric arc is used when arrowPosition is -1 or twice it is within 0.1 of
        // bubbleHeight; otherwise the offset is dropped and 1.75 degrees are added to the arc
        // angle.
        boolean z2 = f9 == -1.0f || Math.abs((f9 * 2.0f) - f4) < 0.1f;
        float angleOffset;
        if (!z2) {
            angleOffset = 1.75f;
            lerp = 0.0f;
        } else {
            angleOffset = 0.0f;
        }
        float f13 = f5 + f6;
        float f14 = lerp + f6;
        // Worked case: cornerRadius 4, bubbleHeight 8, f6 2 and lerp 0 give f5 8, sqrt √96 ≈ 9.80,
        // degrees ≈ 78.5 and arcAngle ≈ 11.5, so the centre arc sweeps about -157 degrees.
        float sqrt = (float) Math.sqrt((f13 * f13) - (f14 * f14));
        float f15 = f7 - sqrt;
        float f16 = f7 + sqrt;
        float degrees = (float) Math.toDegrees(Math.atan(sqrt / f14));
        float arcAngle = 90.0f - degrees + angleOffset;
        shapePath.lineTo(f15, 0.0f);
        float f17 = f6 * 2.0f;
        shapePath.addArc(f15 - f6, 0.0f, f15 + f6, f17, 270.0f, degrees);
        if (z2) {
            shapePath.addArc(f7 - f5, -f5 - lerp, f7 + f5, f5 - lerp, 180.0f - arcAngle, (arcAngle * 2.0f) - 180.0f);
        } else {
            float f19 = this.cornerRadius;
            float f20 = f10 * 2.0f;
            float f21 = f7 - f5;
            shapePath.addArc(f21, -(f10 + f19), f19 + f20 + f21, f19 + f10, 180.0f - arcAngle, ((arcAngle * 2.0f) - 180.0f) / 2.0f);
            float f22 = f7 + f5;
            float f23 = this.cornerRadius;
            shapePath.lineTo(f22 - ((f23 / 2.0f) + f10), f23 + f10);
            float f24 = this.cornerRadius;
            shapePath.addArc(f22 - (f20 + f24), -(f10 + f24), f22, f24 + f10, 90.0f, arcAngle - 90.0f);
        }
        shapePath.addArc(f16 - f6, 0.0f, f16 + f6, f17, 270.0f - degrees, degrees);
        shapePath.lineTo(f, 0.0f);
    }
}
