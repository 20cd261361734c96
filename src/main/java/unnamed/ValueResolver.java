/*
 * Resolves a value for one animation frame. resolveFrame writes the frame bounds, the endpoint
 * values and three progress figures into one reused TransformState, then passes it to resolve. By
 * default resolve ignores the state and returns the fixed value.
 */
package unnamed;

public class ValueResolver {

    public final ResolvedValue value;
    /**
     * The same object is reused on every resolveFrame call, so a reference kept by resolve sees
     * the next frame's values.
     */
    public final TransformState state = new TransformState();

    /**
     * The no-argument form leaves value null, so the default resolve returns null.
     */
    public ValueResolver() {
        this.value = null;
    }

    public Object resolve(TransformState transformState) {
        return this.value;
    }

    public final Object resolveFrame(float startFrame, float endFrame, Object startValue, Object endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        TransformState transformState = this.state;
        transformState.startFrame = startFrame;
        transformState.endFrame = endFrame;
        transformState.startValue = startValue;
        transformState.endValue = endValue;
        transformState.linearProgress = linearProgress;
        transformState.interpolatedProgress = interpolatedProgress;
        transformState.overallProgress = overallProgress;
        return resolve(transformState);
    }

    public ValueResolver(ResolvedValue value) {
        this.value = value;
    }
}
