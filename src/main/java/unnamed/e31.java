/*
 * Layer based on u9 that draws nothing: j is empty, and e lets the superclass fill the bounds,
 * then resets them to an empty rectangle at the origin.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class e31 extends u9 {
    public e31(iu0 drawable, cm0 layerModel) {
        super(drawable, layerModel);
    }

    @Override
    public final void e(RectF rectF, Matrix matrix, boolean z) {
        super.e(rectF, matrix, z);
        rectF.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public final void j(Canvas canvas, Matrix matrix, int i) {
    }
}
