/*
 * Base fragment for Wi-Fi connection screens, sharing location-permission prompting, connection
 * error dialogs and an SSID picker with subclasses. Subclasses react to a picked network through
 * onSsidSelected. The SSID list is read again from the "guest_wifi_setting" entry of AppPrefs each
 * time the picker opens. The bottom sheet and its binding are built once and reused, with a new
 * adapter on every opening. The dialogs that lead to the system Wi-Fi settings first go through
 * requestLocationPermission, which also stores its callback on PermissionHelper for
 * showLocationRequestDialog to reuse.
 */
package unnamed

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.WifiSsidBottomSheetAdapter
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.view.AlertDialogs
import com.byteplus.sealsuite.R
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class WifiConnectBaseFragment : BaseFragment() {

    /**
     * Created on first use. It holds the flag that limits the location tips dialog to a single
     * showing.
     */
    val preferencesLazy: Lazy<KeyValueStore> = lazy {
        KeyValueStore.get(4, "Global")
    }

    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Holds the bottom sheet views. It stays null until showSsidBottomSheet builds them.
     */
    var binding: Pkcs12Result? = null

    @JvmField
    var selectedSsid: WifiSettingBean.EmployeeSetting.SSID? = null
    @JvmField
    var ssidName: String? = null

    @JvmField
    var tipsDialog: Dialog? = null

    abstract fun onSsidSelected(ssid: WifiSettingBean.EmployeeSetting.SSID?)

    /**
     * Calls onPermissionAllowed at once when fine location is already granted. Otherwise it may
     * show a tips dialog, stores the callback in PermissionHelper.locationListener, and requests
     * the permission with request code 1104.
     */
    fun requestLocationPermission(callback: PermissionCallback) {
        if (!PermissionHelper.hasPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            val shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            Logger2.logInfo("Permission", "shouldShowRequestPermissionRationale = $shouldShowRequestPermissionRationale")
            // Android returns no rationale on the first request and after a permanent denial. In
            // those cases a top-anchored tips dialog appears, but only once, because the flag is
            // written before the dialog is built.
            if (!shouldShowRequestPermissionRationale) {
                val prefsHolder = preferencesLazy.value
                if (!prefsHolder.get("location_tips_showed", false)) {
                    prefsHolder.putBoolean("location_tips_showed", true)
                    // With no activity the dialog stays null, and the ?. calls below do nothing.
                    tipsDialog = activity?.let { Dialog(it, R.style.AlertDialog) }
                    val tipsBinding = ViewBindingHolder.inflatePermissionTips(LayoutInflater.from(context))
                    tipsDialog?.setContentView(tipsBinding.primary as android.view.View, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    tipsDialog?.window?.let {
                        val layoutParams = it.attributes
                        it.setBackgroundDrawableResource(android.R.color.transparent)
                        it.setGravity(Gravity.TOP)
                        // The dialog is made 32 dp narrower than the screen and placed 28 dp below
                        // the top.
                        layoutParams.width = ActivityHelper.getScreenWidth(TopGoApplication.appContext) - DisplayUtils.dp2px(TopGoApplication.appContext, 32)
                        layoutParams.y = DisplayUtils.dp2px(TopGoApplication.appContext, 28)
                        it.attributes = layoutParams
                    }
                    tipsDialog?.show()
                }
            }
            // The permission request follows whether or not the tips dialog was shown.
            PermissionHelper.locationListener = callback
            PermissionHelper.requestPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1104, callback)
        } else {
            callback.onPermissionAllowed()
        }
    }

    fun getWifiSettingBean(): WifiSettingBean? {
        // as? gives null when the entry is missing or holds another type.
        return AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as? WifiSettingBean
    }

    /**
     * Maps four known connection errors to specific messages. Every other value falls back to the
     * generic failure text.
     */
    fun getErrorMessage(error: WifiPeapConnErr): String {
        val resId: Int
        when (error) {
            WifiPeapConnErr.ERR_ENABLE_WIFI -> {
                resId = R.string.employee_wifi_connect_error_enable
            }
            WifiPeapConnErr.ERR_AUTHENTICATION_OCCURRED -> {
                resId = R.string.employee_wifi_connect_error_auth
            }
            WifiPeapConnErr.ERR_OLD_CONFIG_EXIST -> {
                resId = R.string.employee_wifi_connect_error_conflict
            }
            WifiPeapConnErr.ERR_TIMEOUT -> {
                resId = R.string.employee_wifi_connect_error_timeout
            }
            else -> {
                resId = R.string.connectedFail
            }
        }
        return getString(resId)
    }

    /**
     * Confirming asks for location permission and, once granted, opens the system Wi-Fi settings.
     * Denying the permission or pressing the negative button does nothing.
     */
    fun showHiddenSsidErrorDialog() {
        AlertDialogs.buildCommonConfirmDialog(activity,
            getString(R.string.employee_wifi_conn_hide_ssid_error,
                selectedSsid?.name ?: ""), 4,
            getString(R.string.connectedFail), getString(R.string.employee_wifi_go_conn),
            getString(R.string.alert_negative_btn),
            true, false,
            resources.getColor(R.color.text_title_black),
            resources.getColor(R.color.blue_base),
            { _, _ ->
                requestLocationPermission(object : PermissionCallback {
                    override fun onPermissionAllowed() {
                        activity?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }

                    override fun onPermissionDenied() {
                    }
                })
            },
            { _, _ -> })
    }

    /**
     * Follows the same confirm flow as showHiddenSsidErrorDialog. Only the message and the confirm
     * label differ.
     */
    fun showOldConfigExistDialog() {
        AlertDialogs.buildCommonConfirmDialog(activity,
            getString(R.string.employee_wifi_connect_error_old_config_exist,
                selectedSsid?.name ?: ""), 4,
            getString(R.string.connectedFail), getString(R.string.employee_wifi_go_forget),
            getString(R.string.alert_negative_btn),
            true, false,
            resources.getColor(R.color.text_title_black),
            resources.getColor(R.color.blue_base),
            { _, _ ->
                requestLocationPermission(object : PermissionCallback {
                    override fun onPermissionAllowed() {
                        activity?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }

                    override fun onPermissionDenied() {
                    }
                })
            },
            { _, _ -> })
    }

    /**
     * Requests the permission again, passing whatever callback is currently stored in
     * PermissionHelper.locationListener.
     */
    fun showLocationRequestDialog() {
        AlertDialogs.buildCommonConfirmDialog(activity,
            getString(R.string.permission_location_request), 4,
            getString(R.string.wifi_permission_location_title), getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject), true, true, 0, 0,
            { _, _ ->
                val callback = PermissionHelper.locationListener
                PermissionHelper.requestPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1104, callback)
            },
            { _, _ -> })
    }

    /**
     * Subclasses can override this. By default, confirming opens the app's settings page through
     * PermissionHelper.
     */
    open fun showPermissionDeniedDialog() {
        AlertDialogs.buildCommonConfirmDialog(activity,
            getString(R.string.wifi_permission_denied_desc), 4,
            getString(R.string.wifi_permission_title), getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject), true, true, 0, 0,
            { _, _ ->
                PermissionHelper.openAppSettings(activity)
            },
            { _, _ -> })
    }

    fun showSsidBottomSheet() {
        // The sheet is built only on the first call. Later calls reuse it and only replace the
        // adapter.
        if (bottomSheetDialog == null) {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_sheet, null, false)
            // bind the views for the first time
            val button = ViewBindings.findChildViewById<Button>(view, R.id.btn_login_bottom_sheet)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_login_bottom_sheet))
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list_email_suffix)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.list_email_suffix))
            // The linear layout is looked up only so that a layout without it throws at once. The
            // found view is not kept.
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_login_bottom_sheet)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_login_bottom_sheet))
            val layout = view as ConstraintLayout
            val sheetBinding = Pkcs12Result(layout, button, recyclerView)
            binding = sheetBinding

            // Without an activity the dialog stays null, and the show at the end does nothing.
            bottomSheetDialog = activity?.let { BottomSheetDialog(it) }
            bottomSheetDialog?.setCanceledOnTouchOutside(true)
            bottomSheetDialog?.setCancelable(true)
            bottomSheetDialog?.setContentView(layout)
            // The layout has a parent only after setContentView, so this must follow that call.
            // Before it, the cast would fail on null.
            val parent = layout.parent as ViewGroup
            parent.setBackgroundResource(android.R.color.transparent)

            button.setOnClickListener { bottomSheetDialog?.dismiss() }
            (sheetBinding.secondary as RecyclerView).setOnTouchListener { v, event ->
                v?.parent?.requestDisallowInterceptTouchEvent(event?.action == MotionEvent.ACTION_DOWN)
                false
            }
        }

        // With no stored SSID list, the adapter is null and the sheet opens with an empty list.
        val adapter = getSsidList()?.let { WifiSsidBottomSheetAdapter(it) }
        adapter?.updateCurrentSsid(selectedSsid)
        adapter?.setOnItemClickListener(object : WifiSsidBottomSheetAdapter.OnItemClickListener {
            override fun onItemClickListener(ssid: WifiSettingBean.EmployeeSetting.SSID?) {
                // The subclass handles the choice before the sheet is dismissed.
                onSsidSelected(ssid)
                bottomSheetDialog?.dismiss()
            }
        })
        binding?.let {
            (it.secondary as RecyclerView).layoutManager = LinearLayoutManager(activity)
            (it.secondary as RecyclerView).adapter = adapter
        }
        bottomSheetDialog?.show()
    }

    companion object {
        /**
         * Returns null when no setting is stored or its employee setting is null.
         */
        @JvmStatic
        fun getSsidList(): List<WifiSettingBean.EmployeeSetting.SSID>? {
            val employeeSetting = getGuestWifiSetting()
            return employeeSetting?.ssidList
        }

        /**
         * Reads the same entry as getWifiSettingBean and returns null when it is absent or not a
         * WifiSettingBean.
         */
        @JvmStatic
        fun getGuestWifiSetting(): WifiSettingBean.EmployeeSetting? {
            val object2: Any? = AppPrefs.getInstance()
                .getOrDefault("guest_wifi_setting", null);
            val wifiSettingBean = object2 as? WifiSettingBean
            return wifiSettingBean?.employeeSetting
        }
    }


}
