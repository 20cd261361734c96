/*
 * Builds outlines from the wrapped ShapeableImageView, not from the view argument. It does nothing
 * while i is null, otherwise it rounds b into a reused Rect and lets drawable h fill the outline.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {

  public final ShapeableImageView view;
  public final Rect outlineRect = new Rect();

  public ShapeOutlineProvider(ShapeableImageView view) {
    this.view = view;
  }

  @Override
  public void getOutline(View view, Outline outline) {
    if (this.view.i == null) {
      return;
    }

    if (this.view.h == null) {
      // h is created from i only when it is missing, so later calls reuse the same drawable.
      this.view.h = new MaterialShapeDrawable(this.view.i);
    }
    this.view.b.round(outlineRect);
    this.view.h.setBounds(outlineRect);
    this.view.h.getOutline(outline);
  }
}
