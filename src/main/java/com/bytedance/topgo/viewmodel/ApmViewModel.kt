/*
 * Requests the APM configuration through a lazily created MainApiService, passing the call,
 * apmConfigInfo as the target and an optional error callback to the base class launch helper.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.ApmConfigBean
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.MainApiService

class ApmViewModel(application: Application) : BaseViewModel(application) {

    val api: MainApiService by lazy {
        ApiServiceFactory.createService(MainApiService::class.java)
    }

    val apmConfigInfo: LiveData2<ApmConfigBean> =
        LiveData2()

    fun getApmConfig(errorCallback: ((Throwable) -> Unit)? = null) {
        launch(
            { api.getApmConfig() },
            apmConfigInfo, errorCallback
        )
    }
}
