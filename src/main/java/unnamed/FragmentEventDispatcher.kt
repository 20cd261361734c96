package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.browser.auth.AuthTabIntent
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.zaltatro.cast.common.api.pin.IServiceInfoParseListener
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.topgo.activity.AboutActivity
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.BYODApplyQuotaRecordsActivity
import com.bytedance.topgo.activity.CastActivateActivity
import com.bytedance.topgo.activity.LoginScanResultActivity
import com.bytedance.topgo.activity.MirrorStartListener
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.base.vpn.ztna.TgwOperator
import com.bytedance.topgo.bean.AboutItemBean
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.AgreementItemBean
import com.bytedance.topgo.bean.CastRoomBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.AccountSecurityHomeFragment
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import com.bytedance.topgo.fragment.LoginAccountFragment
import com.bytedance.topgo.fragment.LoginAccountLdapFragment
import com.bytedance.topgo.fragment.LoginAccountRadiusFragment
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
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
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import com.byteplus.sealsuite.R
import com.corplink.Tgw
import okhttp3.Call
import okhttp3.EventListener
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale

/**
 * One class serves many callback interfaces. `type` picks the branch and `target` is cast to
 * whatever that branch expects, so a wrong pairing only fails, with ClassCastException, when the
 * callback fires.
 */
