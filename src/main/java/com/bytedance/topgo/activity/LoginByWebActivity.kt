package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.byteplus.sealsuite.R
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.activity.LoginV2RadiusChallengeActivity
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AlertViewModelFactory
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DeepLinkRouter
import unnamed.Logger2
import unnamed.ToastUtils

class LoginByWebActivity : BaseWebViewWrapperActivity() {
    private var url: String? = null
    private var title: String? = null
    private val TAG = "LoginByWebActivity"
    /**
     * Defaults to true, so cookies are set unless the intent passes use_cookie=false.
     */
    private var useCookie = true
    /**
     * Defaults to false; when true, stored WebView cookies are wiped before the page loads.
     */
    private var renew = false
    private val mThirdLoginViewModel by viewModels<ThirdPartyLoginViewModel>()
    private val mLoginViewModel by viewModels<LoginV2ViewModel>{ getLoginViewModelFactory(this) }
    private val mAgreementViewmodel by viewModels<AgreementViewmodel>{ getAgreementViewModelFactory(this) }
    /**
     * PKCE-style verifier taken from the intent, or "" when absent; it is copied into the view
     * model before any callback can arrive.
     */
    private var currentCodeVerifier = ""

    /**
     * Removes every WebView cookie without waiting on a completion callback, then flushes the
     * store so the removal is persisted.
     */
    private fun clearCookie() {
        Logger2.i(TAG)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    companion object {
        fun getLoginViewModelFactory(activity: LoginByWebActivity): ViewModelProvider.Factory {
            return AlertViewModelFactory(activity)
        }

        fun getAgreementViewModelFactory(activity: LoginByWebActivity): ViewModelProvider.Factory {
            return AlertViewModelFactory(activity)
        }

        /**
         * Acts only when userInfo is non-null; otherwise the activity just stays open. The force
         * flag is only logged and does not change the flow.
         */
        fun handleSignCallback(activity: LoginByWebActivity, userInfo: UserInfo?, force: Boolean?) {
            Logger2.v(activity.TAG, "sign callback $force")
            if (userInfo != null) {
                // Saves the user on an IO thread, then switches to Main before navigating, because
                // routing to the main screen needs the activity on the UI thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // 保存用户信息
                    withContext(Dispatchers.IO) {
                        AppPrefs.saveUserInfo(userInfo)
                    }
                    withContext(Dispatchers.Main) {
                        DeepLinkRouter.finishToMain(activity, true)
                    }
                }
            }
        }

        fun handleUserInfo(loginByWebActivity: LoginByWebActivity, userInfo: UserInfo?) {
            loginByWebActivity.performUserInfo(userInfo)
        }

        fun hideLoadingOnRedirect(loginByWebActivity: LoginByWebActivity) {
            loginByWebActivity.hideLoadingDialog()
        }

        fun handleAuthResultV2(
            loginByWebActivity: LoginByWebActivity,
            baseResponse: BaseResponse<LoginV2Result>?
        ) {
            loginByWebActivity.performAuthResultV2(baseResponse)
        }

    }

    /**
     * Registers both LiveData observers tied to this activity's lifecycle; the returned view model
     * serves as the base view model.
     */
    override fun initViewModel(): BaseViewModel {
        mThirdLoginViewModel.authResultV2.observe(this, Observer { handleAuthResultV2(this, it) })
        mLoginViewModel.userInfo.observe(this, Observer { handleUserInfo(this, it) })
        return mThirdLoginViewModel
    }

    override fun initViewOnCreate() {
        val intent = getIntent()
        if (intent == null) {
            setLoadUrlFail()
            return
        }
        this.url = getIntent().getStringExtra("url")
        this.title = getIntent().getStringExtra("title")
        Logger2.v(TAG, "url=" + this.url + ", title=" + this.title)
        useCookie = intent.getBooleanExtra("use_cookie", true)
        renew = intent.getBooleanExtra("renew", false);
        currentCodeVerifier = intent.getStringExtra("code_verifier") ?: ""
        mThirdLoginViewModel.currentCodeVerifier = currentCodeVerifier

        if (this.url == null || this.title == null) {
            setLoadUrlFail()
            return
        }

        val urlin = this.url as String
        if (!urlin.startsWith("http", false)) {
            try {
                val intent2 = Intent()
                intent2.action = "android.intent.action.VIEW"
                intent2.data = Uri.parse(urlin);
                startActivity(intent2)
                finish()
            } catch (e: java.lang.Exception) {
                Logger2.e("RouterManager", "startAppOpenUrl failed to start any Activity", e)
            }

            return
        }

        // 设置 toolbar 上的标题
        this.setToolbar(this.title, false);
        this.setLoadUrlAllHide();
        // The cookie step runs before clearing, so with both flags true, clearing is not undone by
        // it.
        if (useCookie) {
            setWebviewCookie(this.url)
        }
        if (renew) {
            clearCookie()
        }
        loadUrl(this.url)
    }

    /**
     * Layout and window setup come before onCreateInit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置视图
        setContentView(R.layout.activity_common_webview)
        this.initWindow(false, true, false, true);

        onCreateInit(savedInstanceState)
    }

    /**
     * Hides the loading dialog first, then asks for the agreement to be signed. Login finishes
     * only through the sign callback.
     */
    fun performUserInfo(userInfo: UserInfo?) {
        hideLoadingDialog()
        mAgreementViewmodel.signWithCallback { force -> handleSignCallback(this, userInfo, force as Boolean?) }
    }

    // 打开外部链接
    private fun openUrlPage() {
        // A failure to open the browser is logged, not thrown.
        try {
            openByBrowser(url)
            Logger2.v(TAG, "[+] loadUrl external url =$url")
        } catch (e: java.lang.Exception) {
            Logger2.e(TAG, "[-] loadUrl extennal url = $url", e)
        }
    }

