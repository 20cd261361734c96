/*
 * A banner carousel that puts a ViewPager2 with a "current/total" text indicator into this layout
 * and auto-advances it on a handler timer. showBanners resets the data, cancels pending timers,
 * places the pager, updates the indicator and starts the timer when there is more than one item.
 * advancePage moves one page forward. Detaching from the window removes every pending handler
 * task.
 */
package com.bytedance.topgo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.topgo.bean.BannerBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoScrollRunnable;
import unnamed.BannerPageChangeCallback;
import unnamed.BannerPagerAdapter;
import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ViewBindingHolder;

public final class HomeBannerLayout extends ConstraintLayout {
    public final ViewBindingHolder mBinding;
    public final BannerPagerAdapter mAdapter;
    /**
     * Seconds between automatic page turns, converted to milliseconds only when the timer is
     * posted.
     */
    public int intervalSeconds;
    public final int mInterval;
    public ArrayList mData;
    /**
     * This is the virtual pager position, not an index into mData. The indicator maps it back with
     * modulo.
     */
    public int currentPage;
    public final Handler handler;
    public boolean mAutoStart;
    public ResultCallback itemClickListener;

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommonUtils.checkNotNullParameter(context, "context");
        CommonUtils.checkNotNullParameter(attrs, "attrs");

        mInterval = 10000;
        intervalSeconds = 5;
        handler = new Handler();

        // The layout is inflated without attaching and then added, so the inflated view itself
        // becomes the binding root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, this, false);
        addView(view);

        // id tracks which required view is being looked up, so the exception names the first one
        // found missing: the indicator first, then the pager.
        int id = R.id.tv_indicator;
        TextView tv_indicator = ViewBindings.findChildViewById(view, R.id.tv_indicator);
        if (tv_indicator != null) {
            id = R.id.vp_banner;
            ViewPager2 vp_banner = ViewBindings.findChildViewById(view, R.id.vp_banner);
            if (vp_banner != null) {
                this.mBinding = new ViewBindingHolder(22, (ConstraintLayout) view, tv_indicator, vp_banner);
                this.mAdapter = new BannerPagerAdapter(this);

                ViewBindingHolder binding = this.mBinding;
                if (binding != null) {
                    ((ViewPager2) binding.tertiary).setAdapter(this.mAdapter);
                    BannerBean banner = new BannerBean();
                    ArrayList data = new ArrayList();
                    data.add(banner);
                    // A single empty BannerBean is shown as a placeholder, which hides the
                    // indicator and starts no timer until real data arrives.
                    this.showBanners(data, 5);
                    binding = this.mBinding;
                    if (binding != null) {
                        ((ViewPager2) binding.tertiary).registerOnPageChangeCallback(new BannerPageChangeCallback(this));
                        return;
                    }
                }

                CommonUtils.throwUninitializedPropertyAccessException("mBinding");
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static void nextPage(HomeBannerLayout layout) {
        advancePage(layout);
    }

    private static void advancePage(HomeBannerLayout layout) {
        ViewBindingHolder binding = layout.mBinding;
        if (binding != null) {
            // Advancing only increments the position. With the doubled-up start used in
            // showBanners there is room to move forward before the pager's item range runs out.
            ++layout.currentPage;
            ((ViewPager2) binding.tertiary).setCurrentItem(layout.currentPage);
            return;
        }

        CommonUtils.throwUninitializedPropertyAccessException("mBinding");
    }

    public final void showBanners(ArrayList data, int time) {
        this.intervalSeconds = time;
        this.mData = data;
        this.currentPage = 0;

        Handler mainHandler = handler;
        // Clears any earlier auto-scroll post, so repeated calls never stack timers.
        mainHandler.removeCallbacksAndMessages(null);
        BannerPagerAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // With null data the adapter is still notified, but the pager, the indicator and the
            // timer are left untouched.
            if (this.mData != null) {
                ViewBindingHolder binding = this.mBinding;
                if (binding != null) {
                    List list = this.mData;
                    if (list != null) {
                        // For 3 items, 3*50 = 150 < 5000, so the pager starts at position 150, a
                        // multiple of the list size. For 1 item, or 100 or more items, it starts
                        // at 0 instead.
                        if (list.size() != 1 && list.size() * 50 < 5000) {
                            if (this.currentPage == 0) {
                                this.currentPage = list.size() * 50;
                            }

                            binding = this.mBinding;
                            if (binding != null) {
                                ((ViewPager2) binding.tertiary).setCurrentItem(this.currentPage, false);
                            } else {
                                CommonUtils.throwUninitializedPropertyAccessException("mBinding");
                                return;
                            }
                        } else {
                            binding = this.mBinding;
                            if (binding != null) {
                                ((ViewPager2) binding.tertiary).setCurrentItem(0, false);
                            } else {
                                CommonUtils.throwUninitializedPropertyAccessException("mBinding");
                                return;
                            }
                        }

                        binding = this.mBinding;
                        if (binding != null) {
                            // For a start at 150 with 3 items, 150 % 3 + 1 = 1 gives "1/3". An
                            // empty list shows "0/0".
                            int position = list.isEmpty() ? 0 : this.currentPage % list.size() + 1;
                            String indicator = position + "/" + list.size();
                            ((TextView) binding.secondary).setText(indicator);
                            if (list.size() > 1) {
                                binding = this.mBinding;
                                if (binding != null) {
                                    ((TextView) binding.secondary).setVisibility(View.VISIBLE);
                                    // Only lists with more than one item get a timer. The first
                                    // turn fires after intervalSeconds * 1000 ms, so 5 gives 5000
                                    // ms.
                                    mainHandler.postDelayed(new AutoScrollRunnable(this, 0), this.intervalSeconds * 1000L);
                                } else {
                                    CommonUtils.throwUninitializedPropertyAccessException("mBinding");
                                }
                            } else {
                                binding = this.mBinding;
                                if (binding != null) {
                                    ((TextView) binding.secondary).setVisibility(View.GONE);
                                } else {
                                    CommonUtils.throwUninitializedPropertyAccessException("mBinding");
                                }
                            }
                        }
                    }
                } else {
                    CommonUtils.throwUninitializedPropertyAccessException("mBinding");
                }
            }
        } else {
            CommonUtils.throwUninitializedPropertyAccessException("mAdapter");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops pending auto-scroll posts so the pager is not moved after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public final void setOnItemClickListener(ResultCallback listener) {
        // A null listener is rejected before it is stored.
        CommonUtils.checkNotNullParameter(listener, "listener");
        itemClickListener = listener;
    }
}
