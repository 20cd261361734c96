/*
 * Drives the guest Wi-Fi flow. verifyToken stores a scanned token and asks the server to check it,
 * and authToken then sends a token with the chosen account. The apply, setting, certificate and
 * record calls fetch or submit the remaining data. Each request runs through an inherited launch
 * helper with a LiveData2 holder that receives its result, so the screen observes those holders.
 * When no account is picked, authToken reads tokenVerifyResult, so it depends on an earlier
 * verifyToken having produced a result.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils
import com.bytedance.topgo.bean.CertAppliedBean
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.bean.WifiSettingBean
import unnamed.ApiServiceFactory
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.ApiService
import unnamed.LiveData2
import unnamed.Logger2
import org.json.JSONObject

class GuestWifiViewModel(application: Application) : BaseViewModel(application) {
    
    private val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }
    
    var tokenVerifyResult = LiveData2<WifiScanResultBean>()
    
    var wifiSetting = LiveData2<WifiSettingBean>()

    var authResponse  = LiveData2<Any>()
    
    /**
     * Set by verifyToken only when a non-null token arrives; a null token keeps the previous
     * value.
     */
    var token: String? = null

    var selectedGuestAccount: WifiScanResultBean.WifiAccount? = null

    var hasAppliedCert = LiveData2<CertAppliedBean>()
    
    var isGuestCardShowAll = false


    /***
     *  since server version 31020, TopGo client supports distinguish countries.
     */
    /** A guest can be invited (again) while the guest Wi-Fi setting is enabled. */
    fun canInviteGuest(): Boolean = wifiSetting.value?.guestSetting?.enable == true

    fun canSelectCountryCode(): Boolean {
        // A missing preference falls back to -1 and so yields false. The cast throws if the stored
        // value is not an Int.
        val serverVersion = AppPrefs.getInstance().getOrDefault("server_version", -1) as Int
        Logger2.i(logTag)
        return serverVersion >= 31020
    }
    
    fun verifyToken(token: String?) {
        token?.let {
            this.token = it
            // No loading hint is shown; a refused token (e.g. an unknown QR code) shows the server's
            // message and leaves tokenVerifyResult unchanged.
            launch({
                api.verifyToken(it)
            },
               tokenVerifyResult, disableLoadingHint = true)
        }
    }

    fun getHasAppliedCert() {
        launch({
            api.hasAppliedCert()
        }, hasAppliedCert)
    }

    /**
     *  获取配置
     */
    fun getGuestSetting() {
        launch({
            api.guestSetting()
        }, wifiSetting)
    }

    /**
     * A call with no argument resolves to the parameterless overload above, because Kotlin prefers
     * the candidate that needs no default values. This overload is reached only when an argument
     * is passed explicitly.
     */
    fun getGuestSetting(errorCallback: ((Throwable) -> Unit)? = null) {
        launch({
            api.guestSetting()
        },
           wifiSetting,
           errorCallback
        )
    }

    /**
     *  申请
     */
    fun applyGuestWifi(mobile: String?, time: Long?, reason: Int?, type: Int, explicitTime: Boolean? = null) {
        val paramsJsonObject = JSONObject()
        if (!TextUtils.isEmpty(mobile)) {
            paramsJsonObject.put("mobile", mobile)
        }
        if (reason != null) {
            paramsJsonObject.put("reason", reason)
        }
        if (time != null) {
            paramsJsonObject.put("time", time)
        }
        //explicit_time 仅在非空时传给服务器
        if (explicitTime != null) {
            paramsJsonObject.put("explicit_time", explicitTime)
        }
        paramsJsonObject.put("type", type)

        launch({
            val paramsRequestBody = createJsonRequestBody(paramsJsonObject.toString())
            api.applyGuestWifi(paramsRequestBody)
        },
           mApplyResult, null, true)
    }
    
    fun authToken(token: String?, selectedAccount: WifiScanResultBean.WifiAccount? = null){
        Logger2.i(logTag, "authToken account = $selectedAccount")
        Logger2.i(logTag)
        token?.let {
            val params = JSONObject()
            params.put("token", token)
            if(selectedAccount != null) {
                params.put("account_id", selectedAccount.id)
                params.put("mobile", selectedAccount.mobile)
                val reason = selectedAccount.reason
                if(reason != null) {
                    params.put("reason", reason)
                } else {
                    params.put("account_id", selectedAccount.id)
                }
            }else {
                // With no selected account, the id comes from the last token check. If that check
                // holds no result, the value is null, and org.json's put then leaves account_id
                // out of the body.
                params.put("account_id", tokenVerifyResult.value?.accountId)
            }
            launchT({
                val requestBody = createJsonRequestBody(params.toString())
                api.authToken(requestBody)
            }, authResponse)
        }
    }
    
    /**
     *  查询申请记录
     */
    fun getRcords(limit : Int, offset : Int) {
        launch({ api.records(limit, offset) }, mRecords)
    }

    /**
     * Though declared after the methods, these are initialized with the object, so they exist
     * before any method can post to them.
     */
    var mApplyResult = LiveData2<GuestWifiRecordBean>()
    var mRecords = LiveData2<GuestWifiRecordListBean>()

    private val logTag = "GuestWifiViewModel"
}
