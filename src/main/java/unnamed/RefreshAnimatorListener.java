/*
 * Animator callbacks for a SmartRefreshLayout or any other view, with action choosing the
 * behaviour. Action 0 enters direct loading. Action 1 enters the refreshing state and notifies
 * listeners and the header. Action 2 shows targetView at start and hides it at end. Actions 0 and
 * 1 ignore animators whose duration is zero.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public final class RefreshAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Any value other than 0 or 1 takes the hide path in onAnimationEnd, but only 2 shows the view
     * in onAnimationStart.
     */
    public final int action;
    public final View targetView;
    public final boolean forward;

    public RefreshAnimatorListener(int action, SmartRefreshLayout smartRefreshLayout, boolean b) {
        super();
        this.action = action;
        this.targetView = smartRefreshLayout;
        this.forward = b;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (action) {
            case 0: {
                if (animation == null || animation.getDuration() != 0L) {
                    ((SmartRefreshLayout) targetView).setStateDirectLoading(forward);
                }
                return;
            }
            case 1: {
                if (animation != null && animation.getDuration() == 0L) {
                    break;
                }
                final SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) targetView;
                final RefreshState newState = RefreshState.Refreshing;
                smartRefreshLayout.C0 = System.currentTimeMillis();
                smartRefreshLayout.n(newState);
                RefreshListener refreshListener = smartRefreshLayout.b0;
                if (refreshListener != null) {
                    // With b0 set, onRefresh is called only when forward is true. The 3-second
                    // RefreshTask is posted only when neither b0 nor d0 is set.
                    if (forward) {
                        refreshListener.onRefresh(smartRefreshLayout);
                    }
                }
                else {
                    if (smartRefreshLayout.d0 == null) {
                        // No listener is set: post a delayed task on the layout's handler
                        RefreshTask task = new RefreshTask(smartRefreshLayout, 0, Boolean.FALSE);
                        smartRefreshLayout.y0.postDelayed(task, 3000);
                    }
                }
                final Callback2 header = smartRefreshLayout.u0;
                if (header != null) {
                    final float p0 = smartRefreshLayout.p0;
                    // A p0 below 10 is read as a multiple of j0, otherwise as an absolute value:
                    // p0 = 2.5 with j0 = 200 gives 500, while p0 = 300 stays 300.
                    final int n = (int)((p0 < 10.0f) ? (p0 * smartRefreshLayout.j0) : p0);
                    header.e(smartRefreshLayout, smartRefreshLayout.j0, n);
                }
                final RefreshListener multiListener = smartRefreshLayout.d0;
                // Needs both d0 and the header. d0.onRefresh again depends on forward, but
                // onHeaderStartAnimator is sent either way, with the same size formula.
                if (multiListener != null && smartRefreshLayout.u0 != null) {
                    if (forward) {
                        multiListener.onRefresh(smartRefreshLayout);
                    }
                    final float p2 = smartRefreshLayout.p0;
                    final int n2 = (int)((p2 < 10.0f) ? (p2 * smartRefreshLayout.j0) : p2);
                    smartRefreshLayout.d0.onHeaderStartAnimator(smartRefreshLayout.u0, smartRefreshLayout.j0, n2);
                    return;
                }
                break;
            }
            default: {
                // Hides the view when a backward run ends; a forward run shows it at start
                // instead.
                if (!forward) {
                    targetView.setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (action) {
            case 2: {
                if (forward) {
                    targetView.setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                super.onAnimationStart(animation);
                return;
            }
        }
    }

    public RefreshAnimatorListener(View view, boolean b) {
        super();
        action = 2;
        forward = b;
        targetView = view;
    }
}
