/*
 * Shows one guest Wi-Fi record passed in the launching intent: network name, account, password and
 * a validity or activation line, with buttons that copy these to the clipboard. onCreate sets up
 * the window, inflates the binding, reads the record, then calls initTitle and initPwdInfo, and
 * last picks a watermark by device language. The record is read once into mRecord, and each click
 * listener captures it, so the copy handlers use the same object the screen shows. Each copy
 * handler writes to the clipboard and then shows a confirmation toast.
 */
package com.bytedance.topgo.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.GuestWifiRecordBean
import unnamed.ActivityGuestWifiPasswordBinding
import unnamed.ActivityHelper
import unnamed.ClipboardUtils
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.ToastUtils
import java.util.Locale

class GuestWifiPasswordActivity : BaseActivity() {

    /**
     * Stays null if the extra key exists but holds null; initPwdInfo then fills nothing.
     */
    private var mRecord: GuestWifiRecordBean? = null

    /**
     * Assigned in onCreate before initTitle and initPwdInfo, which both depend on it.
     */
    private lateinit var mBinding: ActivityGuestWifiPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)

        // Inflated before the extra check, so mBinding is set even when the activity finishes at
        // once.
        mBinding = ActivityGuestWifiPasswordBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        // Without the extra, the activity closes and the return skips all setup that would read
        // the record.
        if (!intent.hasExtra("guest_wifi_pwd")) {
            finish()
            return
        }
        mRecord = intent.getSerializableExtra("guest_wifi_pwd") as GuestWifiRecordBean?

        initTitle()
        initPwdInfo()

        mBinding.ivWatermark.visibility = View.VISIBLE
        // The Chinese drawable is used only when the device language code equals Locale.CHINESE's
        // "zh"; every other language gets the default one.
        val watermark = if (DeviceUtils.getLanguage(this) == Locale.CHINESE.language) R.drawable.ic_corplink_watermark_zh else R.drawable.ic_corplink_watermark
        mBinding.ivWatermark.setImageResource(watermark)
    }

    private fun initPwdInfo() {
        // When the record is null, the whole block is skipped and the layout keeps its inflated
        // defaults.
        mRecord?.let {
            mBinding.layoutContent.wifiName.text = it.wifiName
            mBinding.layoutContent.account.text = it.account
            mBinding.layoutContent.copyAccountIcon.visibility = View.VISIBLE
            mBinding.layoutContent.copyAccountIcon.setOnClickListener { view -> copyAccount(it, view) }
            mBinding.layoutContent.copyPasswordIcon.setOnClickListener { view -> copyPassword(it, view) }
            mBinding.layoutContent.password.text = it.password
            mBinding.layoutContent.copyPasswordIcon.visibility = View.VISIBLE
            mBinding.layoutContent.hiddenButton.visibility = View.GONE
            mBinding.layoutContent.copyAllText.text = getString(R.string.guest_wifi_password_copy)
            mBinding.layoutContent.copyAllText.setOnClickListener { view -> copyAccountAndPassword(it, view) }

            // Status 1 means the account is not active yet
            if (it.status == null || it.status != 1) {
                if (it.expiration != null) {
                    // Expiration is in seconds; times 1000 gives the milliseconds formatDate
                    // takes.
                    val date =
                        CommonUtils.formatDate(it.expiration!! * 1000L, TopGoApplication.instance.getString(R.string.guest_wifi_period_format))
                    mBinding.layoutContent.period.text =
                        TopGoApplication.instance.getString(R.string.guest_wifi_period) + date
                    mBinding.layoutContent.period.visibility = View.VISIBLE
                } else if (it.time != null && it.period != null) {
                    // period is given in hours
                    val date = CommonUtils.formatDate(
                        it.time!! * 1000L + it.period!!.toLong() * 3600 * 1000,
                        getString(R.string.guest_wifi_period_format)
                    )
                    mBinding.layoutContent.period.text =
                        TopGoApplication.instance.getString(R.string.guest_wifi_period) + date
                    mBinding.layoutContent.period.visibility = View.VISIBLE
                }
            } else {
                // The colour and background change applies even when time is null and the row is
                // never made visible.
                mBinding.layoutContent.period.setTextColor(Color.parseColor("#FF9A2E"))
                mBinding.layoutContent.period.setBackgroundResource(R.drawable.bg_fff0da_top_corner8)
                if (it.time != null) {
                    // Time in seconds becomes milliseconds and is shown after the not-active
                    // prefix as the activation date.
                    val date = CommonUtils.formatDate(it.time!!.toLong() * 1000L, getString(R.string.guest_wifi_record_date_format))
                    mBinding.layoutContent.period.text = getString(R.string.guest_wifi_not_active_format) + date
                    mBinding.layoutContent.period.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initTitle() {
        (mBinding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        mBinding.layoutTitlebar.titleText.text = getString(R.string.guest_wifi_password_title)
        // The back text acts as back; the icon is hidden so only the text shows.
        mBinding.layoutTitlebar.backText.setOnClickListener { onBackPressed() }
        mBinding.layoutTitlebar.backIcon.visibility = View.GONE
    }

    private fun copyAccount(record: GuestWifiRecordBean, view: View) {
        ClipboardUtils.copy(record.account)
        ToastUtils.show(0, getString(R.string.guest_wifi_account_copy_success))
    }

    private fun copyPassword(record: GuestWifiRecordBean, view: View) {
        ClipboardUtils.copy(record.password)
        ToastUtils.show(0, getString(R.string.guest_wifi_password_copy_success))
    }

    private fun copyAccountAndPassword(record: GuestWifiRecordBean, view: View) {
        // One string is built from the format resource, filling in name, account and password in
        // that order.
        ClipboardUtils.copy(
            getString(
                R.string.guest_wifi_account_pwd_text,
                record.wifiName,
                record.account,
                record.password
            )
        )
        ToastUtils.show(0, getString(R.string.guest_wifi_account_pwd_copy_success))
    }
}
