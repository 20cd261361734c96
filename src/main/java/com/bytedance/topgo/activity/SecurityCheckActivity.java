/*
 * Runs and displays a device security check. onStart asks the view model for the check
 * configuration. Its observer builds placeholder rows from the enabled keys and then either shows
 * a result cached in AppPrefs or starts a new check, whose result arrives through a second
 * observer. setCheckResult reveals unchecked rows one at a time through the shared Handler and
 * then shows the overall grade, colors and hint text. The finish and flag fields tie these steps
 * to pull-to-refresh, which reruns the check only after a result is shown and vibrates once when
 * the pull reaches its full distance.
 */
package com.bytedance.topgo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.activity.adapter.SecurityCheckAdapter;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.bean.SecurityCheckItemBean;
import com.bytedance.topgo.bean.SecurityCheckResultBean;
import com.bytedance.topgo.bean.SecurityConfig;
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ActivitySecurityCheckBinding;
import unnamed.AppPrefs;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

public class SecurityCheckActivity extends BaseActivity {
    private ActivitySecurityCheckBinding mBinding;
    private SecurityConfigViewModel securityConfigViewModel;
    SecurityCheckAdapter securityCheckAdapter;
    /**
     * Created in onStart and cleared in onStop, so the delayed row and result updates only run
     * while the activity is started.
     */
    private Handler handler;
    private View toolbar;
    private final int listItemAnimationDelay = 700; // ms
    List<SecurityCheckItemBean> emptyCheckResult;
    /**
     * Set true by updateTotalResult once a result is on screen and reset when a refresh starts a
     * check; onRefresh starts a new check only while it is true.
     */
    private boolean finish = false;
    private Vibrator vibrator;
    /**
     * Records that the full-pull vibration has fired, so it fires once per pull; cleared when the
     * header returns to zero or a new check starts.
     */
    private boolean flag = false;

    // 生成 emptyCheckResult是为了让检测中动画期间有名称可以显示。
    private void buildEmptyResult(List<SecurityConfig> securityConfigs) {
        // 将SecurityConfigs转化为自定义的结构。并且重复项合并，打开的项添加。
        final HashSet<SecurityCheckItemBean> securityCheckItemBeanHashSet = new HashSet<>();
        // Each group is one shared instance, so several matching keys leave a single entry in the
        // set; e.g. enabled wifi and wifi_proxy both yield one network row.
        final SecurityCheckItemBean deviceItem = new SecurityCheckItemBean(
                "device", getString(R.string.security_check_label_device));
        final SecurityCheckItemBean screenLockItem = new SecurityCheckItemBean(
                "password", getString(R.string.security_check_label_screenlock));
        final SecurityCheckItemBean networkItem = new SecurityCheckItemBean(
                "network", getString(R.string.security_check_label_network));
        final SecurityCheckItemBean certificateItem = new SecurityCheckItemBean(
                "certificate", getString(R.string.security_check_label_certificate));
        final SecurityCheckItemBean developItem = new SecurityCheckItemBean(
                "debug", getString(R.string.security_check_label_develop));

        // Disabled configs and keys outside these groups add nothing, so an empty or all-disabled
        // list gives no placeholder rows.
        for (SecurityConfig securityConfig : securityConfigs) {
            // 打开的项添加。
            if (!securityConfig.enable) {
                continue;
            }
            // 重复项合并。
            if (securityConfig.key.equals("root")) {
                securityCheckItemBeanHashSet.add(deviceItem);
            } else if (securityConfig.key.equals("password") ||
                    securityConfig.key.equals("lock_image")) {
                securityCheckItemBeanHashSet.add(screenLockItem);
            } else if (securityConfig.key.equals("wifi") ||
                    securityConfig.key.equals("wifi_nopass") ||
                    securityConfig.key.equals("network") ||
                    securityConfig.key.equals("wifi_proxy")) {
                securityCheckItemBeanHashSet.add(networkItem);
            } else if (securityConfig.key.equals("certificate")) {
                securityCheckItemBeanHashSet.add(certificateItem);
            } else if (securityConfig.key.equals("debug_on") ||
                    securityConfig.key.equals("debug_off")) {
                securityCheckItemBeanHashSet.add(developItem);
            }
        }

        // Row order follows the HashSet's iteration order, not the order of the configs or of the
        // groups declared above.
        emptyCheckResult = new ArrayList<>(securityCheckItemBeanHashSet);
    }

    // 判断item数是否能填满
    private boolean computeIfEnough(RecyclerView recyclerView){
        int screenHeight = mBinding.getRoot().getHeight();
        int fixHeight = toolbar.getHeight() + mBinding.appBarLayout.getHeight() + mBinding.recycleView.getPaddingBottom();
        // E.g. a 2000 px root with 800 px of fixed views leaves 1200 px, so five 300 px rows reach
        // 1500 px and the method returns false at the fifth row.
        int availableHeight = screenHeight - fixHeight;
        int sum = 0;
        // Child views are read by index up to the adapter's item count, and the loop stops at the
        // first row that pushes the sum past the limit; true means all rows fit.
        int count = recyclerView.getAdapter().getItemCount();
        for(int i = 0; i < count; i++) {
            sum += recyclerView.getChildAt(i).getHeight();
            if(sum > availableHeight){
                return false;
            }
        }
        return true;
    }

