/*
 * Routes a successful login-step response to its next screen or action. Subclass fragments pass
 * the typed account and a LoginV2Result to performVerifyResult. It ignores anything that is not a
 * "success" result carrying a next step, then switches on next.action. MFA, RADIUS challenge and
 * password-reset steps open their own activities with intent extras, "OpenWebview" adds a lang
 * query parameter and hands the URL to DeepLinkRouter, and "GoToLink" asks the view model to fetch
 * user info; other action strings do nothing.
 */
package com.bytedance.topgo.loginv2.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.activity.LoginV2RadiusChallengeActivity
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import unnamed.BaseFragment
import unnamed.DeepLinkRouter
import unnamed.Logger2

open class LoginV2BaseFragment : BaseFragment() {
    private val tag: String = "LoginV2BaseFragment"
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for
     * LoginV2ViewModel gets the same instance; open so subclasses may override it.
     */
    open val viewModel: LoginV2ViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    fun performVerifyResult(account: String?, codeResult: LoginV2Result?) {
        Logger2.i(tag, "performVerifyResult account=$account, codeResult=$codeResult")
        // Null and non-success results end here without any screen change; only the success path
        // is routed.
        if (codeResult == null || "success" != codeResult.result) {
            return
        }
        val next = codeResult.next ?: return
        when (next.action) {
            "2FA" -> {
                // authList is read after this call, so the emptiness check below sees the list as
                // this call leaves it.
                next.excludeNotSupportAuth()
                val authList = next.authList
                if (authList.isNullOrEmpty()) {
                    return
                }
                // Without an account the MFA screen is not opened, because it needs mfa_account.
                if (account != null) {
                    // A fragment detached from its activity has no context to start from, so it
                    // returns quietly; the same check guards every branch that launches a screen.
                    val context = activity ?: return
                    // The non-null assertion holds because the isNullOrEmpty check above already
                    // returned on null.
                    val authValueList = next.authList!!
                    val mfaEmail = next.email
                    val mfaMobile = next.mobile
                    val passkeyUid = next.passkeyUid

                    val intent = Intent(context, LoginV2MfaActivity::class.java)
                    intent.putExtra("auth", authValueList)
                    intent.putExtra("mfa_account", account)
                    mfaEmail?.let {
                        intent.putExtra("mfa_email", it)
                    }
                    mfaMobile?.let {
                        intent.putExtra("mfa_mobile", it)
                    }
                    passkeyUid?.let {
                        intent.putExtra("mfa_passkey_uid", it)
                    }
                    context.startActivity(intent)
                }
            }

            "OpenWebview" -> {
                // Exceptions from parsing or routing the link are logged here and not rethrown, so
                // a bad link leaves the login screen as it is.
                try {
                    if (!TextUtils.isEmpty(next.link)) {
                        val formatUrl = Uri.parse(next.link).buildUpon()
                            .appendQueryParameter("lang", HttpHeaderInterceptor.getLanguage())
                            .build().toString()
                        Logger2.i(tag, "performVerifyResult ACTION_OPEN_WEBVIEW formatUrl=$formatUrl")
                        val context = activity ?: return
                        DeepLinkRouter.routeLink(context, formatUrl)
                    }
                } catch (e: Exception) {
                    Logger2.e(tag, "performVerifyResult ACTION_OPEN_WEBVIEW error: ", e)
                }
            }

            "GoToLink" -> {
                viewModel.getUserInfo()
            }

            "ForgetPassword" -> {
                val context = activity ?: return
                val passwordRule = next.passwordRule
                val canSkip = next.canSkip
                val intent = Intent(context, LoginV2ResetPwdActivity::class.java)
                // true marks the forgot-password flow; the ChangeInitPassword branch sends false
                // to the same activity.
                intent.putExtra("forget_password", true)
                passwordRule?.let {
                    intent.putExtra("pwd_rule", it)
                }
                // The flag is the inverse of canSkip: a step that cannot be skipped forces the
                // change.
                intent.putExtra("force_password_change", !canSkip)
                context.startActivity(intent)
            }

            "ChangeInitPassword" -> {
                // Stored on the shared view model before the activity check, so it is recorded
                // even when no screen can be opened.
                viewModel.isCanSkip = next.canSkip
                val context = activity ?: return
                val passwordRule = next.passwordRule
                val canSkip = next.canSkip
                val intent = Intent(context, LoginV2ResetPwdActivity::class.java)
                intent.putExtra("forget_password", false)
                passwordRule?.let {
                    intent.putExtra("pwd_rule", it)
                }
                intent.putExtra("force_password_change", !canSkip)
                context.startActivity(intent)
            }

            "RadiusChallenge" -> {
                val context = activity ?: return
                if (account != null) {
                    val intent = Intent(context, LoginV2RadiusChallengeActivity::class.java)
                    intent.putExtra("mfa_account", account)
                    context.startActivity(intent)
                }
            }
        }
    }
}
