/*
 * Hosts the signed-in home screen. onCreate inflates the drawer layout, builds the navigation
 * graph in code, registers the LiveData observers and flow collectors, and then starts the home
 * data loads, so their answers land on observers that already exist. Results come back through the
 * perform* and on* methods, which write them to the stores that the home card, VPN and Wi-Fi pages
 * read. Intents, both at creation and through onNewIntent, go through handleIntent. A VPN connect
 * either runs at once or waits in the shared WidgetConnectViewModel, and it is deferred until the
 * first VPN setting has been saved. SaveOtp persists OTP accounts off the main thread.
 */
package com.bytedance.topgo.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.HomeMenuAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter
import com.bytedance.topgo.base.vpn.mfa.WidgetVpnAuthPrompt
import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager
import unnamed.MfaNotice
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.ApmConfigBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.FlagResultListBean
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.HomeMenuItem
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.SdkConfigBean
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UploadLogResultBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.bean.WsLogCollectBean
import com.bytedance.topgo.bean.WsMsgBean
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.fragment.GuestWifiDialogFragment
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment
import com.bytedance.topgo.fragment.SettingFragment
import com.bytedance.topgo.fragment.VpnSettingFragment
import com.bytedance.topgo.service.ReportInternalIpService
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.bytedance.topgo.viewmodel.ApmViewModel
import com.bytedance.topgo.viewmodel.DeviceViewModel
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.viewmodel.SdkConfigViewModel
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.viewmodel.VpnAndTgwSettingResult
import com.bytedance.topgo.viewmodel.VpnMfaViewModel
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMainBinding
import unnamed.DayWheelListener
import unnamed.DeepLinkRouter
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.CoroutineBuilders
import unnamed.DomainHelper
import unnamed.KeyValueStore
import unnamed.Logger2
import unnamed.MainActivityGetter
import unnamed.Md5Util
import unnamed.OtpSharedPrefs
import unnamed.PeriodicRefreshJob
import unnamed.PeriodicTaskLoop
import unnamed.ResultCallback
import unnamed.SpaAuthState
import unnamed.ToastUtils
import unnamed.VpnConfigKv
import unnamed.VpnMfaFailure
import unnamed.WebSocketManager
import unnamed.WidgetConnectViewModel
import unnamed.getBackupDomain

/**
 * The main window: a drawer around the nav host (home, VPN setting, settings). It starts the
 * loads of the home data, answers what the view models deliver (through the *Handler bound
 * references beside it), routes the deep links it is opened with and holds the VPN connect entry.
 */
class MainActivity : BaseActivity() {
    val TAG = LOG_TAG
    lateinit var mBinding: ActivityMainBinding

