/*
 * Builds guest Wi-Fi requests and exposes their outcomes as observable holders rather than return
 * values. applyGuestWifi turns optional form values into a JSON body, getGuestSetting fetches the
 * guest configuration, and getRcords pages through past applications. Each method hands a block
 * calling the lazily created ApiService to the inherited launch, together with the holder
 * (mApplyResult, wifiSetting or mRecords) that receives the result.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.bean.WifiSettingBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.ApiService
import unnamed.LiveData2

class GuestWifiApplyViewModel(application: Application) : BaseViewModel(application) {

    var wifiSetting = LiveData2<WifiSettingBean>()
    var mApplyResult = LiveData2<GuestWifiRecordBean>()
    var mRecords = LiveData2<GuestWifiRecordListBean>()

    var resetResult = LiveData2<Any>()
    
    /**
     * Created on first request, so constructing the view model creates no service instance.
     */
    private val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }
    
    @Throws(JSONException::class)
    fun applyGuestWifi(mobile: String?, time: Long?, reason: Int?, type: Int) {
        // Only supplied values become keys, while type is always sent; for example mobile "", time
        // 3600, reason null and type 1 give {"time":3600,"type":1}.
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
        paramsJsonObject.put("type", type)
        
        launch({
            val paramsRequestBody = createJsonRequestBody(paramsJsonObject.toString())
            api.applyGuestWifi(paramsRequestBody)
        },
           mApplyResult, null, true)
        
    }
    
    fun getGuestSetting(errorCallback: ((Throwable) -> Unit)? = null) {
        launch({
            api.guestSetting()
        },
           wifiSetting,
           errorCallback
        )
    }

    /**
     *  查询申请记录
     */
    fun getRcords(limit: Int, offset: Int) {
        launch({ api.records(limit, offset) }, mRecords)
    }
    
}
