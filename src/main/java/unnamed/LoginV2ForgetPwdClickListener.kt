/*
 * Handles two clicks on the Feilian password login fragment. Case 0 logs in once the hosting
 * LoginV2Activity passes its privacy check. Any other case acts on the forget-password setting
 * held in the view model's login setting data. The setting's type chooses between opening a link
 * through DeepLinkRouter, showing a hint in an alert, or starting LoginV2ForgetPwdMfaActivity with
 * the whole setting bean. Missing data at any level ends the click silently.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginV2ForgetPwdMfaActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment
import com.bytedance.topgo.view.AlertDialogs

class LoginV2ForgetPwdClickListener(
    val fragment: LoginV2FeilianPwdFragment,
    val caseId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                val activity = fragment.activity
                // If the fragment is not attached to a LoginV2Activity, the click does nothing.
                if (activity is LoginV2Activity) {
                    // Login runs here only when checkPrivacy returns true; the case 1 callback is
                    // passed to the check alongside.
                    if ((activity as LoginV2Activity).checkPrivacy(
                            LoginV2FeilianPwdCallback(fragment, 1)
                        )
                    ) {
                        fragment.login()
                    }
                }
            }
            else -> {
                val loginSettingData = fragment.viewModel.mLoginSettingData.getValue()
                var bean = loginSettingData as LoginSettingBean?
                if (bean != null) {
                    val forgetPassword = bean.forgetPassword
                    if (forgetPassword != null) {
                        val type = forgetPassword.type
                        if (type != null) {
                            // The branch is chosen by hashCode and then confirmed with string
                            // equality, so a colliding string still fails the equality check. Any
                            // type other than "link", "tips" or "reset" does nothing.
                            when (type.hashCode()) {
                                3321850 -> {
                                    // An empty link is ignored rather than routed, and a detached
                                    // fragment cannot route.
                                    if (type == "link" && !TextUtils.isEmpty(forgetPassword.link)) {
                                        val activity2 = fragment.activity
                                        if (activity2 != null) {
                                            DeepLinkRouter.routeLink(activity2, forgetPassword.link)
                                        }
                                    }
                                }
                                3560248 -> {
                                    // An empty hint shows no alert.
                                    if (type == "tips" && !TextUtils.isEmpty(forgetPassword.hint)) {
                                        AlertDialogs.showAlertDialog(fragment.activity, forgetPassword.hint, null, null)
                                    }
                                }
                                108404047 -> {
                                    if (type == "reset") {
                                        // Reset reads the setting from the view model again rather
                                        // than reusing the bean from the first read.
                                        val loginSettingData2 = fragment.viewModel.mLoginSettingData.getValue()
                                        bean = loginSettingData2 as LoginSettingBean?
                                        if (bean != null) {
                                            val context = fragment.activity
                                            if (context != null) {
                                                val forgetPassword2 = bean.forgetPassword
                                                val ctx = context
                                                val list = if (forgetPassword2 != null) forgetPassword2.mfaTypes else null
                                                // The MFA activity opens only when at least one MFA
                                                // type is configured; a null or empty list makes the
                                                // click do nothing.
                                                if (list != null && !list.isEmpty()) {
                                                    val intent = Intent(context, LoginV2ForgetPwdMfaActivity::class.java)
                                                    intent.putExtra("login_setting", bean)
                                                    ctx.startActivity(intent)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
