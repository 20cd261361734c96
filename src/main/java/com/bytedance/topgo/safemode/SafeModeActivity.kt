/*
 * Shows a safe-mode screen with retry, send-log and upgrade actions. initViewModel creates the
 * feedback and home view models only when a domain is configured. It then ties their LiveData to
 * this activity, so a feedback result hides the loading dialog and settingAndOtpTime updates go to
 * SafeModeRefreshReference. onCreate builds the layout, and for a user whose "lgn" flag is set it
 * sends a safe-mode crash report and refreshes settings. It also restores the locally saved
 * upgrade info into vpnSetting.
 */
package com.bytedance.topgo.safemode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.UpgradeWrapperActivity
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.byteplus.sealsuite.R
import com.tencent.mmkv.MMKV
import java.io.File
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.CodeLoginBinding
import unnamed.DBMMKV
import unnamed.DomainHelper
import unnamed.MmkvUtils
import unnamed.FunctionObserver
import unnamed.SafeModeClickListener
import unnamed.SafeModeRefreshReference

/**
 * 安全模式页面
 */
class SafeModeActivity : UpgradeWrapperActivity() {
    val tag: String = "SafeModeActivity"

    private lateinit var binding: CodeLoginBinding
    var feedbackViewModel: FeedbackViewModel? = null
    var homeViewModel: HomeViewModel? = null
    /**
     * Stays null unless a non-empty "upgrade_info" string was found in onCreate.
     */
    var vpnSetting: VpnSettingBean? = null

    /**
     * With an empty domain both view models stay null, the safe calls register no observers, and
     * null is returned.
     */
    override fun initViewModel(): BaseViewModel? {
        if (!TextUtils.isEmpty(DomainHelper.getDomain())) {
            feedbackViewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
            homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        }
        feedbackViewModel?.result?.observe(this) { hideLoadingDialog() }

        homeViewModel?.settingAndOtpTime?.observe(this, FunctionObserver(3, SafeModeRefreshReference(this)))
        return feedbackViewModel
    }

    /**
     * APP安装路径
     */
    fun getApkPath(bean: VpnSettingBean): String {
        // Example: an md5 of " 9f3c " gives the path <externalCacheDir>/upgradedir/9f3c.apk,
        // because the md5 is trimmed before ".apk" is appended.
        val dir = File(externalCacheDir, "upgradedir")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val apk = StringBuilder()
        apk.append(bean.md5.trim()).append(".apk")
        return File(dir, apk.toString()).absolutePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with request code 2018 calls mInstallUtil.install(). Cancelled
        // results and other codes are ignored, and the safe call does nothing when mInstallUtil is
        // null.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2018 -> {
                    mInstallUtil?.install()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_safe_mode, null, false)
        // Each required child is looked up by ID, and a missing one fails at once with a
        // NullPointerException naming the resource.
        val btnRetry = ViewBindings.findChildViewById<Button>(view, R.id.btn_retry)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_retry))
        val btnSendLog = ViewBindings.findChildViewById<Button>(view, R.id.btn_send_log)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_send_log))
        // iv_tips and tv_tips_title are only checked for presence and are not kept in the binding.
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tips)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_tips))
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_tips_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_tips_title))
        val tvUpgrade = ViewBindings.findChildViewById<TextView>(view, R.id.tv_upgrade)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_upgrade))
        binding = CodeLoginBinding(view as ConstraintLayout, btnRetry, btnSendLog, tvUpgrade, 4)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        // The window helpers run before setContentView, so their settings are in place when the
        // content is attached.
        setContentView(binding.root)

        // MMKV storage is initialised here, before the "lgn" flag is read from it.
        MmkvUtils.init()
        // If initViewModel has not set the view models, these let blocks do nothing. The loading
        // dialog is shown only when a feedback call is actually made.
        if (MmkvUtils.getMmkvBoolean("lgn")) {
            feedbackViewModel?.let { vm ->
                showLoadingDialog()
                vm.feedback(true, null, null, 6, "safemode", "crash report")
            }
            homeViewModel?.let { home ->
                home.refreshSettingAndOTPTime()
            }
        }

        binding.btnRetry.visibility = View.VISIBLE
        // Each button gets this activity and a distinct int: 0 for retry, 1 for the upgrade text
        // and 2 for send log.
        binding.btnRetry.setOnClickListener(SafeModeClickListener(this, 0))

        binding.tvUpgrade.setOnClickListener(SafeModeClickListener(this, 1))

        binding.btnSendLog.setOnClickListener(SafeModeClickListener(this, 2))

        // 读取本地保存的升级信息
        val upgradeInfo = (DBMMKV.getInstance().mmkv as MMKV).getString("upgrade_info", "")
        // A missing or empty value leaves vpnSetting null. Otherwise Gson parses it as UpdateInfo,
        // and malformed JSON makes fromJson throw.
        if (!TextUtils.isEmpty(upgradeInfo)) {
            val update = TopGoApplication.getGson().fromJson(upgradeInfo, VpnSettingBean.UpdateInfo::class.java)
            vpnSetting = VpnSettingBean().apply {
                this.update = update
            }
        }
    }

}
