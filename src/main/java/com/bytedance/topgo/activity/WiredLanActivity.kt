/*
 * Shows the wired-network account and password for an employee and lets the user copy them, reveal
 * the password, or reset it. Loading starts in onCreate, and every result comes back through the
 * LiveData observers registered in initViewModel. Each received setting is cached under
 * "guest_wifi_setting" before the screen is filled in. A confirmed reset runs resetWiredPassword,
 * then refreshPassword, then a second performSetting, then disconnectWifi.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import unnamed.ActivityWiredLanBinding
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.ClipboardUtils
import unnamed.DeviceUtils
import unnamed.ActivityHelper
import unnamed.ToastUtils
import unnamed.WifiHelper
import java.util.ArrayList
import java.util.Locale

class WiredLanActivity : BaseActivity() {

    private lateinit var mBinding: ActivityWiredLanBinding

    val mViewModel: EmployeeWifiViewModel by viewModels()

    private var wifiUtil: WifiHelper? = null

    /**
     * Whether the password is revealed; this flag survives a refresh, so a new password keeps the
     * current reveal state.
     */
    private var isPwdStateShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        mBinding = ActivityWiredLanBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        initTitle()
        mBinding.ivWatermark.visibility = View.VISIBLE
        // Picks the Chinese watermark only when the device language matches Locale.CHINESE's
        // language code; every other language gets the default image.
        mBinding.ivWatermark.setImageResource(
            if (DeviceUtils.getLanguage(this) == Locale.CHINESE.language) {
                R.drawable.ic_corplink_watermark_zh
            } else {
                R.drawable.ic_corplink_watermark
            }
        )
        // The result arrives through the getWifiSetting observer registered in initViewModel, not
        // as a return value.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // wifiUtil is only set when disconnectWifi actually disconnects, so there is nothing to
        // unregister otherwise.
        wifiUtil?.let { WifiHelper.unregisterReceiverSafely(it.activity, it.connectionReceiver) }
    }

    private fun disconnectWifi() {
        // Without the location permission the method does nothing at all.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            //连接的Wi-Fi
            val ssid = WifiHelper(this, lifecycleScope).getCurrentSsid().trim('"')
            // Reads back the bean that performSetting cached under the same key, so performSetting
            // must run first. The refresh observer keeps that order.
            val wifiSettingBean = AppPrefs.getInstance()
                .getOrDefault("guest_wifi_setting", null) as? WifiSettingBean
            if (wifiSettingBean != null) {
                val employeeSetting = wifiSettingBean.employeeSetting
                val ssidList = employeeSetting?.ssidList
                val employeeWifiList = ArrayList<String?>()
                // The SSIDs are taken from employeeSetting, not wiredSetting. A missing list or a
                // current SSID that isn't in it leaves the connection untouched.
                if (ssidList != null) {
                    for (wifiBean in ssidList) {
                        employeeWifiList.add(wifiBean.name)
                    }
                    if (employeeWifiList.contains(ssid)) {
                        // Kept in a field, unlike the throwaway helper above, so onDestroy can
                        // unregister its receiver.
                        wifiUtil = WifiHelper(this, lifecycleScope)
                        wifiUtil?.disconnectAndRemove(ssid, null)
                    }
                }
            }
        }
    }

    private fun initTitle() {
        val params = mBinding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.wired_network_title)
        // 点击返回
        mBinding.layoutTitlebar.tvBack.setOnClickListener { onBackPressed() }
        mBinding.layoutTitlebar.ivRight.visibility = View.GONE
    }

    /**
     * Every call replaces the click listeners, so after a refresh the buttons copy the new
     * credentials. A null setting leaves the views as they are.
     */
    private fun initViews(employeeSetting: WifiSettingBean.EmployeeSetting?) {
        if (employeeSetting != null) {
            mBinding.btnMode1.isEnabled = true
            employeeSetting.account?.let { account ->
                mBinding.tvWifiAccount.text = account
                mBinding.ivCopyAccount.visibility = View.VISIBLE
                mBinding.ivCopyAccount.setOnClickListener {
                    ClipboardUtils.copy(account)
                    ToastUtils.showSuccessToast(0, getString(R.string.guest_wifi_account_copy_success))
                }
            }
            // The first updatePwdState call applies the current reveal state, which is masked by
            // default, before any click.
            employeeSetting.password?.let { password ->
                updatePwdState(password)
                mBinding.ivCopyPassword.visibility = View.VISIBLE
                mBinding.ivShowPassword.visibility = View.VISIBLE
                mBinding.ivShowPassword.setOnClickListener {
                    // The flag is flipped before redrawing, so one click turns masked into
                    // revealed and the next click masks it again.
                    isPwdStateShow = !isPwdStateShow
                    updatePwdState(password)
                }
                mBinding.ivCopyPassword.setOnClickListener {
                    ClipboardUtils.copy(password)
                    ToastUtils.showSuccessToast(0, getString(R.string.guest_wifi_password_copy_success))
                }
            }
            mBinding.btnMode1.setOnClickListener {
                ClipboardUtils.copy(
                    getString(
                        R.string.wired_account_pwd_text,
                        employeeSetting.account,
                        employeeSetting.password
                    )
                )
                ToastUtils.showSuccessToast(0, getString(R.string.guest_wifi_account_pwd_copy_success))
            }
            // 重置密码
            mBinding.tvReset.setOnClickListener {
                showResetPwdDialog()
            }
        }
    }

    private fun loadData() {
        showLoadingDialog()
        mViewModel.getWifiSetting(false)
    }

    /**
     * 缓存配置并展示有线网络信息，已失效时提示并退出
     */
    private fun performSetting(
        wifiSetting: WifiSettingBean?
    ) {
        // The bean is cached even when it is null, overwriting any earlier cached value.
        AppPrefs.getInstance().cacheObject(wifiSetting, "guest_wifi_setting")
        wifiSetting?.let {
            // A null wiredSetting makes this comparison false, so a missing wired block is treated
            // like an expired one and the screen closes. A null wifiSetting skips both branches.
            if (it.wiredSetting?.status == 0) {
                initViews(wifiSetting.wiredSetting)
            } else {
                ToastUtils.showToastResource(R.string.license_wired_expired_tips)
                finish()
            }
        }
    }

    /**
     * 更新密码状态
     */
    private fun updatePwdState(pwd: String) {
        // When the password is hidden, the mask is visible and the text is empty, so the real
        // password is never placed in the view.
        mBinding.ivPwdMask.visibility = if (isPwdStateShow) View.GONE else View.VISIBLE
        mBinding.ivShowPassword.setImageResource(
            if (isPwdStateShow) {
                R.drawable.ic_wifi_pwd_hide
            } else {
                R.drawable.ic_wifi_pwd_show
            }
        )
        // For example, when isPwdStateShow is false, the text becomes "" and the icon offers to
        // show the password.
        mBinding.tvWifiPassword.text = if (isPwdStateShow) pwd else ""

    }

    /**
     * 刷新密码
     */
    private fun refreshPassword() {
        // The new setting comes back through getRefreshPasswordResult, which fills in the screen
        // again and then may drop the current Wi-Fi.
        mViewModel.refreshPassword()
    }

    override fun initViewModel(): BaseViewModel {
        mViewModel.getResetResult().observe(
            this
        ) { response: BaseResponse<Any?> ->
            if (response.code == 0) {
                ToastUtils.showSuccessToast(0, getString(R.string.wired_reset_password_success))
                refreshPassword()
            } else {
                mViewModel.handleCommonMessage(mViewModel.getResetResult().value)
            }
        }
        mViewModel.getWifiSetting().observe(this, Observer { wifiSetting: WifiSettingBean? ->
            performSetting(
                wifiSetting
            )
        })
        mViewModel.getRefreshPasswordResult().observe(this, Observer { wifiSetting: WifiSettingBean? ->
            performSetting(wifiSetting)
            // Runs after performSetting so that disconnectWifi reads the freshly cached setting.
            disconnectWifi()
        })
        return mViewModel
    }

    //展示重置密码弹框
    fun showResetPwdDialog() {
        // With no loaded setting, no dialog is shown and a reset cannot start.
        val wifiBean = mViewModel.getWifiSetting().value
        wifiBean?.let {
            // Confirming only sends the reset request. The outcome is handled by the
            // getResetResult observer.
            AlertDialogs.showConfirmDialog(
                this,
                getString(R.string.wired_reset_dialog_title),
                getString(R.string.wired_reset_dialog_label),
                getString(R.string.alert_positive_btn),
                false,
                DialogInterface.OnClickListener { _, _ ->
                    mViewModel.resetWiredPassword()
                }
            )
        }
    }
}
