/*
 * Runs a two-step scan login. scanPCEnsure sends a token with a challenge derived from a freshly
 * generated verifier, and scanPCCheck later sends a token with that stored verifier.
 * currentCodeVerifier is the only state the two calls share, so a check must follow an ensure on
 * the same instance.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.network.BaseResponse

import org.json.JSONObject

import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.LoginApi
import unnamed.Md5Util

import wireguard.Wireguard

class LoginScanPCViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each generateCodeChallenge call overwrites this value. A second ensure therefore replaces
     * the verifier that an earlier challenge was made from.
     */
    var currentCodeVerifier = ""
    val api: LoginApi by lazy { ApiServiceFactory.createService(LoginApi::class.java) }

    val scanPCEnsureResult = LiveData2<CommonStringResultBean>()

    val scanPCLoginResultV2 = LiveData2<BaseResponse<LoginV2Result>>()

    // Creates a fresh code verifier and returns the URL-encoded digest of it
    fun generateCodeChallenge(): String {
        currentCodeVerifier = Wireguard.generatePrivateKey()
        // The !! throws NullPointerException if digest returns null. In that case the new verifier
        // is already stored but no challenge is returned.
        val bs = Md5Util.digest(currentCodeVerifier)!!
        return urlEncode(bs)
    }

    fun scanPCCheck(token: String, t: (() -> Unit)? = null) {
        val json = JSONObject()
        json.put("token", token)
        json.put("code_verifier", currentCodeVerifier)
        // This posts the whole BaseResponse<LoginV2Result> to scanPCLoginResultV2, so observers
        // see the wrapper and not only its payload.
        launchT({ api.scanPcCheck(createJsonRequestBody(json.toString())) },
            scanPCLoginResultV2, t, false)
    }

    fun scanPCEnsure(token: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        // The challenge is made here, so each ensure call resets the verifier that scanPCCheck
        // will send.
        val code = generateCodeChallenge()
        val json = JSONObject()
        json.put("token", token)
        json.put("code_challenge", code)
        launch({ api.scanPcEnsure(createJsonRequestBody(json.toString())) }, scanPCEnsureResult, errorCallBack, true,
            false, false, null, false, false)
    }

}
