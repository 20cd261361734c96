/*
 * The kinds follow one another. Kind 0 ends by calling getUserInfo, and the user info is what kind
 * 1 handles. Kind 1 may call getTenantConfig, and kind 2 turns that config into the set-password
 * page.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.R
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginInitPwdFragment
import com.bytedance.topgo.view.LoadingButton

/**
 * Results on the legacy initial-password page (as LoginPasswordCallback2 on the password page):
 * kind 0 the sign-in (user info, or the MFA page its auth list names), 1 the user info (a user
 * still on the start password fetches the tenant's password rule, others are signed in),
 * 2 the tenant config (the set-password page with that rule).
 */
class LoginInitPwdCallback(private val fragment: LoginInitPwdFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> {
                (fragment.binding.second as LoadingButton).hideLoading()
                val result = value as LoginResult? ?: return
                if ("success" == result.loginResult) {
                    // result.url goes to AppPrefs.putIfValid under the key otp before the user
                    // info is asked for.
                    AppPrefs.putIfValid("otp", result.url)
                    viewModel.getUserInfo()
                } else if (!result.auth.isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putStringArrayList("auth", ArrayList(result.auth))
                    // The first method opens the MFA page and the whole list goes along;
                    // login_by_pwd is set to true.
                    bundle.putString("mfa", result.auth[0])
                    bundle.putBoolean("login_by_pwd", true)
                    fragment.findNavController().navigate(R.id.action_loginInitPwdFragment_to_mfaFragment, bundle)
                }
            }
            1 -> {
                val info = value as UserInfo? ?: return
                if ("feilian" == viewModel.mLoginPlatform && info.useStartPassword) {
                    viewModel.getTenantConfig()
                } else {
                    fragment.signIn(info)
                }
            }
            else -> {
                val bundle = Bundle()
                bundle.putBoolean("forget_password", false)
                bundle.putSerializable("pwd_rule", value as TenantConfigBean?)
                // force_password_change is put only when the view model already holds user info.
                viewModel.userInfo.value?.let { bundle.putBoolean("force_password_change", it.forcePasswordChange) }
                fragment.findNavController().navigate(R.id.passwordSetFragment, bundle)
            }
        }
    }
}
