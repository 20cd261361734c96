/*
 * Lists recorded VPN switch events in a RecyclerView under a title bar. onCreate builds the
 * binding by hand, sets the title and back action, then calls initView. initView sets a vertical
 * layout manager, reads every switch event from a VpnChartEventKv store into mRecoveryLogList,
 * passes that list to the adapter and attaches the adapter. The store is created lazily the first
 * time loadRecoveryLog asks for it.
 */
package com.bytedance.topgo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.activity.adapter.VpnRecoveryAdapter;
import com.bytedance.topgo.base.BaseActivity;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;

import unnamed.ActivityVpnRecoveryLogBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LayoutTitlebarBinding;
import kotlin.Lazy;
import unnamed.VpnChartEventKv;
import unnamed.VpnRecoveryLog;
import unnamed.ActivityHelper;
import kotlin.LazyKt;

public final class VpnRecoveryLogActivity extends BaseActivity {
    /**
     * Set in onCreate. Each later read checks it and throws Kotlin's uninitialized-property
     * exception if it is null.
     */
    private ActivityVpnRecoveryLogBinding binding;

    /**
     * Accumulates loaded events with addAll. Each call to loadRecoveryLog appends, so a second
     * call would list every event twice.
     */
    private final ArrayList<VpnRecoveryLog> mRecoveryLogList = new ArrayList<>();

    private VpnRecoveryAdapter mAdapter = new VpnRecoveryAdapter();

    /**
     * The store is built on the first getMVpnChartEventKV call and reused after that.
     */
    private final Lazy mVpnChartEventKV$delegate = LazyKt.lazy(VpnRecoveryLogActivity::newVpnChartEventKv);

    public static VpnChartEventKv newVpnChartEventKv() {
        return createVpnChartEventKv();
    }

    /**
     * Back arrow in the title bar behaves like the system back action.
     */
    public static void onBackClick(VpnRecoveryLogActivity activity, View view) {
        activity.onBackPressed();
    }

    public final VpnRecoveryAdapter getMAdapter() {
        return this.mAdapter;
    }

    public final void setMAdapter(VpnRecoveryAdapter mAdapter) {
        Intrinsics.checkNotNullParameter(mAdapter, "<set-?>");
        this.mAdapter = mAdapter;
    }

    private final VpnChartEventKv getMVpnChartEventKV() {
        return (VpnChartEventKv) this.mVpnChartEventKV$delegate.getValue();
    }

    private static final VpnChartEventKv createVpnChartEventKv() {
        return new VpnChartEventKv();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vpn_recovery_log, null, false);
        int id;
        LayoutTitlebarBinding layoutTitlebarBinding;
        // id records which lookup is in progress, so the exception names the missing view. It
        // stays layout_titlebar if the title bar is absent and becomes rv_recovery_log only once
        // the title bar has been found.
        id = R.id.layout_titlebar;
        View childBinding = ViewBindings.findChildViewById(view, R.id.layout_titlebar);
        if (childBinding != null) {
            layoutTitlebarBinding = LayoutTitlebarBinding.bind(childBinding);
            RecyclerView rvRecoveryLog = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_recovery_log);
            if (rvRecoveryLog != null) {
                this.binding = new ActivityVpnRecoveryLogBinding((ConstraintLayout) view, layoutTitlebarBinding, rvRecoveryLog);
                ActivityHelper.prepareWindow(this);
                ActivityHelper.applyWindowFlags(this, 112);
                ActivityHelper.applyWindowStyle(this);
                ActivityVpnRecoveryLogBinding binding1 = this.binding;
                if (binding1 != null) {
                    setContentView(binding1.rootView);
                    ActivityVpnRecoveryLogBinding binding2 = this.binding;
                    if (binding2 != null) {
                        binding2.layoutTitlebar.tvTitle.setText(getString(R.string.vpn_chart_recovery_log));
                        ActivityVpnRecoveryLogBinding binding3 = this.binding;
                        if (binding3 != null) {
                            binding3.layoutTitlebar.ivBack.setOnClickListener(v -> onBackClick(this, v));
                            // Runs after setContentView, so the RecyclerView already belongs to
                            // the window when it is configured.
                            initView();
                            return;
                        }
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            id = R.id.rv_recovery_log;
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Data is handed to the adapter before the adapter is attached, so the first layout already
     * shows the events.
     */
    private final void initView() {
        ActivityVpnRecoveryLogBinding binding1 = this.binding;
        if (binding1 != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding1.rvRecoveryLog.setLayoutManager(linearLayoutManager);
            loadRecoveryLog();
            ActivityVpnRecoveryLogBinding binding2 = this.binding;
            if (binding2 != null) {
                binding2.rvRecoveryLog.setAdapter(this.mAdapter);
            } else {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
    }

    private final void loadRecoveryLog() {
        // getAllSwitchEvents returns a raw ArrayList whose elements are treated as VpnRecoveryLog
        // when the adapter uses them.
        ArrayList recoveryLogList = getMVpnChartEventKV().getAllSwitchEvents();
        this.mRecoveryLogList.addAll(recoveryLogList);
        // The adapter receives the activity's own accumulated list rather than the list the store
        // returned.
        this.mAdapter.updateData(this.mRecoveryLogList);
    }
}
