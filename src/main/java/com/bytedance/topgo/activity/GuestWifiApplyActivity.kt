/*
 * Drives the guest Wi-Fi application screen. After the window and title bar are set up, it shows a
 * loading dialog and asks the view model for the guest setting. Each value emitted by the view
 * model's wifiSetting is passed to performGuestSetting, which does one of three things: it shows
 * an error panel, closes the screen with an expiry toast, or puts one of two fragments into the
 * container. The request's callback lambda and the error panel's retry button lead back into the
 * same loading path, and the scan and diagnose actions hand off to deep links.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import unnamed.ActivityGuestWifiApplyBinding
import unnamed.BaseViewModel
import unnamed.CollectionUtils
import unnamed.DeepLinkRouter
import unnamed.ActivityHelper
import unnamed.ToastUtils

class GuestWifiApplyActivity : BaseActivity() {
    private lateinit var mBinding: ActivityGuestWifiApplyBinding
    private val mViewModel: GuestWifiViewModel by viewModels()

    private val TAG = "GuestWifiApplyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)

        mBinding = ActivityGuestWifiApplyBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        initTitle()

        loadData()
    }

    private fun initTitle() {
        val marginLayoutParams = mBinding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams
        // Moves the title bar down by the status bar height so it sits below the status bar.
        marginLayoutParams.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.appContext)
        mBinding.layoutTitlebar.titleText.text = getString(R.string.guest_wifi_title)
        mBinding.layoutTitlebar.backText.setOnClickListener {
            onBackPressed()
        }
        mBinding.layoutTitlebar.scanIcon.setOnClickListener {
            goScan()
        }
    }

    private fun loadData() {
        showLoadingDialog()
        // The lambda hides the dialog and shows the error panel; values delivered through
        // wifiSetting are handled in performGuestSetting instead.
        mViewModel.getGuestSetting {
            hideLoadingDialog()
            showErrorLayout()
        }
    }

    fun performGuestSetting(bean: WifiSettingBean?) {
        hideLoadingDialog()
        // A null bean counts as a load failure, while a null guestSetting hides the error panel
        // and leaves the container as it is.
        if (bean == null) {
            showErrorLayout()
            return
        }
        mBinding.layoutError.root.isVisible = false
        if (bean.guestSetting == null) {
            return
        }
        // A status of -1 leaves the decision to the enable flag; otherwise only status 0 is valid
        if (if (bean.guestSetting!!.status != -1) bean.guestSetting!!.status != 0
            else bean.guestSetting!!.enable != true
        ) {
            // For example, status 2, or status -1 with enable false or null, ends here; status 0,
            // or -1 with enable true, goes on to pick a fragment.
            ToastUtils.showToast(R.string.license_guest_expired_tips)
            finish()
            return
        } else if (bean.guestSetting!!.isNotifyBySms || !CollectionUtils.isEmpty(bean.guestSetting!!.inputTypes)) {
            // Allowing state loss lets the replacement go through even if the result arrives after
            // the activity state has been saved.
            supportFragmentManager.beginTransaction().replace(R.id.layout_container, GuestWifiInfoFragment())
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.layout_container, GuestWifiNoInfoFragment())
                .commitAllowingStateLoss()
        }
    }

    private fun goScan() {
        DeepLinkRouter.routeLink(this, "corplink://scan")
    }

    private fun goDiagnose() {
        DeepLinkRouter.routeLink(this, "corplink://network_diagnose")
    }

    fun showErrorLayout() {
        mBinding.layoutError.root.isVisible = true
        // Listeners are set again on each call, replacing the earlier ones.
        mBinding.layoutError.retryButton.setOnClickListener {
            retryLoadData()
        }
        mBinding.layoutError.diagnoseText.setOnClickListener {
            goDiagnose()
        }
    }

    private fun retryLoadData() {
        showLoadingDialog()
        loadData()
    }

    override fun initViewModel(): BaseViewModel {
        // With the activity as lifecycle owner, values are delivered only while it is active, and
        // the observer is removed when it is destroyed.
        mViewModel.wifiSetting.observe(this@GuestWifiApplyActivity) {
            performGuestSetting(it)
        }
        return mViewModel
    }
}
