/*
 * Animates a point along each keyframe's path, giving the position at a fraction of the path's
 * length. A PathMeasure is reused and rebound only when the keyframe changes, and results are
 * written into one shared PointF.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;

public final class PathKeyframeAnimation extends BaseKeyframeAnimation {
    public final PointF tempPoint;
    public final float[] pathPoint;
    public final PathMeasure pathMeasure;

    public PathKeyframe previousKeyframe;

    public PathKeyframeAnimation(ArrayList list) {
        super(list);
        tempPoint = new PointF();
        pathPoint = new float[2];
        pathMeasure = new PathMeasure();
    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.path;
        // Keyframes without a path hold still at their start value.
        if (path == null) {
            return (PointF) keyframe.startValue;
        }
        if (valueCallback != null) {
            PointF valueInternal = (PointF) valueCallback.evaluate(pathKeyframe.startFrame, pathKeyframe.endFrame, (PointF) pathKeyframe.startValue, (PointF) pathKeyframe.endValue, getLinearProgress(), keyframeProgress, this.progress);
            // A null callback result falls back to the path position.
            if (valueInternal != null) {
                return valueInternal;
            }
        }
        if (this.previousKeyframe != pathKeyframe) {
            this.pathMeasure.setPath(path, false);
            this.previousKeyframe = pathKeyframe;
        }
        PathMeasure pathMeasure2 = this.pathMeasure;
        // Distance equals progress times length: a 200-unit path at progress 0.25 yields the point
        // 50 units along it.
        pathMeasure2.getPosTan(pathMeasure2.getLength() * keyframeProgress, this.pathPoint, null);
        PointF pointF = this.tempPoint;
        float[] fArr = this.pathPoint;
        pointF.set(fArr[0], fArr[1]);
        // The same PointF is returned on every call, so callers must copy it before the next call.
        return this.tempPoint;
    }
}
