/*
 * Works with AutoScrollRunnable to loop the banner: each selected page clears the handler and
 * posts one new scroll step.
 */
package unnamed;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.topgo.widget.HomeBannerLayout;

import java.util.List;

/**
 * The banner's page changes (swiped or auto-scrolled): the page becomes currentPage, the
 * "current/total" indicator follows, and the next auto-scroll is scheduled intervalSeconds later.
 */
public final class BannerPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final HomeBannerLayout layout;

    public BannerPageChangeCallback(HomeBannerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageSelected(int position) {
        List data = layout.mData;
        if (data == null || data.isEmpty()) {
            return;
        }
        // Positions count the repeated pages, so the indicator reduces them modulo the banner
        // count: position 7 with 3 banners shows "2/3".
        layout.currentPage = position;
        ((TextView) layout.mBinding.secondary).setText((position % data.size() + 1) + "/" + data.size());
        // Clearing every pending callback first keeps a single step queued, so a swipe restarts
        // the wait.
        layout.handler.removeCallbacksAndMessages(null);
        if (data.size() != 1) {
            // The interval is turned from seconds into milliseconds in long arithmetic; a single
            // banner never auto-scrolls.
            layout.handler.postDelayed(new AutoScrollRunnable(layout, 0), layout.intervalSeconds * 1000L);
        }
    }
}
