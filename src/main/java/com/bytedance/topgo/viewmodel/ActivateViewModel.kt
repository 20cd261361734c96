/*
 * Runs three activation-related server requests and publishes their outcome to observers through
 * LiveData2 fields and the loading state. getCorpInfo uses a coroutine in viewModelScope with the
 * lazily built api, showing loading before the call and dismissing it afterwards. match and
 * loadUserPrivacy instead enqueue calls from mRespository's apiService and hand the results to
 * callback objects built with this view model. loadUserPrivacy reads oemCode, so oemCode must be
 * set before it is called.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.network.error.ActionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActivateLoginCallback
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.ApiServiceHolder2
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.LogUtils
import unnamed.Logger2
import unnamed.ViewModelCallback
import unnamed.enqueueWith

class ActivateViewModel(application: Application) : BaseViewModel(application) {
    private val TAG = "ActivateViewModel"

    /**
     * Built on first access, so the service is only created once getCorpInfo runs.
     */
    val api: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }

    var mRespository: ApiServiceHolder2 = ApiServiceHolder2()
    var pingResult = LiveData2<Any>()
    var userPrivacy = LiveData2<Any>()
    var activateHostSuccess = LiveData2<Boolean>()
    var oemCode: String = ""

    fun getCorpInfo(url: String) {
        showLoading()
        viewModelScope.launch {
            try {
                // The blocking call runs on the IO dispatcher, and execution then resumes in
                // viewModelScope so the LiveData value is set off the IO thread.
                val corpInfoResponse = withContext(Dispatchers.IO) {
                    api.corpInfo(url)
                }
                Logger2.v(TAG, corpInfoResponse.toString())
                // Codes 0 and 101 both count as success
                if (corpInfoResponse.code == 0 || corpInfoResponse.code == 101) {
                    activateHostSuccess.value = true
                } else {
                    // Any other code is wrapped in an ActionError with the server's message and
                    // action and goes through the same handler as a thrown failure.
                    handleNetworkError(ActionError(corpInfoResponse.code, corpInfoResponse.message, corpInfoResponse.action), null, true)
                }
            } catch (t: Throwable) {
                Logger2.error(TAG, "launch request error", t)
                handleNetworkError(t, null, true)
            } finally {
                // Runs on success, on an error code and on an exception, so the loading indicator
                // never stays up.
                dismissLoading()
            }
        }
    }

    /**
     * The host is sent as the "code" field, for example "abc" gives the body {"code":"abc"}.
     */
    fun match(host: String?, requestType: Boolean, isLaunch: Boolean) {
        val hashMap = JSONObject()
        try {
            hashMap.put("code", host)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // requestType alone decides whether the loading indicator is shown for this request.
        isShowLoading.value = requestType
        val requestBody = hashMap.toString().createJsonRequestBody()

        mRespository.apiService.activate(requestBody).also {
            it.enqueueWith(ActivateLoginCallback(this, isLaunch))
        }
    }

    fun loadUserPrivacy() {
        val custom = if (TextUtils.isEmpty(oemCode)) "" else oemCode
        LogUtils.logConcatPair("getUserPrivacy custom = ", custom, TAG)
        mRespository.apiService.userPrivacy(custom).also {
            it.enqueueWith(
                ViewModelCallback(
                    this,
                    1
                )
            )
        }
    }
}