class FragmentEventDispatcher(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : ResultCallback,
    ActivityResultCallback<Any?>,
    LoadMoreListener,
    IServiceInfoParseListener,
    EventListener.Factory,
    ItemChangeListener,
    InputConnectionCompat.OnCommitContentListener,
    Tgw.EventCallback {

    /**
     * changeType is ignored; every change just logs the target's payload.
     */
    override fun onItemChanged(changeType: Int) {
        Logger2.logMessage((target as ChangeNotifier).payload)
    }

    /**
     * Types with no case here (1, 3, 6 to 9, 12 and 24) fall through to the else branch, which
     * requires target to be a LinkedList<String>.
     */
    override fun onResultReceived(result: Any?) {
        when (type) {
            0 -> AboutActivity.onAboutItemClick(target as AboutActivity, result as AboutItemBean?)
            2 -> ActivateActivity.onActivateDialog(target as ActivateActivity, result as AlertDialog?)
            4 -> {
                val ssid = result as WifiSettingBean.EmployeeSetting.SSID?
                (target as SsidSelectionHost).selectSsid(ssid)
            }
            5 -> CastActivateActivity.onRoomSelected(target as CastActivateActivity, result as CastRoomBean?)
            10 -> {
                val fragment = target as HomeAppListFragment
                fragment.findNavController().navigate(R.id.action_nav_applist_to_nav_app_search)
            }
            // Keeps a most-recent-first list of searched apps and saves it in the background after
            // each pick.
            11 -> {
                val bean = result as LabInfoBean
                val fragment = target as HomeAppSearchFragment
                if (fragment.recentApps == null) {
                    fragment.recentApps = ArrayList()
                }
                val list = fragment.recentApps
                if (list != null) {
                    // An app already in the list is moved to the front instead of being added
                    // twice.
                    if (list.contains(bean)) {
                        list.remove(bean)
                        list.add(0, bean)
                    } else {
                        // The trim only happens when the size is over 10. A list of 11 drops one
                        // and re-adds to 11, so it tops out at 11 entries.
                        if (list.size > 10) {
                            ListUtils.removeLast(list)
                        }
                        list.add(0, bean)
                    }
                    // The history key is the lowercase MD5 hex of the account id, so each account
                    // keeps its own history. Locale.ROOT keeps the lowercasing the same in every
                    // device locale.
                    val md5 = HashUtils.getStringMd5(fragment.accountId)
                    val key = md5.lowercase(Locale.ROOT)
                    CoroutineHelper.launchDefault(
                        (fragment.appsViewModel.value as HomeAppsViewModel).viewModelScope,
                        AppDispatchers.io,
                        null,
                        SaveSearchHistoryTask(key, fragment, null),
                        2
                    )
                }
            }
            // Cases 13 to 15 differ only in the fragment type. pair.first is the agreement index
            // and pair.second is the agreed flag. Nothing changes if no agreement is loaded or the
            // index gives no item.
            13 -> {
                val pair = result as Pair<*, *>
                val agreementBean: AgreementBean? =
                    (target as LoginAccountFragment).accountViewModel().mCurrentAgreementBean
                if (agreementBean != null) {
                    val item: AgreementItemBean? =
                        agreementBean.safeGetAgreementItem((pair.first as Number).toInt())
                    item?.setAgreed(pair.second as Boolean?)
                }
            }
            14 -> {
                val pair = result as Pair<*, *>
                val agreementBean: AgreementBean? =
                    (target as LoginAccountLdapFragment).ldapViewModel().mCurrentAgreementBean
                if (agreementBean != null) {
                    val item: AgreementItemBean? =
                        agreementBean.safeGetAgreementItem((pair.first as Number).toInt())
                    item?.setAgreed(pair.second as Boolean?)
                }
            }
            15 -> {
                val pair = result as Pair<*, *>
                val agreementBean: AgreementBean? =
                    (target as LoginAccountRadiusFragment).radiusViewModel().mCurrentAgreementBean
                if (agreementBean != null) {
                    val item: AgreementItemBean? =
                        agreementBean.safeGetAgreementItem((pair.first as Number).toInt())
                    item?.setAgreed(pair.second as Boolean?)
                }
            }
            16 -> {
                // activity is null once the fragment is detached, and then the keyboard is left
                // alone.
                val activity: FragmentActivity? = (target as LoginBaseAccountFragment).activity
                if (activity != null) {
                    ActivityHelper.hideKeyboard(activity, true)
                }
            }
            17 -> LoginScanResultActivity.onScanResultDialog(target as LoginScanResultActivity, result as AlertDialog?)
            18 -> {
                val fragment = target as LoginV2ForgetPwdMfaEmailFragment
                val binding = fragment.mBinding
                val email = (binding.emailInput as ClearIconEditText).text.toString()
                // Only an empty string is rejected; whitespace-only input is still sent.
                if (email.isEmpty()) {
                    CommonUtils.showToast(0, fragment.emptyEmailTip)
                } else {
                    (fragment.loginViewModel.value as LoginV2ViewModel).sendCode(
                        "forget_password", "email", "email", email
                    )
                }
            }
            19 -> {
                val fragment: Fragment = target as LoginV2ForgetPwdMfaOTPFragment
                val activity: FragmentActivity? = fragment.activity
                // The result comes back to the fragment's onActivityResult under request code
                // 1002, and the handler there must check for that same code.
                fragment.startActivityForResult(Intent(activity, LoginV2CountryCodeActivity::class.java), 1002)
            }
            20 -> (target as LoginV2LdapFragment).performLdapLogin()
            21 -> {
                val mfaType = result as String
                val activity = target as LoginV2MfaActivity
                activity.currentMfaType = mfaType
                // The current MFA page is popped before the new one is pushed, so only one method
                // page is on the stack. An unmatched type pops without pushing, and updateMfaView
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
                activity.updateMfaView()
            }
            22 -> {
                val fragment = target as LoginV2MfaEmailFragment
                val account = fragment.emailViewModel().mCurrentAccount
                // With no current account, no code is requested and nothing is shown.
                if (account != null) {
                    fragment.emailViewModel().sendMfaCode("feilian", "email", account)
                }
            }
            23 -> {
                val fragment = target as LoginV2MfaMobileFragment
                val account = fragment.mobileViewModel().mCurrentAccount
                if (account != null) {
                    fragment.mobileViewModel().sendMfaCode("feilian", "mobile", account)
                }
            }
            25 -> (target as LoginV2RadiusFragment).performRadiusLogin()
            26 -> {
                val fragment: Fragment = target as LoginV2ScanPCFragment
                val activity: FragmentActivity? = fragment.activity
                val intent = Intent(activity, ScannerNativeActivity::class.java)
                // "from_page" tells the scanner which flow opened it.
                intent.putExtra("from_page", "login_by_scan_pc")
                fragment.startActivity(intent)
            }
            else -> {
                // Null and empty lines are dropped; others are appended at the tail.
                val line = result as String?
                if (line != null && line != "") {
                    @Suppress("UNCHECKED_CAST")
                    (target as LinkedList<String>).add(line)
                }
            }
        }
    }

    override fun create(call: Call): EventListener {
        return EventListener.a(target as EventListener, call)
    }

    /**
     * The AuthTab result is only logged here. Type 1 logs under the account-security tag, and
     * every other type logs under the passkey fragment's tag.
     */
    override fun onActivityResult(result: Any?) {
        val authResult = result as AuthTabIntent.AuthResult?
        when (type) {
            1 -> Logger2.logInfo((target as AccountSecurityHomeFragment).logTag, "AuthTab result = $authResult")
            else -> Logger2.logInfo((target as LoginV2MfaPasskeyFragment).logTag, "AuthTab result = $authResult")
        }
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(
            target as View,
            inputContentInfo,
            flags,
            opts
        )
    }

    override fun onEvent(tag: String?) {
        TgwOperator.onTgwEvent(target as String?, tag)
    }

    override fun onLoadMore(refreshLayout: RefreshableLayout) {
        BYODApplyQuotaRecordsActivity.onLoadMoreRecords(target as BYODApplyQuotaRecordsActivity, refreshLayout)
    }

    override fun onParseResult(resultCode: Int, serviceInfo: ServiceInfo?) {
        // The parsing flag and the stored serviceInfo are updated before branching, so both
        // outcomes leave the manager in the same state.
        CastSourceManager.isParsing = false
        Logger2.logInfo(
            "CastSourceManager",
            "parsePinToServiceInfo resultCode=$resultCode serviceInfo=$serviceInfo"
        )
        CastSourceManager.serviceInfo = serviceInfo
        // For 40007 only the pin error listener hears about it (with true) and target is not
        // called. With no listener set, the result goes nowhere.
        if (resultCode == 40007) {
            val listener: MirrorStartListener? = CastSourceManager.pinErrorListener
            listener?.onResult(true)
            return
        }
        (target as ServiceInfoCallback).onServiceInfo(serviceInfo)
    }
}
