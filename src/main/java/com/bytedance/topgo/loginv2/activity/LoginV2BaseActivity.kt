/*
 * Turns a login verification result into the next screen. When the result is "success" and carries
 * a next step, performVerifyResult switches on its action. It can open a web link with the current
 * language added, go back to the login screen, load user info, or start the MFA, password-reset or
 * radius-challenge activity with extras copied from the result. The login and agreement view
 * models are created lazily from this activity's view model store. performUserInfo hides the
 * loading dialog and passes the user info to the agreement view model's signWithCallback.
 */
package com.bytedance.topgo.loginv2.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.ViewModelLazy
import com.byteplus.sealsuite.R
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import java.io.Serializable
import unnamed.DayWheelListener
import unnamed.DeepLinkRouter
import unnamed.LoginV2ActivityFactory
import unnamed.Logger2
import unnamed.ToastUtils

open class LoginV2BaseActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val TAG = "LoginV2BaseActivity"

    val agreementViewModelLazy = ViewModelLazy(
        AgreementViewmodel::class,
        { viewModelStore },
        LoginV2ActivityFactory(this, 0),
        { defaultViewModelCreationExtras }
    )
    val loginViewModelLazy = ViewModelLazy(
        LoginV2ViewModel::class,
        { viewModelStore },
        LoginV2ActivityFactory(this, 1),
        { defaultViewModelCreationExtras }
    )

    /**
     * These getters read the lazy holders, so each view model is created on first access rather
     * than when the activity is constructed, and repeated reads return the same instance.
     */
    val loginV2ViewModel: LoginV2ViewModel
        get() = loginViewModelLazy.value
    val mAgreementViewmodel: AgreementViewmodel
        get() = agreementViewModelLazy.value

    /**
     * Returns without acting when codeResult is null, its result is not exactly "success", next is
     * null, or the action matches no branch. A null account makes the 2FA and RadiusChallenge
     * branches do nothing.
     */
    fun performVerifyResult(account: String?, codeResult: LoginV2Result?) {
        Logger2.logInfo(TAG, "performVerifyResult account=${account}, codeResult=$codeResult")

        if (codeResult == null) return

        if ("success" != codeResult.result) return

        val next: LoginV2Result.LoginV2NextBean = codeResult.next ?: return
        when (next.action) {
            "OpenWebview" -> {
                try {
                    if (!TextUtils.isEmpty(next.link)) {
                        val uri = Uri.parse(next.link)
                        val linkBuilder = uri.buildUpon()
                        // Uri.Builder adds the parameter to any existing query, so a link with a
                        // query gains "&lang=" plus the language and one without gains "?lang=".
                        linkBuilder.appendQueryParameter("lang", HttpHeaderInterceptor.getLanguage())
                        DeepLinkRouter.routeLink(this, linkBuilder.build().toString())
                    }
                } catch (e: Exception) {
                    // Parse or routing failures are only logged, so the user stays on the current
                    // screen.
                    Logger2.logError(TAG, "performVerifyResult ACTION_OPEN_WEBVIEW error: ", e)
                }
            }
            "GoToLink" -> {
                // Only the exact link "LoginPage" returns to login, shows the password-changed
                // toast and finishes this activity; any other link loads user info instead.
                if ("LoginPage" == next.link) {
                    DeepLinkRouter.startLoginActivity(this)
                    ToastUtils.showToastResource(R.string.login_v2_change_pwd_success_tips)
                    finish()
                } else {
                    loginV2ViewModel.getUserInfo()
                }
            }
            "2FA" -> {
                // Runs before the emptiness check, so that check sees authList as this call leaves
                // it.
                next.excludeNotSupportAuth()
                // The return leaves performVerifyResult entirely when no auth methods remain.
                val authList = if (next.authList.isNullOrEmpty()) return else next.authList
                if (authList != null && account != null) {
                    val email = next.email
                    val mobile = next.mobile
                    val passkeyUid = next.passkeyUid
                    val intent = Intent(this, LoginV2MfaActivity::class.java)
                    // The cast needs the list's runtime type to be Serializable, or it throws
                    // ClassCastException outside the try block.
                    intent.putExtra("auth", authList as Serializable)
                    intent.putExtra("mfa_account", account)
                    // Email, mobile and passkey uid are added only when present, so the receiving
                    // activity finds them absent rather than null.
                    email?.let {
                        intent.putExtra("mfa_email", email)
                    }
                    mobile?.let {
                        intent.putExtra("mfa_mobile", mobile)
                    }
                    passkeyUid?.let {
                        intent.putExtra("mfa_passkey_uid", passkeyUid)
                    }
                    startActivity(intent)
                }
            }

            "ChangeInitPassword" -> {
                val pwdRule = next.passwordRule
                val initPwdCanSkip = next.canSkip
                val intent = Intent(this, LoginV2ResetPwdActivity::class.java)
                intent.putExtra("forget_password", false)
                pwdRule?.let {
                    intent.putExtra("pwd_rule", pwdRule)
                }
                // The screen is forced exactly when the server says the step cannot be skipped;
                // canSkip true gives false.
                intent.putExtra("force_password_change", !initPwdCanSkip)
                startActivity(intent)
            }

            "ForgetPassword" -> {
                val forgetPwdRule = next.passwordRule
                val passwordCanSkip = next.canSkip
                val forgetIntent = Intent(this, LoginV2ResetPwdActivity::class.java)
                // Same target and extras as ChangeInitPassword; only the forget_password flag
                // differs.
                forgetIntent.putExtra("forget_password", true)
                forgetPwdRule?.let {
                    forgetIntent.putExtra("pwd_rule", forgetPwdRule)
                }
                forgetIntent.putExtra("force_password_change", !passwordCanSkip)
                startActivity(forgetIntent)
            }

            "RadiusChallenge" -> {
                if (account != null) {
                    val intent = Intent(this, LoginV2RadiusChallengeActivity::class.java)
                    intent.putExtra("mfa_account", account)
                    startActivity(intent)
                }
            }
        }
    }

    fun performUserInfo(userInfo: UserInfo?) {
        hideLoadingDialog()
        // userInfo is passed on even when null.
        mAgreementViewmodel.signWithCallback(DayWheelListener(10, this, userInfo))
    }
}
