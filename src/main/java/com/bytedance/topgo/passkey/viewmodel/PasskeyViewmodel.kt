/*
 * Runs passkey registration, login and verification against the server, and lists, deletes and
 * renames stored credentials. Each authentication flow has two steps: a begin call stores the
 * server's options in a LiveData2, the UI passes those options to launchRegister, launchLogin or
 * launchVerify, and that method runs the on-device authenticator chosen by authApi. On success the
 * matching finish call posts the authenticator's result back and publishes the server's reply in
 * another LiveData2. Server calls go through the launch and launchT helpers with JSON bodies built
 * from beans, and failures from the authenticator step reach the optional errorCallBack.
 */
package com.bytedance.topgo.passkey.viewmodel

import android.app.Application
import android.os.Build
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.bytedance.fido_sdk.api.CMAuthApi
import com.bytedance.fido_sdk.api.IAuthApi
import com.bytedance.fido_sdk.api.PlatformAuthApi
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.toJsonString
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.passkey.api.PasskeyApi
import com.bytedance.topgo.passkey.bean.BeginLoginRequestBean
import com.bytedance.topgo.passkey.bean.BeginLoginResponseBean
import com.bytedance.topgo.passkey.bean.BeginRegistrationBean
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBean
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBeanKt.toPKCP
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBeanKt.toRPE
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBeanKt.toUE
import com.bytedance.topgo.passkey.bean.FinishLoginRequestBean
import com.bytedance.topgo.passkey.bean.FinishRegisterBean
import com.bytedance.topgo.passkey.bean.PasskeyItemBean
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.CoroutineBuilders
import unnamed.DomainHelper
import unnamed.LiveData2
import unnamed.LogUtils
import unnamed.Logger2

class PasskeyViewmodel(application: Application) : BaseViewModel(application) {
    internal val TAG = "PasskeyViewmodel"
    /**
     * Created on first access and then reused for every request made by this view model.
     */
    val api by lazy {
        ApiServiceFactory.createService(PasskeyApi::class.java)
    }
    /**
     * Holds the whole Retrofit Response rather than just the body, so observers must unwrap it
     * before passing it to launchRegister.
     */
    var beginRegResponseBean = LiveData2<Response<BeginRegistrationResponseBean>>()
    var finishRegResponseBean = LiveData2<FinishRegisterBean>()

    var beginLoginResponseBean = LiveData2<BeginLoginResponseBean>()
    /**
     * Nullable because finishLogin publishes Response.body(), which Retrofit leaves null for
     * non-success HTTP responses.
     */
    var finishLoginResponseBean = LiveData2<BaseResponse<LoginV2Result>?>()

    var beginVerifyResponseBean = LiveData2<Response<BeginLoginResponseBean>>()
    var finishVerifyResponseBean = LiveData2<Response<BaseResponse<LoginV2Result>>>()

    var credentialListResponseBean = LiveData2<ArrayList<PasskeyItemBean>>()

    var deleteCredentialResult = LiveData2<CommonStringResultBean>()

    var renameCredentialResult = LiveData2<CommonStringResultBean>()

    private fun getHostWithoutPort(urlString: String): String {
        return try {
            val url = URL(urlString)
            "${url.protocol}://${url.host}"
        } catch (e: MalformedURLException) {
            Logger2.e(TAG, "Failed to parse host: $urlString", e)
            urlString
        }
    }

