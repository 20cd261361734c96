/*
 * Exposes three quota requests through one lazily created service: listing application records,
 * submitting an application, and previewing data before applying. Each public method passes a
 * suspending call on api to the inherited launch, together with the LiveData2 meant for its
 * result. Callers therefore observe applyQuotaResult, approvalList and approvalPreview rather than
 * reading return values.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application

import com.bytedance.topgo.bean.BYODApplyQuotaRecordListBean
import com.bytedance.topgo.bean.BYODApprovalPreviewBean
import com.bytedance.topgo.bean.CommonStringResultBean

import org.json.JSONObject

import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.CacheHandler as BYODApplyQuotaService
import unnamed.LiveData2

class BYODApplyQuotaViewModel(application: Application) : BaseViewModel(application) {

    val TAG = "BYODApplyQuotaViewModel"

    /**
     * Built by ApiServiceFactory on first access, and shared by every request method below.
     */
    val api by lazy {
        ApiServiceFactory.createService(BYODApplyQuotaService::class.java)
    }

    var applyQuotaResult = LiveData2<CommonStringResultBean>()
    var approvalList = LiveData2<BYODApplyQuotaRecordListBean>()
    var approvalPreview = LiveData2<BYODApprovalPreviewBean>()

    /**
     * 获取配额申请记录列表
     */
    fun getApprovalList(limit: Int, offset: Int) {
        launch(
            block = {
                api.getApprovalList(limit, offset)
            },
            liveData = approvalList,
            withLoading = true
        )
    }

    /**
     * 申请配额
     */
    fun createApproval(quota: Int, content: String) {

        // The request body carries the two fields quota and content; it is serialized to a string
        // and wrapped by createJsonRequestBody inside the block.
        val jsonObject = JSONObject().also {
            it.put("quota", quota)
            it.put("content", content)
        }

        launch(
            block = {
                api.createApproval(
                    jsonObject.toString().createJsonRequestBody()
                )
            },
            liveData = applyQuotaResult,
            withLoading = true
        )
    }

    /**
     * 申请前数据预览
     */
    fun fetchApprovalPreview() {
        // Unlike the other two requests, this one passes filterAction = false and leaves
        // withLoading unset.
        launch(
            block = {
                api.getApprovalPreview()
            },
            liveData = approvalPreview,
            filterAction = false
        )
    }
}
