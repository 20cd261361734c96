/*
 * Fetches the network diagnose configuration through a lazily created API service. It hands the
 * call, diagnoseConfgData, a cache key and the response type to launchWithCache.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application

import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.network.BaseResponse
import com.google.gson.reflect.TypeToken

import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2

class DiagnoseConfigViewModel(application: Application) : BaseViewModel(application) {

    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }


    val diagnoseConfgData = LiveData2<DiagnoseConfigBean>()

    fun getDiagnoseConfig(onFinish: (() -> Unit)? = null) {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseResponse<DiagnoseConfigBean> at runtime, which a plain class literal would lose; it
        // is passed to launchWithCache as typ.
        val dtyp = object : TypeToken<BaseResponse<DiagnoseConfigBean>>() {}.type

        launchWithCache(
            block = { api.getNetDiagnoseDetail() },
            liveData = diagnoseConfgData,
            onFinish = onFinish,
            cacheKey = "/api/v1/it/net_diagnose/detail",
            typ = dtyp
        )
    }

}
