/*
 * Runs the sign-in screen. On creation it styles the window, inflates the login layout, handles
 * any deep-link intent, and starts the APM, SDK-config and SPA knock-detection requests. The
 * LiveData results of those requests come back through the observers registered in initViewModel.
 * performSdkConfigInfo and performApmConfigInfo then set one-time init flags held in shared
 * singletons, and performSpaDetect may open the knock page. When enabled in global prefs, a
 * backup-domain loop check is also started.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import com.byteplus.sealsuite.R
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.ApmConfigBean
import com.bytedance.topgo.bean.SdkConfigBean
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.viewmodel.ApmViewModel
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.bytedance.topgo.viewmodel.SdkConfigViewModel
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.tencent.mmkv.MMKV
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DisasterToleranceManager
import unnamed.DomainHelper
import unnamed.KeyValueStore
import unnamed.Logger2
import unnamed.SpaAuthState
import unnamed.MainThreadExecutor
import unnamed.getBackupDomain

class LoginActivity : BaseActivity() {

    private val loginViewModel: LoginViewModel by viewModels()
    private val mApmViewModel: ApmViewModel by viewModels()
    private val sdkConfigViewModel: SdkConfigViewModel by viewModels()
    private val spaViewModel: SpaViewModel by viewModels()

    /**
     * Returns the nav host's primary navigation fragment only when it is a
     * LoginAccountFirstFragment; returns null if the host is absent or another page is shown.
     */
    private fun getMLoginFirstFragment(): LoginAccountFirstFragment? {
        val headerViewPager = supportFragmentManager.findFragmentById(R.id.login_nav_host)
        return headerViewPager?.childFragmentManager?.primaryNavigationFragment as? LoginAccountFirstFragment
    }

    /**
     * If the first login page is showing, it receives the whole URI. Otherwise the token query
     * parameter is posted to mAuthToken, and a missing or empty token sends the user to the main
     * activity. Any exception is swallowed, so a bad intent leaves the screen unchanged.
     */
    private fun performLoginToken(intent: Intent?) {
        try {
            if (intent == null) return
            val intentData = intent.data
            intentData?.let {
                val loginFirstFragment = getMLoginFirstFragment()
                if (loginFirstFragment != null) {
                    loginFirstFragment.handleLoginCallback(it)
                } else {
                    val token = it.getQueryParameter("token")
                    if (!TextUtils.isEmpty(token)) {
                        loginViewModel.mAuthToken.postValue(token)
                    } else {
                        SplashActivity.startMainActivity(this)
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    private fun performSdkConfigInfo(bean: SdkConfigBean?) {
        if (bean == null) return
        if (!bean.systemPushEnable) return
        // push is set up only once per process
        val pushState = Logger2.pushState
        // The flag is checked and set on the shared pushState, so later config deliveries skip the
        // log.
        if (!pushState.initialized) {
            Logger2.log("PushInitHandlerImpl", "sealsuite init Push")
            pushState.initialized = true
        }
    }

    private fun performSpaDetect(response: KnockBean.response) {

        // The fragment is updated before the null-data check, so it sees every response, including
        // ones without data.
        val fr = getMLoginFirstFragment()
        if (fr != null) {
            fr.updateKnockVisibility(response)
        }
        val data = response.data ?: return

        if (data.enable) {
            // this response code never opens the knock page
            if (10110710 != response.code) {
                // The default value is an empty string, so a missing key counts as no stored auth
                // code and opens the knock page.
                val authCode = MMKV.mmkvWithID("spa").decodeString("key_spa_auth_code", "")
                if (TextUtils.isEmpty(authCode)) {
                    val intent = Intent(this, SpaKnockActivity::class.java)
                    intent.putExtra("from_page", "page_login")
                    startActivity(intent)
                }
            }
            // Runs whenever data.enable is true, whatever the response code.
            SpaAuthState.onSpaEnabled()
        }
    }

    /**
     * Observers use this activity as lifecycle owner, so they stop delivering once it is
     * destroyed. loginViewModel is the one handed back to BaseActivity.
     */
    override fun initViewModel(): BaseViewModel {
        mApmViewModel.apmConfigInfo.observe(this, ::performApmConfigInfo)
        sdkConfigViewModel.sdkConfigInfo.observe(this, ::performSdkConfigInfo)
        spaViewModel.mCurrentKnockDetectResp.observe(this, ::performSpaDetect)
        return loginViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(R.layout.activity_login_account)
        // Runs after setContentView, so the nav host lookup has a layout to search.
        performLoginToken(intent)
        mApmViewModel.getApmConfig { }
        sdkConfigViewModel.getSdkConfig()
        if (AppPrefs.getGlobalBoolean("activate_spa_enable")) {
            spaViewModel.tryDetectSpa()
            // 1000 * 10L is 10000 ms. The delayed call fires whatever the detection result is.
            MainThreadExecutor.postDelayed({ SpaAuthState.onSpaEnabled() }, 1000 * 10L)
        }
        val bSupportBackupDomain = AppPrefs.getGlobalBoolean("activate_enable_backup_domain")
        val backupDomain = getBackupDomain()
        // The loop check starts only when the pref is set and the backup domain is non-empty.
        if (bSupportBackupDomain) {
            if (backupDomain!!.isNotEmpty()) {
                DisasterToleranceManager.startLoopCheck()
            }
        }
    }

    /**
     * A new intent delivered to this running activity goes through the same token handling as the
     * launching one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        performLoginToken(intent)
    }

}

/** The company's APM setting, as the sign-in page and the main window both apply it. */
fun performApmConfigInfo(event: ApmConfigBean?) {
    if (event == null) return
    if (event.apmplus != null) {
        // DomainHelper.apmInitialized makes APM init happen at most once, even if several configs
        // arrive.
        if (event.apmplus!!.enable && !DomainHelper.apmInitialized) {
            Logger2.log("ApmInitHelper", "init apm")
            Logger2.initHandler("ApmInitHandlerImpl")
            DomainHelper.apmInitialized = true
        }
    }

    val availability = event.availability
    if (availability != null) {
        // The availability flag goes to the Global key-value store, and the ratio goes to global
        // prefs.
        KeyValueStore.get(4, "Global").putBoolean("apm_availability_enable", availability.enable)
        AppPrefs.putGlobalInt(availability.vpnDetailMetricRatio, "vpn_detail_metric_ratio")
        // Report settings are pushed only when both interval and maxReport are present; the
        // thresholds below are stored either way.
        if (availability.interval != null && availability.maxReport != null) {
            Logger2.setReportConfig(availability.interval!!.toInt(),
                    availability.maxReport!!.toInt(),
                    availability.vpnDetailMetricRatio,
                    availability.enable)
        }
        AppPrefs.putGlobalInt(availability.vpnConnectTimeoutThreshold, "vpn_connect_timeout_threshold")
        AppPrefs.putGlobalInt(availability.vpnDisconnectTimeoutThreshold, "vpn_disconnect_timeout_threshold")
    }
}
