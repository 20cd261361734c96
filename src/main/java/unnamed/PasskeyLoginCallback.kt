/*
 * Serves the passkey MFA fragment both as a Retrofit response handler and as an AuthTab result
 * callback. Kind 0 takes the begin-login response and starts passkey verification on the
 * fragment's activity. Any other kind treats the response as the verify result: it either finishes
 * login or passes the error to the view model. A missing body, activity or data ends the call
 * without any action.
 */
package unnamed

import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasskeyFragment
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.passkey.bean.BeginLoginResponseBean
import androidx.activity.result.ActivityResultCallback
import androidx.browser.auth.AuthTabIntent
import retrofit2.Response

class PasskeyLoginCallback(
    private val fragment: LoginV2MfaPasskeyFragment,
    private val kind: Int,
) : Function1<Response<*>, Unit>, ActivityResultCallback<AuthTabIntent.AuthResult> {
    override fun invoke(res: Response<*>) {
        when (kind) {
            0 -> {
                val response = res.body() as BeginLoginResponseBean? ?: return
                val ctx = fragment.activity ?: return
                fragment.passkeyViewModel.launchVerify(response, emptyList(), ctx, ActionDispatcher(11) as (Throwable) -> Unit)
            }
            else -> {
                // The dialog is hidden before the body is checked, so it also closes when the body
                // is null.
                fragment.hideProgressDialog()
                val response = res.body() as BaseResponse<LoginV2Result>? ?: return
                // Code 0 means success. A success with null data still stops here, after the
                // dialog has been hidden.
                if (response.code == 0) {
                    val loginV2Result = response.data ?: return
                    fragment.performVerifyResult("", loginV2Result)
                } else {
                    fragment.passkeyViewModel.handleNetworkError(
                        ActionError(response.code, response.message, response.action, response.logoutReason),
                    )
                }
            }
        }
    }

    /** The passkey page's AuthTab result (the browser fallback) is only logged; the deep link carries the answer. */
    override fun onActivityResult(result: AuthTabIntent.AuthResult) {
        Logger2.logInfo("LoginV2MfaPasskeyFragment", "AuthTab result = $result")
    }
}
