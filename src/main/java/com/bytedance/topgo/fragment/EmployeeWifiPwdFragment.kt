/*
 * Shows an employee Wi-Fi account, its password and the SSIDs it covers, and handles the connect,
 * disconnect, copy, show-password and reset actions for them. onCreateView looks up each view by
 * ID into mBinding. onViewCreated creates the WifiHelper, sets up the title bar and observes three
 * results from the activity-scoped EmployeeWifiViewModel before asking it to load the setting.
 * bindSetting fills the card from a loaded setting. Whether the device is on the selected SSID is
 * checked with CoroutineBuilders.isConnectedToSsid, and updateConnectButton turns that answer into
 * button text, enabled state, background and tip text.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import unnamed.CopyClickHandler
import unnamed.EmployeeWifiPwdBinding
import unnamed.FunctionObserver
import unnamed.LinkSpanClickHandler
import unnamed.ResultObserverCallback
import unnamed.WifiConnectBaseFragment
import unnamed.WifiHelper
import unnamed.WifiPwdCallback
import unnamed.CoroutineBuilders
import unnamed.KeyValueStore

class EmployeeWifiPwdFragment : WifiConnectBaseFragment() {

    /**
     * Scoped to the hosting activity, so any other fragment of that activity that asks for the
     * same type gets this instance and its loaded results.
     */
    val viewModel: EmployeeWifiViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; every method below reads it, so none of them may run before the
     * view is created.
     */
    lateinit var mBinding: EmployeeWifiPwdBinding
    /**
     * Starts false, which makes updatePasswordView show the mask and leave the password text empty
     * until the flag is flipped.
     */
    var passwordHidden = false
    /**
     * Created once in onViewCreated and released in onDestroy; while it is null, every connection
     * check below counts as not connected.
     */
    @JvmField
    var wifiConnectHelper: WifiHelper? = null
    @JvmField
    var pendingConnect = false


    @JvmField
    val connectCallback = WifiPwdCallback(this)
    val disconnectCallback = WifiPwdCallback(this)


    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflates through the activity's inflater with no parent, so the root gets no layout
        // params from the container; the root must be a ConstraintLayout for the cast at the
        // binding call.
        val root = android.view.LayoutInflater.from(activity)
            .inflate(R.layout.fragment_employee_wifi_pwd, null, false)
        // Each requireChild throws at once when the layout lacks that ID, so a layout missing a
        // view fails here rather than later at first use.
        val btnConnect = root.requireChild<LoadingButton>(R.id.btn_connect)
        val ivBg = root.requireChild<ImageView>(R.id.iv_bg)
        val ivCopyAccount = root.requireChild<ImageView>(R.id.iv_copy_account)
        val ivCopyPassword = root.requireChild<ImageView>(R.id.iv_copy_password)
        val ivPwdMask = root.requireChild<ImageView>(R.id.iv_pwd_mask)
        val ivShowPassword = root.requireChild<AppCompatImageView>(R.id.iv_show_password)
        root.requireChild<ConstraintLayout>(R.id.layout_card)
        val layoutPwd = root.requireChild<FrameLayout>(R.id.layout_pwd)
        val titleBar = EmployeeWifiPwdBinding.Titlebar(root.requireChild<View>(R.id.layout_titlebar))
        root.requireChild<TextView>(R.id.tv_account_label)
        val tvConnCert = root.requireChild<TextView>(R.id.tv_conn_cert)
        root.requireChild<TextView>(R.id.tv_message_des)
        val tvNeedPwd = root.requireChild<TextView>(R.id.tv_need_pwd)
        val tvPasswordLabel = root.requireChild<TextView>(R.id.tv_password_label)
        val tvReset = root.requireChild<TextView>(R.id.tv_reset)
        val tvTips = root.requireChild<TextView>(R.id.tv_tips)
        val tvWifiAccount = root.requireChild<TextView>(R.id.tv_wifi_account)
        val tvWifiName = root.requireChild<AppCompatTextView>(R.id.tv_wifi_name)
        val tvWifiPassword = root.requireChild<TextView>(R.id.tv_wifi_password)
        mBinding = EmployeeWifiPwdBinding(
            root as ConstraintLayout,
            btnConnect,
            ivBg,
            ivCopyAccount,
            ivCopyPassword,
            ivPwdMask,
            ivShowPassword,
            layoutPwd,
            titleBar,
            tvConnCert,
            tvNeedPwd,
            tvPasswordLabel,
            tvReset,
            tvTips,
            tvWifiAccount,
            tvWifiName,
            tvWifiPassword
        )
        // The fragment shows exactly the root that mBinding holds, so later binding updates act on
        // the visible views.
        return mBinding.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters all three receivers and clears the helper's listeners so it no longer calls
        // back into this fragment after destruction.
        wifiConnectHelper?.let { helper ->
            WifiHelper.unregisterReceiverSafely(helper.activity, helper.connectionReceiver)
            WifiHelper.unregisterReceiverSafely(helper.activity, helper.stateReceiver)
            WifiHelper.unregisterReceiverSafely(helper.activity, helper.retryReceiver)
            helper.scanListener = null
            helper.connectListener = null
            helper.retryReceiver = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the connect button reflects a network change made while the
        // fragment was in the background.
        autoSelectSsid()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Only builds the helper when none exists; if the fragment has no activity here the helper
        // stays null.
        if (wifiConnectHelper == null) {
            wifiConnectHelper = activity?.let { WifiHelper(it, it.lifecycleScope) }
        }
        ((mBinding.titleBar.titleBarLayout as ConstraintLayout).layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        (mBinding.titleBar.tvTitle as TextView).text = getString(R.string.employee_wifi_title)
        (mBinding.titleBar.tvBack as TextView).setOnClickListener(ClickHandler(this, 0))
        (mBinding.titleBar.ivBack as ImageView).visibility = View.GONE
        // Observers use viewLifecycleOwner so they stop with the view, and they are registered
        // before the load request so its result is delivered to them.
        viewModel.getPwdWifiSetting().observe(viewLifecycleOwner,
            FunctionObserver(4, ResultObserverCallback(this, 0))
        )
        viewModel.getRefreshPasswordResult().observe(viewLifecycleOwner,
            FunctionObserver(4, ResultObserverCallback(this, 1))
        )
        viewModel.getResetResult().observe(viewLifecycleOwner,
            FunctionObserver(4, ResultObserverCallback(this, 2))
        )
        // With no stored server version the default -1 is below 2060, so the reset link stays
        // hidden; for example a stored 2060 shows it and 2059 hides it.
        mBinding.tvReset.visibility =
            if ((AppPrefs.getInstance().getOrDefault("server_version", -1) as Int) < 2060) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Starts the load whose result reaches the observer registered above.
        viewModel.getPwdWifiSetting_2()
    }

    fun bindSetting(setting: WifiSettingBean.EmployeeSetting?) {
        // A null setting leaves the whole card unchanged.
        if (setting != null) {
            val supportAuthTypes =
                setting.supportAuthTypes
            if (supportAuthTypes != null && supportAuthTypes.size > 0) {
                val authType =
                    supportAuthTypes[0]
                // Only the first listed auth type decides the title: ["eap-tls"] switches it to
                // the certificate title, ["eap-peap", ...] keeps the default.
                if ("eap-peap" != authType) {
                    (mBinding.titleBar.tvTitle as TextView).text = getString(R.string.wifi_cert_pwd)
                }
                // The certificate link appears only when PEAP is first and TLS is also offered,
                // e.g. ["eap-peap", "eap-tls"]; ["eap-tls", "eap-peap"] leaves it hidden.
                if (supportAuthTypes.contains("eap-tls") && "eap-peap" == authType) mBinding.tvConnCert.setVisibility(
                    View.VISIBLE
                ).also {
                    mBinding.tvConnCert.setOnClickListener(ClickHandler(this, 4))
                }
            }
            // Enabled up front; the SSID checks further down disable it again when the SSID list
            // is null or empty.
            mBinding.btnConnect.setEnable(true)
            val account =
                setting.account
            if (account != null) {
                mBinding.tvWifiAccount.text = account
                // The account is also stored in the inherited ssidName.
                ssidName = account
                mBinding.ivCopyAccount.visibility = View.VISIBLE
                mBinding.ivCopyAccount.setOnClickListener(CopyClickHandler(account, this, 1))
            }
            // Hidden passwords remove every password control, reset included, even if the server
            // version check above made reset visible.
            if (setting.hidePassword) {
                mBinding.tvPasswordLabel.visibility = View.GONE
                mBinding.layoutPwd.visibility = View.GONE
                mBinding.ivCopyPassword.visibility = View.GONE
                mBinding.ivShowPassword.visibility = View.GONE
                mBinding.tvReset.visibility = View.GONE
                // The need-password prompt shows only when an admin user name is present; its
                // click handler receives the whole setting.
                mBinding.tvNeedPwd.visibility =
                    if (!TextUtils.isEmpty(setting.adminUserName)) View.VISIBLE else
                        View.GONE
                mBinding.tvNeedPwd.setOnClickListener(ClickDispatcher(6, this, setting))
            }
            val password =
                setting.decryptPassword
            // A null decrypted password or a hidden one leaves the password views in their layout
            // defaults.
            if (password != null && !setting.hidePassword) {
                updatePasswordView(password)
                mBinding.ivCopyPassword.visibility = View.VISIBLE
                mBinding.ivShowPassword.visibility = View.VISIBLE
                mBinding.ivShowPassword.setOnClickListener(CopyClickHandler(this, password))
                mBinding.ivCopyPassword.setOnClickListener(CopyClickHandler(password, this, 0))
            }
            val ssidList =
                getSsidList()
            if (ssidList != null) {
                if (!ssidList.isEmpty()) {
                    mBinding.tvWifiName.visibility = View.VISIBLE
                    // Keeps a selection made earlier, so a reload does not reset the user's
                    // choice; only the first load falls back to the first SSID.
                    if (selectedSsid == null) selectedSsid = ssidList[0]
                    selectedSsid?.let { ssid ->
                        mBinding.tvWifiName.text = ssid.name
                        // Counts as connected only when a helper exists and the check returns
                        // true; a null helper yields false.
                        val connected =
                            wifiConnectHelper?.let { helper ->
                                CoroutineBuilders.isConnectedToSsid(helper.wifiManager, helper.connectivityManager, ssid.name)
                            } == true
                        updateConnectButton(connected)
                    }
                    if (ssidList.size > 1) refreshSsidClickState()
                } else {
                    mBinding.btnConnect.setEnable(false)
                }
            } else {
                mBinding.btnConnect.setEnable(false)
            }
            // Set even when the reset link is hidden, so the handler is ready if visibility later
            // changes.
            mBinding.tvReset.setOnClickListener(ClickHandler(this, 1))
        }
    }

    override fun onSsidSelected(ssid: WifiSettingBean.EmployeeSetting.SSID?) {
        // A null SSID clears the selection without touching the name or button, but the sheet is
        // still dismissed.
        selectedSsid = ssid
        ssid?.let {
            mBinding.tvWifiName.text = it.name
            val connected =
                wifiConnectHelper?.let { helper ->
                    CoroutineBuilders.isConnectedToSsid(helper.wifiManager, helper.connectivityManager, it.name)
                } == true
            updateConnectButton(connected)
        }
        bottomSheetDialog?.dismiss()
    }

    fun autoSelectSsid() {
        // With no SSID list the button is left as it is.
        val ssidList = getSsidList() ?: return
        // The first SSID in list order that the device is currently on becomes the selection and
        // stops the loop; if none matches, the old selection is kept and the button shows the
        // disconnected state.
        ssidList.forEach { ssid ->
            val isNearby = wifiConnectHelper?.let { helper ->
                CoroutineBuilders.isConnectedToSsid(helper.wifiManager, helper.connectivityManager, ssid.name)
            } == true
            if (isNearby) {
                selectedSsid = ssid
                mBinding.tvWifiName.text = ssid.name
                updateConnectButton(true)
                return
            }
        }
        updateConnectButton(false)
    }


    fun updatePasswordView(password: String) {
        // When passwordHidden is true the mask is removed, the hide icon is shown and the plain
        // password is written; when false the mask covers an empty text.
        val maskVisible = if (passwordHidden) View.GONE else View.VISIBLE
        mBinding.ivPwdMask.visibility = maskVisible
        val showRes = if (passwordHidden) {
            R.drawable.ic_wifi_pwd_hide
        } else {
            R.drawable.ic_wifi_pwd_show
        }
        mBinding.ivShowPassword.setImageResource(showRes)
        val displayText = if (passwordHidden) password else ""
        mBinding.tvWifiPassword.text = displayText
    }

    fun refreshSsidClickState() {
        // A null list counts as size 0, so one SSID or none leaves the name unclickable with no
        // arrow and no listener.
        val allowClick = (getSsidList()?.size ?: 0) > 1
        updateSsidSelector(allowClick)
        mBinding.tvWifiName.setOnClickListener(if (allowClick) ClickHandler(this, 2) else null)
    }

    fun updateSsidSelector(enable: Boolean) {
        mBinding.tvWifiName.isClickable = enable
        // Resource 0 means no drawable, so only the leading Wi-Fi icon stays when the selector is
        // disabled.
        val arrow = if (enable) R.drawable.ic_arr_down_tri_white else 0
        mBinding.tvWifiName.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_wifi_white,
            0,
            arrow,
            0
        )
    }

    fun updateConnectButton(connected: Boolean) {
        // Runs first so the SSID selector matches the list on every button change.
        refreshSsidClickState()
        if (connected) {
            mBinding.btnConnect.setBackgroundResource(R.drawable.bg_gray_corner8)
            // With the stored wifi_occupy flag set, the connected state offers a disconnect
            // action; otherwise the button just reads connected and is disabled.
            if (KeyValueStore.get(4, "Global")
                    .get("wifi_occupy", false) == true
            ) {
                mBinding.btnConnect.setText(getString(R.string.employee_wifi_disconnect))
                mBinding.btnConnect.setTextColor(mBinding.btnConnect.resources.getColor(R.color.blue_base))
                mBinding.btnConnect.setOnButtonClicked(ClickDispatcher(5, this.mBinding.btnConnect, this,))
                mBinding.btnConnect.setEnable(true)
            } else {
                mBinding.btnConnect.setText(getString(R.string.employee_wifi_connected))
                mBinding.btnConnect.setTextColor(mBinding.btnConnect.resources.getColor(R.color.text_vpn_black))
                mBinding.btnConnect.setEnable(false)
            }

            val setting = getGuestWifiSetting()
            val wifiPromptBean = setting?.wifiPrompt
            if (setting == null || wifiPromptBean == null) {
                mBinding.tvTips.visibility = View.GONE
            } else {
                // An empty connected tip leaves tvTips with whatever visibility it already had.
                if (!TextUtils.isEmpty(wifiPromptBean.content)) {
                    mBinding.tvTips.visibility = View.VISIBLE
                    val content = wifiPromptBean.content
                    if (content != null) {
                        setWifiTips(content)
                    }
                }
            }
            mBinding.ivBg.setImageResource(R.drawable.bg_wifi_blue)
        } else {
            // An empty SSID list gives false and disables connect; a null list passes null through
            // to setEnable.
            val enabled = getSsidList()?.isNotEmpty()
            mBinding.btnConnect.setEnable(enabled)
            mBinding.btnConnect.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
            mBinding.btnConnect.setText(getString(R.string.employee_wifi_one_click))
            mBinding.btnConnect.setTextColor(mBinding.btnConnect.resources.getColor(R.color.white))
            mBinding.btnConnect.setOnButtonClicked(ClickHandler(this, 3))
            val setting = getGuestWifiSetting()
            val wifiPromptBean = setting?.wifiPrompt
            if (setting == null || wifiPromptBean == null) {
                mBinding.tvTips.visibility = View.GONE
            } else {
                var showTips: String?
                if (wifiPromptBean.tellWifiState == true) {
                    showTips = wifiPromptBean.contentDiscon
                } else {
                    showTips = wifiPromptBean.content
                }
                if (!TextUtils.isEmpty(showTips)) {
                    mBinding.tvTips.visibility = View.VISIBLE
                    if (showTips != null) {
                        setWifiTips(showTips)
                    }
                }
            }
            mBinding.ivBg.setImageResource(R.drawable.bg_wifi_gray)
        }
    }


    fun setWifiTips(s: String) {
        // The tip is parsed as HTML, so server-provided markup and links become spans.
        mBinding.tvTips.text = Html.fromHtml(s)
        mBinding.tvTips.movementMethod = LinkMovementMethod.getInstance()

        // 遍历所有 UrlSpan 并替换为可点击逻辑
        val text: CharSequence = mBinding.tvTips.text
        // Only a spannable text is rewritten; otherwise the parsed text keeps its original URL
        // spans.
        if (text is Spannable) {
            val spans = text.getSpans(0, text.length, URLSpan::class.java)
            val builder = SpannableStringBuilder(text)
            // clearSpans removes every span, not only links, so any other HTML styling is dropped
            // and only the link ranges get spans back.
            builder.clearSpans() // 清除原生UrlSpan

            spans.forEach { urlSpan ->
                val start = text.getSpanStart(urlSpan)
                val end = text.getSpanEnd(urlSpan)
                // 添加自定义点击事件
                builder.setSpan(
                    LinkSpanClickHandler(this, urlSpan, 0),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 设置链接颜色并去掉下划线
                builder.setSpan(
                    object : UnderlineSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = TopGoApplication.instance.resources.getColor(R.color.blue_base)
                            ds.isUnderlineText = false
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The rebuilt text replaces the parsed one, so the link handler added above is what
            // receives the clicks.
            mBinding.tvTips.text = builder
        }
    }

    // 查找必需的子 View，缺失时抛出带资源名的异常
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