    /**
     * Builds a new authenticator on every call. On API 35 (VANILLA_ICE_CREAM) and later, CMAuthApi
     * gets the full online host. Older versions get PlatformAuthApi with the port-stripped origin
     * and the application's shared credential storage.
     */
    fun authApi(activity: FragmentActivity): IAuthApi {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CMAuthApi(DomainHelper.getOnlineHost(), activity)
        } else {
            val origin = getHostWithoutPort(DomainHelper.getOnlineHost())
            Logger2.v(TAG, "authApi use PlatformAuthApi, origin=$origin")
            PlatformAuthApi(
                activity,
                origin,
                TopGoApplication.instance.credentialStorage
            )
        }
    }

    /**
     * Sends a default-constructed request and publishes the reply to beginLoginResponseBean, which
     * launchLogin then consumes.
     */
    fun beginLogin() {
        val reqStr = BeginLoginRequestBean().toJsonString()
        LogUtils.appendAndLog(StringBuilder("beginLogin reqStr="), reqStr, TAG)
        launch(
            { api.beginLogin(createJsonRequestBody(reqStr)) },
            beginLoginResponseBean,
            showLoading = true,
            showErrorToast = true
        )
    }

    fun beginRegistration(name: String) {
        // The same name is passed for both constructor arguments of the registration request.
        val reqStr = BeginRegistrationBean(name, name).toJsonString()
        LogUtils.appendAndLog(StringBuilder("beginRegistration reqStr="), reqStr, TAG)
        launchT(
            { api.beginRegistration(createJsonRequestBody(reqStr)) },
            beginRegResponseBean,
            showErrorToast = true
        )
    }

    /**
     * Uses the same empty request body as beginLogin but a separate endpoint and LiveData, so
     * verification and login observers never see each other's options.
     */
    fun beginVerify() {
        val reqStr = BeginLoginRequestBean().toJsonString()
        LogUtils.appendAndLog(StringBuilder("beginVerify reqStr="), reqStr, TAG)
        launchT(
            { api.beginVerify(createJsonRequestBody(reqStr)) },
            beginVerifyResponseBean,
            showLoading = true,
            showErrorToast = true
        )
    }

    fun deleteCredential(id: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        val params = JSONObject()
        // A JSON failure is only logged, and the delete request is still sent with whatever params
        // holds.
        try {
            params.put("credential_id", id)
        } catch (e: JSONException) {
            Logger2.e(TAG, "deleteCredential error", e)
        }
        launch(
            { api.deleteCredential(createJsonRequestBody(params.toString())) },
            deleteCredentialResult,
            errorCallBack,
            showErrorToast = true
        )
    }

    fun finishLogin(finish: FinishLoginRequestBean) {
        Logger2.v(TAG, "finishLogin reqStr=${finish.toJsonString()}")
        // Publishes only the response body, which is why finishLoginResponseBean accepts null.
        launchT(
            { api.finishLogin(createJsonRequestBody(finish.toJsonString())).body() },
            finishLoginResponseBean,
            showErrorToast = true
        )
    }

    fun finishRegistration(name: String, finish: FinishRegisterBean, errorCallBack: ((Throwable) -> Unit)? = null) {
        Logger2.v(TAG, "finishRegistration reqStr=${finish.toJsonString()}")
        launch(
            { api.finishRegistration(createJsonRequestBody(finish.toJsonString())) },
            finishRegResponseBean,
            errorCallBack,
            showErrorToast = true
        )
    }

    fun finishVerify(finish: FinishLoginRequestBean) {
        Logger2.v(TAG, "finishVerify reqStr=${finish.toJsonString()}")
        launchT(
            { api.finishVerify(createJsonRequestBody(finish.toJsonString())) },
            finishVerifyResponseBean,
            showLoading = true,
            showErrorToast = true
        )
    }

    /**
     * Takes no request body, and its result replaces the list held in credentialListResponseBean.
     */
    fun getCredentialList() {
        launch(
            { api.getCredentialList() },
            credentialListResponseBean,
            showErrorToast = true
        )
    }

    /**
     * The default selector takes the first offered credential, and first() throws on an empty
     * list. Callers can pass a selector that asks the user instead.
     */
    fun launchLogin(beginLoginResponseBean: BeginLoginResponseBean, cred: List<PublicKeyCredentialDescriptor>, activity: FragmentActivity,
                    credSelect: suspend (List<IAuthApi.CredentialSelectionItem>) -> IAuthApi.CredentialSelectionItem? = {
                        it.first()
                    },
                    errorCallBack: ((Throwable) -> Unit)? = null) {
        viewModelScope.launch {
            Logger2.v(TAG, "launchLogin b=${beginLoginResponseBean.toJsonString()}")
            Logger2.v(TAG, "launchLogin rpid=${beginLoginResponseBean.rpId}")

            authApi(activity).getAssertion(
                rpId = beginLoginResponseBean.rpId,
                challenge = beginLoginResponseBean.challengeB64,
                allowList = cred,
                isSilent = true,
                isFallback = true,
                selector = credSelect
            ).onSuccess {
                // The webauthnSession from the begin response is sent back with the assertion,
                // which ties the finish request to the same server-side session.
                finishLogin(FinishLoginRequestBean.from(it, beginLoginResponseBean.webauthnSession))
            }.onFailure {
                // The callback runs before logging, so a UI handler fires even if logging fails.
                errorCallBack?.invoke(it)
                Logger2.e(TAG, "launchLogin error", it)
                it.printStackTrace()
            }
        }
    }

    /**
     * Asks for a platform-bound, resident credential with user verification. Server lists that are
     * null become empty lists instead of failing.
     */
    fun launchRegister(beginRegistrationResponseBean: BeginRegistrationResponseBean, activity: FragmentActivity, errorCallBack: ((Throwable) -> Unit)? = null) {
        viewModelScope.launch {
            authApi(activity).makeCredential(
                    challenge = beginRegistrationResponseBean.challenge,
                    rp = toRPE(beginRegistrationResponseBean.relyingPartyEntity),
                    user = toUE(beginRegistrationResponseBean.user),
                    platformOnly = true,
                    userVerificationRequired = true,
                    residentKeyRequired = true,
                    excludeCredentials = beginRegistrationResponseBean.credentialExcludeList?.map {
                        // Each excluded id arrives as base64 text and is decoded to raw bytes,
                        // with the type fixed to "public-key", before the authenticator sees it.
                        PublicKeyCredentialDescriptor("public-key", ByteArrayUtil.decodeBase64(it.b64id), it.transports)
                    } ?: emptyList(),
                    attestation = beginRegistrationResponseBean.attestationPreference,
                    extensions = CoroutineBuilders.emptyMap(),
                    pubKeyCredParams = beginRegistrationResponseBean.credentialParameters?.map { toPKCP(it) } ?: emptyList()
            ).onSuccess {
                // The credential id, attestation object and client data go to the server. The same
                // errorCallBack is forwarded, so a server-side failure reaches the handler used
                // for authenticator errors.
                finishRegistration(
                    beginRegistrationResponseBean.user.name,
                    FinishRegisterBean.create(
                        credId = it.id,
                        attestationObject = it.response.attestationObject,
                        collectedClientData = it.response.clientDataJSON,
                    ),
                    errorCallBack
                )
            }.onFailure {
                errorCallBack?.invoke(it)
                Logger2.e(TAG, "launchRegister error", it)
                it.printStackTrace()
            }
        }
    }

    fun launchVerify(
        beginLoginResponseBean: BeginLoginResponseBean,
        cred: List<PublicKeyCredentialDescriptor>,
        activity: FragmentActivity,
        errorCallBack: ((Throwable) -> Unit)? = null
    ) {
        Logger2.v(TAG, "launchVerify b=${beginLoginResponseBean.toJsonString()}")
        viewModelScope.launch {
            isShowLoading.value = true
            authApi(activity).getAssertion(
                rpId = beginLoginResponseBean.rpId,
                challenge = beginLoginResponseBean.challengeB64,
                allowList = cred,
                isSilent = true,
                isFallback = true,
                selector = { availableCredentials ->
                    // Prefer a local credential whose id is in the server's allowed list
                    val allowedCredentialIds = beginLoginResponseBean.AllowedCredentials.map { it.b64id }.toSet()
                    val matchingCredential = availableCredentials.firstOrNull { credential ->
                        val encodedCredId = Base64.encodeToString(credential.credId, Base64.NO_WRAP)
                        // Local ids are base64-encoded with NO_WRAP and compared as exact strings,
                        // so bytes 01 02 03 become "AQID". That credential matches only if the
                        // server listed exactly "AQID", not a padded or URL-safe form.
                        val isMatch = encodedCredId in allowedCredentialIds
                        Logger2.v(TAG, "Credential match check - encodedCredId: $encodedCredId, isMatch: $isMatch")
                        isMatch
                    }

                    if (matchingCredential == null) {
                        Logger2.v(TAG, "No matching credential found in AllowedCredentials")
                        // With no match, the first available credential is still tried. An empty
                        // list throws IllegalStateException inside the selector.
                        availableCredentials.firstOrNull() ?: throw IllegalStateException("No available credentials to select")
                    } else {
                        matchingCredential
                    }
                }
            ).onSuccess {
                // Mirrors launchLogin but finishes through the verify endpoint, so the result
                // lands in finishVerifyResponseBean.
                finishVerify(FinishLoginRequestBean.from(it, beginLoginResponseBean.webauthnSession))
            }.onFailure {
                errorCallBack?.invoke(it)
                Logger2.e(TAG, "launchVerify error", it)
                it.printStackTrace()
            }.also {
                // Runs inside also, after onSuccess or onFailure has run, so the indicator is
                // hidden after both success and failure.
                isShowLoading.value = false
            }
        }
    }

    /**
     * Unlike deleteCredential, this identifies the credential by an integer id sent under the "id"
     * key. A JSON failure is only logged, and the request is still sent.
     */
    fun renameCredential(id: Int, name: String, errorCallBack: ((Throwable) -> Unit)? = null) {
        val params = JSONObject()
        try {
            params.put("id", id)
            params.put("name", name)
        } catch (e: JSONException) {
            Logger2.e(TAG, "renameCredential error", e)
        }
        launch(
            { api.updateCredential(createJsonRequestBody(params.toString())) },
            renameCredentialResult,
            errorCallBack,
            showErrorToast = true
        )
    }
}