    private void initListView(List<SecurityConfig> securityConfigs) {
        // Placeholders are rebuilt on every config update so a later refresh can reset the list to
        // them even when a cached result was shown.
        buildEmptyResult(securityConfigs);
        // A value stored under security_check_result is shown directly through setCheckResult
        // without a new check; anything else, including null, falls back to the placeholders and a
        // fresh check whose result reaches setCheckResult through the view model observer.
        Object result = AppPrefs.getInstance().getOrDefault("security_check_result", null);
        if (result instanceof SecurityCheckResultBean) {
            SecurityCheckResultBean securityCheckResultBean = (SecurityCheckResultBean) result;
            securityCheckAdapter = new SecurityCheckAdapter(this, securityCheckResultBean.securityCheckItemBeanList);
            mBinding.recycleView.setAdapter(securityCheckAdapter);
            setCheckResult(securityCheckResultBean);
        } else {
            securityCheckAdapter = new SecurityCheckAdapter(this, emptyCheckResult);
            mBinding.recycleView.setAdapter(securityCheckAdapter);
            securityConfigViewModel.doSecurityCheck();
        }
    }

    /**
     * Runs from a delayed post in setCheckResult: redraws one row, then marks that position
     * checked in the adapter.
     */
    private void applyItemChanged(int position) {
        securityCheckAdapter.notifyItemChanged(position);
        securityCheckAdapter.setItemChecked(position, true);
    }

    private void applyTotalResult(SecurityCheckResultBean securityCheckResultBean) {
        updateTotalResult(securityCheckResultBean);
    }

    // 开关CollapsingToolbarLayout的折叠滚动
    private void setScroll(boolean enable){
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Flags of 0 pin the collapsing toolbar open; the enabled set lets it scroll away until
        // collapsed and snap to either state.
        if(!enable){
            params.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(params);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED|
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            collapsingToolbarLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySecurityCheckBinding.inflate(LayoutInflater.from(this));

        initWindow(false, true, false, false);
        setContentView(mBinding.getRoot());

        setToolbar(getString(R.string.extra_func_security_check_title), false);

        toolbar = findViewById(R.id.toolbarWarpperLl);
        ImageView toolbarBackRl = findViewById(R.id.toolbar_rl_back);
        TextView toolbarTv = findViewById(R.id.toolbar_tv_id);
        // The toolbar starts in the white-on-blue scheme that the default grade and each refresh
        // also use.
        toolbarBackRl.setColorFilter(0xFFFFFFFF);
        toolbarTv.setTextColor(Color.parseColor("#FFFFFFFF"));
        toolbar.setBackgroundColor(Color.parseColor("#FF008CFE"));

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        securityConfigViewModel = ViewModelProviders.of(this).get(SecurityConfigViewModel.class);
        // Config updates rebuild the list and result updates start the row animation; both
        // observers follow this activity's lifecycle.
        securityConfigViewModel.securityConfigs.observe(this, param -> initListView(param));
        securityConfigViewModel.securityCheckResult.observe(this, param -> setCheckResult(param));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recycleView.setLayoutManager(layoutManager);
        // Collapsing stays off until updateTotalResult finds the rows taller than the space below
        // the header.
        setScroll(false);

        mBinding.lottieView.setImageAssetsFolder("lottie_security_check_images");

        // 检测完成（finish==true）后下拉刷新才会重新检测。
        mBinding.swipeLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(finish){
                    toolbar.setBackgroundColor(Color.parseColor("#FF008CFE"));
                    mBinding.dashboard.setBackgroundResource(R.drawable.bg_security_check_blue_gradient);
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
                    // The refresh indicator is closed after a delay: 300 ms when a new
                    // check starts, 100 ms when the pull is ignored during a check.
                    smartRefreshLayout.finishRefresh(300);
                    // Clearing finish before the new check means further pulls only close the
                    // indicator until updateTotalResult sets it again.
                    finish = false;
                    mBinding.llResult.setVisibility(View.GONE);
                    mBinding.llChecking.setVisibility(View.VISIBLE);
                    // The list returns to the placeholder rows, whose names stay visible while the
                    // check runs.
                    securityCheckAdapter.setSecurityCheckResult(emptyCheckResult);
                    securityCheckAdapter.notifyDataSetChanged();
                    securityConfigViewModel.doSecurityCheck();
                    mBinding.refreshText.setText(R.string.security_check_dashboard_loading);
                    // 检测期间移除下拉提示监听。
                    mBinding.swipeLayout.setOnMultiListener(null);
                    // Cleared so the first full pull after this check can vibrate again.
                    flag = false;
                } else {
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
                    smartRefreshLayout.finishRefresh(100);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any vibration started by the full-pull hint.
        vibrator.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requesting the config on every start rebuilds the list through the securityConfigs
        // observer, which shows the cached result or starts a check.
        securityConfigViewModel.getSecurityConfig();
        // A new Handler each start replaces the one whose posts onStop cleared.
        handler = new Handler();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Passing null removes every pending row and total-result post, so none of them run
        // against a stopped screen.
        handler.removeCallbacksAndMessages(null);
    }

    // 未检查的条目逐个播放动画，最后显示总结果。
    public void setCheckResult(SecurityCheckResultBean securityCheckResultBean) {
        securityCheckAdapter.setSecurityCheckResult(securityCheckResultBean.securityCheckItemBeanList);
        // j counts unchecked rows so each one starts listItemAnimationDelay after the previous;
        // e.g. rows [checked, unchecked, unchecked, checked, unchecked] update rows 0 and 3 at
        // once, rows 1, 2 and 4 at 0, 700 and 1400 ms, and the total result at 3 × 700 + 100 =
        // 2200 ms.
        int j = 0;
        for (int i = 0; i < securityCheckResultBean.securityCheckItemBeanList.size(); i++) {
            if (securityCheckResultBean.securityCheckItemBeanList.get(i).isChecked) {
                securityCheckAdapter.notifyItemChanged(i);
            } else {
                final int position = i;
                handler.postDelayed(() -> applyItemChanged(position), j * listItemAnimationDelay);
                j++;
            }
        }
        // With no unchecked rows j is 0, so the total result still appears 100 ms after the
        // immediate row updates.
        handler.postDelayed(() -> applyTotalResult(securityCheckResultBean), j * listItemAnimationDelay + 100);
    }

    public void updateTotalResult(SecurityCheckResultBean securityCheckResultBean) {
        // The listener removes itself on its first call, so the overflow test runs once, after the
        // list has laid out with the result; collapsing is enabled only when the rows do not fit.
        mBinding.recycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinding.recycleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(!computeIfEnough(mBinding.recycleView)){
                    setScroll(true);
                }
            }
        });

