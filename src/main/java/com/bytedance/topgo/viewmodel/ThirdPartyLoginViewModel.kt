/*
 * Drives third-party, custom and passkey sign-in through ThirdPartyLoginApi and publishes each
 * response into one of the LiveData2 holders below. Login info is requested with a code challenge
 * made from a freshly generated verifier. The same plain verifier must later be sent back with the
 * returned code, so it has to survive until the token check. Plain fetches keep the verifier in
 * currentCodeVerifier, which every generateCodeChallenge call overwrites. The
 * refreshThirdPartyLoginInfo and refreshCustomLoginInfoV2 fetches instead pack it into the
 * ThirdPartyLoginInfoGroupBean they publish.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoGroupBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.DeviceUtils
import unnamed.DomainHelper
import unnamed.KeyValueStore
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.Md5Util
import unnamed.ThirdPartyLoginApi
import wireguard.Wireguard

class ThirdPartyLoginViewModel(application: Application) : BaseViewModel(application) {
    val TAG = "ThirdPartyLoginViewModel"

    /**
     * Created on first access, and every request in this view model then shares that one service
     * instance.
     */
    val api: ThirdPartyLoginApi by lazy { ApiServiceFactory.createService(ThirdPartyLoginApi::class.java) }
    val thirdLoginInfo = LiveData2<List<ThirdPartyLoginInfoBean>>()
    val larkTokenInfo2 = LiveData2<ThirdPartyLoginInfoGroupBean>()
    /**
     * Shared by checkThirdToken and loginByCode, so an observer cannot tell from this holder alone
     * which call produced a value.
     */
    val authResult = LiveData2<BaseResponse<LoginResult>>()
    val authResultV2 = LiveData2<BaseResponse<LoginV2Result>>()
    val customTokenInfo = LiveData2<List<ThirdPartyLoginInfoBean>>()
    val customTokenInfoV2 = LiveData2<ThirdPartyLoginInfoGroupBean>()
    val authResultByPasskey = LiveData2<BaseResponse<LoginV2Result>>()

    /**
     * Holds the verifier behind the most recent generateCodeChallenge result and is sent as-is by
     * authByPasskey, and by checkThirdTokenV2 when no stored verifier exists.
     */
    var currentCodeVerifier = ""
    var currentPasskeyUid: String? = ""

    fun checkThirdToken(token: String, cb: (() -> Unit)? = null) {
        val jo = JSONObject()
        jo.put("token", token)
        launchT(
            call = {
                val body = jo.toString().createJsonRequestBody()
                api.checkThirdToken(body)
            },
            resultData = authResult,
            cb = cb
        )
    }

    fun checkThirdTokenV2(aliasKey: String, code: String, state: String, cb: (() -> Unit)? = null) {
        val codeVerifier = KeyValueStore.getInstance().preferences.getString("login_code_verifier", "")
        Logger2.info(TAG)
        val jo = JSONObject()
        jo.put("alias_key", aliasKey)
        jo.put("code", code)
        jo.put("state", state)
        // The stored preference wins whenever TextUtils.isEmpty is false for it, and
        // currentCodeVerifier is only the fallback: stored "" with current "abc" sends "abc".
        jo.put("code_verifier", if (TextUtils.isEmpty(codeVerifier)) currentCodeVerifier else codeVerifier)
        launchT(
            call = {
                val body = jo.toString().createJsonRequestBody()
                api.checkThirdTokenV2(body)
            },
            resultData = authResultV2,
            cb = cb
        )
    }

    fun getThirdPartyLoginInfo(cb: ((Throwable) -> Unit)? = null) {
        // Overwrites currentCodeVerifier before launching, so a later token check pairs with this
        // fetch only if no other challenge is generated in between.
        val codeChallenge = generateCodeChallenge()
        launch(
            call = {
                api.getThirdPartyLoginInfo(codeChallenge)
            },
            resultData = thirdLoginInfo,
            errorCallBack = cb
        )
    }

    fun loginByCode(alias: String, code: String, state: String, cb: (() -> Unit)? = null) {
        // Sends alias, code and state directly with no verifier, and the result lands in
        // authResult.
        launchT(
            call = {
                api.loginByCode(alias, code, state)
            },
            resultData = authResult,
            cb = cb
        )
    }

    fun authByPasskey(authCode: String, cb: (() -> Unit)? = null) {
        val jo = JSONObject()
        jo.put("auth_code", authCode)
        // Read when this method is called, so it must still be the verifier whose challenge went
        // into the URL from generatePasskeyUrl.
        jo.put("code_verifier", currentCodeVerifier)
        launchT(
            call = {
                val body = jo.toString().createJsonRequestBody()
                api.authByPasskey(body)
            },
            resultData = authResultByPasskey,
            cb = cb
        )
    }

    fun refreshThirdPartyLoginInfo(cb: ((Throwable) -> Unit)? = null) {
        // Kept local rather than in currentCodeVerifier and carried in the published bean through
        // setCurrentCodeVerifier, so each refresh keeps its own verifier.
        val codeVerifier = Wireguard.generatePrivateKey()
        // Runs on the caller's thread before the launch, so a null hash throws here, outside the
        // try, and cb is never invoked.
        val codeChallenge: String = urlEncode(Md5Util.hash(codeVerifier)!!)
        viewModelScope.launch {
            try {
                // Only the request itself runs on the IO dispatcher, and the result is handled
                // back in viewModelScope's context, where larkTokenInfo2 is assigned.
                val resp = withContext(Dispatchers.IO) {
                    api.getThirdPartyLoginInfo(codeChallenge)
                }
                // A code of 0 is the only success. Any other code becomes an ActionError that
                // carries the response's action and logout reason, goes through handleNetworkError
                // and then reaches cb.
                if (resp.code == 0) {
                    larkTokenInfo2.value = ThirdPartyLoginInfoGroupBean().apply {
                        setCurrentCodeVerifier(codeVerifier)
                        setAuthInfo(resp.data)
                    }
                } else {
                    val error = ActionError(resp.code, resp.message, resp.action, resp.logoutReason)
                    handleNetworkError(error, null, true)
                    cb?.invoke(error)
                }
            } catch (e: Throwable) {
                // Thrown failures take the same handleNetworkError and cb path as a non-zero code
                // and are also logged.
                handleNetworkError(e, null, true)
                cb?.invoke(e)
                Logger2.error(TAG, "refreshThirdPartyLoginInfo error", e)
            }
        }
    }

    /**
     * Neither switches dispatcher nor catches errors, leaving both to the caller, and it still
     * replaces currentCodeVerifier.
     */
    suspend fun getThirdPartyLoginInfoSuspend(): BaseResponse<List<ThirdPartyLoginInfoBean>> {
        val codeChallenge = generateCodeChallenge()
        return api.getThirdPartyLoginInfo(codeChallenge)
    }

    fun refreshCustomLoginInfo(cb: ((Throwable) -> Unit)? = null) {
        val codeChallenge = generateCodeChallenge()
        // Same flow as getThirdPartyLoginInfo, but the result is published to customTokenInfo.
        launch(
            call = {
                api.getThirdPartyLoginInfo(codeChallenge)
            },
            resultData = customTokenInfo,
            errorCallBack = cb
        )
    }

    fun refreshCustomLoginInfoV2(cb: ((Throwable) -> Unit)? = null) {
        val codeVerifier = Wireguard.generatePrivateKey()
        val codeChallenge: String = urlEncode(Md5Util.hash(codeVerifier)!!)
        // Same flow as refreshThirdPartyLoginInfo, but the bean with its verifier goes to
        // customTokenInfoV2.
        viewModelScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    api.getThirdPartyLoginInfo(codeChallenge)
                }
                if (resp.code == 0) {
                    customTokenInfoV2.value = ThirdPartyLoginInfoGroupBean().apply {
                        setCurrentCodeVerifier(codeVerifier)
                        setAuthInfo(resp.data)
                    }
                } else {
                    val error = ActionError(resp.code, resp.message, resp.action, resp.logoutReason)
                    handleNetworkError(error, null, true)
                    cb?.invoke(error)
                }
            } catch (e: Throwable) {
                handleNetworkError(e, null, true)
                cb?.invoke(e)
                Logger2.error(TAG, "refreshCustomLoginInfoV2 error", e)
            }
        }
    }

    // Creates a fresh code verifier and returns its hashed, URL-encoded challenge.
    fun generateCodeChallenge(): String {
        // Stored before hashing so that follow-up calls can send the plain verifier while the
        // server has only seen its hashed form.
        currentCodeVerifier = Wireguard.generatePrivateKey()
        val codeVerifier = currentCodeVerifier
        return urlEncode(Md5Util.hash(codeVerifier)!!)
    }

    fun generatePasskeyUrl(scene: String, uid: String? = null): Uri {
        // The !! throws if DomainHelper returns no base URL, and any path in that URL is replaced
        // by the passkey page path.
        val url = DomainHelper.getBaseUrl()!!
        val builder = Uri.parse(url).buildUpon().path("/multiple-pages/passkey-window.html")
        // Resets currentCodeVerifier, so authByPasskey must follow this URL's flow with no other
        // challenge generated in between.
        val codeChallenge = generateCodeChallenge()
        // Only the exact scene "login" uses the login callback, and any other scene, such as
        // "mfa", gets the MFA callback.
        val redirectUri = if ("login" == scene) {
            "corplink://passkey/callback"
        } else {
            "corplink://passkey/mfa/callback"
        }
        builder.appendQueryParameter("code_challenge", codeChallenge)
        builder.appendQueryParameter("redirect_uri", redirectUri)
        builder.appendQueryParameter("scene", scene)
        builder.appendQueryParameter("state", "passkey")
        builder.appendQueryParameter("lang", DeviceUtils.getLanguage(TopGoApplication.instance))
        // Added only when uid is non-null, so an empty uid still produces an empty parameter.
        uid?.run {
            builder.appendQueryParameter("uid", uid)
        }
        val uri = builder.build()
        Logger2.verbose(TAG, "generatePasskeyUrl url = $uri")
        return uri
    }

}
