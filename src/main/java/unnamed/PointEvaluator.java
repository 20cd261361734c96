/*
 * Each evaluate call overwrites the same scratch object of the shared INSTANCE, so a returned
 * value changes on the next call and must be copied if kept.
 */
package unnamed;

import android.animation.TypeEvaluator;

/**
 * Interpolates linearly between two {@link RevealInfo} values, reusing one instance for the result.
 */
public final class PointEvaluator implements TypeEvaluator {
    public static final PointEvaluator INSTANCE = new PointEvaluator();

    public final RevealInfo scratch = new RevealInfo();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        RevealInfo a = (RevealInfo) startValue;
        RevealInfo b = (RevealInfo) endValue;
        float inverse = 1.0F - fraction;
        // Example: fraction 0.25, start 0, end 8 gives 8*0.25 + 0*0.75 = 2.
        scratch.a = b.a * fraction + a.a * inverse;
        scratch.b = b.b * fraction + a.b * inverse;
        scratch.c = b.c * fraction + a.c * inverse;
        return scratch;
    }
}
