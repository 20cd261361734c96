/*
 * Inflates the chart layout by hand and checks that the title bar, chart and recovery-log row all
 * exist, or throws. It then wires their clicks and fills the chart adapter from the lazily built
 * event store. All three clicks share VpnChartClickListener, told apart by the codes 0, 1 and 2.
 * The static handlers take the activity as an argument instead of using this.
 */
package com.bytedance.topgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.activity.adapter.VpnDelayChartAdapter;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.view.spark.VpnSparkView;
import com.byteplus.sealsuite.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.ActivityHelper;
import unnamed.LayoutTitlebarBinding;
import unnamed.VpnChartClickListener;
import unnamed.VpnChartEventKv;

/**
 * Shows the stored VPN delay events as a line chart, with a help button in the title bar and a
 * row that opens the recovery log.
 */
public final class VpnChartActivity extends BaseActivity {
    private ConstraintLayout rootView;
    private LayoutTitlebarBinding layoutTitlebar;
    private VpnSparkView vDelayChart;
    private TextView tvRecoveryLog;

    private final VpnDelayChartAdapter mAdapter = new VpnDelayChartAdapter();

    /**
     * The event store is created lazily on first use, as in VpnRecoveryLogActivity.
     */
    private final Lazy<VpnChartEventKv> mVpnChartEventKV$delegate = LazyKt.lazy(VpnChartActivity::createVpnChartEventKV);

    /**
     * Factory behind the lazy delegate; it runs once, on the first getMVpnChartEventKV call.
     */
    public static VpnChartEventKv createVpnChartEventKV() {
        return new VpnChartEventKv();
    }

    public static void onBackClick(VpnChartActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void onHelpClick(VpnChartActivity activity, View view) {
        activity.showAlert(activity.getString(R.string.vpn_chart_help_desc));
    }

    public static void onRecoveryLogClick(VpnChartActivity activity, View view) {
        activity.startActivity(new Intent(activity, VpnRecoveryLogActivity.class));
    }

    /**
     * The first call builds the store; later calls return that same instance.
     */
    private final VpnChartEventKv getMVpnChartEventKV() {
        return this.mVpnChartEventKV$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with a null parent and not attached, so the root is later cast to
        // ConstraintLayout and passed to setContentView directly.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vpn_chart, null, false);
        // id tracks the view being looked up so the exception below names whichever one was
        // missing.
        int id = R.id.layout_titlebar;
        // Lookups are nested and each success moves id to the next view, so if only the chart is
        // missing, id ends as v_delay_chart.
        View childBinding = ViewBindings.findChildViewById(view, R.id.layout_titlebar);
        if (childBinding != null) {
            id = R.id.v_delay_chart;
            VpnSparkView chart = ViewBindings.findChildViewById(view, R.id.v_delay_chart);
            if (chart != null) {
                id = R.id.tv_recovery_log;
                TextView recoveryLog = ViewBindings.findChildViewById(view, R.id.tv_recovery_log);
                if (recoveryLog != null) {
                    // Fields are set only after all three views are found; if any lookup fails,
                    // onCreate throws with none of them assigned.
                    this.rootView = (ConstraintLayout) view;
                    this.layoutTitlebar = LayoutTitlebarBinding.bind(childBinding);
                    this.vDelayChart = chart;
                    this.tvRecoveryLog = recoveryLog;
                    ActivityHelper.prepareWindow(this);
                    ActivityHelper.applyWindowFlags(this, 112);
                    ActivityHelper.applyWindowStyle(this);
                    setContentView(this.rootView);
                    this.layoutTitlebar.tvTitle.setText(getString(R.string.vpn_chart_title));
                    // One listener class serves all three rows, and the integer picks the target:
                    // 0 for back, 1 for the title-bar right icon, 2 for the recovery log.
                    this.layoutTitlebar.ivBack.setOnClickListener(new VpnChartClickListener(this, 0));
                    this.layoutTitlebar.ivTitleRight.setOnClickListener(new VpnChartClickListener(this, 1));
                    this.tvRecoveryLog.setOnClickListener(new VpnChartClickListener(this, 2));
                    // initView dereferences vDelayChart, so it must run after the field
                    // assignments above.
                    initView();
                    return;
                }
            }
        }
        // Reached when any lookup fails; getResourceName turns the last id tried into its full
        // resource name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    private final void initView() {
        this.vDelayChart.setSparkAnimator(null);
        this.vDelayChart.setAdapter(this.mAdapter);
        // The queue is read once, at creation, so events added while the screen is open do not
        // appear unless it is reopened.
        this.mAdapter.updateData(getMVpnChartEventKV().delayEventQueue);
    }
}
