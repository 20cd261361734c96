/*
 * Drives vertical over-scroll for a header view. applyTranslation shifts the header, or its top
 * and bottom panels, by an offset. prepareScroll and onAnimationUpdate turn an animated offset
 * into relative scroll steps on scrollTarget. findScrollTarget locates a scrollable view under a
 * touch point. canMoveUp and canMoveDown ask ScrollUtils whether contentView can still scroll,
 * using the point and enabled flag kept in flingState. prepareScroll seeds lastOffset, the
 * baseline that the first animation update subtracts from.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.viewpager.widget.ViewPager;

public final class OverScrollAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View headerView;
    public View topPanel;
    public View bottomPanel;
    /**
     * The last animated offset applied; each update scrolls only by the difference from it.
     */
    public int lastOffset = 0;
    public final ScrollState flingState;
    /**
     * Both flags start true; canMoveUp checks allowDown and canMoveDown checks allowUp.
     */
    public boolean allowUp = true;
    public boolean allowDown = true;

    public OverScrollAnimator(View headerView) {
        // flingState starts enabled; its point and flag are what canMoveUp and canMoveDown pass to
        // ScrollUtils.
        ScrollState state = new ScrollState(5);
        state.enabled = true;
        this.flingState = state;
        this.headerView = headerView;
        // Until reassigned, the header itself is both the scroll target and the content view
        // tested for scrollability.
        this.scrollTarget = headerView;
        this.contentView = headerView;
    }

    // Walks the children from the topmost down and returns the scrollable view under the point, or self if none.
    public static View findScrollTarget(View target, PointF target2, View self) {
        if (target instanceof ViewGroup) {
            ViewGroup overscrollGroup = (ViewGroup) target;
            int childCount = overscrollGroup.getChildCount();
            PointF p = new PointF();
            while (childCount > 0) {
                View childView = overscrollGroup.getChildAt(childCount - 1);
                // Children are scanned from the last index down, so the one drawn on top wins. The
                // first child containing the point decides the result, even if the deeper search
                // returns self.
                if (ScrollUtils.isPointInChild(overscrollGroup, childView, target2.x, target2.y, p)) {
                    if ((childView instanceof ViewPager) || !ScrollUtils.isScrollableView(childView)) {
                        // A ViewPager or non-scrollable child is searched recursively. The point
                        // is moved by p into the child's coordinates and moved back afterwards, so
                        // the caller's PointF ends unchanged.
                        target2.offset(p.x, p.y);
                        childView = findScrollTarget(childView, target2, self);
                        target2.offset(-p.x, -p.y);
                        return childView;
                    }
                    return childView;
                }
                childCount--;
            }
        }
        return self;
    }

    public View scrollTarget;
    public View contentView;

    public final boolean canMoveUp() {
        return allowDown && ScrollUtils.canScrollUp(contentView, (PointF) flingState.point, flingState.enabled);
    }

    public final boolean canMoveDown() {
        return allowUp && ScrollUtils.canScrollDown(contentView, (PointF) flingState.point);
    }

    public final void applyTranslation(int translationY, int topPanelId, int bottomPanelId) {
        boolean isHandled = false;
        if (topPanelId != -1) {
            View topPanel = headerView.findViewById(topPanelId);
            if (topPanel != null) {
                // Positive offsets go to the top panel and negative ones to the bottom panel. A
                // panel left with a stale translation from the other direction is reset to 0.
                if (translationY > 0) {
                    isHandled = true;
                    topPanel.setTranslationY(translationY);
                } else if (topPanel.getTranslationY() > 0) {
                    topPanel.setTranslationY(0.0f);
                }
            }
        }

        if (bottomPanelId != -1) {
            View bottomPanel = headerView.findViewById(bottomPanelId);
            if (bottomPanel != null) {
                if (translationY < 0) {
                    isHandled = true;
                    bottomPanel.setTranslationY(translationY);
                } else if (bottomPanel.getTranslationY() < 0) {
                    bottomPanel.setTranslationY(0.0f);
                }
            }
        }

        // If either panel took the offset, the header stays at 0; otherwise the header moves
        // itself. For example, 30 with a top panel found moves that panel by 30 and the header by
        // 0.
        if (!isHandled) {
            headerView.setTranslationY(translationY);
        } else {
            headerView.setTranslationY(0f);
        }

        // These are the topPanel and bottomPanel fields, not the locals above. They are clamped so
        // the top never goes negative and the bottom never goes positive: 30 gives top 30 and
        // bottom 0.
        if (topPanel != null) {
            topPanel.setTranslationY(Math.max(0, translationY));
        }
        if (bottomPanel != null) {
            bottomPanel.setTranslationY(Math.min(0, translationY));
        }
    }

    public final OverScrollAnimator prepareScroll(int offset) {
        if (scrollTarget == null || offset == 0) {
            return null;
        }

        // Negative offsets need content below (canScrollVertically(1)) and positive offsets need
        // content above (-1). Otherwise, as with a zero offset or no target, null means there is
        // nothing to scroll.
        if ((offset < 0 && scrollTarget.canScrollVertically(1))
                || (offset > 0 && scrollTarget.canScrollVertically(-1))) {
            lastOffset = offset;
            return this;
        }

        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator yields Integer values.
        final int currOffset = (int) valueAnimator.getAnimatedValue();
        try {
            float ratio = scrollTarget.getScaleY();
            // Scrolls by the change since the last frame, scaled by scaleY. With lastOffset 0,
            // values of 25 then 40 and a scale of 1 give steps of 25 then 15.
            float scrollY = ratio * (currOffset - lastOffset);
            // AbsListView uses scrollListBy to move its rows; other views use scrollBy.
            if (scrollTarget instanceof AbsListView) {
                ((AbsListView) scrollTarget).scrollListBy((int) scrollY);
            } else {
                scrollTarget.scrollBy(0,  (int) scrollY);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Updated even after a failed scroll, so the next frame's delta is measured from this
        // frame.
        lastOffset = currOffset;
    }
}
