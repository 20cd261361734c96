/*
 * Scrolls a SwipeMenuLayout horizontally to each animation frame's value, with both modes behaving
 * the same. The animator must produce Integer values, or the cast throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class SwipeMenuScrollListener implements ValueAnimator.AnimatorUpdateListener {

    public final SwipeMenuLayout layout;
    public final int mode;

    public SwipeMenuScrollListener(SwipeMenuLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int scrollX;
        switch(mode)
        {
            case 0:
            {

                scrollX = (Integer) animation.getAnimatedValue();
                // Vertical scroll is always reset to 0.
                layout.scrollTo(scrollX, 0);
                break;
            }
            default:
                scrollX = (Integer) animation.getAnimatedValue();
                layout.scrollTo(scrollX, 0);
                break;
        }
    }
}
