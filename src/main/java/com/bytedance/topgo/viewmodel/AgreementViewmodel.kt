/*
 * Fetches agreement data and posts agreement signatures through two service interfaces that
 * ApiServiceFactory builds lazily. getAgreement and getSignAgreementList hand their request
 * lambdas to the base class launch helper, with agreementInfo or signAgreementInfo as the target.
 * signAgreement sends a JSON body of keys and targets signAgreementResult. signWithCallback works
 * differently: it reads a saved AgreementBean from AppPrefs, posts its agreed keys on its own
 * coroutine, and reports through a ResultCallback instead of LiveData2.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.CommonStringResultBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.MainApiService
import unnamed.ResultCallback

class AgreementViewmodel(application: Application) : BaseViewModel(application) {

    val TAG = "AgreementViewmodel"

    /**
     * Built on first access, so no service object exists until one of the request methods runs.
     */
    val api: MainApiService by lazy {
        ApiServiceFactory.createService(MainApiService::class.java)
    }

    val homeApi: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }

    var mCurrentAgreementBean: AgreementBean? = null

    val agreementInfo: LiveData2<AgreementBean> =
        LiveData2()

    /**
     * isVolc goes straight into the API call, and callers that leave it out get false.
     */
    fun getAgreement(isVolc: Boolean = false, errorCallback: ((Throwable) -> Unit)? = null) {
        launch(
            { api.getAgreement(isVolc) },
            agreementInfo, errorCallback
        )
    }

    val signAgreementInfo: LiveData2<AgreementBean> =
        LiveData2()

    fun getSignAgreementList(errorCallback: ((Throwable) -> Unit)? = null) {
        launch(
            { api.getSignAgreementList() },
            signAgreementInfo, errorCallback
        )
    }

    val signAgreementResult: LiveData2<CommonStringResultBean> =
        LiveData2()

    /**
     * Each key becomes one JSON array element, so keys [1, 3] produce the body {"keys":[1,3]} and
     * an empty array produces {"keys":[]}. showLoading is forwarded as launch's toast flag.
     */
    fun signAgreement(keys: IntArray, showLoading: Boolean) {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        keys.forEach {
            jsonArray.put(it)
        }
        jsonObject.put("keys", jsonArray)
        val postData = jsonObject.toString()
        val requestBody = createJsonRequestBody(postData)
        launch(
            { homeApi.signAgreement(requestBody) },
            signAgreementResult,
            toast = showLoading
        )
    }

    fun signWithCallback(callback: ResultCallback) {
        // The default is null when nothing is stored, and null fails the type check below, so the
        // callback gets false.
        val data = AppPrefs.getInstance().getOrDefault("agreement_info", null)
        if (data is AgreementBean) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val jsonObject = JSONObject()
                    val jsonArray = JSONArray()
                    // A null key list leaves the array empty, so the request is still sent with
                    // {"keys":[]}.
                    data.getAllAgreedProtocolKeys()?.forEach {
                        jsonArray.put(it)
                    }
                    jsonObject.put("keys", jsonArray)
                    val postData = jsonObject.toString()
                    val requestBody = createJsonRequestBody(postData)
                    val result = withContext(Dispatchers.IO) {
                        homeApi.signAgreement(requestBody)
                    }
                    Logger2.log(TAG, "signAgreement result $result")
                } catch (e: CancellationException) {
                    Logger2.log(TAG, "sign agreement coroutine cancelled")
                } catch (e: Throwable) {
                    Logger2.logError(TAG, "sign agreement error", e)
                } finally {
                    Logger2.log(TAG, "sign agreement finally")
                    // the callback reports success whatever the request outcome was
                    withContext(Dispatchers.Main) {
                        callback.onResult(true)
                    }
                }
            }
        } else {
            callback.onResult(false)
        }
    }

}
