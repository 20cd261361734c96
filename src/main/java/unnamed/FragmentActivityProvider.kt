package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.topgo.activity.BYODApplyQuotaActivity
import com.bytedance.topgo.activity.BYODApplyQuotaRecordsActivity
import com.bytedance.topgo.activity.DeviceRegisterActivity
import com.bytedance.topgo.activity.DeviceRegisterLocalHtmlActivity
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.fragment.LoginPassword4RadiusFragment
import com.bytedance.topgo.fragment.LoginPasswordSetFragment
import com.bytedance.topgo.fragment.LoginRadiusChallengeFragment
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2BaseFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaOTPFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2LdapFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaOTPFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasswordFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2RadiusFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ScanPCFragment
import com.bytedance.topgo.passkey.fragment.PasskeyListFragment
import com.bytedance.topgo.passkey.fragment.PasskeyRegisterTips2Fragment
import com.bytedance.topgo.passkey.fragment.PasskeyRenameFragment

// Shared provider; the type selects which owner's value is produced.
class FragmentActivityProvider(val arg: Any?, val type: Int) : kotlin.jvm.functions.Function0<Any?> {
    /**
     * The type number picks the branch, and callers pass fixed numbers, so renumbering changes
     * what runs. arg must be an instance of the class cast in that branch, or a ClassCastException
     * is thrown.
     */
    override fun invoke(): Any? {
        return when (type) {
            // This applies to all ActivityWrapper branches. The fragment must be attached to an
            // AppCompatActivity. A detached fragment has a null activity, and the cast then
            // throws.
            0 -> ActivityWrapper((arg as AccountPasswordChangeFragment).activity as AppCompatActivity)
            // Types 1, 2, 4 and 26 to 28 return the owner class's view model factory for the given
            // instance.
            1 -> BYODApplyQuotaActivity.createViewModelFactory(arg as com.bytedance.topgo.activity.BYODApplyQuotaActivity)
            2 -> BYODApplyQuotaRecordsActivity.createViewModelFactory(arg as com.bytedance.topgo.activity.BYODApplyQuotaRecordsActivity)
            // Types 3 and 19 call a method on the owner instead of wrapping its activity, so the
            // result is whatever that method returns.
            3 -> DeviceRegisterActivity.onTrustDeviceFailed(arg as DeviceRegisterActivity)
            4 -> DeviceRegisterLocalHtmlActivity.createViewModelFactory(arg as DeviceRegisterLocalHtmlActivity)
            5 -> ActivityWrapper((arg as HomeAppSearchFragment).activity as AppCompatActivity)
            6 -> ActivityWrapper((arg as HomeFragment).activity as AppCompatActivity)
            7 -> ActivityWrapper((arg as LoginPassword4RadiusFragment).activity as AppCompatActivity)
            8 -> ActivityWrapper((arg as LoginPasswordSetFragment).activity as AppCompatActivity)
            9 -> ActivityWrapper((arg as LoginRadiusChallengeFragment).activity as AppCompatActivity)
            10 -> ActivityWrapper((arg as LoginV2BaseFragment).activity as AppCompatActivity)
            11 -> ActivityWrapper((arg as LoginV2FeilianEmailFragment).activity as AppCompatActivity)
            12 -> ActivityWrapper((arg as LoginV2FeilianFragment).activity as AppCompatActivity)
            13 -> ActivityWrapper((arg as LoginV2FeilianMobileFragment).activity as AppCompatActivity)
            14 -> ActivityWrapper((arg as LoginV2FeilianPwdFragment).activity as AppCompatActivity)
            15 -> ActivityWrapper((arg as LoginV2ForgetPwdMfaEmailFragment).activity as AppCompatActivity)
            16 -> ActivityWrapper((arg as LoginV2ForgetPwdMfaMobileFragment).activity as AppCompatActivity)
            17 -> ActivityWrapper((arg as LoginV2ForgetPwdMfaOTPFragment).activity as AppCompatActivity)
            18 -> ActivityWrapper((arg as LoginV2LdapFragment).activity as AppCompatActivity)
            19 -> (arg as LoginV2MfaActivity).hideLoadingDialog()
            20 -> ActivityWrapper((arg as LoginV2MfaEmailFragment).activity as AppCompatActivity)
            21 -> ActivityWrapper((arg as LoginV2MfaMobileFragment).activity as AppCompatActivity)
            22 -> ActivityWrapper((arg as LoginV2MfaOTPFragment).activity as AppCompatActivity)
            23 -> ActivityWrapper((arg as LoginV2MfaPasswordFragment).activity as AppCompatActivity)
            24 -> ActivityWrapper((arg as LoginV2RadiusFragment).activity as AppCompatActivity)
            25 -> ActivityWrapper((arg as LoginV2ScanPCFragment).activity as AppCompatActivity)
            26 -> PasskeyListFragment.createViewModelFactory(arg as PasskeyListFragment)
            27 -> PasskeyRegisterTips2Fragment.createViewModelFactory(arg as PasskeyRegisterTips2Fragment)
            // An unknown type returns arg unchanged rather than failing.
            28 -> PasskeyRenameFragment.createViewModelFactory(arg as PasskeyRenameFragment)
            else -> arg
        }
    }
}
