/*
 * Sends MFA push decisions and fetches pending push details, posting each server reply to its own
 * LiveData2 so observers can tell a close, a confirmation and a cancellation apart. All requests
 * go through one lazily created ApiService. closeMfaPush and verifyMfaPush send the same JSON body
 * to the same endpoint and differ only in which LiveData2 they fill.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import org.json.JSONObject
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2

class MfaPushConfirmViewModel(context: Application) : BaseViewModel(context) {
    val api: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }

    val verifyResult = LiveData2<CommonStringResultBean>()
    val cancelResult = LiveData2<CommonStringResultBean>()
    val closeResult = LiveData2<CommonStringResultBean>()
    /**
     * getMfaPushInfo fills this with the list the server returns.
     */
    val mfaPushInfo = LiveData2<List<MfaPushInfoBean>>()

    fun closeMfaPush(
        messageId: String,
        checkResult: String,
        mfaType: String,
        u: ((Throwable) -> Unit)? = null
    ) {
        // The body is built before launch from the three arguments, sent as string fields of a
        // JSON object.
        val requestBody = JSONObject().apply {
            put("message_id", messageId)
            put("mfa_type", mfaType)
            put("check_result", checkResult)
        }.toString().createJsonRequestBody()

        // Unlike verifyMfaPush, every reply goes to closeResult, whatever checkResult holds.
        launch({
            api.mfaPushConfirm(requestBody)
        }, closeResult, u, showLoading= true, alsoHandleErrorLiveData = true)
    }

    fun verifyMfaPush(
        messageId: String,
        checkResult: String,
        mfaType: String,
        u: ((Throwable) -> Unit)? = null
    ) {
        val requestBody = JSONObject().apply {
            put("message_id", messageId)
            put("mfa_type", mfaType)
            put("check_result", checkResult)
        }.toString().createJsonRequestBody()

        // A "confirm" reply is reported on verifyResult, anything else on cancelResult
        val resultLiveData = if ("confirm" == checkResult) {
            verifyResult
        } else {
            cancelResult
        }

        launch({
            api.mfaPushConfirm(requestBody)
        }, resultLiveData, u, showLoading = true, alsoHandleErrorLiveData = true)
    }

    fun getMfaPushInfo() {
        // There is no error callback here, so failures are reported only through callOnError.
        launch({
            api.mfaPushInfo()
        }, mfaPushInfo, callOnError = true)
    }
}
