package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.SdkConfigBean
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.SdkConfigService

class SdkConfigViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The service is created lazily on the first getSdkConfig call.
     */
    val api: SdkConfigService by lazy {
        ApiServiceFactory.createService(SdkConfigService::class.java)
    }

    val sdkConfigInfo = LiveData2<SdkConfigBean>()

    fun getSdkConfig(errorCallBack: ((Throwable) -> Unit)? = null){
        // Each call starts a new request; every result posts to sdkConfigInfo and errors go to errorCallBack.
        launch({
            api.sdkConfig()
        }, sdkConfigInfo, errorCallBack)
    }

}