    private fun performAuthResultV2(baseResponse: BaseResponse<LoginV2Result>?) {
        hideLoadingDialog()
        if (baseResponse == null) {
            return
        }

        // A non-zero code becomes an ActionError carrying the code, message, action and logout
        // reason for the view model's error handling; no navigation happens.
        if (baseResponse.code != 0) {
            mLoginViewModel.handleNetworkError(ActionError(
                baseResponse.code,
                baseResponse.message,
                baseResponse.action,
                baseResponse.logoutReason
            ))
            return
        }

        val data = baseResponse.data
        if (data != null) {
            // Passes an empty account rather than null, so the null-account guards in the 2FA and
            // RadiusChallenge branches do not stop this path.
            performVerifyResult("", data)
        }
    }

    fun performVerifyResult(account: String?, codeResult: LoginV2Result?) {
        Logger2.v(TAG, "performVerifyResult account=$account, codeResult=$codeResult")
        // Proceeds only when the result is exactly "success" and a next step is present; otherwise
        // it returns silently.
        if (codeResult == null || !"success".equals(codeResult.getResult())) {
            return
        }
        val nextResult = codeResult.getNext()
        if (nextResult == null) return
        when(nextResult.getAction()) {
            "ForgetPassword" -> {
                val rule = nextResult.getPasswordRule()
                // Password change is forced exactly when the server says it cannot be skipped.
                val force = !nextResult.getCanSkip()
                startActivity(Intent(this, LoginV2ResetPwdActivity::class.java).apply {
                    // 忘记密码
                    putExtra("forget_password", true)
                    if (rule != null) {
                        putExtra("pwd_rule", rule)
                    }
                    putExtra("force_password_change", force)
                })
            }
            "ChangeInitPassword" -> { //使用初始密码登录
                val rule = nextResult.getPasswordRule()
                val force = !nextResult.getCanSkip()
                startActivity(Intent(this, LoginV2ResetPwdActivity::class.java).apply {
                    // 初始密码
                    putExtra("forget_password", false)
                    if (rule != null) {
                        putExtra("pwd_rule", rule)
                    }
                    putExtra("force_password_change", force)
                })
            }
            "OpenWebview" -> {
                // 打开 webview
                try {
                    val link = nextResult.getLink()
                    if (!TextUtils.isEmpty(link)) {
                        val url = Uri.parse(link)
                            .buildUpon()
                            .appendQueryParameter("lang", HttpHeaderInterceptor.getLanguage())
                            .build()
                            .toString()
                        DeepLinkRouter.routeLink(this, url)
                    }
                } catch (e: Exception) {
                    Logger2.e(TAG, "performVerifyResult ACTION_OPEN_WEBVIEW error: ", e)
                }
            }
            "2FA" -> {
                // Runs before the list is checked, so the check sees the list as that call leaves
                // it. If the list is null or empty, the MFA screen is not opened.
                nextResult.excludeNotSupportAuth()
                if (nextResult.getAuthList().isNullOrEmpty()) {
                    return
                }
                val authList = nextResult.getAuthList() ?: return
                if (account == null) return

                val email = nextResult.getEmail()
                val mobile = nextResult.getMobile()
                val passkeyUid = nextResult.getPasskeyUid()

                val intent = Intent(this, LoginV2MfaActivity::class.java).apply {
                    putExtra("auth", authList)
                    putExtra("mfa_account", account)
                    email?.let { putExtra("mfa_email", it) }
                    mobile?.let { putExtra("mfa_mobile", it) }
                    passkeyUid?.let { putExtra("mfa_passkey_uid", it) }
                }
                startActivity(intent)
            }
            "RadiusChallenge" -> {
                if (account == null) return
                val intent = Intent(this, LoginV2RadiusChallengeActivity::class.java).apply {
                    putExtra("mfa_account", account)
                }
                startActivity(intent)
            }
            "GoToLink" -> {
                // The exact value "LoginPage" sends the user back to the login screen with a
                // success toast and closes this one. Any other link fetches user info, whose
                // observer continues at performUserInfo.
                if (nextResult.getLink() == "LoginPage") {
                    DeepLinkRouter.startLoginActivity(this)
                    ToastUtils.showToast(R.string.login_v2_change_pwd_success_tips)
                    finish()
                } else {
                    mLoginViewModel.getUserInfo()
                }
            }
            else -> {}
        }
    }

    override fun shouldInterceptUrlLoading(view: WebView?, url: String?): Boolean {
        Logger2.v(TAG, "shouldInterceptUrlLoading url = $url")
        // The prefix match is case-sensitive. Returning true consumes the navigation only when
        // alias_key, code and state are all non-empty; otherwise the WebView loads the URL
        // normally.
        if (url != null && url.startsWith("corplink://login/callback", false)) {
            val uri = Uri.parse(url)
            val aliasKey = uri.getQueryParameter("alias_key")
            val code = uri.getQueryParameter("code")
            val state = uri.getQueryParameter("state")
            Logger2.v(TAG, "auth aliasKey = $aliasKey, code = $code, state = $state")
            if (!TextUtils.isEmpty(aliasKey) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(state)) {
                showLoadingDialog()
                // The orEmpty calls never substitute "" here, because all three values were
                // checked as non-empty above. The completion callback hides the loading dialog
                // shown just before.
                mThirdLoginViewModel.checkThirdTokenV2(aliasKey.orEmpty(), code.orEmpty(), state.orEmpty()) { hideLoadingOnRedirect(this) }
                return true
            }
        }
        return false
    }
}
