/*
 * Shows the employee Wi-Fi account and password from a view-model fetch and lets the user join,
 * switch between or leave the listed SSIDs through WifiHelper. onCreate asks for the setting; the
 * observer in initViewModel checks its status, writes it to the process-wide KeyValueStore cache,
 * and then calls initViews and checkWifiState. Those two read the SSID list back from that cache,
 * so the write must come first. setState sets up the action button from the live connection and
 * the stored "wifi_occupy" flag. The connect and disconnect listeners call setState again, and a
 * successful connect schedules an alarm broadcast that reports the internal IP.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.bean.WifiSettingBean.EmployeeSetting
import com.bytedance.topgo.service.ReportInternalIpQuickReceiver
import com.bytedance.topgo.service.ReportInternalIpQuickService
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.byteplus.sealsuite.R

import java.util.Locale

import unnamed.ActivityEmployeeWifiBinding
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.ClipboardUtils
import unnamed.CoroutineBuilders
import unnamed.DeviceUtils
import unnamed.DisconnectListener
import unnamed.DisplayUtils
import unnamed.KeyValueStore
import unnamed.Logger2
import unnamed.NoOpClickListener
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ToastUtils
import unnamed.ViewBindingHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.WifiConnectionListener
import unnamed.WifiHelper

class EmployeeWifiActivity : BaseActivity() {

    /**
     * Built on first use and tied to lifecycleScope, so its coroutines end with the activity.
     */
    private val wifiUtil: WifiHelper by lazy {
        WifiHelper(this, lifecycleScope)
    }

    private var wifiOccupy: Boolean? = null

    private var mWifiSetting: WifiSettingBean? = null
    private var mPermissionTipsDialog: Dialog? = null

    private lateinit var mBinding: ActivityEmployeeWifiBinding
    /**
     * Toggled by the show-password icon; starts false, so the password is masked until the icon is
     * tapped.
     */
    var isPwdStateShow = false
    /**
     * Set when a connect attempt starts and cleared by connectListener; while true, the reset link
     * ignores taps.
     */
    var isConnecting = false
    /**
     * The SSID being shown and targeted; it survives re-renders, so a picked or detected SSID is
     * not reset to the first entry.
     */
    var mCurrentSSID: EmployeeSetting.SSID? = null

    private val wifiViewModel by viewModels<EmployeeWifiViewModel>()

    /**
     * Registers three observers and returns the view model to the base class. The setting is
     * cached before the status check, so even an expired setting stays in the cache.
     */
    override fun initViewModel(): BaseViewModel {
        wifiViewModel.getWifiSetting().observe(this) {
            setMWifiSetting(it)
            // Example: status -1 with enable null gives hasExpired true, so a toast shows and the
            // activity finishes; status 3 also stays expired, and status 0 passes.
            if (it != null) {
                // Only status -1 with enable == true, or status 0, counts as a valid license
                var hasExpired = true
                val employeeSetting = it.employeeSetting
                if (employeeSetting != null) {
                    if (employeeSetting.status == -1) {
                        hasExpired = employeeSetting.enable != true
                    } else if (employeeSetting.status == 0) {
                        hasExpired = false
                    }
                }
                if (hasExpired) {
                    ToastUtils.showToastRes(R.string.license_employee_expired_tips)
                    finish()
                    return@observe
                }

                initViews(it.employeeSetting)
                checkWifiState()
            }
        }
        // After a password refresh the views are rebuilt, and the network named in tvWifiName is
        // removed; disconnectListener then updates the button.
        wifiViewModel.getRefreshPasswordResult().observe(this) {
            setMWifiSetting(it)
            initViews(it.employeeSetting)
            checkWifiState()
            wifiUtil.disconnectAndRemove(mBinding.tvWifiName.text.toString(), disconnectListener)
        }
        // Code 0 means the reset worked, so the new password is fetched through refreshPassword;
        // any other code goes to the view model's common message handling.
        wifiViewModel.getResetResult().observe(this) { respone ->
            if (respone.code == 0) {
                ToastUtils.showToast(0, getString(R.string.wired_reset_password_success))
                refreshPassword()
            } else {
                wifiViewModel.handleCommonMessage(wifiViewModel.getResetResult().value)
            }
        }
        return wifiViewModel
    }

    companion object {
        internal const val TAG = "EmployeeWifiActivity"
        /**
         * Used both when opening location settings and in onActivityResult, so returning from that
         * screen runs the GPS check again.
         */
        const val GPS_REQUEST_CODE = 1;
    }

    /**
     * Reads from the shared cache rather than mWifiSetting; returns null when the entry is missing
     * or is not a WifiSettingBean.
     */
    private fun getMWifiSetting(): WifiSettingBean? {
        return KeyValueStore.instance().cache["guest_wifi_setting"] as? WifiSettingBean
    }

    /**
     * Writes the field and the cache together; a null argument stores null in both.
     */
    private fun setMWifiSetting(wifiSetting: WifiSettingBean?) {
        mWifiSetting = wifiSetting
        KeyValueStore.instance().cache["guest_wifi_setting"] = wifiSetting
    }

    private fun getSSIDList(): MutableList<EmployeeSetting.SSID>? {
        return getEmployeeSetting()?.ssidList
    }

    internal fun getEmployeeSetting(): EmployeeSetting? {
        return getMWifiSetting()?.employeeSetting
    }

    private fun getWifiOccupy(): Boolean? {
        // Returns false when nothing has been stored yet.
        return KeyValueStore.instance().get("wifi_occupy", false) ?: false
    }

    /**
     * Persists the flag that setState uses to choose between an active disconnect button and a
     * disabled "connected" label.
     */
    internal fun setWifiOccupy(isOccupy: Boolean?) {
        KeyValueStore.instance().put("wifi_occupy", isOccupy)
        wifiOccupy = isOccupy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        mBinding = ActivityEmployeeWifiBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(mBinding.root)
        // initTitle uses mBinding, so it must run after the binding is inflated and set as
        // content.
        initTitle()
        initBottomSheet()
        mBinding.ivWatermark.visibility = View.VISIBLE

        mBinding.ivWatermark.setImageResource(
            if (DeviceUtils.getLanguage(this) == Locale.CHINESE.language) {
                R.drawable.ic_corplink_watermark_zh
            } else {
                R.drawable.ic_corplink_watermark
            }
        )

        // When the cache holds no server version, -1 is used, so the reset link stays hidden.
        val serverVersion: Int = (KeyValueStore.instance().cache["server_version"] ?: -1) as Int
        mBinding.tvReset.visibility = if (serverVersion >= 2060) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only starts the request; the result arrives in the getWifiSetting observer registered in
        // initViewModel.
        wifiViewModel.getWifiSetting(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the three receivers held by wifiUtil when the activity is destroyed.
        WifiHelper.unregisterReceiverSafely(wifiUtil.activity, wifiUtil.connectionReceiver)
        WifiHelper.unregisterReceiverSafely(wifiUtil.activity, wifiUtil.stateReceiver)
        WifiHelper.unregisterReceiverSafely(wifiUtil.activity, wifiUtil.retryReceiver)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, for example after returning from system
        // settings. If no SSID list is cached yet, it does nothing.
        checkWifiState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GPS_REQUEST_CODE) {
            checkGps()
        }
    }

    /**
     * If location services are off, a confirm dialog appears; its positive button opens the
     * location source settings for a result, so the check repeats until location is enabled or the
     * user declines.
     */
    private fun checkGps() {
        if (!DeviceUtils.isLocationEnabled(this)) {
            AlertDialogs.showCommonConfirmDialog(this,
                getString(R.string.permission_location_request),
                4,
                getString(R.string.alarm_phone_permission_dialog_title),
                getString(R.string.authorize_permission_button_text_set),
                TopGoApplication.instance.getString(R.string.alert_negative_btn),
                true,
                true,
                { _: DialogInterface, _: Int ->
                    startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        GPS_REQUEST_CODE
                    )
                }, NoOpClickListener(21)
            )
        }
    }

    private fun showPemissionTips() {
        // The tips dialog is kept in a field so that either permission callback can dismiss it.
        mPermissionTipsDialog = Dialog(context, R.style.AlertDialog).apply {
            val tips = ViewBindingHolder.inflatePermissionTips(
                LayoutInflater.from(this@EmployeeWifiActivity.context)
            )
            setContentView(tips.primary as View, ViewGroup.LayoutParams(-1, -2))
            window?.let {
                val layoutParams = it.attributes
                // Width is the screen width minus 32dp, and the dialog sits 28dp below the top
                // edge because of the TOP gravity.
                layoutParams.width =
                    ActivityHelper.getScreenWidth(TopGoApplication.instance) - DisplayUtils.dp2px(TopGoApplication.instance, 32)
                layoutParams.y = DisplayUtils.dp2px(TopGoApplication.instance, 28)
                it.attributes = layoutParams
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.setGravity(Gravity.TOP)
            }

            show()
        }
    }

    private fun initTitle() {
        mBinding.layoutTitlebar.apply {
            (root.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
            tvTitle.text = getString(R.string.employee_wifi_title)
            ivBack.setOnClickListener {
                onBackPressed()
            }
            ivTitleRight.visibility = View.GONE
        }
    }

    private fun initViews(employeeSetting: EmployeeSetting?) {

        // A null setting leaves the screen unchanged; otherwise the button is enabled here and may
        // be disabled again below when there are no SSIDs.
        employeeSetting ?: return
        mBinding.btnConnect.setEnable(true)

        employeeSetting.account?.let { account ->
            mBinding.tvWifiAccount.text = account
            mBinding.ivCopyAccount.visibility = View.VISIBLE
            mBinding.ivCopyAccount.setOnClickListener {
                ClipboardUtils.copy(account)
                ToastUtils.showToast(0, getString(R.string.guest_wifi_account_copy_success))
            }
        }

        // A hidden password also hides the reset link. The "need password" hint appears only when
        // an admin name exists, and tapping it names that admin in a dialog.
        if (employeeSetting.hidePassword == true) {
            mBinding.tvPasswordLabel.visibility = View.GONE
            mBinding.layoutPwd.visibility = View.GONE
            mBinding.ivCopyPassword.visibility = View.GONE
            mBinding.ivShowPassword.visibility = View.GONE
            mBinding.tvReset.visibility = View.GONE
            mBinding.tvNeedPwd.visibility =
                if (!TextUtils.isEmpty(employeeSetting.adminUserName)) View.VISIBLE else View.GONE
            mBinding.tvNeedPwd.setOnClickListener {
                AlertDialogs.showAlertDialog(
                    this@EmployeeWifiActivity,
                    getString(R.string.wifi_hide_password_tips, employeeSetting.adminUserName),
                    null,
                    null
                )
            }
        }

        // Runs only when a decrypted password exists and is not hidden; the first updatePwdState
        // call shows it masked because isPwdStateShow starts false.
        employeeSetting.decryptPassword?.takeIf { !employeeSetting.hidePassword }?.let { password ->
            updatePwdState(password)
            mBinding.ivCopyPassword.visibility = View.VISIBLE
            mBinding.ivShowPassword.visibility = View.VISIBLE
            mBinding.ivShowPassword.setOnClickListener {
                isPwdStateShow = !isPwdStateShow
                updatePwdState(password)
            }
            mBinding.ivCopyPassword.setOnClickListener {
                ClipboardUtils.copy(password)
                ToastUtils.showToast(0, getString(R.string.guest_wifi_password_copy_success))
            }
        }


        // A null or empty list disables the connect button. Example: with [A, B, C] and nothing
        // chosen, A is shown and the picker is enabled because the size is 3.
        getSSIDList()?.run {

            if (isEmpty()) {
                mBinding.btnConnect.setEnable(false)
            } else {

                mBinding.tvWifiName.visibility = View.VISIBLE
                if (mCurrentSSID == null) {
                    mCurrentSSID = get(0)
                }
                mCurrentSSID?.let {
                    mBinding.tvWifiName.text = it.name
                    // The button state follows the live connection to this SSID, not the stored
                    // flag alone.
                    val isConnected = CoroutineBuilders.isConnectedToSsid(wifiUtil.wifiManager, wifiUtil.connectivityManager, it.name)
                    setState(isConnected)
                }
                if (size > 1) {
                    setBottomSheetEnable(true)
                    mBinding.tvWifiName.setOnClickListener {
                        bottomSheetDialog?.show()
                    }
                    // The adapter wraps the cached list itself, and its rows are drawn in the
                    // sheet's RecyclerView.
                    bottomSheetAdapter = BottomSheetAdapter(this)
                    bottomSheetView?.findViewById<RecyclerView>(R.id.list_email_suffix)?.run {
                        layoutManager = LinearLayoutManager(this@EmployeeWifiActivity)
                        adapter = bottomSheetAdapter
                    }
                }
            }
        } ?: run {
            mBinding.btnConnect.setEnable(false)
        }

        mBinding.tvReset.setOnClickListener {
            if (isConnecting) {
                return@setOnClickListener
            }
            showResetPwdDialog()
        }

        // Without fine location, the tips dialog is shown next to the system request and closed on
        // either outcome; checkGps runs whether or not permission is asked.
        if (!PermissionHelper.hasPermission(
                this@EmployeeWifiActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            showPemissionTips()
            PermissionHelper.requestPermission(
                this@EmployeeWifiActivity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                1104,
                object : PermissionCallback {
                    override fun onPermissionAllowed() {
                        mPermissionTipsDialog?.dismiss()
                    }

                    override fun onPermissionDenied() {
                        mPermissionTipsDialog?.dismiss()
                    }
                }
            )
        }
        checkGps()
    }

    /**
     * When masked, the text is cleared instead of only covered, and the eye icon switches to the
     * opposite action.
     */
    internal fun updatePwdState(password: String) {
        mBinding.ivPwdMask.visibility = if (isPwdStateShow) View.GONE else View.VISIBLE
        mBinding.ivShowPassword.setImageResource(
            if (isPwdStateShow) {
                R.drawable.ic_wifi_pwd_hide
            } else {
                R.drawable.ic_wifi_pwd_show
            }
        )
        mBinding.tvWifiPassword.text = if (isPwdStateShow) password else ""
    }

    /**
     * The first listed SSID the device is connected to becomes current and shown. Example: with
     * [A, B] and the device on B, B is selected and setState(true) runs. If none match, the
     * current selection is kept and setState(false) runs.
     */
    private fun checkWifiState() {
        getSSIDList()?.let {
            for (item in it) {
                val isConnected = CoroutineBuilders.isConnectedToSsid(wifiUtil.wifiManager, wifiUtil.connectivityManager, item.name)
                if (isConnected) {
                    mCurrentSSID = item
                    mBinding.tvWifiName.text = item.name
                    setState(true)
                    return
                }
            }
            setState(false)
        }
    }

    /**
     * Connected: the picker is locked, and the occupy flag decides between a disconnect button and
     * a disabled "connected" label. Not connected: the picker is enabled only for more than one
     * SSID, and the button starts a connection.
     */
    internal fun setState(isConnected: Boolean) {
        if (isConnected) {
            setBottomSheetEnable(false)
            val isOccupy = getWifiOccupy()
            mBinding.btnConnect.setBackgroundResource(R.drawable.bg_gray_corner8)
            if (isOccupy == true) {
                mBinding.btnConnect.setText(getString(R.string.employee_wifi_disconnect))
                mBinding.btnConnect.setTextColor(resources.getColor(R.color.blue_base))
                mBinding.btnConnect.setOnButtonClicked {
                    mBinding.btnConnect.showLoading()
                    wifiUtil.disconnect(
                        mBinding.tvWifiName.text.toString(),
                        disconnectListener
                    )
                }
                mBinding.btnConnect.setEnable(true)
            } else {
                mBinding.btnConnect.setText(getString(R.string.employee_wifi_connected))
                mBinding.btnConnect.setTextColor(resources.getColor(R.color.text_vpn_black))
                mBinding.btnConnect.setEnable(false)
            }
        } else {
            // The picker stays locked when only one SSID exists, since there is nothing to switch
            // to.
            if (getSSIDList()?.size ?: 0 > 1) {
                setBottomSheetEnable(true)
            }

            mBinding.btnConnect.setEnable(getSSIDList()?.isNotEmpty())
            mBinding.btnConnect.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
            mBinding.btnConnect.setText(getString(R.string.employee_wifi_one_click))
            mBinding.btnConnect.setTextColor(resources.getColor(R.color.white))
            // The picker is locked and isConnecting is set before the attempt; the result comes
            // back through connectListener.
            mBinding.btnConnect.setOnButtonClicked {
                setBottomSheetEnable(false)
                isConnecting = true
                mBinding.btnConnect.showLoading()
                (mBinding.btnConnect.binding.loadingText as TextView).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.employee_wifi_connecting)
                }
                val ssid = mBinding.tvWifiName.text.toString()
                val account = mBinding.tvWifiAccount.text.toString()
                val password = getEmployeeSetting()?.decryptPassword
                // All three values must be non-empty; otherwise a failure toast shows and the
                // loading state ends without calling connect.
                if (ssid.isNotEmpty() && account.isNotEmpty() && !password.isNullOrEmpty()) {
                    // Connects with TLS off, the setting's trusted server names, and the hidden
                    // flag of the current SSID, which defaults to false.
                    wifiUtil.connect(
                        ssid, account,
                        password,
                        "",
                        "",
                        tlsEnabled = false,
                        connectListener,
                        trustedServerNames = getEmployeeSetting()?.trustedServerNames,
                        null,
                        isHiddenSsid = mCurrentSSID?.isHide ?: false
                    )
                } else {
                    ToastUtils.showToastRes(R.string.connectedFail)
                    mBinding.btnConnect.hideLoading()
                }
            }
        }
    }

    /**
     * Both callbacks clear isConnecting and end loading; only a success sets the occupy flag and
     * triggers the IP report.
     */
    internal val connectListener = object : WifiConnectionListener {

        override fun onConnectError(errCode: WifiPeapConnErr) {
            Logger2.logInfo(TAG)
            isConnecting = false
            setState(false)
            mBinding.btnConnect.hideLoading()
            // A conflicting saved configuration clears the occupy flag, so a later connected state
            // shows the disabled "connected" label instead of a disconnect button.
            if (errCode == WifiPeapConnErr.ERR_OLD_CONFIG_EXIST) {
                setWifiOccupy(false)
            }
            ToastUtils.showFailure(0, resolveError(errCode))
        }

        // The occupy flag is stored before setState, so setState shows the disconnect button.
        override fun onConnectSuccess() {
            Logger2.logInfo(TAG)
            isConnecting = false
            setWifiOccupy(true)
            setState(true)
            mBinding.btnConnect.hideLoading()
            ToastUtils.showToast(0, getString(R.string.employee_wifi_connect_success))
            reportInternalIp()
        }

    }

    /**
     * Drives the button after a disconnect request or the removal that follows a password refresh.
     */
    internal val disconnectListener = object : DisconnectListener {

        override fun onDisconnectFailed() {
            mBinding.btnConnect.hideLoading()
            setWifiOccupy(false)

            ToastUtils.showFailure(0, getString(R.string.employee_wifi_disconnect_fail))
        }

        // setState(false) does not read the occupy flag, so the button returns to one-click
        // connect.
        override fun onDisconnected() {
            setWifiOccupy(true)
            setState(false)
            mBinding.btnConnect.hideLoading()

        }
    }

    /**
     * Four error codes have their own message; every other code falls back to the generic
     * connection failure text.
     */
    internal fun resolveError(errCode: WifiPeapConnErr): String {
        return when (errCode) {
            WifiPeapConnErr.ERR_OLD_CONFIG_EXIST -> {
                getString(R.string.employee_wifi_connect_error_conflict)
            }
            WifiPeapConnErr.ERR_ENABLE_WIFI -> {
                getString(R.string.employee_wifi_connect_error_enable)
            }
            WifiPeapConnErr.ERR_TIMEOUT -> {
                getString(R.string.employee_wifi_connect_error_timeout)
            }
            WifiPeapConnErr.ERR_AUTHENTICATION_OCCURRED -> {
                getString(R.string.employee_wifi_connect_error_auth)
            }
            else -> {
                getString(R.string.connectedFail)
            }
        }
    }

    /**
     * Inflated once in initBottomSheet and reused; its list gets an adapter only in initViews, and
     * only when there is more than one SSID.
     */
    private var bottomSheetView: View? = null

    private var bottomSheetAdapter: BottomSheetAdapter? = null

    internal var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * If inflation gives null, no dialog is made, and later show calls on bottomSheetDialog do
     * nothing.
     */
    private fun initBottomSheet() {
        bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet, null)
        if (bottomSheetView == null) {
            return
        }

        bottomSheetDialog = BottomSheetDialog(this).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            setContentView(bottomSheetView!!)
            (bottomSheetView!!.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
        }
        bottomSheetView!!.findViewById<Button>(R.id.btn_login_bottom_sheet)
            .setOnClickListener {
                bottomSheetDialog?.dismiss()
            }
        // Returning false lets the RecyclerView still handle the touch; the listener only decides
        // whether the parent sheet may intercept it.
        bottomSheetView!!.findViewById<RecyclerView>(R.id.list_email_suffix)
            ?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    val recyclerView =
                        bottomSheetView!!.findViewById<RecyclerView>(R.id.list_email_suffix)
                    if (!recyclerView.canScrollVertically(-1)) {
                        // 在顶部无法上移了，事件传递给 parent
                        recyclerView.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 将当前的事件交给 recyclerView 消费掉
                        recyclerView.requestDisallowInterceptTouchEvent(true)
                    }
                    return false
                }
            })
    }

    /**
     * The left logo always stays; the down arrow on the right and clickability show whether SSID
     * switching is allowed.
     */
    internal fun setBottomSheetEnable(enable: Boolean) {
        mBinding.tvWifiName.isClickable = enable
        mBinding.tvWifiName.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_guest_wifi_logo,
            0,
            if (enable) R.drawable.ic_arr_down_tri else 0,
            0
        )
    }

    /**
     * Lists the SSIDs in the bottom sheet and highlights the one whose name matches tvWifiName.
     */
    inner class BottomSheetAdapter(private val data: MutableList<EmployeeSetting.SSID>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return BottomSheetViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_bottom_sheet_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.let { view ->
                view as TextView
                data[position].let { item ->
                    view.text = item.name
                    if (mBinding.tvWifiName.text == view.text) {
                        view.setTextColor(resources.getColor(R.color.blue_base))
                    } else {
                        view.setTextColor(resources.getColor(R.color.text_content_black))
                    }
                    // Picking a row makes it current, re-checks the live connection for that name,
                    // redraws all rows so the highlight moves, and closes the sheet.
                    view.setOnClickListener {
                        mCurrentSSID = item
                        mBinding.tvWifiName.text = view.text
                        setState(CoroutineBuilders.isConnectedToSsid(wifiUtil.wifiManager, wifiUtil.connectivityManager, view.text.toString()))
                        notifyDataSetChanged()
                        bottomSheetDialog?.dismiss()
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class BottomSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Does nothing without a cached setting; confirming sends the reset request, and the
     * getResetResult observer handles the result.
     */
    fun showResetPwdDialog() {
        getMWifiSetting() ?: return
        AlertDialogs.showConfirmDialog(
            this,
            getString(R.string.wired_reset_dialog_title),
            getString(R.string.wired_reset_dialog_label),
            getString(R.string.alert_positive_btn),
            false
        ) { _, _ ->
            wifiViewModel.resetEmployeePassword()
        }
    }

    /**
     * Example: a success at time T sets the service deadline to T + 60000 ms and schedules a
     * one-shot wake-up alarm at T + 2000 ms that broadcasts to ReportInternalIpQuickReceiver. The
     * same request code and intent give an equal PendingIntent, so a new call replaces an alarm
     * that has not fired yet.
     */
    internal fun reportInternalIp() {

        Logger2.logInfo(TAG, "try reportInternalIp")
        ReportInternalIpQuickService.deadlineMillis = System.currentTimeMillis() + 60 * 1000
        val manager = getSystemService(ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            Intent(this, ReportInternalIpQuickReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        manager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + 2000,
            pendingIntent
        )

    }

    /**
     * The new password arrives through the getRefreshPasswordResult observer, which rebuilds the
     * views.
     */
    private fun refreshPassword() {
        wifiViewModel.refreshPassword()
    }
}
