/*
 * Runs the second-version login screen. It merges third-party login entries with the server's
 * login settings into one ordered list of sign-in methods. The first method becomes the start
 * screen of the navigation host, and the others appear as a shortcut grid. A tap either swaps the
 * in-app login fragment or starts an outside flow: a web page, the system browser, the DingTalk
 * SDK or passkey. Most outside flows first require the required agreements to be ticked, and
 * otherwise show a privacy dialog that carries the pending action. selectAuthType stores the
 * chosen platform in loginV2ViewModel.mLoginPlatform, and the companion helpers read it back,
 * while deep-link intents handled by performLoginToken and LiveData observers registered in
 * initViewModel bring the results back.
 */
package com.bytedance.topgo.loginv2.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.browser.auth.AuthTabIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.LoginByWebActivity
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.AgreementItemBean
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoGroupBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.getBackupDomain
import unnamed.AuthOrderComparator
import unnamed.BaseViewModel
import unnamed.CoroutineBuilders
import unnamed.CustomLoginInfoCallback
import unnamed.DayWheelListener
import unnamed.DeviceUtils
import unnamed.DialogLoginAuthBinding
import unnamed.DdAuthResult
import unnamed.DisasterToleranceManager
import unnamed.DisplayUtils
import unnamed.DomainHelper
import unnamed.FunctionObserver
import unnamed.KeyValueStore
import unnamed.ListDividerDecoration
import unnamed.Logger2
import unnamed.PerformLoginConfigRef
import unnamed.LoginAuthAdapter
import unnamed.LoginV2Binding
import unnamed.LoginV2Callback
import unnamed.LoginV2ClickListener
import unnamed.LoginV2ResultCallback
import unnamed.LoginV2ResultHandler
import unnamed.MainThreadExecutor
import unnamed.PrivacyGatedAction
import unnamed.ResultCallback
import unnamed.SpaDetectHandler
import unnamed.ToastUtils
import unnamed.WriteTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Collections

class LoginV2Activity : LoginV2BaseActivity() {
    /**
     * Static helpers that take the activity as an explicit argument. Each start* helper looks up
     * the entry for loginV2ViewModel.mLoginPlatform, so selectAuthType must set that platform
     * before any of them runs.
     */
    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun startAadLogin(activity: LoginV2Activity) {
            val loginPlatform = activity.loginV2ViewModel.mLoginPlatform
            val info = if (loginPlatform != null) {
                findAuthInfo(loginPlatform, activity.mThirdLoginViewModel.thirdLoginInfo.value)
            } else {
                null
            }
            val loginUrl = info?.loginUrl ?: return
            activity.openLoginWeb(loginUrl, activity.getString(R.string.login_auth_aad), null)
        }

        @JvmStatic
        fun startAuthingLogin(activity: LoginV2Activity) {
            val loginPlatform = activity.loginV2ViewModel.mLoginPlatform
            val info = if (loginPlatform != null) {
                findAuthInfo(loginPlatform, activity.mThirdLoginViewModel.thirdLoginInfo.value)
            } else {
                null
            }
            val loginUrl = info?.loginUrl ?: return
            activity.openLoginWeb(loginUrl, activity.getString(R.string.login_auth_authing), null)
        }

        @JvmStatic
        fun startDingtalkLogin(activity: LoginV2Activity) {
            val loginPlatform = activity.loginV2ViewModel.mLoginPlatform
            val info = if (loginPlatform != null) {
                findAuthInfo(loginPlatform, activity.mThirdLoginViewModel.thirdLoginInfo.value)
            } else {
                null
            }
            val scope = info?.scope ?: return
            val state = info.state ?: return
            val appid = info.appid ?: return
            // buildAuthList also writes this value for every dingtalk entry it reads, so the last
            // one written wins.
            DeviceUtils.ddAppId = appid
            val api = DDShareApiFactory.createDDShareApi(activity, appid, true)
            activity.ddShareApi = api
            if (api != null) {
                val req = SendAuth.Req()
                req.scope = scope
                req.state = state
                // Both early returns happen before the loading dialog is shown, so no dialog is
                // left open when the request is never sent.
                if (!api.isDDAppInstalled()) {
                    ToastUtils.showTipsToastRes(R.string.login_dingtalk_not_install)
                    return
                }
                // The version the request needs is compared with the API level the installed app
                // reports. An older app gets a toast and no request.
                if (req.getSupportVersion() > api.getDDSupportAPI()) {
                    ToastUtils.showToast(0, "\u9489\u9489\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u767b\u5f55\u6388\u6743")
                    return
                }
                // The dialog stays up until onDingtalkCallback hides it on cancel or failure, or
                // the code exchange finishes.
                activity.showLoadingDialog()
                api.sendReq(req)
            }
        }

