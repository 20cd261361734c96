/*
 * Animator listener that writes one fixed state value into a shared holder both when an animation
 * starts and when it ends, so the holder shows the phase reached by the last animation event.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStateSetter extends AnimatorListenerAdapter {
  public final AnimationStateHolder dataHolder;
  public final int assignedState;

  public AnimatorStateSetter(AnimationStateHolder dataHolder, int assignedState) {
    this.dataHolder = dataHolder;
    this.assignedState = assignedState;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    this.dataHolder.state = this.assignedState;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    this.dataHolder.state = this.assignedState;
  }
}
