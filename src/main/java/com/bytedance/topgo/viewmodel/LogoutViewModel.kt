package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.TokenBean
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.SourceHolder
import unnamed.subscribeWith

class LogoutViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The service is created on first use and then shared by every call on this instance.
     */
    val api: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }
    var logoutResult: LiveData2<TokenBean> = LiveData2()


    fun logout(navigate: Boolean) {
        // The subscriber has an empty body, so the logout result never reaches logoutResult.
        SourceHolder.source.api.logout(navigate).subscribeWith {
        }
    }

    fun miLogout(
        tgc2: String,
        dt2: String,
        nonce: String,
        u: ((Throwable) -> Unit)? = null
    ) {
        // Only this path publishes to logoutResult; failures go to u when given.
        launch({
            api.miLogout(tgc2, dt2, nonce)
        }, logoutResult, u)
    }
}
