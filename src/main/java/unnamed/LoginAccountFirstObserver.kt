/*
 * Reacts to every value observed by the first login account screen, with one class serving many
 * sources: the integer given at construction picks the branch, and the incoming value is cast to
 * the type that source emits. The branches read and update state shared through the fragment's
 * loginViewModel and thirdPartyLoginViewModel, such as needMfa, mQuickLoginAuthOrder,
 * mLoginPlatform and the stored third-party token info. From that state they choose where the user
 * goes next. It may be another fragment of the navigation graph, one of the v2 login activities
 * (MFA, radius challenge, password reset), a web view, or an error screen. Several branches hide
 * the progress dialog that an earlier request showed, so the dialog's state depends on the order
 * of observed values.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.LoginError404Activity
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoGroupBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.activity.LoginV2RadiusChallengeActivity
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import com.bytedance.topgo.viewmodel.LoginViewModel
import java.util.Objects

/**
 * Each instance belongs to one observed source, and type must match what that source emits. The
 * value arrives as Any? and each branch casts it unchecked, so a value of another type throws
 * ClassCastException from invoke. Type 11 and type 12 ignore the value entirely.
 */
class LoginAccountFirstObserver(
    val fragment: LoginAccountFirstFragment,
    val type: Int
) : ((Any?) -> Unit) {
    /**
     * Types 0 to 12 have their own branches. Any other number, negative ones included, falls into
     * the last branch, which clears the agreement by passing null.
     */
    override fun invoke(it: Any?) {
        when (type) {
            // Type 0 handles the account lookup result. Its outcome is a navigation to the next
            // login step that fits the account's auth methods.
            0 -> {
                val lookUpBean = it as LookUpBean?
                fragment.mBinding.loginBtnNext.hideLoading()
                try {
                    // A null lookup result resets needMfa to false rather than leaving the
                    // previous value in place.
                    fragment.loginViewModel.needMfa = lookUpBean != null && lookUpBean.mfa
                    if (lookUpBean != null) {
                        Objects.toString(lookUpBean.auth)
                        Logger2.logDebug(fragment.TAG)
                        // A null or empty auth list shows the config error toast and navigates
                        // nowhere, leaving the user on this screen.
                        if (lookUpBean.auth.isNullOrEmpty()) {
                            ToastUtils.showTipsToast(fragment.getString(R.string.login_get_config_error))
                        } else {
                            // Only the first auth method chooses the route. Every branch still
                            // passes the whole list on under the "auth" key, so the next screen
                            // can offer the remaining methods.
                            val auth = lookUpBean.auth[0]
                            Logger2.logDebug(fragment.TAG)
                            // A quick login order decides before the lookup does. An "ldap" order
                            // always opens the password screen and a "radius" order the radius
                            // password screen, whatever auth[0] is. The constant is compared
                            // first, so a null order or a null auth just falls through.
                            if ("ldap" == fragment.loginViewModel.mQuickLoginAuthOrder?.auth) {
                                val s1 = Bundle()
                                // The list is copied into a java.util.ArrayList because
                                // Bundle.putStringArrayList accepts only that type.
                                s1.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                fragment.findNavController()
                                    .navigate(R.id.action_firstAccountFragment_to_passwordFragment, s1)
                            } else if ("radius" == fragment.loginViewModel.mQuickLoginAuthOrder?.auth) { //login by radius
                                val bundle = Bundle()
                                bundle.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                fragment.findNavController()
                                    .navigate(R.id.action_firstAccountFragment_to_password4RadiusFragment, bundle)
                            } else {
                                // "email", "otp" and "mobile" share the MFA fragment and differ
                                // only in the "mfa" argument. "password" and "init_password" have
                                // screens of their own. An auth[0] outside these five navigates
                                // nowhere and shows nothing.
                                when (auth) {
                                    "email" -> {  // login by email otp
                                        val s2 = Bundle()
                                        s2.putString("mfa", "email")
                                        s2.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                        fragment.findNavController().navigate(
                                            R.id.action_firstAccountFragment_to_mfaFragment, s2
                                        )
                                    }

                                    "password" -> {
                                        val s1 = Bundle()
                                        s1.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                        fragment.findNavController()
                                            .navigate(R.id.action_firstAccountFragment_to_passwordFragment, s1)
                                    }

                                    "init_password" -> {
                                        val bundle = Bundle()
                                        bundle.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                        fragment.findNavController()
                                            .navigate(R.id.action_firstAccountFragment_to_loginInitPwdFragment, bundle)
                                    }

                                    "otp" -> {
                                        val s2 = Bundle()
                                        s2.putString("mfa", "otp")
                                        s2.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                        fragment.findNavController().navigate(
                                            R.id.action_firstAccountFragment_to_mfaFragment, s2
                                        )
                                    }

                                    "mobile" -> {
                                        val s2 = Bundle()
                                        s2.putString("mfa", "mobile")
                                        s2.putStringArrayList("auth", java.util.ArrayList(lookUpBean.auth))
                                        fragment.findNavController().navigate(
                                            R.id.action_firstAccountFragment_to_mfaFragment, s2
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Type 1 passes the agreement to the fragment, null included.
            1 -> {
                fragment.updateAgreement(it as AgreementBean?)
            }

            2 -> {
                // Type 2 forwards the third-party login entries. The element type is not checked
                // by the cast, so a list of other elements fails only when an element is used.
                val list = it as List<ThirdPartyLoginInfoBean>?
                fragment.updateLoginAuthOrders(list)
            }

            // Type 3 starts the Feishu login from a token group's code verifier and auth info. A
            // null group is ignored.
            3 -> {
                (it as ThirdPartyLoginInfoGroupBean?)?.let {
                    fragment.loginByFeishu(
                        it.currentCodeVerifier, it.authInfo
                    )
                }
            }

            // Type 4 handles the first-version login response. A null response is ignored.
            4 -> {
                val resource = (it as BaseResponse<LoginResult>?) ?: return
                when (resource.code) {
                    // Code 0 is success. A non-empty data.url is stored under "otp" first, and
                    // then user info is requested. An empty or null url skips only the storing.
                    0 -> {
                        if (!TextUtils.isEmpty(resource.data.url)) {
                            AppPrefs.putIfValid(
                                "otp", resource.data.url
                            )
                        }
                        fragment.loginViewModel.getUserInfo()
                    }

                    else -> {
                        fragment.hideProgressDialog()
                        fragment.findNavController()
                            .navigate(R.id.action_firstAccountFragment_to_loginErrorTipsFragment, Bundle().apply {
                                putString("message", resource.message)
                                putInt("code", resource.code)
                            })
                    }
                }
            }
            // Type 5 handles the v2 verify response. With code 0, only a result of "success" with
            // a non-null next step and action starts anything. Other results do nothing here, so
            // the progress dialog stays as it was.
            5 -> {
                val response = (it as BaseResponse<LoginV2Result>?) ?: return
                when (response.code) {
                    0 -> {
                        // The account in this log line is always empty, so the log identifies
                        // nothing beyond the result itself.
                        response.data?.let { codeResult ->
                            Logger2.logInfo(
                                "LoginBaseAccountFragment",
                                "performVerifyResult account=${""}, codeResult=$codeResult"
                            )
                        }
                        response.data?.let { verifyResult ->

                            if ("success" == verifyResult.result) {
                                verifyResult.next?.let { next ->
                                    next.action?.let { action ->
                                        when (action) {
                                            "RadiusChallenge" -> {
                                                // The radius challenge activity starts with an empty
                                                // mfa_account. If the fragment is detached (activity
                                                // null), nothing starts.
                                                fragment.activity?.let { activity ->
                                                    activity.startActivity(
                                                        Intent(
                                                            activity,
                                                            LoginV2RadiusChallengeActivity::class.java
                                                        ).apply {
                                                            putExtra(
                                                                "mfa_account", ""
                                                            )
                                                        })
                                                }

                                            }

                                            "2FA" -> {
                                                // excludeNotSupportAuth runs before authList is
                                                // read, so the MFA activity receives the list as it
                                                // stands after that call. If the list is null or
                                                // empty, no activity starts.
                                                next.excludeNotSupportAuth()
                                                next.authList?.takeIf { it.isNotEmpty() }
                                                    ?.let { authList ->
                                                        fragment.activity?.let { activity ->
                                                            activity.startActivity(
                                                                Intent(
                                                                    activity,
                                                                    LoginV2MfaActivity::class.java
                                                                ).apply {
                                                                    putExtra("auth", authList)
                                                                    putExtra(
                                                                        "mfa_account", ""
                                                                    )
                                                                    // The email, mobile and passkey UID extras are added
                                                                    // only when present, so the MFA activity must treat
                                                                    // them as optional.
                                                                    next.email?.let { email ->
                                                                        putExtra(
                                                                            "mfa_email", email
                                                                        )
                                                                    }
                                                                    next.mobile?.let { mobile ->
                                                                        putExtra(
                                                                            "mfa_mobile", mobile
                                                                        )
                                                                    }
                                                                    next.passkeyUid?.let { passkeyUid ->
                                                                        putExtra(
                                                                            "mfa_passkey_uid",
                                                                            passkeyUid
                                                                        )
                                                                    }
                                                                })
                                                        }
                                                    }
                                            }

                                            "GoToLink" -> {
                                                // Only the exact link "LoginPage" restarts the login
                                                // activity, shows the password-changed toast and
                                                // finishes the current activity. Any other link,
                                                // null included, requests user info instead.
                                                if (next.link == "LoginPage") {
                                                    fragment.activity?.let { activity ->
                                                        DeepLinkRouter.startLoginActivity(
                                                            activity
                                                        )
                                                        ToastUtils.showToastResource(R.string.login_v2_change_pwd_success_tips)
                                                        activity.finish()
                                                    }
                                                } else {
                                                    fragment.loginViewModel.getUserInfo()
                                                }
                                            }

                                            "ChangeInitPassword" -> {
                                                fragment.activity?.let { activity ->

                                                    activity.startActivity(
                                                        Intent(
                                                            activity,
                                                            LoginV2ResetPwdActivity::class.java
                                                        ).apply {
                                                            // ChangeInitPassword and ForgetPassword open the
                                                            // same activity and differ only in this flag. In
                                                            // both, force_password_change is the inverse of
                                                            // canSkip: canSkip=false makes the change mandatory.
                                                            putExtra("forget_password", false)
                                                            next.passwordRule?.let {
                                                                putExtra("pwd_rule", it)
                                                            }
                                                            putExtra(
                                                                "force_password_change",
                                                                !next.canSkip
                                                            )
                                                        })
                                                }
                                            }

                                            "ForgetPassword" -> {
                                                fragment.activity?.let { activity ->

                                                    activity.startActivity(
                                                        Intent(
                                                            activity,
                                                            LoginV2ResetPwdActivity::class.java
                                                        ).apply {
                                                            putExtra("forget_password", true)
                                                            next.passwordRule?.let {
                                                                putExtra("pwd_rule", it)
                                                            }
                                                            putExtra(
                                                                "force_password_change",
                                                                !next.canSkip
                                                            )
                                                        })
                                                }
                                            }

                                            "OpenWebview" -> {
                                                // The try covers both parsing the link and routing
                                                // it, so a malformed link is logged instead of
                                                // thrown.
                                                try {
                                                    // A null or empty link opens nothing.
                                                    if (!TextUtils.isEmpty(next.link)) {
                                                        // The current language is appended as a query
                                                        // parameter. For example, a link ending in ?a=1
                                                        // becomes ?a=1&lang=en when getLanguage returns en.
                                                        val link =
                                                            Uri.parse(next.link).buildUpon()
                                                                .appendQueryParameter(
                                                                    "lang",
                                                                    HttpHeaderInterceptor.getLanguage()
                                                                ).build().toString()
                                                        fragment.activity?.let {
                                                            DeepLinkRouter.routeLink(
                                                                it, link
                                                            )
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                    Logger2.logError(
                                                        "LoginBaseAccountFragment",
                                                        "performVerifyResult ACTION_OPEN_WEBVIEW error: ",
                                                        e
                                                    )
                                                }
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // A non-zero code hides the dialog and hands the code, message, action and
                        // logout reason to the view model's error handling as one ActionError.
                        fragment.hideProgressDialog()
                        fragment.loginViewModel.handleNetworkError(
                            ActionError(
                                response.code, response.message, response.action, response.logoutReason
                            )
                        )
                    }
                }

            }
            // Type 6 logs the platform and the start-password flag, then passes the user info,
            // null included, to the fragment.
            6 -> {
                val info = it as UserInfo?
                Logger2.logInfo(
                    fragment.TAG,
                    "mLoginPlatform=${fragment.loginViewModel.mLoginPlatform}, useStartPassword=${info?.useStartPassword}"
                )
                fragment.handleUserInfo(info)
            }
            // Type 7 receives a third-party authorization code. A null code throws
            // NullPointerException at the !! after the dialog is already shown. The check's result
            // comes back through LoginResultCallback, which is created with kind 2.
            7 -> {
                val code = it as String?
                Logger2.logDebug(fragment.TAG)
                fragment.showProgressDialog()
                fragment.thirdPartyLoginViewModel.checkThirdToken(
                    code!!, LoginResultCallback(fragment, 2)
                )

            }
            // Type 8 passes the login settings, null included, to the fragment.
            8 -> {
                fragment.handleLoginSetting(it as LoginSettingBean?)
            }

            // Type 9 opens the 404 login error screen and finishes the current activity only for
            // true. False and null do nothing.
            9 -> {
                if ((it as Boolean?) == true) {
                    fragment.activity?.let { activity ->
                        activity.startActivity(
                            Intent(
                                activity,
                                LoginError404Activity::class.java
                            )
                        )
                        activity.finish()
                    }
                }
            }

            // Type 10 always hides the dialog first. An unchecked privacy box shows the warning
            // and stops. Otherwise the first entry matching the current platform opens its login
            // URL in a web view.
            10 -> {
                val list = it as List<ThirdPartyLoginInfoBean>?
                fragment.hideProgressDialog()
                if (!fragment.isPrivacyChecked()) {
                    fragment.showPrivacyWarning()
                } else {
                    Logger2.logInfo(
                        fragment.TAG, "mViewModel.mLoginPlatform = ${fragment.loginViewModel.mLoginPlatform}"
                    )
                    // An entry's key is aliasKey, with alias used only when aliasKey is null. For
                    // example, with platform "a", an entry with aliasKey null and alias "a"
                    // matches, but one with aliasKey "b" and alias "a" does not. No match, or a
                    // match without loginUrl, opens nothing.
                    list?.find {
                        (it.aliasKey ?: it.alias) == fragment.loginViewModel.mLoginPlatform
                    }?.also {

                        it.loginUrl?.let { url ->
                            fragment.openWebview(
                                url, it.fullTitle ?: ""
                            )
                        }
                    }
                }
            }
            // Type 11 ignores its value. It prefers the stored larkTokenInfo2 with its own code
            // verifier, and otherwise uses thirdLoginInfo with the view model's current verifier.
            // When neither is set, it only hides the dialog.
            11 -> {
                fragment.hideProgressDialog()
                val larkTokenInfo2 = fragment.thirdPartyLoginViewModel.larkTokenInfo2.value
                if (larkTokenInfo2 != null) {
                    fragment.loginByFeishu(
                        larkTokenInfo2.currentCodeVerifier, larkTokenInfo2.authInfo
                    )
                } else {
                    val thirdPartyLoginInfo = fragment.thirdPartyLoginViewModel.thirdLoginInfo.value
                    if (thirdPartyLoginInfo != null) {
                        fragment.loginByFeishu(
                            fragment.thirdPartyLoginViewModel.currentCodeVerifier, thirdPartyLoginInfo
                        )
                    }
                }
            }

            // Type 12 clears the login auth orders by passing null.
            12 ->{
                fragment.updateLoginAuthOrders(null)
            }
            else -> {
                fragment.updateAgreement(null)
            }
        }
    }
}
