/*
 * Lists BYOD quota approval records page by page. onCreate binds views by hand and fails fast if a
 * required child is absent, then sets up the list and requests the first page; later pages are
 * requested from the refresh layout's load-more callback. The view model's approvalList LiveData,
 * observed in initViewModel, feeds performRecords, which accumulates pages in mRecords, advances
 * mOffset and tells the refresh layout whether more data exists. mOffset is the state linking
 * requests to responses, and it advances only in performRecords after a page that leaves records
 * outstanding.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.adapter.ByodQuotaRecordsAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.BYODApplyQuotaRecordBean
import com.bytedance.topgo.bean.BYODApplyQuotaRecordListBean
import com.bytedance.topgo.bean.DeviceTrustedConfig
import com.bytedance.topgo.viewmodel.BYODApplyQuotaViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.AlertViewModelFactory
import unnamed.CacheManager
import unnamed.BaseViewModel
import unnamed.QuotaRecordsBinding
import unnamed.ToolbarBinding
import unnamed.ActivityHelper as TracerouteUtil

class BYODApplyQuotaRecordsActivity : BaseActivity() {
    private val mBYODApplyQuotaViewmodel: BYODApplyQuotaViewModel by viewModels { AlertViewModelFactory(this) }
    private lateinit var mBinding: QuotaRecordsBinding
    private val mAdapter: ByodQuotaRecordsAdapter by lazy {
        ByodQuotaRecordsAdapter()
    }
    /**
     * Page size sent with each request, and the step added to mOffset after each page that leaves
     * records outstanding.
     */
    private val mLimit = 10
    /**
     * Offset of the next page to request; while it is 0, the next response replaces mRecords
     * instead of appending to it.
     */
    private var mOffset = 0
    /**
     * Records from all loaded pages so far; the whole list is handed to the adapter after each
     * response.
     */
    private val mRecords = ArrayList<BYODApplyQuotaRecordBean>()

    override fun initViewModel(): BaseViewModel {
       // Each approvalList emission is routed to performRecords, and the same view model is
       // returned to the base class.
       mBYODApplyQuotaViewmodel.approvalList.observe(this, Observer {
           performRecords(it)
        })

        return mBYODApplyQuotaViewmodel
    }

    /**
     * Merges one page: with mOffset 0 the list is cleared first so a reload does not duplicate
     * rows, otherwise records are appended. A null bean changes neither the records nor the paging
     * state, but the adapter is still refreshed.
     */
    fun performRecords(bean: BYODApplyQuotaRecordListBean?) {
        bean?.let {
            if (mOffset == 0) {
                mRecords.clear()
            }
            it.approvalList?.forEach { record ->
                mRecords.add(record)
            }
        }
        bean?.let {
            // Example with total 25 and limit 10: after two pages of 10, size 20 < 25, so the
            // offset moves to 20; the third page brings 5, size 25 is not < 25, so no-more-data is
            // shown. An empty page also stops paging even if total reports more.
            val hasMore = !it.approvalList.isNullOrEmpty() && mRecords.size < it.total
            if (hasMore) {
                mOffset += mLimit
                val refreshLayout = mBinding.refreshLayout
                // Finish the load-more after the rest of the 300 ms animation window
                refreshLayout.finishLoadMore()
            } else {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        mAdapter.updateData(mRecords)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root is later cast to ConstraintLayout for the binding.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_byod_apply_quota_records, null, false)
        // missingId follows the view currently being looked up, so the exception names the first
        // absent one.
        var missingId = R.id.refreshLayout
        val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, R.id.refreshLayout)
        if (refreshLayout != null) {
            missingId = R.id.rv_apply_records
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_apply_records)
            if (recyclerView != null) {
                missingId = R.id.toolbar
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                if (toolbarView != null) {
                    val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                    missingId = R.id.tv_apply_label
                    // The primary label is only checked for presence and is not kept in the
                    // binding.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_apply_label) != null) {
                        missingId = R.id.tv_apply_label_secondary
                        val tvApplyLabelSecondary =
                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_apply_label_secondary)
                        if (tvApplyLabelSecondary != null) {
                            mBinding = QuotaRecordsBinding(view as ConstraintLayout, refreshLayout, recyclerView,
                                toolbar, tvApplyLabelSecondary)
                            TracerouteUtil.prepareWindow(this)
                            TracerouteUtil.applyWindowFlags(this, 112)
                            TracerouteUtil.applyWindowStyle(this)
                            setContentView(mBinding.root)
                            setToolbar(getString(R.string.byod_apply_quota_record),false)
                            (mBinding.toolbar.root as RelativeLayout).setBackgroundColor(-0x1)
                            initView()
                            loadData()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun initView() {
        updateApplyLabelByTrustedConfig()
        val linearLayoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.layoutManager = linearLayoutManager
        mBinding.recyclerView.adapter = mAdapter
        // Each load-more gesture requests the page at the current mOffset; the refresh layout
        // passed in is not used.
        mBinding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            performOnLoadMore(refreshLayout)
        }
    }

    private fun performOnLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    private fun loadData() {
        // loadData and loadMore issue the same request; which page comes back depends only on
        // mOffset at the time of the call.
        mBYODApplyQuotaViewmodel.getApprovalList(limit = mLimit, offset = mOffset)
    }

    private fun loadMore() {
        mBYODApplyQuotaViewmodel.getApprovalList(limit = mLimit, offset = mOffset)
    }

    private fun updateApplyLabelByTrustedConfig() {
        // If the cache, the config or any nested text field is absent, the secondary label keeps
        // the text from its layout.
        val config = CacheManager.getInstance().value?.get("device_trusted_config", DeviceTrustedConfig::class.java)
        val deviceConfig = config as? DeviceTrustedConfig
        deviceConfig?.dynamicText?.quotaApproval?.content?.let {
            mBinding.tvApplyLabelSecondary.text = it
        }
    }
}
