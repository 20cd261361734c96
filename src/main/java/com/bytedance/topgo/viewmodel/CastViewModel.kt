/*
 * Issues the cast feature's network calls: binding a device to a conference room, fetching the
 * cast configuration and listing rooms, each targeting a LiveData2 field. Configuration and the
 * room list go through the inherited launch. Binding uses launchByCustomToast, which runs the
 * request on the IO dispatcher and writes the data to the LiveData on code 0. On any other code,
 * or on an exception, it routes the failure through handleNetworkErrorForCustomToast, so toasts
 * carry a title chosen by the caller. That handler turns server actions into logout or alert
 * signals and turns common network exceptions into toasts with numbered error strings.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.topgo.bean.CastConfigBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.byteplus.sealsuite.R

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import retrofit2.HttpException

import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.CastService
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.ToastUtils

class CastViewModel (application: Application)
    : BaseViewModel(application) {

    /**
     * Created by ApiServiceFactory on first use; all three request methods share this instance.
     */
    val api by lazy {
        ApiServiceFactory.createService(CastService::class.java)
    }

    val TAG = "CastViewModel"

    val castRoomBean = LiveData2<ConferenceRoomBean>()
    val castBindResultBean = LiveData2<CommonStringResultBean>()
    val castConfigBean = LiveData2<CastConfigBean>()

    val reportResult = LiveData2<CommonStringResultBean>()

    /** The string of this resource id, formatted with formatArgs (the view model's resources). */
    @JvmName("resourceString")
    private fun Int.getResourceString(vararg formatArgs: Any?): String =
        this@CastViewModel.getResourceString(this, *formatArgs)

    /**
     * The four arguments become the JSON fields room_id, device_sn, device_mac and device_name.
     * The body is built and logged before the coroutine starts.
     */
    fun bindToRoom(roomId: String, deviceSn: String, deviceMac: String,
                      deviceName: String, errorCallBack: ((Throwable) -> Unit)? = null) {

        val jsonBody = JSONObject().also {
            it.put("room_id", roomId)
            it.put("device_sn", deviceSn)
            it.put("device_mac", deviceMac)
            it.put("device_name", deviceName)
        }

        Logger2.debug(TAG, "bindToRoom = $jsonBody")

        val requestBody = jsonBody.toString().createJsonRequestBody()

        // The failure title is resolved from resources now, at call time, and every failure toast
        // for this bind uses it.
        launchByCustomToast(
            block = {
                api.bindRoom(requestBody)
            },
            liveData = castBindResultBean,
            errorCallBack = errorCallBack,
            toastTitle = R.string.cast_activate_failed_title.getResourceString()
        )

    }

    /**
     * Defaults give a quiet fetch with no loading indicator and info-level logging of the
     * response.
     */
    fun getCastConfig(printResp: Boolean = false, withLoading: Boolean = false,
                         errorCallBack: ((Throwable) -> Unit)? = null) {

        launch(
            block = {
                api.castConfig()
            },
            liveData = castConfigBean,
            errorCallBack = errorCallBack,
            withLoading = withLoading,
            printResp = printResp
        )
    }

    fun getCastRoomsList(errorCallBack: ((Throwable) -> Unit)? = null) {

        // The room list always shows loading and logs the response at debug level.
        launch(
            block = {
                api.roomList()
            },
            liveData = castRoomBean,
            errorCallBack = errorCallBack,
            withLoading = true,
            printResp = true
        )
    }

    /**
     * Works like launch, but failures get toastTitle. The success data goes only to liveData, and
     * errorCallBack receives the ActionError or the thrown exception.
     */
    fun <T> launchByCustomToast(
        block: suspend CoroutineScope.() -> BaseResponse<T>,
        liveData: MutableLiveData<T>, errorCallBack: ((Throwable) -> Unit)? = null, withLoading: Boolean = false,
        toastTitle: String, printResp: Boolean = false) {

        if(withLoading)
            showLoading()

        viewModelScope.launch {

            try {

                // Only the block runs on Dispatchers.IO. The rest resumes on viewModelScope's main
                // dispatcher, which is why liveData.value can be assigned directly.
                val response = withContext(Dispatchers.IO) {
                    block()
                }

                if(printResp) {
                    Logger2.debug(TAG, "$response")
                } else {
                    Logger2.info(TAG, "$response")
                }

                // Code 0 is the only success case. Any other code, for example 1 with an action of
                // "toast", is wrapped in an ActionError and handled as a failure.
                if (0 == response.code) {
                    liveData.value = response.data
                    return@launch
                }else{
                    handleNetworkErrorForCustomToast(ActionError(response.code,
                        response.message, response.action), toastTitle)
                    // A second ActionError with the same code, message and action is built for the
                    // callback, separate from the one shown to the user.
                    errorCallBack?.invoke(ActionError(response.code, response.message, response.action))
                    return@launch
                }
            }catch (e:Throwable){
                // Exceptions thrown by the block or while handling the response end up here; they
                // are logged, toasted and passed to the callback.
                Logger2.error(TAG,"launch request error", e)
                handleNetworkErrorForCustomToast(e, toastTitle)
                errorCallBack?.invoke(e)
            }finally {
                // Runs on every path, including when withLoading was false and showLoading was
                // never called.
                dismissLoading()
            }
        }
    }

    /**
     * Each failure is logged first; the user-facing outcome is then chosen by the throwable's
     * type.
     */
    fun handleNetworkErrorForCustomToast(e: Throwable?, toastTitle:String) {

        Logger2.error(TAG, "handleNetworkErrorForCustomToast ", e)

        // A null throwable is logged but produces no toast.
        if(null == e)
            return

        // For HttpException the status code is offset by 21020000. For example, 404 gives
        // 21020404, which is formatted into network_err. Timeout, certificate and DNS failures
        // pass fixed numbers into their strings instead.
        when(e) {
            is ActionError -> {

                // An empty or null action falls through to a plain toast of the server message.
                if(!TextUtils.isEmpty(e.action)) {
                    when (e.action) {
                        "logout" -> {
                            // Logout hands the message and logoutReason to the inherited logout
                            // LiveData instead of showing a toast. An alert is posted to alertMsg.
                            logout.value = Pair(e.errorMessage, e.logoutReason)
                        }
                        "alert" -> alertMsg.postValue(e.errorMessage)
                        "toast" -> {
                            ToastUtils.show(toastTitle, e.errorMessage)
                        }
                        else -> {
                            // Any action other than logout or alert, including toast, shows the
                            // server message under toastTitle.
                            ToastUtils.show(toastTitle, e.errorMessage)
                        }
                    }
                } else {
                    ToastUtils.show(toastTitle, e.errorMessage)
                }
            }

            is HttpException ->
                ToastUtils.show(toastTitle, R.string.network_err.getResourceString((e.code()
                    + 21020000).toString()))

            is SocketTimeoutException ->
                ToastUtils.show(toastTitle, R.string.http_error_timeout
                    .getResourceString(21021001))

            is SSLHandshakeException ->
                if (e.cause is CertificateException) {
                    // Only a handshake caused by a CertificateException gets the
                    // certificate-specific message.
                    ToastUtils.show(toastTitle, R.string.http_error_cert
                        .getResourceString(21021202))
                } else {
                    // Other handshake failures share the generic load-failure string, which has no
                    // error number.
                    ToastUtils.show(toastTitle, R.string.webview_load_fail.getResourceString())
                }

            is UnknownHostException ->
                ToastUtils.show(toastTitle, R.string.http_error_dns
                    .getResourceString(21021003))

            else ->
                ToastUtils.show(toastTitle, R.string.webview_load_fail.getResourceString())
        }
    }
}
