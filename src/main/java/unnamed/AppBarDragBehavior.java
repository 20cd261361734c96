/*
 * Lets the user drag a view by touch and fling it on release, on top of ViewOffsetBehavior.
 * onInterceptTouchEvent decides on ACTION_DOWN whether a drag may start, and it takes the gesture
 * once a move passes the touch slop. onTouchEvent turns moves into scrollChild calls, and on
 * ACTION_UP it starts an OverScroller fling that a DelayedTask2 posted on the child carries on
 * frame by frame. Both handlers share the pointer id, the last y, the drag flag and a
 * VelocityTracker, which is obtained on down and recycled on up or cancel. The behavior casts
 * itself to AppBarLayout.BaseBehavior and the child to AppBarLayout, so both must be of those
 * types.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.Reference;

public abstract class AppBarDragBehavior extends ViewOffsetBehavior {
    /**
     * Id of the tracked pointer, or -1 when none. It is set on down and reset on up and cancel.
     */
    public int activePointerId;
    public OverScroller scroller;
    public boolean isBeingDragged;
    /**
     * Pending per-frame fling step posted on the child; it is removed before a new fling starts.
     */
    public DelayedTask2 flingRunnable;
    /**
     * Y of the last handled event in pixels, used to compute each move's delta.
     */
    public int lastTouchY;
    /**
     * Fetched from ViewConfiguration on the first intercept if it is still negative.
     */
    public int touchSlop;
    public VelocityTracker velocityTracker;

    public AppBarDragBehavior() {
    }

    public AppBarDragBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent ev) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // Action 2 is ACTION_MOVE: while dragging, a vertical move larger than the slop takes the
        // gesture. For example, slop 8, last y 100 and new y 110 give 10 > 8, so the event is
        // intercepted.
        if (ev.getActionMasked() == 2 && this.isBeingDragged) {
            int i = this.activePointerId;
            if (i == -1) {
                return false;
            }
            int findPointerIndex = ev.findPointerIndex(i);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) ev.getY(findPointerIndex);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                this.lastTouchY = y;
                return true;
            }
        }
        // Action 0 is ACTION_DOWN: the drag is armed only if the touch lies inside the child and
        // any tracked scrolling view allows it.
        if (ev.getActionMasked() == 0) {
            this.activePointerId = -1;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            AppBarLayout.BaseBehavior behavior = (AppBarLayout.BaseBehavior) this;
            AppBarLayout appBarLayout = (AppBarLayout) child;
            Reference scrollingViewRef = behavior.p;
            // A tracked scrolling view must be shown and scrolled to its top.
            boolean canDragView;
            if (scrollingViewRef != null) {
                View scrollingView = (View) scrollingViewRef.get();
                canDragView = scrollingView != null && scrollingView.isShown() && !scrollingView.canScrollVertically(-1);
            } else {
                canDragView = true;
            }
            this.isBeingDragged = canDragView && coordinatorLayout.isPointInChildBounds(child, x, y);
            if (this.isBeingDragged) {
                this.lastTouchY = y;
                this.activePointerId = ev.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                // A fling that is still running is stopped, and the down is intercepted so the
                // user catches the moving view.
                OverScroller overScroller = this.scroller;
                if (overScroller != null && !overScroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Every event after arming is also fed to the tracker, so the release velocity covers the
        // whole gesture.
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent ev) {
        boolean flung;
        int newPointerIndex;
        int actionMasked = ev.getActionMasked();
        // Action codes: 1 is up, 2 is move, 3 is cancel and 6 is pointer up.
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    if (actionMasked == 6) {
                        // When a secondary pointer lifts, tracking moves to the other of the first
                        // two pointers; adding 0.5f rounds its y to the nearest pixel.
                        int actionIndex = ev.getActionIndex();
                        if (actionIndex == 0) {
                            newPointerIndex = 1;
                        } else {
                            newPointerIndex = 0;
                        }
                        this.activePointerId = ev.getPointerId(newPointerIndex);
                        this.lastTouchY = (int) (ev.getY(newPointerIndex) + 0.5f);
                    }
                } else {
                    this.isBeingDragged = false;
                    this.activePointerId = -1;
                    VelocityTracker velocityTracker = this.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
            } else {
                // A move whose tracked pointer is no longer present is ignored.
                int findPointerIndex = ev.findPointerIndex(this.activePointerId);
                if (findPointerIndex == -1) {
                    return false;
                }
                int y = (int) ev.getY(findPointerIndex);
                // dy is positive when the finger moves up. Subtracting it from the current offset
                // moves the child up, within the range from the negative down nested scroll range
                // to 0.
                int dy = this.lastTouchY - y;
                this.lastTouchY = y;
                AppBarLayout appBarLayout = (AppBarLayout) child;
                int downNestedScrollRange = -appBarLayout.getDownNestedScrollRange();
                scrollChild(coordinatorLayout, child, getScrollingSiblingOffset() - dy, downNestedScrollRange, 0);
            }
            flung = false;
        } else {
            VelocityTracker velocityTracker2 = this.velocityTracker;
            if (velocityTracker2 != null) {
                velocityTracker2.addMovement(ev);
                this.velocityTracker.computeCurrentVelocity(1000);
                // Velocity is in pixels per second because computeCurrentVelocity was given 1000.
                float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                AppBarLayout appBarLayout2 = (AppBarLayout) child;
                int minOffset = -appBarLayout2.getTotalScrollRange();
                DelayedTask2 delayedTask2 = this.flingRunnable;
                if (delayedTask2 != null) {
                    child.removeCallbacks(delayedTask2);
                    this.flingRunnable = null;
                }
                if (this.scroller == null) {
                    this.scroller = new OverScroller(child.getContext());
                }
                // The fling starts from the current offset and is bounded vertically between
                // -totalScrollRange and 0, with no horizontal range.
                this.scroller.fling(0, getOffsetValue(), 0, Math.round(yVelocity), 0, 0, minOffset, 0);
                // If the scroller still has motion, steps are posted per animation frame.
                // Otherwise BaseBehavior.h runs at once, and when the bar's k is set, e is called
                // with the result of f.
                if (this.scroller.computeScrollOffset()) {
                    this.flingRunnable = new DelayedTask2(this, coordinatorLayout, child);
                    ViewCompat.postOnAnimation(child, this.flingRunnable);
                } else {
                    ((AppBarLayout.BaseBehavior) this).h(coordinatorLayout, appBarLayout2);
                    if (appBarLayout2.k) {
                        appBarLayout2.e(appBarLayout2.f(AppBarLayout.BaseBehavior.f(coordinatorLayout)));
                    }
                }
                flung = true;
            } else {
                flung = false;
            }
            this.isBeingDragged = false;
            this.activePointerId = -1;
            VelocityTracker velocityTracker3 = this.velocityTracker;
            if (velocityTracker3 != null) {
                velocityTracker3.recycle();
                this.velocityTracker = null;
            }
        }
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.addMovement(ev);
        }
        // The event is consumed while a drag is active or when this up started a fling.
        if (this.isBeingDragged || flung) {
            return true;
        }
        return false;
    }

    public abstract int getScrollingSiblingOffset();

    /**
     * Callers here pass the new offset with its minimum and maximum bounds and ignore the returned
     * int.
     */
    public abstract int scrollChild(CoordinatorLayout coordinatorLayout, View view, int newOffset, int minOffset, int maxOffset);
}
