/*
 * Shows the guest Wi-Fi screen for a user who can apply: a header row, then an upcoming section
 * and an expired section, built from paged records that are loaded through the activity-scoped
 * view model. Each page arriving on mRecords is split by status (3 goes to history, anything else
 * to the upcoming list); page 0 clears both lists first and later pages append. Adapter callbacks
 * send header applications and re-invites through submitGuestWifi to applyGuestWifi. Each apply
 * result resets paging to 0 and reloads. Record taps open either the scanner screen or the
 * password screen.
 */
package com.bytedance.topgo.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import com.bytedance.topgo.activity.GuestWifiPasswordActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.activity.adapter.GuestWifiRecordAdapter
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.databinding.FragmentGuestWifiInfoBinding
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.byteplus.sealsuite.R
import unnamed.BaseFragment

class GuestWifiInfoFragment : BaseFragment() {
    val TAG = "GuestWifiInfoFragment"

    /**
     * Set to the type of the most recent submission.
     */
    var selectedId: Int? = null

    lateinit var mBinding: FragmentGuestWifiInfoBinding
    val viewModel: GuestWifiViewModel by activityViewModels()
    private val handler = Handler()

    var recordAdapter: GuestWifiRecordAdapter? = null

    /**
     * Zero-based page to request next; the load-more listener increments it, an apply result
     * resets it, and a value of 0 makes the records observer discard what was collected before.
     */
    var pageIndex = 0
    val pageSize = 10

    /**
     * Both lists build up across pages until a page-0 result arrives; refreshRecordList turns them
     * into the adapter's sections.
     */
    val futureRecords = ArrayList<GuestWifiRecordBean>()
    val historyRecords = ArrayList<GuestWifiRecordBean>()

    /**
     * Reason and time are sent only when the setting's inputTypes lists "reason" or "time";
     * otherwise null is passed. Time is divided by 1000, so 90000 becomes 90. With a selectable
     * country code, the prefix is joined to the account ("+86" and "5550100" give "+865550100"),
     * falling back to "+86" if the adapter has none.
     */
    fun submitGuestWifi(reason: Int, type: Int, time: Long, account: String) {
        selectedId = type
        val inputTypes = viewModel.wifiSetting.value?.guestSetting?.inputTypes
        val inputReason = inputTypes?.contains("reason") == true
        val inputTime = inputTypes?.contains("time") == true
        var countryCode = ""
        if (viewModel.canSelectCountryCode()) {
            countryCode = recordAdapter?.getCurrentCountryCode() ?: "+86"
        }
        viewModel.applyGuestWifi(countryCode + account, if (inputTime) time / 1000 else null, if (inputReason) reason else null, type, true)
    }

