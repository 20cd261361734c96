/*
 * Ease-out curve 1 - (1 - t)^4; t = 0.5 gives 0.9375.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuartOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        return (float) (1.0 - Math.pow(1.0f - input, 4.0));
    }
}
