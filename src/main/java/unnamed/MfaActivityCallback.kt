/*
 * Handles responses for the MFA login screen, picking the branch by the function code fixed at
 * construction. The response is cast to the type that branch expects.
 */
package unnamed

import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError

// type 0: receives UserInfo -> performUserInfo
// otherwise: receives BaseResponse<LoginV2Result> -> performVerifyResult or handle error

class MfaActivityCallback(private val activity: LoginV2MfaActivity, private val function: Int) :
    (Any?) -> Unit {

    /**
     * A response whose type does not match the branch throws ClassCastException.
     */
    override fun invoke(response: Any?) {
        when (this.function) {
            0 -> {
                activity.performUserInfo(response as UserInfo)
            }
            else -> {
                // The loading dialog is hidden for every response in this branch, including a null
                // one.
                val functionary = response as BaseResponse<LoginV2Result>?
                activity.hideLoadingDialog()
                if (functionary != null) {
                    if (functionary.code == 0) {
                        val data: LoginV2Result? = functionary.data

                        // A success code with null data does nothing beyond hiding the dialog.
                        if (data != null) {
                            activity.performVerifyResult("", data)
                        }
                    } else {
                        // Any non-zero code is passed to the view model as an ActionError built
                        // from the response's code, message, action and logout reason.
                        activity.loginV2ViewModel.handleNetworkError(
                            ActionError(
                                functionary.code,
                                functionary.message,
                                functionary.action,
                                functionary.logoutReason
                            )
                        )
                    }
                }
            }
        }
    }
}
