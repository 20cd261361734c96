/*
 * Handles results on the RADIUS challenge screen, with the action number given at construction
 * choosing the branch. For a verify result it first ends the button's loading state, then acts
 * only on a "success" result whose next step is known. Depending on that step, it starts the MFA
 * screen with the auth list and contact extras, fetches user info, or opens a link with a language
 * parameter through DeepLinkRouter. Another action hands a user info object to the activity, and
 * any other action only ends the loading state.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.topgo.bean.LoginByRadiusResult
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.activity.LoginV2RadiusChallengeActivity
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor

// Callbacks of LoginV2RadiusChallengeActivity, selected by action
class RadiusChallengeHandler(private val activity: LoginV2RadiusChallengeActivity, private val action: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // This runs first so that every outcome, including a null or failed result, leaves
                // the button usable.
                activity.binding.confirmButton.hideLoading()
                val result = value as LoginByRadiusResult?
                if (result != null && "success".equals(result.result)) {
                    val nextStep = result.next
                    if (nextStep != null) {
                        // Next-step actions other than these three are ignored.
                        when (nextStep.action) {
                            "2FA" -> {
                                nextStep.excludeNotSupportAuth()
                                // This check happens after excludeNotSupportAuth has run on the
                                // step; a null or empty authList starts no screen.
                                if (!nextStep.authList.isNullOrEmpty()) {
                                    nextStep.authList?.let {
                                        val account = activity.mfaAccount
                                        val email = nextStep.email
                                        val mobile = nextStep.mobile
                                        val passkeyUid = nextStep.passkeyUid
                                        val intent = Intent(activity, LoginV2MfaActivity::class.java)
                                        intent.putExtra("auth", it)
                                        intent.putExtra("mfa_account", account)
                                        // Email, mobile and passkey uid are added only when
                                        // present, so the MFA screen can detect a missing value by
                                        // the absent extra.
                                        if (email != null) {
                                            intent.putExtra("mfa_email", email)
                                        }
                                        if (mobile != null) {
                                            intent.putExtra("mfa_mobile", mobile)
                                        }
                                        if (passkeyUid != null) {
                                            intent.putExtra("mfa_passkey_uid", passkeyUid)
                                        }
                                        activity.startActivity(intent)
                                    }
                                }
                            }
                            "GoToLink" -> {
                                activity.loginV2ViewModel.getUserInfo()
                            }
                            "OpenWebview" -> {
                                try {
                                    if (!TextUtils.isEmpty(nextStep.link)) {
                                        // The lang parameter is appended to any query the link
                                        // already has; for example, a=1 becomes a=1&lang= followed
                                        // by the value from getLanguage.
                                        val appendQueryParameter = Uri.parse(nextStep.link)
                                            .buildUpon()
                                            .appendQueryParameter("lang", HttpHeaderInterceptor.getLanguage())
                                        DeepLinkRouter.routeLink(
                                            activity,
                                            appendQueryParameter.build().toString(),
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Parse or routing failures are logged under the activity tag
                                    // and not rethrown, so the callback returns normally.
                                    Logger2.logError(
                                        activity.TAG2,
                                        "performVerifyResult ACTION_OPEN_WEBVIEW error: ",
                                        e,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                (value as UserInfo?)?.let(activity::performUserInfo)
            }
            else -> {
                activity.binding.confirmButton.hideLoading()
            }
        }
    }
}
