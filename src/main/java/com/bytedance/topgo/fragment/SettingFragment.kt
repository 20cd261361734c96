package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.viewmodel.LogoutViewModel
import com.byteplus.sealsuite.R
import unnamed.BaseFragment
import unnamed.DatePickerBinding
import unnamed.DomainHelper
import unnamed.FragmentCallback
import unnamed.FunctionObserver
import unnamed.PendingState
import unnamed.SettingClickListener
import unnamed.SettingSwitchListener
import unnamed.TracerouteUtil
import unnamed.getVpnStatus
import unnamed.isVpnEnabled

class SettingFragment: BaseFragment() {
    private val logoutViewModel: LogoutViewModel by activityViewModels()

    private var pendingState: PendingState? = null
    lateinit var binding: DatePickerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        TracerouteUtil.prepareActivity(activity)
        binding = DatePickerBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast only holds while the title's parent is a ConstraintLayout, and it throws
        // otherwise. The top margin equals the status bar height, so the title sits below the
        // status bar.
        binding.second.layoutTitleTop.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).topMargin =
                TracerouteUtil.getStatusBarHeight(TopGoApplication.appContext)
        }
        binding.second.tvToolbarRight.visibility = View.GONE
        binding.second.tvTitle.text = getString(R.string.home_drawer_menu_item_setting)
        binding.second.ivBack.setOnClickListener(SettingClickListener(this, 0))

        // setText
        binding.fourth.tvTitle.text = getString(R.string.setting_voice_title)
        binding.fourth.tvDesp.text = getString(R.string.setting_voice_desp)
        binding.third.tvTitle.text = getString(R.string.setting_vibrate_title)
        binding.third.tvDesp.text = getString(R.string.setting_vibrate_desp)
        binding.seventh.tvTitle.text = getString(R.string.setting_vpn_title)
        binding.seventh.tvDesp.text = getString(R.string.setting_vpn_desp)

        // A key that was never stored falls back to these defaults: voice and vibrate start off,
        // VPN-first starts on.
        val voicePref = DomainHelper.getBoolean("is_voice_on", false)
        val vibratePref = DomainHelper.getBoolean("is_vibrate_on", false)
        val isVpnFirst = DomainHelper.getBoolean("is_vpn_first", true)
        val displayMode = getVpnStatus()
        // -1 means no mode is set, so the default decides; mode 1 hides the VPN item
        val showVpnItem = if (displayMode != -1) displayMode != 1 else isVpnEnabled()


        // Stored states are applied before any switch listener is attached, so restoring them
        // triggers none of the listeners set below.
        binding.fourth.cSwitch.setCheckedImmediately(voicePref)
        binding.third.cSwitch.setCheckedImmediately(vibratePref)

        // A hidden VPN row still gets its switch set from the stored value.
        binding.seventh.layoutSetting.visibility = if (showVpnItem) View.VISIBLE else View.GONE
        binding.seventh.cSwitch.setCheckedImmediately(isVpnFirst)

        binding.fourth.cSwitch.setOnCheckedChangeListener(SettingSwitchListener(this, 0))
        binding.third.cSwitch.setOnCheckedChangeListener(SettingSwitchListener(this, 1))
        binding.seventh.cSwitch.setOnCheckedChangeListener(SettingSwitchListener(this, 2))

        binding.first.setOnClickListener(SettingClickListener(this, 2))
        logoutViewModel.logoutResult.observe(this, FunctionObserver(11, FragmentCallback(this, 16)))
        binding.sixth.setOnClickListener(SettingClickListener(this, 1))

        binding.fifth.text = getString(R.string.setting_language_desp, getString(R.string.app_name))
    }
}
