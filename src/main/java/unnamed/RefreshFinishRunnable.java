/*
 * Finishes a footer load on a SmartRefreshLayout across two runs of the same object, with step as
 * the counter. The first run has three cases. It resets B0 from Loading when A0 is None, or it
 * cuts short a footer drag animation. Otherwise, while A0 is Loading and v0 and w0 are set, it
 * reposts itself after delayMillis and passes LoadFinish to n. The second run notifies the footer
 * listener, works out the scroll offset, replays touch events if needed and posts a DelayedScroll.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public final class RefreshFinishRunnable implements Runnable
{
    public final SmartRefreshLayout refreshLayout;
    public int step;
    public final int delayMillis;
    public final boolean resetOnFinish;

    public RefreshFinishRunnable(int delayMillis, SmartRefreshLayout refreshLayout, boolean resetOnFinish)
    {
        this.refreshLayout = refreshLayout;
        this.delayMillis = delayMillis;
        this.resetOnFinish = resetOnFinish;
        this.step = 0;
    }

    @Override
    public final void run()
    {
        int step = this.step;
        boolean resetOnFinish = this.resetOnFinish;
        if (step == 0)
        {
            SmartRefreshLayout refreshLayout = this.refreshLayout;
            RefreshState refreshState = refreshLayout.A0;
            // When A0 is None but B0 is still Loading, only B0 is cleared and no repost happens.
            if (refreshState == RefreshState.None && refreshLayout.B0 == RefreshState.Loading)
            {
                refreshLayout.B0 = RefreshState.None;
            }
            else
            {
                ValueAnimator valueAnimator = refreshLayout.J0;
                if (valueAnimator != null && (refreshState.isDragging || refreshState == RefreshState.LoadReleased) && refreshState.isFooter)
                {
                    // Setting zero duration before cancel ends the animation at once; the state
                    // passed to n depends on whether z0.c(0) is null.
                    valueAnimator.setDuration(0L);
                    refreshLayout.J0.cancel();
                    refreshLayout.J0 = null;
                    refreshLayout.n(refreshLayout.z0.c(0) == null ? RefreshState.None : RefreshState.PullUpCanceled);
                }
                else if (refreshState == RefreshState.Loading && refreshLayout.v0 != null && refreshLayout.w0 != null)
                {
                    // step becomes 1 before posting, so the repost runs the second branch;
                    // returning here also skips p(true).
                    this.step = step + 1;
                    refreshLayout.y0.postDelayed(this, delayMillis);
                    refreshLayout.n(RefreshState.LoadFinish);
                    return;
                }
            }
            if (resetOnFinish)
            {
                refreshLayout.p(true);
                return;
            }
        }
        else
        {
            SmartRefreshLayout layout = refreshLayout;
            // This local delay comes from v0.c and shadows the constructor's delayMillis; a value
            // of Integer.MAX_VALUE means no scroll is posted.
            int delayMillis = layout.v0.c(layout, true);
            FooterListener footerListener = layout.d0;
            if (footerListener != null)
            {
                RefreshFooter refreshFooter = layout.v0;
                if (refreshFooter != null)
                {
                    footerListener.onFooterFinish(refreshFooter, true);
                }
            }
            if (delayMillis < Integer.MAX_VALUE)
            {
                boolean limitOffset = resetOnFinish && layout.J && layout.b < 0 && layout.w0.a();
                // With limitOffset, only the part of b beyond -l0_2 is scrolled: b = -300 and l0_2
                // = 200 give a limit of -200 and an offset of -100. Otherwise the offset equals b.
                int offsetLimit = limitOffset ? Math.max(layout.b, -layout.l0_2) : 0;
                int offset = layout.b - offsetLimit;
                if (layout.n || layout.f0)
                {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (layout.n)
                    {
                        float touchY = layout.k;
                        layout.i = touchY;
                        layout.d = layout.b - offset;
                        layout.n = false;
                        // The synthesized events use MotionEvent actions 0 (down) and 2 (move)
                        // here and 1 (up) below, each stamped with the current time.
                        SmartRefreshLayout.d(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 0, layout.j, (layout.I ? offset : 0) + touchY + (layout.a * 2), 0));
                        SmartRefreshLayout.e(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 2, layout.j, layout.k + (layout.I ? offset : 0), 0));
                    }
                    if (layout.f0)
                    {
                        layout.e0 = 0;
                        SmartRefreshLayout.f(layout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 1, layout.j, layout.k, 0));
                        layout.f0 = false;
                        layout.d = 0;
                    }
                }
                // The scroll waits for the footer's delay only while b is negative; otherwise it
                // is posted at once.
                layout.y0.postDelayed(new DelayedScroll(this, offset, 2), layout.b < 0 ? delayMillis : 0L);
            }
        }
    }
}