    /**
     * ViewModelLazy makes each view model on its first read, from the given store, factory and
     * extras producers; that first read is the observe call in initViewModel.
     */
    val mViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class, MainActivityViewModelStore5(this), MainActivityGetter(this, 5), MainActivityViewModelExtras6(null, this)
    )
    val deviceViewModel: DeviceViewModel by ViewModelLazy(
        DeviceViewModel::class, MainActivityViewModelStore8(this), MainActivityGetter(this, 0), MainActivityViewModelExtras9(null, this)
    )
    val guestWifiViewModel: GuestWifiViewModel by ViewModelLazy(
        GuestWifiViewModel::class, { viewModelStore }, MainActivityGetter(this, 2), MainActivityViewModelExtras45(null, this)
    )
    val miCasViewModel: MiCasViewModel by ViewModelLazy(
        MiCasViewModel::class, { viewModelStore }, MainActivityGetter(this, 1), { defaultViewModelCreationExtras }
    )
    val employeeWifiViewModel: EmployeeWifiViewModel by ViewModelLazy(
        EmployeeWifiViewModel::class, { viewModelStore }, MainActivityGetter(this, 3), { defaultViewModelCreationExtras }
    )
    val agreementViewModel: AgreementViewmodel by ViewModelLazy(
        AgreementViewmodel::class, { viewModelStore }, MainActivityGetter(this, 4), { defaultViewModelCreationExtras }
    )
    /**
     * These five share one factory producer class, along with this activity's own store and
     * default creation extras.
     */
    val sdkConfigViewModel: SdkConfigViewModel by ViewModelLazy(
        SdkConfigViewModel::class, { viewModelStore }, MainActivityViewModelFactory7(this), { defaultViewModelCreationExtras }
    )
    val mApmViewModel: ApmViewModel by ViewModelLazy(
        ApmViewModel::class, { viewModelStore }, MainActivityViewModelFactory7(this), { defaultViewModelCreationExtras }
    )
    val spaViewModel: SpaViewModel by ViewModelLazy(
        SpaViewModel::class, { viewModelStore }, MainActivityViewModelFactory7(this), { defaultViewModelCreationExtras }
    )
    val vpnMfaViewModel: VpnMfaViewModel by ViewModelLazy(
        VpnMfaViewModel::class, { viewModelStore }, MainActivityViewModelFactory7(this), { defaultViewModelCreationExtras }
    )
    val securityConfigViewModel: SecurityConfigViewModel by ViewModelLazy(
        SecurityConfigViewModel::class, { viewModelStore }, MainActivityViewModelFactory7(this), { defaultViewModelCreationExtras }
    )

    /** Custom OTP count and urls kept in preferences (restored by performAdjustOtp). */
    val mOtpSp by lazy { OtpSharedPrefs() }
    /**
     * The guest input dialog last shown by onTokenVerified, kept so other code can reach it.
     */
    var guestInputDialog: GuestWifiDialogFragment? = null
    /**
     * Set by connectVpn and cleared on the first result, so onActivityResult forwards results only
     * while a connect is waiting for the permission answer.
     */
    private var vpnPermissionCallback: VpnOperatorImplKt.OnPermissionCallback? = null
    /** A vpn/connect link opened before this window's first setting, waiting for it (queueConnect). */
    private var connectAfterSetting: String? = null

    /** The home fragment when it is the nav host's current page. */
    val mHomeFragment: HomeFragment?
        get() {
            // The nav host's primary navigation fragment is the destination on screen, so this is
            // null on the other pages or before the host exists.
            val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            return host?.childFragmentManager?.primaryNavigationFragment as? HomeFragment
        }

    /**
     * The observers are tied to this activity's lifecycle and stop when it is destroyed, and each
     * delivery builds a fresh handler object bound to this activity. tenantConfigInfo and
     * vpnAndTgwSetting are cast to their types, and otpInfo is forwarded only when it holds a
     * LoginResult.
     */
    override fun initViewModel(): BaseViewModel {
        mViewModel.tenantConfigInfo.observe(this) { TenantConfigHandler(this).invoke(it as TenantConfigBean?) }
        mViewModel.flagResultBean.observe(this) { FlagResultConfigHandler(this).invoke(it) }
        mViewModel.otpInfo.observe(this) { if (it is LoginResult) DefaultOtpHandler(this).invoke(it) }
        mViewModel.vpnAndTgwSetting.observe(this) { RefreshSettingAndOtpTimeHandler(this).invoke(it as VpnAndTgwSettingResult?) }
        mApmViewModel.apmConfigInfo.observe(this) { ApmConfigHandler(this).invoke(it) }
        sdkConfigViewModel.sdkConfigInfo.observe(this) { SdkConfigHandler(this).invoke(it) }
        spaViewModel.mCurrentKnockDetectResp.observe(this) { SpaDetectHandler(this).invoke(it) }
        spaViewModel.authKnockResp.observe(this) { SpaAuthHandler(this).invoke(it) }
        agreementViewModel.signAgreementInfo.observe(this) { ResignAgreementHandler(this).invoke(it) }
        agreementViewModel.signAgreementResult.observe(this) { SignResultHandler(this).invoke(it) }
        deviceViewModel.uploadLogResult.observe(this) { LogCollectResultHandler(this).invoke(it) }
        guestWifiViewModel.tokenVerifyResult.observe(this) { TokenVerifiedHandler(this).invoke(it) }
        securityConfigViewModel.securityConfigs.observe(this) { ReportSecurityCheckFunction(securityConfigViewModel).invoke(it) }
        return mViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The graph is built in code with home as the start destination. navigateToSetting relies
        // on nav_setting being one of its destinations.
        host.navController.graph = host.navController.createGraph(R.id.main_navigation, R.id.nav_home) {
            fragment<HomeFragment>(R.id.nav_home) {
                action(R.id.action_nav_home_to_nav_vpn_setting) { destinationId = R.id.nav_vpn_setting }
            }
            fragment<VpnSettingFragment>(R.id.nav_vpn_setting)
            fragment<SettingFragment>(R.id.nav_setting)
        }
        // initViewModel runs before the loads, so each handler is in place when its result
        // arrives; it is also the first read of the view models, which creates them.
        initViewModel()
        val menuAdapter = HomeMenuAdapter()
        menuAdapter.setOnItemClickedListener { onMenuClicked(it) }
        mBinding.rvMenu.layoutManager = LinearLayoutManager(this)
        mBinding.rvMenu.adapter = menuAdapter
        // The item types are what onMenuClicked switches on; all four items share one icon.
        menuAdapter.submitList(listOf(
            HomeMenuItem(getString(R.string.home_drawer_menu_item_account), R.drawable.ic_home_menu, HomeMenuItem.TYPE_ACCOUNT),
            HomeMenuItem(getString(R.string.home_drawer_menu_item_setting), R.drawable.ic_home_menu, HomeMenuItem.TYPE_SETTING),
            HomeMenuItem(getString(R.string.home_drawer_menu_item_help), R.drawable.ic_home_menu, HomeMenuItem.TYPE_PROBLEM),
            HomeMenuItem(getString(R.string.home_drawer_menu_item_about), R.drawable.ic_home_menu, HomeMenuItem.TYPE_ABOUT)
        ))
        mBinding.tvDrawerCopyEmail.setOnClickListener { onCopyEmailClick(this, it) }
        // The true argument extends the callbacks to nested fragments, such as the pages inside
        // the nav host.
        supportFragmentManager.registerFragmentLifecycleCallbacks(ObserveConnectionMfaFragmentCallbacks(this), true)
        // A connection MFA the VPN waits on, its state and the notices for this screen.
        lifecycleScope.launch { VpnMfaAdapter.instance.pending.filterNotNull().collect(ConnectionMfaChallengeCollector(this@MainActivity)) }
        // These collections run in lifecycleScope and are cancelled when the activity is
        // destroyed; filterNotNull skips the empty states.
        lifecycleScope.launch { vpnMfaViewModel.state.filterNotNull().collect(ConnectionMfaStatusCollector(this@MainActivity)) }
        lifecycleScope.launch { vpnMfaViewModel.hostNotices.collect(ConnectionMfaNoticeCollector(this@MainActivity)) }

        // The socket only runs while signed in and in the foreground (BaseTopGoApplication).
        TopGoApplication.instance.webSocketEnabled = true
        WebSocketManager.getInstance().reconnect()
        // EventBus can register this class only because onSocketMessage carries @Subscribe;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(this)

        // The loads only start requests; their answers come back through the observers registered
        // above.
        mViewModel.getUserInfo_2()
        mViewModel.getLabList_2()
        mViewModel.getApps()
        mViewModel.getVpnAndTgwSetting_2()
        mViewModel.getFeatureFlagConfig()
        mViewModel.getTenantConfig()
        mViewModel.getOtp()
        securityConfigViewModel.getConfigAndCheck()
        mMfaPushViewModel.getMfaPushInfo()
        mApmViewModel.getApmConfig { }
        sdkConfigViewModel.getSdkConfig()
        // Device info is reported at once only when this window follows a sign-in (the from_login
        // extra); the loop report always starts.
        if (intent.getBooleanExtra("from_login", false)) deviceViewModel.reportDeviceInfo(true)
        deviceViewModel.startLoopReport()
        lifecycleScope.launch { PeriodicRefreshJob().run() }
        startService(Intent(this, ReportInternalIpService::class.java))
        // SPA detection runs only when activate_spa_enable is stored as true; its answer arrives
        // on mCurrentKnockDetectResp.
        if (AppPrefs.getGlobalBoolean("activate_spa_enable")) {
            spaViewModel.tryDetectSpa()
        }
        // The disaster check of the company's two domains goes on while signed in (the sign-in screens ran it before).
        if (AppPrefs.getGlobalBoolean("activate_enable_backup_domain") && getBackupDomain().isNotEmpty()) {
            lifecycleScope.launch { PeriodicTaskLoop.run() }
        }
        lifecycleScope.launch { performAdjustOtp() }
        // handleIntent comes last, so a launching link finds the view models and the nav graph
        // ready.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent)
        handleIntent(intent)
    }

    /** Deep links (vpn/connect, page/setting), a scanned guest Wi-Fi token, a connection MFA to resume, the widget's VPN auth. */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // The first matching case wins and returns: the resume action, then the widget action,
        // then the guest token, then the data link.
        if ("com.bytedance.topgo.RESUME_CONNECTION_MFA" == intent.action) {
            renderConnectionMfa()
            return
        }
        // A non-null actionId means the widget's connect is redone here. Posting it to the root
        // view defers it until the current main-thread work has finished.
        val widgetAction = WidgetVpnAuthPrompt.actionId(intent)
        if (widgetAction != null) {
            // The widget's connect waits on a second factor: it is made again here, where the factor is asked for
            // (once the window is up: the home card's resume binds the VPN service afresh).
            mBinding.root.post { connectVpn("widget", widgetAction) }
            return
        }
        val guestToken = intent.getStringExtra("guest_token")
        if (!TextUtils.isEmpty(guestToken)) {
            guestWifiViewModel.verifyToken(guestToken)
            return
        }
        // Links are matched by substring anywhere in the text, and vpn/connect is tested first; a
        // link containing neither part is ignored.
        val link = intent.data?.toString() ?: return
        when {
            link.contains("vpn/connect") -> queueConnect("deeplink")
            link.contains("page/setting") -> navigateToSetting()
        }
    }

    private fun navigateToSetting() {
        // Navigates by destination id; nothing happens when the host fragment is not found.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment? ?: return
        host.navController.navigate(R.id.nav_setting)
    }

    /** The drawer menu's entries (HomeMenuItem types). */
    private fun onMenuClicked(type: Int) {
        // The drawer closes before any page opens, whichever item was chosen.
        mBinding.drawerLayout.closeDrawers()
        when (type) {
            HomeMenuItem.TYPE_ACCOUNT -> startActivity(Intent(this, AccountSecurityActivity::class.java))
            HomeMenuItem.TYPE_SETTING -> navigateToSetting()
            HomeMenuItem.TYPE_PROBLEM -> DeepLinkRouter.routeLink(this, "corplink://help")
            HomeMenuItem.TYPE_ABOUT -> startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    fun openDrawLayout() {
        mBinding.drawerLayout.openDrawer(GravityCompat.START)
    }

    fun performVibrate() {
        // The settings page's vibrate switch (SettingSwitchListener kind 1).
        if (!DomainHelper.getBoolean("is_vibrate_on", false)) return
        // Plays a 100 ms one-shot vibration at the default amplitude; without a vibrator service,
        // nothing happens.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /** Asks for the VPN permission when needed, then connects through the VPN router. */
    fun connectVpn(source: String? = null, widgetActionId: String? = null) {
        Logger2.logInfo(TAG, "connectVpn source=$source")
        val callback = object : VpnOperatorImplKt.OnPermissionCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                // Cleared first, so a later activity result is not forwarded again.
                vpnPermissionCallback = null
                // The permission's answer (at once when already granted) goes on to the WireGuard operator.
                UnifiedVpnRouter.getInstance(true, true).wireGuardOperator.onActivityResult(requestCode, resultCode, data)
            }
        }
        // The callback is stored before the router is called, because the answer may come through
        // it at once or later through onActivityResult.
        vpnPermissionCallback = callback
        UnifiedVpnRouter.getInstance(true, true).connectVpn(this, callback, widgetActionId)
    }

    /**
     * A connect asked for from outside the home card waits in its queue: HomeFragment.checkAndConnect connects it or drops it.
     * Before this window's first setting (a cold start's link: the licence and the VPN mode not known yet) it waits for it.
     */
    private fun queueConnect(source: String?) = ViewModelProvider(this)[WidgetConnectViewModel::class.java].run {
        // Only one early connect can wait: a second link that arrives before the first setting
        // replaces the stored source. saveVpnSetting later calls this again with that source.
        if (mViewModel.vpnAndTgwSetting.value == null) { connectAfterSetting = source; return@run }
        recordUseInfo()
        // pendingRequest is set before readyToConnect, so whatever watches readyToConnect already
        // sees the source. Both writes use setValue, so they must run on the main thread.
        pendingRequest.value = source
        readyToConnect.value = true
    }

    fun disConnectVpn() {
        Logger2.logInfo(TAG, "disConnectVpn")
        UnifiedVpnRouter.getInstance(true, true).disconnectVpn()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including request code 1002 from the country picker, goes to the waiting
        // VPN callback when there is one.
        vpnPermissionCallback?.onActivityResultCallback(requestCode, resultCode, data)
    }

    /**
     * The code dialog of the connection MFA the VPN waits on (vpn_request_id), once the portal's types are
     * known and the code goes by SMS or e-mail (the OTP type verifies by itself); gone once nothing waits.
     */
    fun renderConnectionMfa() {
        Logger2.logInfo(TAG, "renderConnectionMfa")
        val requestId = VpnMfaAdapter.instance.pending.value?.requestId
        // The early return holds when the dialog for this request is already shown (&& binds
        // before ||), or when state has been saved, because committing a dialog then throws
        // IllegalStateException.
        val shown = supportFragmentManager.findFragmentByTag("ConnectionMfa") as OTPVerifyDialogFragment?
        if (shown != null && shown.vpnRequestId() == requestId || supportFragmentManager.isStateSaved) return
        shown?.dismiss()
        val state = vpnMfaViewModel.state.value
        // Example: with r1 pending, a dialog for r0 shown, and state r1 of a type other than otp,
        // the r0 dialog is dismissed and a new one gets vpn_request_id r1. With nothing pending,
        // only the dismissal happens.
        if (requestId == null || state?.requestId != requestId || state.type == null || state.type == "otp") return
        OTPVerifyDialogFragment().apply { arguments = Bundle().apply { putString("vpn_request_id", requestId) } }
            .show(supportFragmentManager, "ConnectionMfa")
    }

    fun jumpChooseCountryCode() {
        // The result comes back with request code 1002 through onActivityResult.
        startActivityForResult(Intent(this, LoginV2CountryCodeActivity::class.java), 1002)
    }

    fun performTenantConfig(bean: TenantConfigBean?) {
        // A null bean keeps the earlier cached config.
        if (bean == null) return
        AppPrefs.getInstance().cacheObject(bean, "tenant_config")
    }

    fun performFlagResultConfig(bean: FlagResultListBean?) {
        // Assigns even null, which clears the flags set by an earlier answer.
        Logger2.featureFlags = bean
    }

    /**
     * The call is qualified with the package because an unqualified call would resolve to this
     * member and recurse.
     */
    fun performApmConfigInfo(event: ApmConfigBean?) = com.bytedance.topgo.activity.performApmConfigInfo(event)

    fun performSdkConfigInfo(bean: SdkConfigBean?) {
        if (bean == null) return
        if (!bean.systemPushEnable) return
        val pushState = Logger2.pushState
        // The initialized flag makes the init message log only once per pushState, however many
        // answers arrive.
        if (!pushState.initialized) {
            Logger2.log("PushInitHandlerImpl", "sealsuite init Push")
            pushState.initialized = true
        }
    }

    fun performSpaDetect(response: KnockBean.response) {
        val data = response.data ?: return
        if (data.enable) {
            // Response code 10110710 skips the knock page. Any other code opens it when no auth
            // code is stored in the spa store. onSpaEnabled runs for every enabled answer.
            if (10110710 != response.code) {
                val authCode = MMKV.mmkvWithID("spa").decodeString("key_spa_auth_code", "")
                if (TextUtils.isEmpty(authCode)) {
                    val intent = Intent(this, SpaKnockActivity::class.java)
                    intent.putExtra("from_page", "page_main")
                    startActivity(intent)
                }
            }
            SpaAuthState.onSpaEnabled()
        }
    }

    /** A failed knock with the stored code sends the user to the knock page again. */
    fun performSpaAuth(response: KnockBean.response?) {
        // A missing response or any non-zero code counts as a failure.
        if (response == null || response.code != 0) {
            val intent = Intent(this, SpaKnockActivity::class.java)
            intent.putExtra("from_page", "page_main")
            startActivity(intent)
        }
    }

    /** Agreements that changed must be signed again: confirming signs them (DayWheelListener kind 12). */
    fun performResignAgreement(agreement: AgreementBean) {
        val items = agreement.agreementList
        if (!agreement.enable || items.isNullOrEmpty()) return
        // Padding is in pixels. Each agreement's HTML text gets its own TextView in one vertical
        // column.
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(64, 24, 64, 0) }
        items.forEach { AlertDialogs.setHtmlText(this, it.copy, TextView(this).also(rows::addView)) }
        val ids = IntArray(items.size) { items[it].id }
        // lateinit lets the button lambda capture the dialog before it is assigned; the lambda
        // runs only on a click, after create has returned. Because the dialog is not cancelable,
        // confirming is the only way to close it.
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.home_agreement_resign_title)
            .setView(rows)
            .setCancelable(false)
            .setPositiveButton(R.string.home_agreement_resign_confirm) { _, _ -> DayWheelListener(12, this, ids).onResult(dialog) }
            .create()
        dialog.show()
    }

    fun performSignResult(result: CommonStringResultBean) {
        Logger2.logInfo(TAG, "performSignResult $result")
    }

    fun performLogCollectResult(bean: UploadLogResultBean?) {
        if (bean == null) return
        deviceViewModel.reportLogCollectResult(bean)
    }

    /** An admin's log-collection request pushed over the socket: the zipped logs go to the task's url. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketMessage(msg: WsMsgBean) {
        // ThreadMode.MAIN delivers this on the main thread. Other socket actions, a null task, and
        // a task without a url or taskId are ignored.
        if (WsMsgBean.ACTION_CLIENT_LOG_COLLECT != msg.action) return
        val task = TopGoApplication.getGson().fromJson(msg.data, WsLogCollectBean::class.java) ?: return
        deviceViewModel.uploadLog(task.url ?: return, task.taskId ?: return)
    }

    /** The company OTP url and the server clock offset (as MiLoginActivity.performOtp keeps them). */
    fun performDefaultOtp(result: LoginResult) {
        mOtpSp.mmkv.encode(mOtpSp.enabledKey, result.needVerify)
        AppPrefs.putIfValid("otp", result.url)
        // The server timestamp is in seconds: a timestamp of 1000 against a device clock of 995000
        // ms gives an offset of +5000 ms.
        val timeDiff = result.timestamp * 1000L - System.currentTimeMillis()
        HomeViewModel.timeDiff = timeDiff
        // The offset is kept both in memory on HomeViewModel and in the multi_process_kv store
        // under otp_time_diff.
        MMKV.mmkvWithID("multi_process_kv").encode("otp_time_diff", timeDiff)
        // The home OTP is reloaded whether or not the save succeeded, because the callback ignores
        // the result.
        SaveOtp.saveLocalOtp(ResultCallback { lifecycleScope.launch { reloadHomeFragmentOtp() } })
    }

    fun performApplyCertResult(code: Int) {
        Logger2.logInfo(TAG, "performApplyCertResult $code")
    }

    /** The server's Date header sets the OTP clock offset; the OTP codes are then shown again. */
    fun onRefreshSettingAndOtpTime(result: VpnAndTgwSettingResult?) {
        if (result == null) return
        // The setting is saved before anything else, so an answer without a server date still
        // updates it. A mustResign answer requests the agreement list, whose reply arrives on
        // signAgreementInfo.
        saveVpnSetting(result)
        // The server asks for the changed agreements to be signed again.
        if (result.vpnSettingBean.mustResign) agreementViewModel.getSignAgreementList()
        val serverDate = result.serverDate ?: return
        // Date.time is in ms, so the offset is server time minus device time; for example, 2000 ms
        // when the server runs two seconds ahead.
        val timeDiff = serverDate.time - System.currentTimeMillis()
        HomeViewModel.timeDiff = timeDiff
        MMKV.mmkvWithID("multi_process_kv").encode("otp_time_diff", timeDiff)
        lifecycleScope.launch { reloadHomeFragmentOtp() }
    }

    /**
     * The VPN licence flags go where the home card reads them (setting_pfs "vpn_status" and
     * "is_vpn_enable", DomainHelper.kt getVpnStatus/isVpnEnabled), the ZTNA setting to the setting
     * manager (the router's proxy mode), the VPN options to "vpn_config"; then the home card is laid out again. The
     * server version goes where the Wi-Fi pages read it ("server_version").
     */
    private fun saveVpnSetting(result: VpnAndTgwSettingResult) {
        val bean = result.vpnSettingBean
        AppPrefs.getInstance().cacheObject(bean.serverVersion, "server_version")
        MMKV.mmkvWithID("setting_pfs").encode("vpn_status", bean.vpnStatus)
        DomainHelper.putBoolean("is_vpn_enable", bean.vpnEnable)
        // vpnSplitOnly goes to the home view model before the LiveData below are posted.
        mViewModel.vpnSplitOnly = bean.vpnSplitOnly
        ZtnaSettingManager.getInstance().updateCachedSetting(result.tgwSettingBean)
        // The VPN options where the VPN's parts read them (store "vpn_config").
        val config = VpnConfigKv().kv
        config.encode("vpn_disable_hotspot", bean.vpnDisableHotspot)
        config.encode("vpn_udp_test_enabled", bean.vpnUdpTestEnabled)
        // Options are written one key at a time; when vpnStableConfig is null, its keys keep their
        // earlier values.
        bean.vpnStableConfig?.let {
            config.encode("vpn_delay_metric_high", it.vpnDelayMetricHigh)
            config.encode("vpn_delay_metric_low", it.vpnDelayMetricLow)
            config.encode("vpn_tips_enable", it.vpnTipEnable)
            config.encode("show_vpn_metrics_entry", it.showVpnMetricsEntry)
        }
        // A vpnStatus of -1 leaves the status LiveData alone and posts vpnEnable instead; any
        // other status is posted, and vpnEnable is not.
        if (bean.vpnStatus != -1) {
            mViewModel.vpnStatus.value = bean.vpnStatus
        } else {
            mViewModel.vpnEnable.value = bean.vpnEnable
        }
        // The deferred connect runs last, after the licence flags and view model state above are
        // written, so queueConnect sees them. Clearing the field first keeps it from running
        // twice.
        connectAfterSetting?.let { connectAfterSetting = null; queueConnect(it) }
    }

    /** A verified guest Wi-Fi token opens the guest input dialog. */
    fun onTokenVerified(result: WifiScanResultBean) {
        // Several guest accounts to choose from: the account picker (type 2); else the plain prompt.
        val dialog = GuestWifiDialogFragment(this, if (result.needSelect == true) 2 else 0)
        dialog.setOnDialogListener(GuestTokenVerifiedDialogListener(dialog, this))
        // Kept in guestInputDialog so the current guest dialog can be reached later; a new token
        // replaces it.
        guestInputDialog = dialog
        dialog.show(supportFragmentManager, "GuestWifiInput")
    }

    /** Saving and loading the user's OTP accounts in the OTP database. */
    object SaveOtp {
        /** The company OTP (otpauth url kept under "otp") goes into the OTP database once. */
        @JvmStatic
        fun saveOtp2Db(): Boolean {
            val otpUrl = AppPrefs.getUserString("otp", "")
            if (TextUtils.isEmpty(otpUrl)) return false
            return try {
                // The stored url is percent-decoded before parsing, so an encoded otpauth url
                // still yields its query parameters.
                val uri = Uri.parse(Uri.decode(otpUrl))
                val secret = uri.getQueryParameter("secret")
                val algorithm = uri.getQueryParameter("algorithm")
                val otpDb = CoroutineBuilders.otpDatabase()
                // An account with the same secret and algorithm is not saved again, and the method
                // still returns true. It returns false only for an empty url or an exception.
                if (!otpDb.existsBySecretAndAlgorithm(secret, algorithm)) {
                    otpDb.saveAccount(
                        Md5Util.otpAccountName(otpUrl)?.trim(), Md5Util.otpIssuer(otpUrl), secret, algorithm, 1, 0,
                        uri.getQueryParameter("digits"), uri.getQueryParameter("period")
                    )
                }
                true
            } catch (e: Exception) {
                Logger2.logError(LOG_TAG, "[-] saveOtp2Db", e)
                false
            }
        }

        @JvmStatic
        fun saveLocalOtp(callback: ResultCallback) {
            // GlobalScope keeps the save running after the activity is gone. The database work
            // runs on the IO dispatcher and the callback on Main.
            GlobalScope.launch {
                val result = try {
                    withContext(Dispatchers.IO) { saveOtp2Db() }
                } catch (e: Exception) {
                    Logger2.error(LOG_TAG, "[-] failed to save local otp", e)
                    false
                }
                withContext(Dispatchers.Main) { callback.onResult(result) }
            }
        }

        @JvmStatic
        fun saveUserInfo(info: UserInfo, platform: String?, callback: ResultCallback?) {
            // Unlike in saveLocalOtp, the callback runs on GlobalScope's default dispatcher, not
            // the main thread, and it may be null.
            GlobalScope.launch {
                val ret = try {
                    withContext(Dispatchers.IO) {
                        // Saves the user info, then the platform when one is given, then the
                        // company OTP; a throw from any step ends the save with false.
                        AppPrefs.saveUserInfo(info)
                        platform?.let { AppPrefs.putIfValid("platform", it) }
                        saveOtp2Db()
                    }
                } catch (e: Exception) {
                    Logger2.error(LOG_TAG, "[-] failed to save user info", e)
                    false
                }
                callback?.onResult(ret)
            }
        }
    }

    /** The same helpers under the name other callers use. */
    object SaveOtpHelper {
        @JvmStatic
        fun saveUserInfo(info: UserInfo, platform: String?, callback: ResultCallback?) =
            SaveOtp.saveUserInfo(info, platform, callback)
    }

    companion object {
        const val LOG_TAG = "MainActivity"

        /**
         * Every factory getter returns the activity's default factory.
         */
        @JvmStatic
        fun viewModelFactory(activity: MainActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

        @JvmStatic
        fun deviceViewModelFactory(activity: MainActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

        @JvmStatic
        fun miCasViewModelFactory(activity: MainActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

        @JvmStatic
        fun guestWifiViewModelFactory(activity: MainActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

        @JvmStatic
        fun employeeWifiViewModelFactory(activity: MainActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

        @JvmStatic
        fun agreementViewModelFactory(activity: MainActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

        @JvmStatic
        fun onVpnSourceResolved(activity: MainActivity, source: kotlin.jvm.internal.Ref.ObjectRef<*>) {
            // The ref's element must be a String or null, or the cast throws.
            activity.queueConnect(source.element as String?)
        }

        @JvmStatic
        fun onCreateErrorIgnored(e: Throwable) {
            Logger2.logError(LOG_TAG, "[-] ignored", e)
        }

        @JvmStatic
        fun onMainDialogClick(activity: MainActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onVpnSettingDialogClick(bean: VpnSettingBean, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onCopyEmailClick(activity: MainActivity, view: View) {
            // The copied text is empty when no ur_email is stored.
            val email = AppPrefs.getUserString("ur_email", "")
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("email", email))
            ToastUtils.showToast(R.string.home_drawer_copy_email)
        }

        @JvmStatic
        fun onSignAgreementConfirm(activity: MainActivity, indices: IntArray, dialog: AlertDialog) {
            // Signs the ids given by the dialog with true, then closes the dialog.
            activity.agreementViewModel.signAgreement(indices, true)
            dialog.dismiss()
        }
    }
}

/** A connection MFA notice as the app shows it (main window and MFA dialog): a failure's message, its code in the connect-failed text when blank. */
fun Context.showConnectionMfaNotice(notice: MfaNotice) {
    // Only VpnMfaFailure notices are shown. A blank message falls back to the connect-failed text
    // formatted with the failure's code, so code 7 shows 7 in that text.
    val failure = notice as? VpnMfaFailure ?: return
    ToastUtils.showToast(failure.message.ifBlank { getString(R.string.home_vpn_connect_failed_dialog_msg_err_other, failure.code) })
}
