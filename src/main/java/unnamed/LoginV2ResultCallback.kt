/*
 * Receives results for LoginV2Activity, with caseId choosing how the login continues. Most cases
 * cast the result to Boolean, ignore its value, and start one third-party login or the passkey
 * flow. Case 6 selects an auth type and case 7 updates one agreement item's agreed flag. The auth
 * tab callback only logs.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import androidx.browser.auth.AuthTabIntent
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import kotlin.Pair

class LoginV2ResultCallback(
    val activity: LoginV2Activity,
    val caseId: Int
) : ResultCallback, ActivityResultCallback<AuthTabIntent.AuthResult> {

    /**
     * Each Boolean case casts before acting, so a non-Boolean result throws before any login
     * starts.
     */
    override fun onResult(result: Any?) {
        when (caseId) {
            0 -> {
                val ok = result as Boolean
                LoginV2Activity.startAuthingLogin(activity)
            }
            1 -> {
                val ok = result as Boolean
                activity.showLoadingDialog()
                // The refresh result goes to LoginV2ResultHandler case 9 after the loading dialog
                // is shown.
                activity.mThirdLoginViewModel.refreshThirdPartyLoginInfo(LoginV2ResultHandler(activity, 9))
            }
            2 -> {
                val ok = result as Boolean
                LoginV2Activity.startAadLogin(activity)
            }
            3 -> {
                val ok = result as Boolean
                LoginV2Activity.startDingtalkLogin(activity)
            }
            4 -> {
                val ok = result as Boolean
                val passkeyViewmodel = activity.passkeyViewModel
                passkeyViewmodel.beginLogin()
            }
            5 -> {
                val ok = result as Boolean
                LoginV2Activity.startWeixinLogin(activity)
            }
            6 -> activity.selectAuthType(result as LoginAuthOrder)
            7 -> {
                // The pair holds an item index and an agreed flag. For example, (2, true) marks
                // the item at index 2 agreed. A null flag counts as not agreed, and a missing
                // agreement bean or item is skipped.
                val update = result as Pair<*, *>
                val currentBean = activity.mAgreementViewmodel.mCurrentAgreementBean
                if (currentBean != null) {
                    val item =
                        currentBean.safeGetAgreementItem((update.first as Number).toInt())
                    if (item != null) {
                        item.setAgreed(update.second as Boolean? == true)
                    }
                }
            }
            else -> {
                val ok = result as Boolean
                LoginV2Activity.startOktaLogin(activity)
            }
        }
    }

    /**
     * Only logs the result.
     */
    override fun onActivityResult(result: AuthTabIntent.AuthResult) {
        Logger2.logInfo(
            activity.TAG2,
            "AuthTab result = " + result
        )
    }
}
