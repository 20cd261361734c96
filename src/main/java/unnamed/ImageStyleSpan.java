/*
 * Casts its argument to Drawable for ImageSpan, so a non-Drawable argument throws
 * ClassCastException when the span is built.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Shows a drawable in place of the spanned text (MySpan.SpanType.Image); the drawable keeps the
 * bounds its owner gave it.
 */
public final class ImageStyleSpan extends ImageSpan {
    public ImageStyleSpan(Object drawable) {
        super((Drawable) drawable);
    }
}
