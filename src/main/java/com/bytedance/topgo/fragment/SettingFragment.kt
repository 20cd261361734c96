/*
 * Builds the settings screen from the inflated DatePickerBinding. It sets up the toolbar, fills in
 * the text of three ItemSettingBinding rows (voice, vibrate and VPN), and sets each row's switch
 * from a stored boolean. Each switch gets its state before its SettingSwitchListener is attached,
 * so setting the stored values cannot trigger those listeners. The fragment also observes the
 * logout result of a view model shared with the host activity.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.viewmodel.LogoutViewModel
import com.byteplus.sealsuite.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.ActivityHelper
import unnamed.BaseFragment
import unnamed.DatePickerBinding
import unnamed.DomainHelper
import unnamed.CallbackDispatcher
import unnamed.FunctionObserver
import unnamed.SettingClickListener
import unnamed.ItemSettingBinding
import unnamed.LayoutToolbarBinding
import unnamed.SettingSwitchListener
import unnamed.getVpnStatus
import unnamed.isVpnEnabled

class SettingFragment: BaseFragment() {
    /**
     * Scoped to the host activity, so this instance is shared with anything else in that activity
     * that asks for LogoutViewModel; its logoutResult is observed at the end of onViewCreated.
     */
    val logoutViewModel: LogoutViewModel by activityViewModels()

    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException, which is why onViewCreated can use it freely.
     */
    lateinit var binding: DatePickerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the fragment is not attached, activity is null and the window styling is skipped.
        activity?.let { ActivityHelper.applyWindowStyle(it) }
        binding = DatePickerBinding.inflate(LayoutInflater.from(activity))
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title's top margin is set to the status bar height so the toolbar title is drawn
        // below the status bar.
        super.onViewCreated(view, savedInstanceState)
        (binding.second as LayoutToolbarBinding).layoutTitleTop.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).topMargin =
                ActivityHelper.getStatusBarHeight(TopGoApplication.appContext)
        }
        (binding.second as LayoutToolbarBinding).tvToolbarRight.visibility = View.GONE
        (binding.second as LayoutToolbarBinding).tvTitle.text = getString(R.string.home_drawer_menu_item_setting)
        (binding.second as LayoutToolbarBinding).ivBack.setOnClickListener(SettingClickListener(this, 0))

        // setText
        (binding.fourth as ItemSettingBinding).tvTitle.text = getString(R.string.setting_voice_title)
        (binding.fourth as ItemSettingBinding).tvDesp.text = getString(R.string.setting_voice_desp)
        (binding.third as ItemSettingBinding).tvTitle.text = getString(R.string.setting_vibrate_title)
        (binding.third as ItemSettingBinding).tvDesp.text = getString(R.string.setting_vibrate_desp)
        (binding.seventh as ItemSettingBinding).tvTitle.text = getString(R.string.setting_vpn_title)
        (binding.seventh as ItemSettingBinding).tvDesp.text = getString(R.string.setting_vpn_desp)

        // When nothing is stored yet, voice and vibrate default to off and the VPN-first switch
        // defaults to on.
        val voicePref = DomainHelper.getBoolean("is_voice_on", false)
        val vibratePref = DomainHelper.getBoolean("is_vibrate_on", false)
        val isVpnFirst = DomainHelper.getBoolean("is_vpn_first", true)
        // For example, a status of 0 or 2 shows the VPN row whatever isVpnEnabled() returns, and 1
        // always hides it.
        val displayMode = getVpnStatus()
        // -1 means no mode is set, so the default decides; mode 1 hides the VPN item
        val showVpnItem = if (displayMode != -1) displayMode != 1 else isVpnEnabled()


        (binding.fourth as ItemSettingBinding).cSwitch.setCheckedImmediately(voicePref)
        (binding.third as ItemSettingBinding).cSwitch.setCheckedImmediately(vibratePref)

        (binding.seventh as ItemSettingBinding).layoutSetting.visibility = if (showVpnItem) View.VISIBLE else View.GONE
        (binding.seventh as ItemSettingBinding).cSwitch.setCheckedImmediately(isVpnFirst)

        (binding.fourth as ItemSettingBinding).cSwitch.setOnCheckedChangeListener(SettingSwitchListener(this, 0))
        (binding.third as ItemSettingBinding).cSwitch.setOnCheckedChangeListener(SettingSwitchListener(this, 1))
        (binding.seventh as ItemSettingBinding).cSwitch.setOnCheckedChangeListener(SettingSwitchListener(this, 2))

        (binding.first as View).setOnClickListener(SettingClickListener(this, 2))
        // Observed with the fragment as lifecycle owner, so results reach CallbackDispatcher only
        // while this fragment is at least started.
        logoutViewModel.logoutResult.observe(this, FunctionObserver(11, CallbackDispatcher(this, 16)))
        (binding.sixth as TextView).setOnClickListener(SettingClickListener(this, 1))

        (binding.fifth as TextView).text = getString(R.string.setting_language_desp, getString(R.string.app_name))
    }
}
