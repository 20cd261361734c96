/*
 * Hosts the employee Wi-Fi navigation graph. On each start it checks whether the employee setting
 * is still valid and whether to jump to the certificate page. The setting is read from the
 * AppPrefs cache under "guest_wifi_setting". onStart runs initView right away with the cached
 * value and also asks the view model for fresh data. The observer caches that data and runs
 * initView again. So initView can run twice per start, and both of its exits, finishing and
 * navigating, must tolerate repeats.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.ToastUtils

class EmployeeWifiHomeActivity : BaseActivity() {

    private val mViewModel: EmployeeWifiViewModel by viewModels()


    /**
     * The getter never reads the backing field, so the value is always whatever was last cached;
     * the setter's cache write is what matters.
     */
    var mWifiSetting: WifiSettingBean? = null
        get() {
            return AppPrefs.getInstance()
                .getOrDefault("guest_wifi_setting", null) as? WifiSettingBean
        }
        set(value) {
            field = value
            AppPrefs.getInstance().cacheObject(value, "guest_wifi_setting")
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(R.layout.activity_employee_wifi_home)
    }

    override fun onStart() {
        super.onStart()
        val wifiSetting = mWifiSetting
        val setting = wifiSetting?.employeeSetting
        mViewModel.getWifiSetting(true)
        initView(setting)
    }

    fun initView(setting: WifiSettingBean.EmployeeSetting?) {
        // With a null setting the license check is skipped and isCert is false, so the screen
        // simply stays.
        if (setting != null) {
            // Status -1 defers to the enable flag; any status other than 0 counts as expired.
            val status = setting.status
            // For example, status -1 with enable null gives false, so the toast shows and the
            // activity finishes; status 0 passes whatever enable holds.
            val enabled = when (status) {
                -1 -> setting.enable == true
                0 -> true
                else -> false
            }
            if (!enabled) {
                ToastUtils.showToast(R.string.license_employee_expired_tips)
                finish()
                return
            }

        }
        val authTypes = setting?.supportAuthTypes
        // Only the first listed type decides: ["eap-tls","eap-peap"] opens the certificate page,
        // while ["eap-peap","eap-tls"] stays on the current page.
        val isCert = if (authTypes.isNullOrEmpty()) {
            false
        } else {
            authTypes[0] == AUTH_TYPE_EAP_TLS
        }
        if (isCert) {
            goCertPage()
        }
    }

    override fun initViewModel(): BaseViewModel {
        mViewModel.getWifiSetting().observe(this) {
            mWifiSetting = it
            initView(mWifiSetting?.employeeSetting)
        }
        return mViewModel
    }

    private fun goCertPage() {
        try {
            val dest = findNavController(R.id.login_nav_host).currentDestination
            // This guard stops a second navigation when the observer's initView call follows the
            // one from onStart.
            if (dest?.id == R.id.employeeWifiCertFragment) {
                return
            }
            findNavController(R.id.login_nav_host).navigate(
                R.id.action_employeeWifiPwdFragment_to_employeeWifiCertFragment_noanim
            )
        } catch (e: Exception) {
        }
    }

    companion object {
        const val AUTH_TYPE_EAP_PEAP = "eap-peap"
        const val AUTH_TYPE_EAP_TLS = "eap-tls"

    }
}
