/*
 * Loads the alarm number list by passing a lazily created ApiService call to the base class launch
 * helper, with mAlarmNumber as the target, an optional error callback, and showSpecialToast set to
 * true.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.AlarmNumberListBean
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2

class AlarmNumberViewModel(application: Application) : BaseViewModel(application) {

    val api: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }

    val mAlarmNumber: LiveData2<AlarmNumberListBean> =
        LiveData2()

    fun getAlarmNumber(errorCallback: ((Throwable) -> Unit)? = null) {
        launch(
            { api.getAlarmNumber() },
            mAlarmNumber,
            errorCallback,
            showSpecialToast = true
        )
    }
}
