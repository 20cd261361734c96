/*
 * Forwards an animator's end event to its AnimationHolder: the holder is released first, then the
 * holder's own listener receives the holder's animator rather than the one passed in.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter
{
    public final AnimationHolder owner;

    public AnimationEndListener(AnimationHolder animationHolder)
    {
        this.owner = animationHolder;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        AnimationHolder holder = this.owner;
        holder.release();
        holder.listener.onAnimationEnd(holder.animator);
    }
}
