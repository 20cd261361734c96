/*
 * Shows the guest Wi-Fi name with buttons that copy the account and password from the shared view
 * model's apply result. If the guest setting reports an existing account, the view requests
 * credentials at once with type 2 and no account, time or reason. A tips panel appears for three
 * fixed activation codes, and a watermark image is chosen by device language.
 */
package com.bytedance.topgo.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.databinding.FragmentGuestWifiNoInfoBinding
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.byteplus.sealsuite.R
import java.util.Locale
import unnamed.AppPrefs
import unnamed.BaseFragment
import unnamed.DeviceUtils

class GuestWifiNoInfoFragment : BaseFragment() {

    lateinit var mBinding: FragmentGuestWifiNoInfoBinding

    val viewModel: GuestWifiViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflateLayout: FragmentGuestWifiNoInfoBinding =
            FragmentGuestWifiNoInfoBinding.inflate(LayoutInflater.from(activity))
        mBinding = inflateLayout
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once at view creation; if the setting is not loaded yet, no name is shown and no
        // request is made.
        val setting = viewModel.wifiSetting.value?.guestSetting

        setting?.let {
            mBinding.layoutContent.tvWifiName.text = it.wifiName
            if (it.hasAccount == true) {
                viewModel.applyGuestWifi(null, null, null, 2)
            }
        }

        // Copies whatever the apply result holds at click time; before any result the clip text is
        // null.
        mBinding.layoutContent.tvCopyAccount.setOnClickListener {
            val mgr = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val myClip = ClipData.newPlainText("plain text", viewModel.mApplyResult.value?.account)
            mgr.setPrimaryClip(myClip)
        }
        mBinding.layoutContent.tvCopyPassword.setOnClickListener {
            val mgr = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val myClip = ClipData.newPlainText("plain text", viewModel.mApplyResult.value?.password)
            mgr.setPrimaryClip(myClip)
        }

        // Only the Wi-Fi name is refreshed here; account and password are read from the result
        // when copied.
        viewModel.mApplyResult.observe(viewLifecycleOwner) {
            val guestSetting = viewModel.wifiSetting.value?.guestSetting
            if (guestSetting != null) {
                mBinding.layoutContent.tvWifiName.text = guestSetting.wifiName
            }
        }

        // The stored code must be non-null here; lowercasing makes the match ignore case.
        val activateCode = AppPrefs.getGlobalString("activate_code")!!.lowercase()
        if (activateCode == "bytedance" || activateCode == "douyin" || activateCode == "tiktok") {
            mBinding.layoutTips.visibility = View.VISIBLE
        }
        mBinding.ivWatermark.visibility = View.VISIBLE
        // The Chinese watermark is used when the device language equals Locale.CHINESE's language
        // code, "zh".
        val iconResource =
            if (DeviceUtils.getLanguage(TopGoApplication.instance) == Locale.CHINESE.language) R.drawable.ic_corplink_watermark_zh
            else R.drawable.ic_corplink_watermark
        mBinding.ivWatermark.setImageResource(iconResource)
    }
}
