/*
 * Draws the soft shadow for one arc segment of a shape outline by filling the arc's pie wedge with
 * a radial gradient. The arc bounds and angles come from the wrapped PathArcOperation. The
 * reusable path, paints, alpha levels and the static color and position arrays come from
 * ShadowDrawer, and draw refills those shared arrays on every call before it builds the gradient.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowOperation extends ShadowOperation {
    public final PathArcOperation arcState;

    public ArcShadowOperation(PathArcOperation arcState) {
        this.arcState = arcState;
    }

    @Override
    public final void draw(Matrix matrix, ShadowDrawer shadowDrawer, int i, Canvas canvas) {
        PathArcOperation arc = this.arcState;
        float startAngle = arc.startAngle;
        float sweepAngle = arc.sweepAngle;
        RectF rectF = new RectF(arc.left, arc.top, arc.right, arc.bottom);
        // A negative sweep keeps the shadow inside the arc's own bounds and ramps from none up to
        // strong at the rim; otherwise the bounds grow outward by the shadow size i and the ramp
        // runs from strong down to none.
        boolean insideBounds = sweepAngle < 0.0f;
        Path path = shadowDrawer.path;
        int[] colors = ShadowDrawer.edgeColors;
        if (insideBounds) {
            colors[0] = 0;
            colors[1] = shadowDrawer.alphaNone;
            colors[2] = shadowDrawer.alphaMedium;
            colors[3] = shadowDrawer.alphaStrong;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();
            rectF.inset(-i, -i);
            colors[0] = 0;
            colors[1] = shadowDrawer.alphaStrong;
            colors[2] = shadowDrawer.alphaMedium;
            colors[3] = shadowDrawer.alphaNone;
        }
        float width = rectF.width() / 2.0f;
        // A radius of zero or less would divide by zero below and is rejected by RadialGradient,
        // so nothing is drawn.
        if (width <= 0.0f) {
            return;
        }
        // Example: a 40-wide arc with i = 10 grows to 60 wide, so width = 30, innerStop = 1 -
        // 10/30 ≈ 0.667, and the next stop lands midway toward 1, at ≈ 0.833.
        float innerStop = 1.0f - (i / width);
        float[] positions = ShadowDrawer.edgePositions;
        positions[1] = innerStop;
        positions[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        RadialGradient radialGradient = new RadialGradient(rectF.centerX(), rectF.centerY(), width, colors, positions, Shader.TileMode.CLAMP);
        Paint paint = shadowDrawer.cornerPaint;
        paint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular, so scaling y by height/width stretches it to the aspect of the
        // bounds; restore later undoes this scale and the matrix.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!insideBounds) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, shadowDrawer.clearPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
        canvas.restore();
    }
}
