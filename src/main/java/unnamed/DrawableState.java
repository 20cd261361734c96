/*
 * A Drawable.ConstantState whose mode is fixed by the constructor. Kind 0 wraps a DrawableHolder,
 * and newDrawable() returns that same object. Kind 1 wraps a ResourceHolder, and both newDrawable
 * variants build a fresh DrawableImpl around this state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableState
  extends Drawable.ConstantState
{
  public final Object payload;
  public final int kind;

  public DrawableState(DrawableHolder actualState)
  {
    this.kind = 0;
    this.payload = actualState;
  }

  /**
   * Both kinds report no changing configurations.
   */
  public int getChangingConfigurations()
  {
    switch (kind) {
      case 0:
        return 0;
      default:
        return 0;
    }
  }

  public Drawable newDrawable()
  {
    switch (kind) {
      case 0:
        return (DrawableHolder)payload;
      default:
        return new DrawableImpl(this);
    }
  }

  public DrawableState(ResourceHolder resources) {
    this.kind = 1;
    this.payload = resources;
  }

  public Drawable newDrawable(Resources resources){
    switch (kind) {
      case 1:
        return new DrawableImpl(this);
      default:
        // The default ConstantState.newDrawable(Resources) falls back to newDrawable(), so kind 0
        // again returns the wrapped holder.
        return super.newDrawable(resources);
    }
  }
}
