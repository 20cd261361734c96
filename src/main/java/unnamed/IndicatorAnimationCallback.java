/*
 * Animation callback bound to one progress indicator. When the animation ends, it may reset the
 * indicator's visibility from the indicator's own fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.progressindicator.BaseProgressIndicator;

public final class IndicatorAnimationCallback extends Animatable2Compat.AnimationCallback {

  public final BaseProgressIndicator indicator;

  public IndicatorAnimationCallback(BaseProgressIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public final void onAnimationEnd(Drawable drawable) {
    // The base callback runs first, then the visibility step.
    super.onAnimationEnd(drawable);
    // Only while the indicator's f field is false does it apply the visibility value stored in the
    // indicator's g field.
    if (!indicator.f) {
      indicator.setVisibility(indicator.g);
    }
  }
}
