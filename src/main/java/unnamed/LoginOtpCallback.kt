/*
 * Acts as one callback for the admin OTP screen, where the type fixed at construction decides how
 * the untyped argument is cast and handled. Type 0 takes a verify result, type 1 a verify failure,
 * type 2 loaded user info, and any other type a tenant config. A successful verify asks the view
 * model for either the user info or the tenant config, and a user-info result can in turn lead to
 * a tenant-config request, so a screen needs one instance per stage.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VerifyCodeResult
import com.bytedance.topgo.fragment.LoginAdminOtpFragment
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.view.AlertDialogs
import com.byteplus.sealsuite.R

class LoginOtpCallback(
    private val fragment: LoginAdminOtpFragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                val result = data as VerifyCodeResult?
                fragment.binding.btnVerify.hideLoading()
                try {
                    // Only a result whose result field equals "success" continues. For a null or
                    // any other value, the button simply stops loading.
                    if (result != null && "success" == result.result) {
                        if (!TextUtils.isEmpty(result.url)) {
                            // A non-empty url is stored under "otp" before the next fetch starts.
                            AppPrefs.putIfValid("otp", result.url)
                        }
                        // The forgot-password flow skips user info and fetches the tenant config
                        // directly.
                        if (fragment.forgetPassword) {
                            fragment.viewModel.getTenantConfig()
                        } else {
                            fragment.viewModel.getUserInfo()
                        }
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                val throwable = data as Throwable
                fragment.binding.btnVerify.hideLoading()
                // The counter lives on the fragment, so failures add up across attempts. For
                // example, a first ActionError 1005 raises the count to 1 and goes to the generic
                // network-error handler, while the second one makes it 2 and shows the OTP error
                // dialog instead.
                fragment.counter = fragment.counter + 1
                val count = fragment.counter

                if (throwable is ActionError && 1005 == throwable.errorCode && count >= 2) {
                    AlertDialogs.showCommonConfirmDialog(fragment.activity,
                        fragment.getString(R.string.login_otp_error_tips),
                        2,
                        null, fragment.getString(R.string.alert_btn),
                        null, true, false,
                        { _, _ -> }, null)
                } else {
                    fragment.viewModel.handleNetworkError(throwable)
                }
            }
            2 -> {
                // A null user info returns early, without signing in.
                val userInfo = data as UserInfo? ?: return
                // All three conditions must hold to take the tenant-config path. Any other user
                // info signs in directly.
                if ("feilian" == fragment.viewModel.mLoginPlatform && fragment.loginByPwd && userInfo.useStartPassword) {
                    // 使用了初始密码，需修改
                    fragment.viewModel.getTenantConfig()
                } else {
                    fragment.signIn(userInfo)
                }
            }
            else -> {
                val tenantConfig = data as TenantConfigBean?
                val bundle = Bundle()
                // The bundle always carries the forgot-password flag and the config, possibly
                // null, under "pwd_rule". "force_password_change" is added only when user info is
                // already loaded.
                bundle.putBoolean("forget_password", fragment.forgetPassword)
                bundle.putSerializable("pwd_rule", tenantConfig)
                fragment.viewModel.userInfo.value?.let {
                    bundle.putBoolean("force_password_change", it.forcePasswordChange)
                }
                fragment.findNavController().navigate(R.id.action_adminOtpFragment_to_passwordSetFragment, bundle)
            }
        }
    }
}