        @JvmStatic
        fun findAuthInfo(platform: String, list: List<ThirdPartyLoginInfoBean>?): ThirdPartyLoginInfoBean? {
            if (list != null) {
                for (info in list) {
                    // 优先按 aliasKey 匹配，缺省时按 alias 匹配
                    val matched = if (!TextUtils.isEmpty(info.aliasKey)) info.aliasKey == platform else info.alias == platform
                    if (matched) {
                        return info
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getAuthIconRes(type: String?): Int {
            return when (type) {
                "feilian" -> R.drawable.ic_auth_feilian
                "ldap" -> R.drawable.ic_auth_ldap
                "lark", "larksuite" -> R.drawable.ic_login_v2_quic_feishu
                "weixin" -> R.drawable.ic_login_v2_quic_weixin
                "dingtalk" -> R.drawable.ic_login_v2_quic_dingtalk
                "aad" -> R.drawable.ic_login_v2_quic_aad
                "authing" -> R.drawable.ic_login_v2_quic_authing
                "okta" -> R.drawable.ic_auth_okta
                "radius" -> R.drawable.ic_auth_radius
                "get_more" -> R.drawable.ic_auth_more
                "passkey" -> R.drawable.ic_auth_passkey
                "mobile_auth" -> R.drawable.ic_auth_scan_pc
                else -> 0
            }
        }

        @JvmStatic
        fun startOktaLogin(activity: LoginV2Activity) {
            val loginPlatform = activity.loginV2ViewModel.mLoginPlatform
            val info = if (loginPlatform != null) {
                findAuthInfo(loginPlatform, activity.mThirdLoginViewModel.thirdLoginInfo.value)
            } else {
                null
            }
            val loginUrl = info?.loginUrl ?: return
            activity.openLoginWeb(loginUrl, activity.getString(R.string.login_auth_okta), null)
        }

        @JvmStatic
        fun openCustomLogin(activity: LoginV2Activity, list: List<ThirdPartyLoginInfoBean>?, group: ThirdPartyLoginInfoGroupBean) {
            Logger2.logInfo(activity.TAG2, "mViewModel.mLoginPlatform = " + activity.loginV2ViewModel.mLoginPlatform)
            val info = list?.firstOrNull { (it.aliasKey ?: it.alias) == activity.loginV2ViewModel.mLoginPlatform }
            val loginUrl = info?.loginUrl ?: return
            activity.openLoginWeb(loginUrl, info.fullTitle ?: "", group.currentCodeVerifier)
        }

        @JvmStatic
        fun openFeishuLogin(activity: LoginV2Activity, list: List<ThirdPartyLoginInfoBean>?, codeVerifier: String) {
            activity.buildAuthList(list)
            val loginPlatform = activity.loginV2ViewModel.mLoginPlatform
            val info = if (loginPlatform != null) findAuthInfo(loginPlatform, list) else null
            val loginUrl = info?.loginUrl ?: return
            Logger2.logInfo(activity.TAG2, "feishuLogin url = $loginUrl")
            // The verifier is persisted before the app hands off to the browser, so it is
            // available when the callback deep link returns through performLoginToken.
            KeyValueStore.getInstance().putString("login_code_verifier", codeVerifier, false)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl))
            try {
                // When no app can handle the URL, nothing happens and no message is shown. A
                // failure to start is only logged.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                Logger2.logError("RouterManager", "openByActionView failed to start any Activity", e)
            }
        }

        @JvmStatic
        fun startWeixinLogin(activity: LoginV2Activity) {
            val loginPlatform = activity.loginV2ViewModel.mLoginPlatform
            val info = if (loginPlatform != null) {
                findAuthInfo(loginPlatform, activity.mThirdLoginViewModel.thirdLoginInfo.value)
            } else {
                null
            }
            val loginUrl = info?.loginUrl ?: return
            activity.openLoginWeb(loginUrl, activity.getString(R.string.login_auth_weixin), null)
        }
    }

    /**
     * Log tag. The companion helpers read it through the activity instance.
     */
    val TAG2: String = "LoginV2Activity"
    lateinit var binding: LoginV2Binding

    val mThirdLoginViewModel: ThirdPartyLoginViewModel by viewModels(factoryProducer = LoginV2Callback(this, 1) as () -> ViewModelProvider.Factory)

    private val spaViewModel: SpaViewModel by viewModels()

    val passkeyViewModel: PasskeyViewmodel by viewModels(factoryProducer = LoginV2Callback(this, 2) as () -> ViewModelProvider.Factory)

    /**
     * Adapter for the shortcut grid, assigned in onCreate. updateMoreAuthList submits the visible
     * items to it.
     */
    private var adapter: com.bytedance.topgo.activity.adapter.LoginAuthAdapter? = null
    private var ddShareApi: IDDShareApi? = null
    /**
     * Every usable login method after buildAuthList has filtered and sorted them. The list is
     * cleared and refilled in place on each build, and an empty list switches the screen to its
     * error layout.
     */
    private val allAuthList = ArrayList<LoginAuthOrder>()
    /**
     * allAuthList minus the currently shown method. Only its first three items go into the grid
     * when it holds more than four, and the "get_more" dialog lists the rest from index 3 on.
     */
    private val moreAuthList = ArrayList<LoginAuthOrder>()
    /**
     * Set from the launching or new intent and consumed once in onResume, which resets it before
     * it triggers a refetch.
     */
    private var needRefreshData = false

    /**
     * Registers every LiveData observer with this activity as the lifecycle owner, so callbacks
     * stop once the activity is destroyed. It returns loginV2ViewModel as the screen's base view
     * model.
     */
    override fun initViewModel(): BaseViewModel {
        mAgreementViewmodel.agreementInfo.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 10)))
        mThirdLoginViewModel.larkTokenInfo2.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 0)))
        loginV2ViewModel.userInfo.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 1)))
        mThirdLoginViewModel.customTokenInfoV2.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 2)))
        mThirdLoginViewModel.authResult.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 3)))
        mThirdLoginViewModel.authResultV2.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 4)))
        mThirdLoginViewModel.authResultByPasskey.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 5)))
        spaViewModel.mCurrentKnockDetectResp.observe(this, FunctionObserver(19, SpaDetectHandler(this)))
        loginV2ViewModel.loginAllConfig.observe(this, FunctionObserver(19, PerformLoginConfigRef(this)))
        passkeyViewModel.beginLoginResponseBean.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 6)))
        passkeyViewModel.finishLoginResponseBean.observe(this, FunctionObserver(19, LoginV2ResultHandler(this, 7)))
        return loginV2ViewModel
    }

    /**
     * Returns true when all required agreements are ticked. Otherwise it shows the privacy dialog
     * carrying the action and returns false, and callers must then stop.
     */
    fun checkPrivacy(action: ResultCallback): Boolean {
        if (!isPrivacyChecked()) {
            showPrivacyDialog(action)
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here. Window setup and EventBus registration come first, then manual view
        // binding and setContentView. The deep link in the launching intent is handled next, then
        // the list, listeners and agreement data are wired, then optional SPA and backup-domain
        // checks run, and finally the AuthTab launcher is registered.
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        // Paired with the unregister in onDestroy; the registration is needed for
        // onDingtalkCallback to receive events.
        EventBus.getDefault().register(this)

        // Inflated without a parent. The root is cast to ConstraintLayout below, so a different
        // root type in the layout would throw.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_login_v2, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // 逐个查找布局中的必需控件，缺失时抛出异常
        val btnRetry = ViewBindings.findChildViewById<Button>(view, R.id.btn_retry)
            ?: throw missingView(R.id.btn_retry)
        // These views are only checked for presence and are not kept in the binding.
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_error) ?: throw missingView(R.id.iv_error)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_logo) ?: throw missingView(R.id.iv_logo)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_bottom) ?: throw missingView(R.id.layout_bottom)
        val layoutError = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_error)
            ?: throw missingView(R.id.layout_error)
        val layoutPrivacyFeilian = ViewBindings.findChildViewById<PrivacyCheckboxGroupLayout>(view, R.id.layout_privacy_feilian)
            ?: throw missingView(R.id.layout_privacy_feilian)
        val layoutThirdLogin = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_third_login)
            ?: throw missingView(R.id.layout_third_login)
        val listAuthType = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list_auth_type)
            ?: throw missingView(R.id.list_auth_type)
        val loginV2NavHost = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.login_v2_nav_host)
            ?: throw missingView(R.id.login_v2_nav_host)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_auth) ?: throw missingView(R.id.tv_auth)
        val tvChangeCorp = ViewBindings.findChildViewById<TextView>(view, R.id.tv_change_corp)
            ?: throw missingView(R.id.tv_change_corp)
        val tvChangeUnit = ViewBindings.findChildViewById<TextView>(view, R.id.tv_change_unit)
            ?: throw missingView(R.id.tv_change_unit)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_error) ?: throw missingView(R.id.tv_error)
        val tvLanguage = ViewBindings.findChildViewById<TextView>(view, R.id.tv_language)
            ?: throw missingView(R.id.tv_language)
        val tvSpaAuth = ViewBindings.findChildViewById<TextView>(view, R.id.tv_spa_auth)
            ?: throw missingView(R.id.tv_spa_auth)
        val vLine = ViewBindings.findChildViewById<View>(view, R.id.v_line) ?: throw missingView(R.id.v_line)
        val vLineUnit = ViewBindings.findChildViewById<View>(view, R.id.v_line_unit)
            ?: throw missingView(R.id.v_line_unit)
        val root = view as ConstraintLayout
        // The arguments are positional, so their order must follow the LoginV2Binding constructor.
        binding = LoginV2Binding(
            root, btnRetry, layoutError, layoutPrivacyFeilian, layoutThirdLogin, listAuthType,
            loginV2NavHost, tvChangeCorp, tvChangeUnit, tvLanguage, tvSpaAuth, vLine, vLineUnit
        )
        setContentView(root)
        // Read before performLoginToken so that onResume sees the flag from this launch.
        needRefreshData = intent.getBooleanExtra("need_refresh_data", false)
        performLoginToken(intent)
        val adapter = com.bytedance.topgo.activity.adapter.LoginAuthAdapter().also {
            this.adapter = it
            it.setOnItemClickListener(LoginV2ResultCallback(this, 6))
        }

        (binding.listAuthType as RecyclerView).adapter = adapter
        val corpName = ""
        binding.tvChangeCorp.visibility = if (TextUtils.isEmpty(corpName)) View.VISIBLE else View.GONE
        binding.tvChangeCorp.setOnClickListener(LoginV2ClickListener(this, 1))
        binding.tvChangeUnit.setOnClickListener(LoginV2ClickListener(this, 2))

        (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).setOnCbClickListener(LoginV2ResultCallback(this, 7))
        binding.tvLanguage.setOnClickListener(LoginV2ClickListener(this, 3))

        // Without a cached bean, performAgreementInfo(null) installs a default single required
        // agreement. Otherwise the cached bean is reused, so ticked states survive recreation of
        // the activity.
        if (mAgreementViewmodel.mCurrentAgreementBean == null) {
            performAgreementInfo(null)
        } else {
            val cacheData = mAgreementViewmodel.mCurrentAgreementBean
            if (cacheData != null) {
                (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).setAgreementData(cacheData)
            }
        }
        (binding.btnRetry as Button).setOnClickListener(LoginV2ClickListener(this, 4))
        // SPA detection runs only behind this global flag, and a WriteTask is posted to the main
        // thread 10 000 ms later.
        if (AppPrefs.getGlobalBoolean("activate_spa_enable")) {
            spaViewModel.tryDetectSpa()
            MainThreadExecutor.postDelayed(WriteTask(3), 10000L)
        }

        // The disaster-tolerance loop check starts only when the flag is set and getBackupDomain
        // returns a non-empty value.
        val backupDomainEnabled = AppPrefs.getGlobalBoolean("activate_enable_backup_domain")
        val url = getBackupDomain()
        if (backupDomainEnabled) {
            if (url!!.isNotEmpty()) DisasterToleranceManager.startLoopCheck()
        }
        // The AuthTab result launcher is registered during onCreate, because activity-result
        // launchers must be registered before the activity is started.
        AuthTabIntent.registerActivityResultLauncher(this, LoginV2ResultCallback(this, 9))
    }

    override fun onDestroy() {
        // Unregistering balances the registration in onCreate, so EventBus keeps no reference to
        // the destroyed activity.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDingtalkCallback(event: DdAuthResult) {
        val errCode = event.errCode
        if (errCode == 0) {
            val code = event.code
            val state = event.state
            Logger2.formatTag(TAG2)
            showLoadingDialog()
            mThirdLoginViewModel.loginByCode("dingtalk", code, state, LoginV2Callback(this, 0) as () -> Unit)
        } else if (-2 == errCode) {
            ToastUtils.showTipsToast(getString(R.string.login_auth_canceled))
            hideLoadingDialog()
        } else {
            hideLoadingDialog()
            ToastUtils.showTipsToast(getString(R.string.login_auth_failed))
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Runs when an existing instance receives a new launch. It re-reads the refresh flag and
        // handles the new intent's deep link just as onCreate does.
        super.onNewIntent(intent)
        needRefreshData = intent.getBooleanExtra("need_refresh_data", false)
        performLoginToken(intent)
    }

    override fun onResume() {
        super.onResume()
        // Refetches when a launch asked for it or the login config has never loaded. The flag is
        // cleared first, so later resumes do not refetch again. The config result comes back
        // through the loginAllConfig observer.
        if (needRefreshData || loginV2ViewModel.loginAllConfig.value == null) {
            needRefreshData = false
            mAgreementViewmodel.getAgreement(errorCallback = LoginV2ResultHandler(this, 8))
            loginV2ViewModel.getAllLoginConfig(mThirdLoginViewModel)
        }
    }

    /**
     * An empty or null codeVerifier falls back to the view model's currentCodeVerifier. The same
     * rule picks both the stored value and the "code_verifier" extra, so the two always agree.
     */
    fun openLoginWeb(url: String, title: String, codeVerifier: String?) {
        if (TextUtils.isEmpty(codeVerifier)) {
            KeyValueStore.getInstance().putString("login_code_verifier", mThirdLoginViewModel.currentCodeVerifier, false)
        } else {
            KeyValueStore.getInstance().putString("login_code_verifier", codeVerifier, false)
        }
        val intent = Intent(this, LoginByWebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("from_splash", false)
        intent.putExtra("use_cookie", false)
        intent.putExtra("renew", true)
        intent.putExtra("code_verifier", if (TextUtils.isEmpty(codeVerifier)) mThirdLoginViewModel.currentCodeVerifier else codeVerifier)
        startActivity(intent)
    }

    /**
     * Starts from the given bean, or a new one when null. An empty or missing list is replaced by
     * a single required agreement with the default label. Tick states are then carried over from
     * the cached bean before the result replaces the cache, is persisted under "agreement_info"
     * and is pushed to the checkbox layout.
     */
    fun performAgreementInfo(localPrivacyInfo: AgreementBean?) {
        val currentAgreementInfo = localPrivacyInfo ?: AgreementBean()
        if (currentAgreementInfo.agreementList == null || currentAgreementInfo.agreementList.isNullOrEmpty()) {
            val precontractList = ArrayList<AgreementItemBean>()
            val precontractItem = AgreementItemBean()
            precontractItem.copy = TopGoApplication.context.getString(R.string.privacy_protocol_label)
            precontractItem.isRequired = true
            precontractList.add(precontractItem)
            currentAgreementInfo.agreementList = precontractList
        }
        if (mAgreementViewmodel.mCurrentAgreementBean != null) {
            // Matching is by id across every pair of items. For example, if the cache has id 5
            // agreed and the new list has ids 5 and 7, id 5 becomes agreed and id 7 keeps its own
            // value. With duplicate ids in the cache, the last one checked wins.
            mAgreementViewmodel.mCurrentAgreementBean?.agreementList?.let { cacheList ->
                currentAgreementInfo.agreementList?.let { currentList ->
                    cacheList.forEach { cacheItem ->
                        currentList.forEach { currentItem ->
                            if (cacheItem.id == currentItem.id) {
                                currentItem.isAgreed = cacheItem.isAgreed
                            }
                        }
                    }
                }
            }
        }
        mAgreementViewmodel.mCurrentAgreementBean = currentAgreementInfo
        AppPrefs.getInstance().cacheObject(mAgreementViewmodel.mCurrentAgreementBean, "agreement_info")
        (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).setAgreementData(currentAgreementInfo)
    }

    fun performAuthResultV2(baseResponse: BaseResponse<LoginV2Result?>?) {
        // Always hides the loading dialog. A null response stops there. Code 0 with data goes to
        // performVerifyResult, and code 0 without data does nothing more. Any other code becomes
        // an ActionError for the view model's network-error handling.
        hideLoadingDialog()
        if (baseResponse != null) {
            if (baseResponse.code == 0) {
                val result = baseResponse.data
                if (result != null) {
                    performVerifyResult("", result)
                }
            } else {
                val code = baseResponse.code
                val msg = baseResponse.message
                val action = baseResponse.action
                loginV2ViewModel.handleNetworkError(ActionError(code, msg, action, baseResponse.logoutReason))
            }
        }
    }

    fun performLoginToken(intent: Intent?) {
        // Dispatches on substrings of the whole URI, checked in this order: "login/callback", then
        // "corplink/login_done", then "passkey/callback", and finally any other URI carrying a
        // token parameter. An intent without data returns at once. When a required parameter is
        // missing, the user is sent on through SplashActivity.startMainActivity. Any exception is
        // caught and ignored.
        try {
            val data = intent?.data ?: return
            if (data.toString().contains("login/callback")) {
                val aliasKey = data.getQueryParameter("alias_key")
                val code = data.getQueryParameter("code")
                val state = data.getQueryParameter("state")
                // A present code is logged as "***", while a null or empty code is logged as it
                // is.
                val maskedCode = if (TextUtils.isEmpty(code)) code else "***"
                Logger2.logInfo(TAG2, "auth aliasKey = $aliasKey, code = $maskedCode, state = $state")
                // All three parameters are needed. For example,
                // ".../login/callback?alias_key=a&code=c&state=s" triggers checkThirdTokenV2 with
                // a, c and s.
                if (!TextUtils.isEmpty(aliasKey) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(state)) {
                    showLoadingDialog()
                    mThirdLoginViewModel.checkThirdTokenV2(aliasKey!!, code!!, state!!, LoginV2Callback(this, 3) as () -> Unit)
                } else {
                    SplashActivity.startMainActivity(this)
                }
            } else if (data.toString().contains("corplink/login_done")) {
                // User info is fetched here, and its result arrives through the userInfo observer
                // registered in initViewModel.
                showLoadingDialog()
                loginV2ViewModel.getUserInfo()
            } else if (data.toString().contains("passkey/callback")) {
                // The auth_code parameter is exchanged through authByPasskey, and a missing one
                // leads to the main activity.
                val authCode = data.getQueryParameter("auth_code")
                if (!TextUtils.isEmpty(authCode)) {
                    showLoadingDialog()
                    mThirdLoginViewModel.authByPasskey(authCode!!, LoginV2Callback(this, 4) as () -> Unit)
                } else {
                    SplashActivity.startMainActivity(this)
                }
            } else {
                // Fallback for any other deep link: a non-empty token is verified through
                // checkThirdToken.
                val token = data.getQueryParameter("token")
                if (!TextUtils.isEmpty(token)) {
                    Logger2.formatTag(TAG2)
                    showLoadingDialog()
                    mThirdLoginViewModel.checkThirdToken(token!!, LoginV2Callback(this, 5) as () -> Unit)
                } else {
                    SplashActivity.startMainActivity(this)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun selectAuthType(authType: LoginAuthOrder) {
        // The platform is stored first, because the companion start* helpers and findAuthInfo read
        // it. Custom entries with a non-empty loginUrl are handled before the alias switch. In-app
        // methods (mobile_auth, feilian, radius, ldap) swap the nav-host fragment without a
        // privacy check. Outside flows require ticked agreements and otherwise hand a resume
        // callback to the privacy dialog. Any alias not listed only changes mLoginPlatform.
        loginV2ViewModel.mLoginPlatform = authType.auth
        val tepInfo = authType.authInfo
        // A custom entry needs its login info refreshed before it opens; CustomLoginInfoCallback
        // receives the result together with the chosen entry.
        if (tepInfo != null && tepInfo.isCustom && tepInfo.loginUrl != null && tepInfo.loginUrl?.isNotEmpty() == true) {
            val currentLoginPlatform = authType.authInfo
            if (!isPrivacyChecked()) {
                showPrivacyDialog(DayWheelListener(9, this, currentLoginPlatform))
            } else {
                showLoadingDialog()
                mThirdLoginViewModel.refreshCustomLoginInfoV2(CustomLoginInfoCallback(this, currentLoginPlatform, 1))
            }
            return
        }

        when (authType.alias) {
            "mobile_auth" -> {
                loginV2ViewModel.mLoginPlatform = "mobile_auth"
                // Popping first keeps a single login fragment on the back stack instead of
                // stacking one per switch.
                findNavController(R.id.login_v2_nav_host).popBackStack()
                findNavController(R.id.login_v2_nav_host)
                    .navigate(R.id.loginV2ScanPCFragment)
                // Drops the newly shown method from the shortcut grid. updateMoreAuthList compares
                // this string with each entry's auth.
                updateMoreAuthList("mobile_auth")
            }

            "feilian" -> {
                loginV2ViewModel.mLoginPlatform = "feilian"
                findNavController(R.id.login_v2_nav_host).popBackStack()
                findNavController(R.id.login_v2_nav_host)
                    .navigate(R.id.loginV2FeilianFragment)
                updateMoreAuthList("feilian")
            }

            "radius" -> {
                loginV2ViewModel.mLoginPlatform = "radius"
                findNavController(R.id.login_v2_nav_host).popBackStack()
                findNavController(R.id.login_v2_nav_host)
                    .navigate(R.id.loginV2RadiusFragment)
                updateMoreAuthList("radius")
            }

            "passkey" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 4))
                    return
                }
                // Passkey does not navigate. The begin response arrives through the
                // beginLoginResponseBean observer.
                passkeyViewModel.beginLogin()

            }

            "weixin" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 5))
                    return
                }
                startWeixinLogin(this)

            }

            "authing" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 0))
                    return
                }
                startAuthingLogin(this)

            }

            "aad" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 2))
                    return
                }
                startAadLogin(this)

            }

            "lark" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 1))
                    return
                }
                // Lark refreshes its third-party login info before opening. The larksuite branch
                // does exactly the same, with the same privacy callback and handler.
                showLoadingDialog()
                mThirdLoginViewModel.refreshThirdPartyLoginInfo(LoginV2ResultHandler(this, 9))
            }

            "ldap" -> {
                loginV2ViewModel.mLoginPlatform = "ldap"
                findNavController(R.id.login_v2_nav_host).popBackStack()
                findNavController(R.id.login_v2_nav_host)
                    .navigate(R.id.loginV2LdapFragment)
                updateMoreAuthList("ldap")
            }

            "okta" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 8))
                    return
                }
                startOktaLogin(this)

            }

            "dingtalk" -> {
                // The platform is logged before the privacy check, so this line appears even when
                // the dialog blocks the login.
                Logger2.logInfo(TAG2, "dingTalkLogin mLoginPlatform=${loginV2ViewModel.mLoginPlatform}")
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 3))
                    return
                }
                startDingtalkLogin(this)

            }

            "larksuite" -> {
                if (!isPrivacyChecked()) {
                    showPrivacyDialog(LoginV2ResultCallback(this, 1))
                    return
                }
                showLoadingDialog()
                mThirdLoginViewModel.refreshThirdPartyLoginInfo(LoginV2ResultHandler(this, 9))
            }

            "get_more" -> {
                // Matches updateMoreAuthList, which adds the "get_more" cell only when there are
                // more than four other methods. The grid shows indexes 0 to 2, and this dialog
                // lists index 3 onward. For example, six other methods show three in the grid and
                // three here.
                if (moreAuthList.size > 4) {
                    // 前三项已在列表中展示，其余放入弹窗
                    val moreList = ArrayList<LoginAuthOrder>()
                    for (i in 3 until moreAuthList.size) {
                        moreList.add(moreAuthList[i])
                    }
                    // The holder lets the close button and the adapter delegate reach a dialog
                    // that is only created further down. Until then its element is null, and the
                    // ?. call tolerates that.
                    val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
                    val authDialog = DialogLoginAuthBinding.inflate(LayoutInflater.from(this)).apply {
                        (this.closeButton as ImageView).setOnClickListener {
                            dialogRef.element?.dismiss()
                        }
                        val authAdapter = LoginAuthAdapter(moreList).apply {
                            delegate = DayWheelListener(8, this@LoginV2Activity, dialogRef)
                        }
                        val recyclerView = this.recyclerView as RecyclerView
                        recyclerView.adapter = authAdapter
                        recyclerView.addItemDecoration(
                            ListDividerDecoration(
                                0.5f,
                                R.color.line_color
                            )
                        )
                    }.root as ConstraintLayout

                    // The sheet can be dismissed by the back key or by a touch outside it.
                    val fullScreenDialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialog)
                    dialogRef.element = fullScreenDialog
                    fullScreenDialog.apply {
                        setCanceledOnTouchOutside(true)
                        setCancelable(true)
                        setContentView(authDialog)
                        show()
                    }
                }

            }
        }
    }

    fun buildAuthList(authList: List<ThirdPartyLoginInfoBean>?) {
        // Rebuilds allAuthList in two steps and then updates the screen. When the login settings
        // have not loaded, the list holds only the unsorted third-party entries, no navigation
        // graph is set and no grid update runs, but visibility is still refreshed.
        hideLoadingDialog()
        (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).visibility = View.VISIBLE
        val loginSetting = loginV2ViewModel.mLoginSettingData.value
        // tempList is an alias of allAuthList, so clearing and adding change the field directly.
        val tempList = allAuthList
        tempList.clear()

        // 第一步：从 authList（三方登录列表）添加
        authList?.forEach { authInfo ->
            val alias = authInfo.alias ?: return@forEach
            val authName = authInfo.aliasKey ?: alias
            val loginEntry = LoginAuthOrder(
                Int.MAX_VALUE, authName, authInfo,
                getAuthDisplayName(authName, authInfo),
                getAuthIconRes(alias), alias
            )
            tempList.add(loginEntry)
            if (alias == "dingtalk") {
                DeviceUtils.ddAppId = authInfo.appid
            }
        }

        // 第二步：从 loginOrders 排序
        if (loginSetting != null) {
            // An empty order list inserts feilian at the front with order 0 and skips the
            // filtering and sorting below.
            if (CoroutineBuilders.isEmptyList(loginSetting.loginOrders)) {
                val tempAuth = LoginAuthOrder(0, "feilian", null, alias = "feilian")
                tempList.add(0, tempAuth)
            } else {
                // Each index in loginOrders becomes the order value. Enabled built-in methods are
                // added as new entries, and other names reassign the order of an existing entry.
                // For example, with ["ldap", "lark"] and LDAP enabled, ldap is added with order 0
                // and the lark third-party entry gets order 1.
                for (index in loginSetting.loginOrders.indices) {
                    val order = loginSetting.loginOrders[index]
                    when {
                    "feilian" == order && loginSetting.enableCorplink -> {
                        val feilianInfo = ThirdPartyLoginInfoBean().apply {
                            alias = "feilian"
                            aliasKey = "feilian"
                            icon = loginV2ViewModel.mLoginSettingData.value?.loginIcon
                        }
                        Logger2.logInfo(TAG2, "feilian icon = ${loginV2ViewModel.mLoginSettingData.value?.loginIcon}")
                        val feilianEntry = LoginAuthOrder(
                            index, "feilian",
                            feilianInfo,
                            getAuthDisplayName("feilian", null),
                            getAuthIconRes("feilian"),
                            "feilian"
                        )
                        tempList.add(feilianEntry)
                    }

                    "ldap" == order && loginSetting.enableLdap -> {
                        val ldapEntry = LoginAuthOrder(
                            index, "ldap", null,
                            getAuthDisplayName("ldap", null),
                            getAuthIconRes("ldap"),
                            "ldap"
                        )
                        tempList.add(ldapEntry)
                    }

                    "passkey" == order && loginSetting.passkeyEnabled && DisplayUtils.isSdkAtLeast(Build.VERSION_CODES.P) -> {
                        val passkeyEntry = LoginAuthOrder(
                            index, "passkey", null,
                            getAuthDisplayName("passkey", null),
                            getAuthIconRes("passkey"),
                            "passkey"
                        )
                        tempList.add(passkeyEntry)
                    }

                    "mobile_auth" == order && loginSetting.mobileAuthEnabled -> {
                        val mobileAuthEntry = LoginAuthOrder(
                            index, "mobile_auth", null,
                            getAuthDisplayName("mobile_auth", null),
                            getAuthIconRes("mobile_auth"),
                            "mobile_auth"
                        )
                        tempList.add(mobileAuthEntry)
                    }

                    else -> {
                        // Only the first entry with the same auth is updated, and any other keeps
                        // Int.MAX_VALUE. A built-in name whose setting is disabled also lands
                        // here.
                        val auth = tempList.firstOrNull { it.auth == order }
                        auth?.order = index
                    }
                    }
                }
                // 过滤不在 loginOrders 中的条目，以及非自定义且别名不受支持的条目
                val iterator = tempList.iterator()
                while (iterator.hasNext()) {
                    val o = iterator.next()
                    val auth = o.auth
                    val loginOrders = loginSetting.loginOrders
                    if (!loginOrders.isNullOrEmpty() && loginOrders.none { auth == it }) {
                        iterator.remove()
                        continue
                    }
                    val authInfo = o.authInfo
                    if (authInfo == null || !authInfo.isCustom) {
                        if (o.alias !in listOf(
                                "feilian",
                                "ldap",
                                "lark",
                                "dingtalk",
                                "weixin",
                                "aad",
                                "authing",
                                "larksuite",
                                "okta",
                                "radius",
                                "passkey",
                                "mobile_auth"
                            )) {
                            iterator.remove()
                        }
                    }
                }
                // The start screen chosen below is whatever ends up first after this sort.
                Collections.sort(tempList, AuthOrderComparator(4))
            }
            Logger2.logInfo(TAG2, "mAllAuthList = ${TopGoApplication.getJsonHelper().toJson(tempList)}")
            if (tempList.isNotEmpty()) {
                // The first entry becomes the start destination and is removed from the grid.
                // Setting a new graph resets the nav host. In-app methods map to their own
                // fragments, and every other method opens the third-party fragment with the whole
                // entry serialized under "third_login_platform". Errors are logged so the rest of
                // the screen still updates.
                val auth = tempList[0].auth
                updateMoreAuthList(auth)
                try {
                    val navController = Navigation.findNavController(this, R.id.login_v2_nav_host)
                    val navGraphProvider = navController.navInflater.inflate(R.navigation.nav_login_v2)
                    val startArgs = Bundle()
                    when (auth) {
                        "mobile_auth" -> navGraphProvider.setStartDestination(R.id.loginV2ScanPCFragment)
                        "feilian" -> navGraphProvider.setStartDestination(R.id.loginV2FeilianFragment)
                        "radius" -> navGraphProvider.setStartDestination(R.id.loginV2RadiusFragment)
                        "ldap" -> navGraphProvider.setStartDestination(R.id.loginV2LdapFragment)
                        else -> {
                            startArgs.putSerializable("third_login_platform", tempList[0])
                            navGraphProvider.setStartDestination(R.id.loginV2ThirdFragment)
                        }
                    }

                    navController.setGraph(navGraphProvider, startArgs)
                } catch (e: Exception) {
                    Logger2.logError(TAG2, "navController.setGraph error:", e)
                }
            }
        }
        updateViewVisibility()
    }

    /**
     * When the agreements are unticked, the list and verifier are kept in a PrivacyGatedAction for
     * the privacy dialog, and otherwise the Feishu login opens at once.
     */
    fun openFeishuOrQueue(codeVerifier: String, list: List<ThirdPartyLoginInfoBean>?) {
        if (!isPrivacyChecked()) {
            showPrivacyDialog(PrivacyGatedAction(0, this, list, codeVerifier))
            return
        }
        openFeishuLogin(this, list, codeVerifier)
    }

    fun isPrivacyChecked(): Boolean {
        // True only when the checkbox layout reports all required agreements as agreed.
        return (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).isAllRequiredAgreed()
    }

    fun updateViewVisibility() {
        // 列表为空：显示错误提示
        if (allAuthList.isEmpty()) {
            (binding.layoutError as LinearLayout).visibility = View.VISIBLE
            (binding.loginV2NavHost as FragmentContainerView).visibility = View.GONE
            (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).visibility = View.GONE
        } else {
            (binding.layoutError as LinearLayout).visibility = View.GONE
            (binding.loginV2NavHost as FragmentContainerView).visibility = View.VISIBLE
            (binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout).visibility = View.VISIBLE
        }
    }

    fun updateMoreAuthList(curAuth: String) {
        // Keeps every method whose auth differs from curAuth, so all entries sharing that auth are
        // dropped. An empty result hides the whole shortcut section.
        moreAuthList.clear()
        for (i in allAuthList) {
            if (i.auth != curAuth) {
                moreAuthList.add(i)
            }
        }
        Logger2.logInfo(TAG2, "more auth list = $moreAuthList")

        if (moreAuthList.size > 0) {
            (binding.layoutThirdLogin as ConstraintLayout).visibility = View.VISIBLE
            // The span is capped at 4. For example, 3 methods give 3 columns, and 6 give 4 columns
            // holding three methods plus "get_more".
            val spanCount: Int = if (moreAuthList.size > 4) 4 else moreAuthList.size
            (binding.listAuthType as RecyclerView).layoutManager =
                this.context?.let { NoScrollGirdLayoutManger(it, spanCount) }
            if (adapter != null) {
                val loginSetting: LoginSettingBean? = loginV2ViewModel.mLoginSettingData.value
            }

            ArrayList<LoginAuthOrder>().let { items ->
                // 超过四项时只展示前三项，并追加“更多”入口
                if (moreAuthList.size > 4) {
                    items.addAll(moreAuthList.subList(0, 3))
                    items.add(
                            LoginAuthOrder(
                                    Int.MAX_VALUE, "get_more", null,
                                    smallIcon = R.drawable.ic_auth_more, alias = "get_more"
                            )
                    )
                } else {
                    items.addAll(moreAuthList)
                }
                adapter?.submitList(items)

            }
        } else {
            (binding.layoutThirdLogin as ConstraintLayout).visibility = View.GONE
        }
    }

    fun getAuthDisplayName(type: String, tInfo: ThirdPartyLoginInfoBean?): String {
        // A non-empty abbreviation on the entry always wins. feilian and ldap fall back to a
        // string resource when the setting's name is empty. Every other known type uses a fixed
        // string, and an unknown type yields "". Because buildAuthList passes auth here, an entry
        // with aliasKey "lark_a" and no abbreviation gets "".
        tInfo?.let {
            if (!it.abbreviation.isNullOrEmpty()) {
                return it.abbreviation!!
            }
        }
        val displayName: String? = when {
            "feilian" == type -> {
                var text: String? = loginV2ViewModel.mLoginSettingData.value?.loginName
                if (text.isNullOrEmpty()) {
                    text = TopGoApplication.context.getString(R.string.app_name)
                }
                text
            }
            "ldap" == type -> {
                var text: String? = loginV2ViewModel.mLoginSettingData.value?.loginLdapName
                if (text.isNullOrEmpty()) {
                    text = TopGoApplication.context.getString(R.string.login_auth_ldap)
                } else {
                    text = loginV2ViewModel.mLoginSettingData.value?.loginLdapName ?: ""
                }
                text
            }

            "lark" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_lark)
            }

            "weixin" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_weixin)
            }

            "dingtalk" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_dingtalk)
            }

            "aad" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_aad)
            }

            "authing" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_authing)
            }

            "larksuite" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_larksuite)
            }

            "okta" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_okta)
            }

            "radius" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_radius)
            }

            "passkey" == type -> {
                TopGoApplication.context.getString(R.string.login_auth_passkey)
            }

            "mobile_auth" == type -> {
                TopGoApplication.context.getString(R.string.login_v2_auth_scan_pc)
            }

            else -> {
                ""
            }
        }
        return displayName!!
    }

    /**
     * The message shows the prefix plus the combined protocol link when a link exists, and
     * otherwise the plain agreement label. Agreeing runs a PrivacyGatedAction built from the
     * checkbox layout and the pending callback.
     */
    fun showPrivacyDialog(callback: ResultCallback) {
        val privacyLayout = binding.layoutPrivacyFeilian as PrivacyCheckboxGroupLayout
        val protocolLink = mAgreementViewmodel.mCurrentAgreementBean?.allProtocolLink
        var message = if (TextUtils.isEmpty(protocolLink)) null else TopGoApplication.context.getString(R.string.privacy_protocol_prefix) + protocolLink
        if (message == null) {
            message = getString(R.string.privacy_protocol_label)
        }
        val tips = getString(R.string.privacy_read_tips)
        val agreeText = getString(R.string.wifi_permission_agree)
        val confirmAction = PrivacyGatedAction(privacyLayout, this, callback)
        // The disagree button only closes the dialog.
        val dismissListener = ResultCallback { (it as? androidx.appcompat.app.AlertDialog)?.dismiss() }
        AlertDialogs.buildTwoButtonDialog(this, message, tips, agreeText,
                TopGoApplication.context.getString(R.string.privacy_negative),
                confirmAction,
                dismissListener
        )
    }
}
