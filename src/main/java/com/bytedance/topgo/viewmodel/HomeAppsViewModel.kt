/*
 * Loads application lists, application groups, recommended apps and search results, and exposes
 * each one as its own LiveData2. Each request is a lambda over the lazily created ApiService. That
 * lambda goes to a BaseViewModel launcher together with the LiveData2 to fill and an optional
 * completion callback.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application

import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.network.BaseResponse
import com.google.gson.reflect.TypeToken

import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2

class HomeAppsViewModel(application: Application) : BaseViewModel(application) {
    val TAG = "HomeAppsViewModel"
    /**
     * The lazy delegate creates the service on the first request, not when the ViewModel is
     * constructed.
     */
    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }

    val appGroupList = LiveData2<AppGroupListBean>()
    val appList = LiveData2<ApplicationListBean>()
    val searchResult = LiveData2<ApplicationListBean>()
    val recommendAppList = LiveData2<ApplicationListBean>()

    fun getAllApp() {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseResponse<ApplicationListBean>, which erasure would otherwise drop. That type is
        // passed to launchWithCache along with the endpoint path.
        val type = object : TypeToken<BaseResponse<ApplicationListBean>>() {}.type
        // This uses the same searchApps call as searchApp, with an empty key, but it posts to
        // appList instead of searchResult.
        launchWithCache({ api.searchApps("") },
            appList, null, false, false, false, null,
            "/api/application/search", type)
    }

    fun getAppGroups(t: (() -> Unit)? = null) {
        val type = object : TypeToken<BaseResponse<AppGroupListBean>>() {}.type
        launchWithCache({ api.getAppGroups() },
            appGroupList, t, false, false, false, null,
            "/api/application/group", type)
    }

    fun getRecommendApps(t: (() -> Unit)? = null) {
        val type = object : TypeToken<BaseResponse<ApplicationListBean>>() {}.type
        launchWithCache({ api.getRecommendApps() }, recommendAppList, t, false, false, false, null,
            "/api/application/list", type)
    }

    fun searchApp(key: String) {
        // Unlike the other three methods, this one uses plain launch, with no endpoint path and no
        // response type.
        launch({ api.searchApps(key) }, searchResult, null, false, true)
    }


}
