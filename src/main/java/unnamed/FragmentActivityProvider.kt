/*
 * Supplies a value for one screen, chosen by the integer type fixed at construction and computed
 * only when invoke is called. Nearly every branch casts arg to one fragment class and returns the
 * default view model factory of that fragment's host activity. Type 19 is the exception: it calls
 * hideLoadingDialog on a LoginV2MfaActivity and returns that call's result. Any type without its
 * own branch, including negative numbers, returns arg unchanged instead of failing. The caller
 * must pass an arg whose class matches the type, since nothing checks this before the cast.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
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

// Shared provider; the type selects which owner's value is produced.
class FragmentActivityProvider(val arg: Any?, val type: Int) : kotlin.jvm.functions.Function0<Any?> {
    /**
     * The activity is read on every call, so the factory comes from whatever activity is attached
     * when invoke runs, not when the provider was built.
     */
    override fun invoke(): Any? {
        // A type that does not match arg's class fails only here, with a ClassCastException; for
        // example, type 6 given a HomeAppSearchFragment throws on the cast to HomeFragment.
        return when (type) {
            // The activity branches give the host activity's default view model factory. The
            // fragment must be attached to an AppCompatActivity. A detached fragment has a null
            // activity, and the cast then throws. Type 19 hides the loading dialog instead.
            0 -> ((arg as AccountPasswordChangeFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            // Types 1 to 4 and 26 to 28 are not made: those screens build their view model
            // factories and failure handlers themselves.
            5 -> ((arg as HomeAppSearchFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            6 -> ((arg as HomeFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            7 -> ((arg as LoginPassword4RadiusFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            8 -> ((arg as LoginPasswordSetFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            9 -> ((arg as LoginRadiusChallengeFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            // Type 10 casts to LoginV2BaseFragment, so it accepts that class or any subclass of
            // it, unlike the branches that name one concrete fragment.
            10 -> ((arg as LoginV2BaseFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            11 -> ((arg as LoginV2FeilianEmailFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            12 -> ((arg as LoginV2FeilianFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            13 -> ((arg as LoginV2FeilianMobileFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            14 -> ((arg as LoginV2FeilianPwdFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            15 -> ((arg as LoginV2ForgetPwdMfaEmailFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            16 -> ((arg as LoginV2ForgetPwdMfaMobileFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            17 -> ((arg as LoginV2ForgetPwdMfaOTPFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            18 -> ((arg as LoginV2LdapFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            // This branch is run for its side effect on the activity itself rather than its
            // fragment, and its return value is whatever hideLoadingDialog yields.
            19 -> (arg as LoginV2MfaActivity).hideLoadingDialog()
            20 -> ((arg as LoginV2MfaEmailFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            21 -> ((arg as LoginV2MfaMobileFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            22 -> ((arg as LoginV2MfaOTPFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            23 -> ((arg as LoginV2MfaPasswordFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            24 -> ((arg as LoginV2RadiusFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            // Types 20 to 25 follow the same pattern as 5 to 18, each bound to one login or MFA
            // fragment class.
            25 -> ((arg as LoginV2ScanPCFragment).activity as AppCompatActivity).defaultViewModelProviderFactory
            else -> arg
        }
    }
}
