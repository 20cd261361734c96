/*
 * Offers two logout requests: one through the shared SourceHolder source with a ViewModelCallback,
 * and one through this class's own lazily built ApiService, which posts its result to
 * logoutResult.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.TokenBean
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.RxUtils
import unnamed.SourceHolder
import unnamed.ViewModelCallback

class LogoutViewModel(application: Application) : BaseViewModel(application) {
    val api: ApiService by lazy {
        ApiServiceFactory.createService(ApiService::class.java)
    }
    var logoutResult: LiveData2<TokenBean> = LiveData2()


    fun logout(navigate: Boolean) {
        // This uses SourceHolder.source.api, not the api field, so this path never updates
        // logoutResult.
        RxUtils.subscribe(SourceHolder.source.api.logout(navigate), ViewModelCallback(this, 2))
    }

    fun miLogout(
        tgc2: String,
        dt2: String,
        nonce: String,
        u: ((Throwable) -> Unit)? = null
    ) {
        // Failures go to u when given.
        launch({
            api.miLogout(tgc2, dt2, nonce)
        }, logoutResult, u)
    }
}