    /**
     * Records with status 3 (history) do nothing. Type 3 opens the scanner with the record as it
     * is; other types first get the current expiration and Wi-Fi name written into the same bean,
     * then open the password screen.
     */
    fun onRecordClick(bean: GuestWifiRecordBean?) {
        bean?.let {
            if (it.status != 3) {
                if (it.type == 3) {
                    val intent = Intent(activity, ScannerNativeActivity::class.java)
                    intent.putExtra("guest_info", bean)
                    startActivity(intent)
                    return
                }
                val intent = Intent(activity, GuestWifiPasswordActivity::class.java)
                bean.period = viewModel.wifiSetting.value?.guestSetting?.expiration
                bean.wifiName = viewModel.wifiSetting.value?.guestSetting?.wifiName
                intent.putExtra("guest_wifi_pwd", bean)
                startActivity(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1002 is the request code used by the country-code listener below; storing the pick in
        // the adapter makes the next submitGuestWifi use it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            val currentCountryCode = data?.getStringExtra("country_code")
            currentCountryCode?.let {
                recordAdapter?.updateCurrentCountryCode(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflateLayout: FragmentGuestWifiInfoBinding =
            FragmentGuestWifiInfoBinding.inflate(LayoutInflater.from(activity))
        mBinding = inflateLayout
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load-more is finished before the null check, so the footer stops even when a result
        // carries no items.
        viewModel.mRecords.observe(viewLifecycleOwner) { result ->
            mBinding.refreshLayout.finishLoadMore()
            val records = result?.items ?: return@observe
            if (pageIndex == 0) {
                futureRecords.clear()
                historyRecords.clear()
            }
            records.forEach { record ->
                // 过期记录归入历史记录
                if (record.status == 3) {
                    historyRecords.add(record)
                } else {
                    futureRecords.add(record)
                }
            }
            refreshRecordList()
        }

        // Reloading from page 0 makes the records observer clear both lists before the fresh
        // records arrive.
        viewModel.mApplyResult.observe(viewLifecycleOwner) {
            // 申请结果返回后重新加载第一页记录
            pageIndex = 0
            viewModel.getRcords(pageSize, pageIndex)
        }

        recordAdapter = GuestWifiRecordAdapter()
        // Gets the setting value present at view creation; later changes are not pushed here.
        recordAdapter?.updateSetting(viewModel.wifiSetting.value)

        recordAdapter?.setOnSelectDateListener {
            refreshRecordList()
        }
        recordAdapter?.setOnSelectReasonListener {
            refreshRecordList()
        }
        recordAdapter?.setOnBtnMode1ClickListener {
            // The header's apply button hands over the typed phone; the reason and the time are the
            // header's picks.
            (it as String?)?.let {
                // Applications from the header always use type 1; a missing reason becomes -1 and
                // a missing time 0.
                submitGuestWifi(recordAdapter?.getMSelectReason() ?: -1, 1, recordAdapter?.getMSelectTime() ?: 0, it)
            }
        }
        recordAdapter?.setOnQrCodeClickListener {
            onRecordClick(it as GuestWifiRecordBean?)
        }
        recordAdapter?.setOnShowPwdListener {
            onRecordClick(it as GuestWifiRecordBean?)
        }
        // Re-invite reuses the record's reason, type and account with time 0, and does nothing
        // unless canInviteGuest allows it.
        recordAdapter?.setOnReInviteListener { record ->
            val it = record as GuestWifiRecordBean?
            if (viewModel.canInviteGuest()) {
                submitGuestWifi(
                    it?.reason ?: -1,
                    it?.type ?: 0,
                    0,
                    it?.account ?: ""
                )
            }
        }
        recordAdapter?.setOnSelectCountryCodeListener {
            val intent = Intent(activity, LoginV2CountryCodeActivity::class.java)
            startActivityForResult(intent, 1002)
        }
        mBinding.rvList.adapter = recordAdapter
        // Runs before any data arrives so the header row shows at once.
        refreshRecordList()
        viewModel.getRcords(pageSize, pageIndex)
        mBinding.refreshLayout.setOnLoadMoreListener {
            pageIndex++
            viewModel.getRcords(pageSize, pageIndex)
        }
    }

    /**
     * Header (viewType 1001) always comes first; each non-empty section adds a title row (1002),
     * its records and a closing row (1004). For example, two upcoming records and no history give
     * 5 rows; no records at all give only the header.
     */
    fun refreshRecordList() {
        val list = ArrayList<GuestWifiRecordBean>()
        val record0 = GuestWifiRecordBean()
        record0.viewType = 1001
        list.add(record0)
        if (futureRecords.isNotEmpty()) {
            // 有未来临时密码
            val record1 = GuestWifiRecordBean()
            record1.viewType = 1002
            record1.sectionTitle = getString(R.string.guest_wifi_records_section_future)
            list.add(record1)
            list.addAll(futureRecords)
            val record2 = GuestWifiRecordBean()
            record2.viewType = 1004
            list.add(record2)
        }
        if (historyRecords.isNotEmpty()) {
            // 有历史临时密码
            val record1 = GuestWifiRecordBean()
            record1.viewType = 1002
            record1.sectionTitle = getString(R.string.guest_wifi_records_section_history)
            list.add(record1)
            list.addAll(historyRecords)
            val record2 = GuestWifiRecordBean()
            record2.viewType = 1004
            list.add(record2)
        }
        recordAdapter?.setData(list)
    }
}
