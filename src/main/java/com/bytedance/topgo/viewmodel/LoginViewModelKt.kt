/*
 * Sends two username-based login requests as JSON bodies: one with the password and one with a
 * challenge code. Each result goes to its own LiveData2, so observers can tell the two steps
 * apart.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application

import com.bytedance.topgo.bean.LoginByRadiusResult

import org.json.JSONObject

import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.LiveData2
import unnamed.LoginApi

class LoginViewModelKt(application: Application) : BaseViewModel(application)  {

    val api: LoginApi by lazy { ApiServiceFactory.createService(LoginApi::class.java) }

    var authResult = LiveData2<LoginByRadiusResult>()
    var challengeResult = LiveData2<LoginByRadiusResult>()


    /**
     * The JSON body carries username, password and login_scene. The optional errorCallBack is
     * handed to launch along with authResult.
     */
    fun authByRadius(account: String, password: String, loginScene: String,errorCallBack:((Throwable) -> Unit)? = null) {
        val json = JSONObject()
        json.put("username", account)
        json.put("password", password)
        json.put("login_scene", loginScene)
        launch({ api.authByRadius(createJsonRequestBody(json.toString())) }, authResult,errorCallBack, false, true)
    }

    /**
     * This builds the same body as authByRadius, but with challenge_code in place of password, and
     * uses the same trailing launch flags.
     */
    fun challengeByRadius(account: String, challengeCode: String, loginScene: String, errorCallBack:((Throwable) -> Unit)? = null) {
        val json = JSONObject()
        json.put("username", account)
        json.put("challenge_code", challengeCode)
        json.put("login_scene", loginScene)
        // Failures go to errorCallBack when given; the result is posted to challengeResult.
        launch({ api.challengeByRadius(createJsonRequestBody(json.toString())) }, challengeResult, errorCallBack, false, true)
    }

}
