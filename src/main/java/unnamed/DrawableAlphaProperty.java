/*
 * Exposes a Drawable's alpha as an Integer-typed Property named "drawableAlphaCompat", shared
 * through the single DRAWABLE_ALPHA instance. get boxes the result of getAlpha(). set unboxes the
 * given Integer into setAlpha and throws ClassCastException for any other type.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property {
    public static final DrawableAlphaProperty DRAWABLE_ALPHA;

    static {
        DrawableAlphaProperty drawableAlphaProperty = new DrawableAlphaProperty(Integer.class, "drawableAlphaCompat");
        new WeakHashMap<>();
        DRAWABLE_ALPHA = drawableAlphaProperty;
    }

    public DrawableAlphaProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((Drawable) obj).getAlpha());
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((Drawable) obj).setAlpha(((Integer) obj2).intValue());
    }
}
