/*
 * One scroll step, posted on the banner's handler by BannerPageChangeCallback. The page change it
 * causes posts the next step, which keeps the loop running.
 */
package unnamed;

import com.bytedance.topgo.widget.HomeBannerLayout;

/** The banner's auto-scroll step: moves to the next page (the page callback schedules the next step). */
public final class AutoScrollRunnable implements Runnable {
    public final HomeBannerLayout layout;
    public final int kind;

    public AutoScrollRunnable(HomeBannerLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        HomeBannerLayout.nextPage(layout);
    }
}
