/*
 * One class serves as several unrelated callbacks. The type code given at construction picks the
 * behaviour, and target is the object it acts on, with a class that depends on that code. As a
 * result callback it switches on type to drive the login, MFA, agreement, Wi-Fi and navigation
 * screens, and any unlisted type treats target as a LinkedList of strings and appends the result.
 * As an OkHttp EventListener.Factory it hands back target as the listener; as an AuthTab callback
 * it only logs; and as a Tgw event callback it forwards the tag with target as a String. If type
 * and target don't match, the callback fails with ClassCastException when it fires.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.browser.auth.AuthTabIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.base.vpn.ztna.TgwOperator
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.AgreementItemBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.AccountSecurityHomeFragment
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.bytedance.topgo.fragment.LoginAccountFragment
import com.bytedance.topgo.fragment.LoginAccountLdapFragment
import com.bytedance.topgo.fragment.LoginAccountRadiusFragment
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import com.bytedance.topgo.loginv2.activity.LoginV2ForgetPwdMfaActivity
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaOTPFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2LdapFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasskeyFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2RadiusFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ScanPCFragment
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.ClearIconEditText
import com.byteplus.sealsuite.R
import com.corplink.Tgw
import okhttp3.Call
import okhttp3.EventListener
import java.util.LinkedList

class FragmentEventDispatcher(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : ResultCallback,
    ActivityResultCallback<AuthTabIntent.AuthResult>,
    EventListener.Factory,
    Tgw.EventCallback {

    /**
     * Each branch casts target to the one class its type code was built for; branches that don't
     * need result ignore it.
     */
    override fun onResult(result: Any?) {
        when (type) {
            // Types 0, 2, 5, 11 and 17 are not made: the about list, activation and scan-result
            // dialogs, cast room list and app search take these results in their own listeners.
            4 -> {
                // A null result is passed on as a null SSID.
                val ssid = result as WifiSettingBean.EmployeeSetting.SSID?
                (target as WifiConnectBaseFragment).onSsidSelected(ssid)
            }
            10 -> {
                // The result is ignored; this only opens the app search screen from the app list.
                val fragment = target as HomeAppListFragment
                fragment.findNavController().navigate(R.id.action_nav_applist_to_nav_app_search)
            }
            13 -> {
                // result is a Pair of item index and agreed flag, with the index taken as any
                // Number and narrowed with toInt; for example (2, true) marks item 2 as agreed.
                val pair = result as Pair<*, *>
                val agreementBean: AgreementBean? =
                    (target as LoginAccountFragment).agreementViewModel.mCurrentAgreementBean
                // The result is dropped if there is no current agreement bean, or if
                // safeGetAgreementItem returns null for the index.
                if (agreementBean != null) {
                    val item: AgreementItemBean? =
                        agreementBean.safeGetAgreementItem((pair.first as Number).toInt())
                    item?.setAgreed(pair.second as Boolean)
                }
            }
            // Same as 13, for the LDAP login fragment.
            14 -> {
                val pair = result as Pair<*, *>
                val agreementBean: AgreementBean? =
                    (target as LoginAccountLdapFragment).agreementViewModel.mCurrentAgreementBean
                if (agreementBean != null) {
                    val item: AgreementItemBean? =
                        agreementBean.safeGetAgreementItem((pair.first as Number).toInt())
                    item?.setAgreed(pair.second as Boolean)
                }
            }
            // Same as 13, for the RADIUS login fragment.
            15 -> {
                val pair = result as Pair<*, *>
                val agreementBean: AgreementBean? =
                    (target as LoginAccountRadiusFragment).agreementViewModel.mCurrentAgreementBean
                if (agreementBean != null) {
                    val item: AgreementItemBean? =
                        agreementBean.safeGetAgreementItem((pair.first as Number).toInt())
                    item?.setAgreed(pair.second as Boolean)
                }
            }
            16 -> {
                // activity is null once the fragment is detached, and in that case the keyboard is
                // left alone.
                val activity: FragmentActivity? = (target as LoginBaseAccountFragment).activity
                if (activity != null) {
                    ActivityHelper.hideKeyboard(activity, true)
                }
            }
            18 -> {
                val fragment = target as LoginV2ForgetPwdMfaEmailFragment
                val binding = fragment.mBinding
                // The email is read from the input field when the callback fires, not from result.
                val email = (binding.etEmailLoginAccount as ClearIconEditText).text.toString()
                // If the field is empty, the fragment's hint is shown as a toast and no code is
                // requested.
                if (email.isEmpty()) {
                    ToastUtils.showToast(0, fragment.hint)
                } else {
                    fragment.viewModel.sendCode(
                        "forget_password", "email", "email", email
                    )
                }
            }
            19 -> {
                val fragment: Fragment = target as LoginV2ForgetPwdMfaOTPFragment
                val activity: FragmentActivity? = fragment.activity
                // startActivityForResult sends the launched activity's result back to this
                // fragment under request code 1002.
                fragment.startActivityForResult(Intent(activity, LoginV2CountryCodeActivity::class.java), 1002)
            }
            // Types 20 and 25 ignore result and start the LDAP or RADIUS login.
            20 -> (target as LoginV2LdapFragment).login()
            21 -> {
                // result must be a String here; anything else throws ClassCastException.
                val mfaType = result as String
                val activity = target as LoginV2MfaActivity
                activity.currentMfaType = mfaType
                // The current MFA page is popped before the new one is pushed, so only one method
                // page is on the stack. An unmatched type pops without pushing, and updateMfaTypeList
                // still runs.
                activity.findNavController(R.id.login_v2_mfa_nav_host).popBackStack()
                when (mfaType) {
                    "mobile" -> activity.findNavController(R.id.login_v2_mfa_nav_host)
                        .navigate(R.id.loginV2MfaMobileFragment)
                    "passkey" -> activity.findNavController(R.id.login_v2_mfa_nav_host)
                        .navigate(R.id.loginV2MfaPasskeyFragment)
                    "otp" -> activity.findNavController(R.id.login_v2_mfa_nav_host)
                        .navigate(R.id.loginV2MfaOTPFragment)
                    "email" -> activity.findNavController(R.id.login_v2_mfa_nav_host)
                        .navigate(R.id.loginV2MfaEmailFragment)
                    "password" -> activity.findNavController(R.id.login_v2_mfa_nav_host)
                        .navigate(R.id.loginV2MfaPasswordFragment)
                }
                activity.updateMfaTypeList()
            }
            22 -> {
                val fragment = target as LoginV2MfaEmailFragment
                // ViewModelProvider on the same activity returns the activity-scoped
                // LoginV2ViewModel both times, so the account lookup and the send go through one
                // instance.
                val account = ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].mCurrentAccount
                // No code is sent while no account is set.
                if (account != null) {
                    ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].sendMfaCode("feilian", "email", account)
                }
            }
            23 -> {
                // As 22, but the code is requested by mobile.
                val fragment = target as LoginV2MfaMobileFragment
                val account = ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].mCurrentAccount
                if (account != null) {
                    ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].sendMfaCode("feilian", "mobile", account)
                }
            }
            25 -> (target as LoginV2RadiusFragment).login()
            27 -> {
                // As 21, on the forgot-password screen.
                val activity = target as LoginV2ForgetPwdMfaActivity
                activity.mfaType = result as String
                val navController = activity.findNavController(R.id.login_v2_forget_pwd_mfa_nav_host)
                navController.popBackStack()
                // Only email, mobile and otp are pushed here; any other string, such as passkey,
                // leaves the stack popped.
                when (result) {
                    "email" -> navController.navigate(R.id.loginV2ForgetPwdMfaEmailFragment)
                    "mobile" -> navController.navigate(R.id.loginV2ForgetPwdMfaMobileFragment)
                    "otp" -> navController.navigate(R.id.loginV2ForgetPwdMfaOTPFragment)
                }
                activity.updateMfaTypeList()
            }
            26 -> {
                val fragment: Fragment = target as LoginV2ScanPCFragment
                val activity: FragmentActivity? = fragment.activity
                // Started with startActivity, so no result comes back to this fragment.
                val intent = Intent(activity, ScannerNativeActivity::class.java)
                intent.putExtra("from_page", "login_by_scan_pc")
                fragment.startActivity(intent)
            }
            else -> {
                // Null and empty strings are skipped, so target only ever gains non-empty lines.
                val line = result as String?
                if (line != null && line != "") {
                    @Suppress("UNCHECKED_CAST")
                    (target as LinkedList<String>).add(line)
                }
            }
        }
    }

    override fun create(call: Call): EventListener {
        // The factory hands out the one listener it was made with, for every call.
        return target as EventListener
    }

    /**
     * Only logs the AuthTab result: type 1 under the account security tag, and every other type
     * under the passkey fragment tag.
     */
    override fun onActivityResult(result: AuthTabIntent.AuthResult) {
        val authResult = result
        when (type) {
            1 -> Logger2.logInfo("AccountSecurityHomeFragment", "AuthTab result = $authResult")
            else -> Logger2.logInfo("LogiinV2MfaPasskeyFragment", "AuthTab result = $authResult")
        }
    }

    /**
     * target is passed first, as a nullable String, and tag is passed unchanged.
     */
    override fun onEvent(tag: String?) {
        TgwOperator.onTgwEvent(target as String?, tag)
    }
}
