/*
 * Runs the MFA code flow: getMfaType loads the types available for a scene, sendMfaCode asks the
 * server to send a code, and checkVerifyCode submits the code the user entered. Each call builds
 * its request before handing a block to launch, which fills the matching LiveData2.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.bean.MfaTypeBean
import okhttp3.RequestBody
import unnamed.BaseViewModel
import unnamed.HttpServiceProvider
import unnamed.LiveData2
import unnamed.MfaApi
import unnamed.MfaRequestHelper

class MfaViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built on first use through the dedicated MFA provider, not the generic createService.
     */
    private val api: MfaApi by lazy {
        HttpServiceProvider().getService()
    }
    var mfaTypeBean : LiveData2<MfaTypeBean> = LiveData2()
    var mfaSendResult : LiveData2<MfaCodeResultBean> = LiveData2()
    var verifyMfaCodeResult: LiveData2<MfaCodeResultBean> = LiveData2()

    fun  checkVerifyCode(
        mfaScene: String,
        code: String,
        authType: String,
        u: ((Throwable) -> Unit)? = null
    ) {

        // This uses the same helper as sendMfaCode but passes the entered code instead of null.
        val requestBody: RequestBody = MfaRequestHelper.buildMfaRequestBody(mfaScene, authType, code)
        launch({
            api.verifyMfaCode(requestBody)
        }, verifyMfaCodeResult, u, showLoading = true, alsoHandleErrorLiveData = true)
    }
    fun getMfaType(mfaScene: String) {
        // Unlike checkVerifyCode, this takes no error callback.
        launch({
            api.getMfaTypes(mfaScene)
        }, mfaTypeBean, showLoading = true)
    }

    fun sendMfaCode(mfaScene: String, authType: String) {
        // The code is null here, and only checkVerifyCode sends one.
        val requestBody: RequestBody = MfaRequestHelper.buildMfaRequestBody(mfaScene, authType, null)
        launch({
            api.sendMfaCode(requestBody)
        }, mfaSendResult)
    }
}
