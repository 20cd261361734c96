/*
 * Animator evaluator for Matrix values that also passes each animated fraction to its FabImpl
 * owner through imageScale.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {

    public final FabImpl owner;

    public final float[] startValues;

    public final float[] endValues;

    public final Matrix tempMatrix;

    public MatrixEvaluator(FabImpl fabImpl) {
        this.owner = fabImpl;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.tempMatrix = new Matrix();
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float t, Object startValue, Object endValue) {
        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;
        this.owner.imageScale = t;
        float[] values = this.startValues;
        startMatrix.getValues(values);
        float[] endValues = this.endValues;
        endMatrix.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            // Each of the nine entries becomes LogUtils.lerp of the end and start entries at t,
            // and the result is written back into the reused endValues buffer.
            endValues[i] = LogUtils.lerp(endValues[i], values[i], t, values[i]);
        }
        Matrix result = this.tempMatrix;
        // The same Matrix object is returned on every call and is overwritten by the next call, so
        // a caller that keeps a result must copy it.
        result.setValues(endValues);
        return result;
    }
}
