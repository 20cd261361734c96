/*
 * Holds one animation keyframe: start and end values, start and end frame numbers, and either a
 * single interpolator or separate x and y interpolators. getStartProgress and getEndProgress turn
 * the frames into fractions of the composition's frame range and cache the results. A keyframe
 * made without a composition, as by the single-value constructor, reports the fixed range 0 to 1
 * with the same value at both ends.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe {
    public final DecodeHints composition;
    public final Interpolator interpolator;
    public final float startFrame;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final Object startValue;
    /**
     * Not final, unlike startValue, so it can be assigned after construction.
     */
    public Object endValue;
    public Float endFrame;
    /**
     * Float.MIN_VALUE marks a progress not yet computed; the getters fill these fields lazily on
     * their first call.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public float startValueCache = -3987645.8f;
    public float endValueCache = -3987645.8f;
    public int startFrameCache = 784923401;
    public int endFrameCache = 784923401;
    public PointF startPoint = null;
    public PointF endPoint = null;

    /**
     * Returns start progress plus the keyframe's frame length divided by the composition's frame
     * length. Example: composition frames 0 to 100, startFrame 20 and endFrame 50 give 0.2 +
     * 30/100 = 0.5.
     */
    public final float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            // A null endFrame, as the constructor with x and y interpolators leaves it, counts as
            // running to the end, so progress is 1.
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // Calls getStartProgress first, which computes and caches the start if needed.
                this.endProgress = getStartProgress() + ((this.endFrame.floatValue() - this.startFrame) / (this.composition.endFrame - this.composition.startFrame));
            }
        }
        return this.endProgress;
    }

    /**
     * If the composition's end and start frames are equal, the float division yields infinity or
     * NaN rather than throwing.
     */
    public final float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // Example: composition frames 10 to 110 and startFrame 35 give (35 - 10) / 100 = 0.25.
            this.startProgress = (this.startFrame - this.composition.startFrame) / (this.composition.endFrame - this.composition.startFrame);
        }
        return this.startProgress;
    }

    /**
     * True only when no interpolator of any kind is set, as with the single-value constructor.
     */
    public final boolean hasNoInterpolator() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    /**
     * Creates a static keyframe: the same object as start and end value, no composition, and frame
     * bounds Float.MIN_VALUE to Float.MAX_VALUE.
     */
    public Keyframe(Object obj) {
        this.composition = null;
        this.startValue = obj;
        this.endValue = obj;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    public Keyframe(DecodeHints composition, Object startValue, Object endValue, Interpolator interpolator,
                    float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Leaves endFrame null. It must be assigned before the first getEndProgress call, because the
     * computed value is cached and is 1 while endFrame is null.
     */
    public Keyframe(DecodeHints composition, Object startValue, Object endValue,
                    Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    public Keyframe(DecodeHints composition, Object startValue, Object endValue, Interpolator interpolator,
                    Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Keyframe{startValue=").append(this.startValue);
        sb.append(", endValue=").append(this.endValue);
        sb.append(", startFrame=").append(this.startFrame);
        sb.append(", endFrame=").append(this.endFrame);
        sb.append(", interpolator=").append(this.interpolator);
        sb.append('}');
        return sb.toString();
    }
}
