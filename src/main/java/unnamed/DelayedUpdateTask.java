/*
 * Applies a float to a RenderDrawable, chosen by kind. Kind 0 interpolates the value between the
 * decode hints' start and end frames and sets it as the animator's maximum frame, keeping its
 * minimum. Kind 1 sets the interpolated frame as the minimum frame. Any other kind passes the
 * value straight to setProgress. When the drawable has no hints yet, kinds 0 and 1 queue a new
 * copy of themselves on pendingTasks instead of applying anything.
 */
package unnamed;

public final class DelayedUpdateTask implements ActionTask {
    public final int kind;
    public final RenderDrawable drawable;
    public final float value;

    public DelayedUpdateTask(RenderDrawable renderDrawable, float f, int i) {
        this.kind = i;
        this.drawable = renderDrawable;
        this.value = f;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RenderDrawable renderDrawable = this.drawable;
                DecodeHints decodeHints = renderDrawable.hints;
                float f = this.value;
                if (decodeHints == null) {
                    renderDrawable.pendingTasks.add(new DelayedUpdateTask(renderDrawable, f, 0));
                } else {
                    float frame = MathUtils.lerp(decodeHints.startFrame, decodeHints.endFrame, f);
                    FrameAnimator animator = renderDrawable.animator;
                    animator.setMinAndMaxFrames(animator.minFrame, frame);
                }
                return;
            }
            case 1: {
                RenderDrawable renderDrawable2 = this.drawable;
                DecodeHints decodeHints2 = renderDrawable2.hints;
                float f2 = this.value;
                if (decodeHints2 == null) {
                    renderDrawable2.pendingTasks.add(new DelayedUpdateTask(renderDrawable2, f2, 1));
                } else {
                    // The int cast truncates, so an interpolated 37.9 becomes frame 37, while kind
                    // 0 keeps the fractional frame.
                    renderDrawable2.setMinFrame((int) MathUtils.lerp(decodeHints2.startFrame, decodeHints2.endFrame, f2));
                }
                return;
            }
            default:
                this.drawable.setProgress(this.value);
                return;
        }
    }
}