        mBinding.llChecking.setVisibility(View.GONE);
        mBinding.llResult.setVisibility(View.VISIBLE);

        // Pull-to-refresh is enabled here once the result is shown.
        mBinding.swipeLayout.setEnableRefresh(true);

        int level = securityCheckResultBean.totalGrade;
        int riskCount = securityCheckResultBean.totalProblemNum;
        mBinding.tvResult.setText(securityCheckResultBean.gradeName);

        String tvResultDespText = "";
        // With no risks the icon is hidden and the text names the app; otherwise the icon shows
        // and the text carries the risk count.
        if (riskCount == 0) {
            mBinding.riskTotalIcon.setVisibility(View.GONE);
            tvResultDespText = getString(R.string.security_check_result_desp1, getString(R.string.app_name));
        } else {
            mBinding.riskTotalIcon.setVisibility(View.VISIBLE);
            tvResultDespText = getString(R.string.security_check_result_desp2, riskCount);
        }

        mBinding.tvResultDesp.setText(tvResultDespText);
        // Grades 1, 2 and 3 select yellow, orange and red toolbar and dashboard colors; any other
        // value, including 0, uses the default blue.
        switch (level) {
            case 1:
                toolbar.setBackgroundColor(Color.parseColor("#FFFFCC17"));
                mBinding.dashboard.setBackgroundResource(R.drawable.bg_security_check_yellow_gradient);
                mBinding.riskTotalIcon.setImageResource(R.drawable.risk_total_medium);
                break;
            case 2:
                toolbar.setBackgroundColor(Color.parseColor("#FFFF9A2E"));
                mBinding.dashboard.setBackgroundResource(R.drawable.bg_security_check_orange_gradient);
                mBinding.riskTotalIcon.setImageResource(R.drawable.risk_total_medium);
                break;
            case 3:
                toolbar.setBackgroundColor(Color.parseColor("#FFF53F3F"));
                mBinding.dashboard.setBackgroundResource(R.drawable.bg_security_check_red_gradient);
                break;
            default:
                toolbar.setBackgroundColor(Color.parseColor("#FF008CFE"));
                mBinding.dashboard.setBackgroundResource(R.drawable.bg_security_check_blue_gradient);
                break;
        }
        // Setting finish and attaching swipeListener last makes the next pull start a new check
        // and shows the pull hint only while a result is displayed.
        finish = true;
        mBinding.refreshText.setText(R.string.security_check_refresh_text);
        mBinding.swipeLayout.setOnMultiListener(swipeListener);
    }

    private OnMultiListener swipeListener = new OnMultiListener() {
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            // Fires only when percent equals exactly 1; the pattern waits 0 ms, vibrates 50 ms
            // and, with repeat -1, plays once.
            if(percent == 1 && !flag){
                vibrator.vibrate(new long[]{0,50}, -1);
                flag = true;
                mBinding.refreshText.setText(R.string.security_check_refresh_text_again);
            }

            // Returning to 0 rearms the vibration and restores the first hint text.
            if(percent == 0){
                flag = false;
                mBinding.refreshText.setText(R.string.security_check_refresh_text);
            }
        }

        // The remaining callbacks are required by OnMultiListener and do nothing.
        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        }
    };
}
