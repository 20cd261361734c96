/*
 * Tab indicator animation that moves the indicator's left and right edges at different speeds,
 * using sine and one-minus-cosine easing of the fraction f, so the indicator stretches toward the
 * target tab and then catches up.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorInterpolation extends com.google.android.material.tabs.a {
    @Override
    public final void b(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        RectF startBounds = com.google.android.material.tabs.a.a(tabLayout, view);
        RectF endBounds = com.google.android.material.tabs.a.a(tabLayout, view2);
        float cos;
        float sin;
        // Moving right, the left edge follows 1 - cos (slow start) and the right edge follows sin
        // (fast start), so the leading edge moves ahead; moving left, the two curves swap.
        // Example: at f = 0.5, sin gives about 0.707 and 1 - cos about 0.293.
        if (startBounds.left < endBounds.left) {
            cos = (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
            sin = (float) Math.sin((f * 3.141592653589793d) / 2.0d);
        } else {
            cos = (float) Math.sin((f * 3.141592653589793d) / 2.0d);
            sin = (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
        }
        int startLeft = (int) startBounds.left;
        int endLeft = (int) endBounds.left;
        // left and right edges are interpolated linearly with their own fractions
        int left = Math.round(cos * (endLeft - startLeft)) + startLeft;
        // Only the horizontal bounds change; top and bottom keep the drawable's current values.
        int top = drawable.getBounds().top;
        int startRight = (int) startBounds.right;
        drawable.setBounds(left, top, Math.round(sin * ((int) endBounds.right - startRight)) + startRight, drawable.getBounds().bottom);
    }
}
