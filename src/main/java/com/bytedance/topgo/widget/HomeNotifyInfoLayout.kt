package com.bytedance.topgo.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.byteplus.sealsuite.R

import unnamed.CertRequestPreferences
import unnamed.DisplayUtils
import unnamed.ResultCallback
import unnamed.VpnStateHolder
import unnamed.BitMatrixParser
import unnamed.HomeFragmentCallback
import unnamed.Logger2
import unnamed.AppPrefs
import unnamed.CoroutineBuilders
import unnamed.NotifyInfoBinding
import unnamed.ScreenUtils
import unnamed.CommonUtils
import unnamed.DeepLinkRouter
import unnamed.VpnTipEventKV

/**
 * Shows one of three things in the same card: a VPN tip event, the first item of the notify list,
 * or the banner, with a guest Wi-Fi certificate prompt possibly replacing the banner.
 */
class HomeNotifyInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): ConstraintLayout(context, attrs) {

    private lateinit var mBinding: NotifyInfoBinding
    /** The same binding, for the banner observer (HomeFragmentCallback2). */
    @JvmField
    var binding: NotifyInfoBinding? = null
    private var certInstallHolder: HomeFragmentCallback? = null
    private var mNotifyInfos: ArrayList<WsNotifyMsgBean>? = null
    val TAG = "HomeNotifyInfoLayout"
    private var installCertListener: ResultCallback? = null
    /** Told (with true) when the network-change notice's reconnect link is tapped. */
    var onCloseListener: ResultCallback? = null
    /**
     * While true, updateNotifyInfos stores the list but does not render it, so the VPN event card
     * is not overwritten. Only the kick-out path sets it to true.
     */
    private var isVpnEventShowing: Boolean = false

    private val mCertRequestSp by lazy { CertRequestPreferences() }

    private val mVpnTipEventKV by lazy { VpnTipEventKV() }

    private val mVpnConfigKV by lazy { VpnStateHolder() }

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Inflated with attachToRoot false and then added by hand, so rootView is the layout's own
        // root and can be passed to bind.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_notify_info,
            this,
            false)
        this.addView(rootView)
        mBinding = NotifyInfoBinding.bind(rootView)
        binding = mBinding
    }

    /**
     * 获取证书配置成功标志
     * @return true-已配置成功, false-未配置
     */
    private fun isCertConfigSuccess(): Boolean {
        return mCertRequestSp.isCertConfigSuccess()
    }

    fun getLayoutBanner(): HomeBannerLayout {
        return mBinding.layoutBanner
    }

    /**
     * Perform VPN kickout event.
     *
     * @param isVpnOn whether the VPN is on.
     */
    fun performVpnKickOutEvent(isVpnOn: Boolean) {
        if (!mVpnConfigKV.isVpnTipsEnable()) return
        val vpnKickOutEvent = mVpnTipEventKV.getAndPopVpnKickOutEvent()
        Logger2.logInfo(
            TAG,
            "performVpnKickOutEvent vpnKickOutEvent = $vpnKickOutEvent isVpnOn=$isVpnOn")
        if (vpnKickOutEvent != null) {
            when (vpnKickOutEvent.action) {
                "kick_out_by_server" -> {
                    // A kick-out is not shown while the VPN is on. Returning here leaves
                    // isVpnEventShowing and the visible views unchanged and skips the closing log.
                    if (isVpnOn) return
                    val desc =
                        TopGoApplication.getApplication().getString(R.string.vpn_tips_desc_kick_out)
                    mBinding.tvVpnEventDesc.text = desc
                    mBinding.layoutVpnEvent.visibility = VISIBLE
                    mBinding.layoutNotify.visibility = GONE
                    mBinding.ivVpnEventClose.setOnClickListener {
                        clearAndCloseVpnKickOutEvent()
                    }
                    // Set after the views are switched so that a concurrent updateNotifyInfos
                    // cannot replace the kick-out text.
                    isVpnEventShowing = true
                }
                else -> return
            }
        } else {
            isVpnEventShowing = false
            if (mBinding.layoutVpnEvent.visibility != GONE) {
                mBinding.layoutVpnEvent.visibility = GONE
            }
            if (mBinding.layoutNotify.visibility != VISIBLE) {
                mBinding.layoutNotify.visibility = VISIBLE
            }
        }
        Logger2.logInfo(TAG, "performVpnKickOutEvent isVpnEventShowing = $isVpnEventShowing")
    }

    /**
     * Perform VPN recovery event.
     */
    fun performVpnRecoveryEvent() {
        if (!mVpnConfigKV.isVpnTipsEnable()) return
        val vpnRecoveryEvent = mVpnTipEventKV.getRecoveryEvent()
        if (vpnRecoveryEvent != null) {
            Logger2.logInfo(TAG, "performVpnRecoveryEvent vpnRecoveryEvent = $vpnRecoveryEvent")
            val desc: String
            when (vpnRecoveryEvent.action) {
                "fixedByChangeTunnel" -> {
                    val interval = System.currentTimeMillis() - vpnRecoveryEvent.timestamp
                    // 600000 ms is 10 minutes. An older switch-node event is cleared and the
                    // notify list restored instead of being shown.
                    if (interval <= 600000L) {
                        desc =
                            TopGoApplication.getApplication().getString(R.string.vpn_recovery_desc_switch_node,
                                vpnRecoveryEvent.from,
                                vpnRecoveryEvent.to)
                        mBinding.tvVpnEventDesc.text = desc
                    } else {
                        clearAndCloseVpnRecoveryEvent()
                        return
                    }
                }
                "fixing" -> {
                    // Integer seconds, so a countdown from 20 s. An event 5 s old shows 15. One
                    // 20.9 s old truncates to 20, is not over 20, and shows 0. A timestamp in the
                    // future gives a negative interval and shows the full 20. Past 20 s the plain
                    // waiting text is used.
                    val interval = (System.currentTimeMillis() - vpnRecoveryEvent.timestamp) / 1000
                    if (interval > 20L) {
                        desc =
                            TopGoApplication.getApplication().getString(R.string.vpn_recovery_wait_fixing)
                        mBinding.tvVpnEventDesc.text = desc
                    } else {
                        val second = if (interval < 0)
                            20L
                        else
                            20L - interval
                        desc = TopGoApplication.getApplication()
                            .getString(R.string.vpn_recovery_desc_fixing, second)
                        mBinding.tvVpnEventDesc.text = desc
                    }
                }
                "fixedByChangeProtocol" -> {
                    val interval = System.currentTimeMillis() - vpnRecoveryEvent.timestamp
                    if (interval <= 600000L) {
                        // Shows the wall-clock time of the switch, for example 14:03:27, not the
                        // elapsed time.
                        val date = CommonUtils.formatDate(vpnRecoveryEvent.timestamp, "HH:mm:ss")
                        desc =
                            TopGoApplication.getApplication().getString(R.string.vpn_recovery_desc_switch_protocol,
                                date)
                        mBinding.tvVpnEventDesc.text = desc
                    } else {
                        clearAndCloseVpnRecoveryEvent()
                        return
                    }
                }
                else -> return
            }
            mBinding.layoutVpnEvent.visibility = VISIBLE
            mBinding.layoutNotify.visibility = GONE
            mBinding.ivVpnEventClose.setOnClickListener {
                clearAndCloseVpnRecoveryEvent()
            }
        } else {
            if (mBinding.layoutVpnEvent.visibility != GONE) {
                mBinding.layoutVpnEvent.visibility = GONE
            }
            if (mBinding.layoutNotify.visibility != VISIBLE) {
                mBinding.layoutNotify.visibility = VISIBLE
            }
        }
    }

    /**
     * Clear VPN kickout event and close.
     */
    fun clearAndCloseVpnKickOutEvent() {
        Logger2.logInfo(TAG, "clearAndCloseVpnKickOutEvent")
        isVpnEventShowing = false
        mVpnTipEventKV.clearKickOutEvent()
        if (mBinding.layoutVpnEvent.visibility != GONE) {
            mBinding.layoutVpnEvent.visibility = GONE
        }
        if (mBinding.layoutNotify.visibility != VISIBLE) {
            mBinding.layoutNotify.visibility = VISIBLE
        }
        // Re-renders the stored list, which updateNotifyInfos skipped while the event was showing.
        // This has to come after the flag is reset or it would return early again.
        updateNotifyInfos(mNotifyInfos)
    }

    /**
     * Clear VPN recovery event and close.
     */
    fun clearAndCloseVpnRecoveryEvent() {
        Logger2.logInfo(TAG, "clearAndCloseVpnRecoveryEvent")
        isVpnEventShowing = false
        mVpnTipEventKV.clearRecoveryEvent()
        if (mBinding.layoutVpnEvent.visibility != GONE) {
            mBinding.layoutVpnEvent.visibility = GONE
        }
        if (mBinding.layoutNotify.visibility != VISIBLE) {
            mBinding.layoutNotify.visibility = VISIBLE
        }
        updateNotifyInfos(mNotifyInfos)
    }

    /**
     * Remove VPN network change info
     */
    fun removeVpnNetworkChangeInfos() {
        // Edits the stored list in place. It is the same ArrayList object the caller passed to
        // updateNotifyInfos, so the caller's list loses these items too.
        mNotifyInfos?.also { originInfos ->
            if (originInfos.isEmpty()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                originInfos.removeIf {
                    it.type == "vpn_network_change"
                }
            } else {
                // removeIf is not available before API 24
                originInfos.iterator().also {
                    while (it.hasNext()) {
                        val item = it.next()
                        if (item.type == "vpn_network_change") {
                            it.remove()
                        }
                    }
                }
            }
        }
        updateNotifyInfos(mNotifyInfos)
    }


    fun updateNotifyInfos(infos: ArrayList<WsNotifyMsgBean>?) {
        Logger2.logInfo(TAG, "updateNotifyInfos mNotifyInfos = $mNotifyInfos")
        Logger2.logInfo(TAG, "updateNotifyInfos isVpnEventShowing = $isVpnEventShowing")
        // Stored before the flag check so a later close of the VPN event can render the latest
        // list.
        mNotifyInfos = infos;
        if (isVpnEventShowing) {
            return;
        }
        mBinding.tvDesc.visibility = GONE;
        if (!mNotifyInfos.isNullOrEmpty()) {
            // Only the first item is displayed. The rest wait until earlier items are removed from
            // the list.
            val firstInfo = mNotifyInfos!![0];
            val dataType = firstInfo.type;
            // Edited in place and assigned back near the end, so the new size and constraints take
            // effect.
            val params = mBinding.ivStatus.layoutParams as ConstraintLayout.LayoutParams
            when (dataType) {
                "vpn_network_change",
                "device_apply",
                "device_register" -> {
                    mBinding.layoutNotify.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mBinding.layoutNotify.minHeight = ScreenUtils.dp2px(context, 60f)
                    mBinding.layoutNotify.setBackgroundResource(R.drawable.bg_fff7eb_radius8)
                    mBinding.tvContent.setTextColor(Color.parseColor("#1D2129"));
                    params.width = ScreenUtils.dp2px(context, 16f)
                    params.topMargin = ScreenUtils.dp2px(context, 14f)
                    params.height = ScreenUtils.dp2px(context, 16f)
                    // -1 is ConstraintLayout's UNSET, so the icon hangs from the top with the 14dp
                    // margin instead of being centred vertically.
                    params.bottomToBottom = -1
                    mBinding.ivStatus.setImageResource(R.drawable.ic_tips_device_apply)
                    if (firstInfo.textType == "html") {
                        with(mBinding.tvContent) {
                            // A null content becomes empty text rather than failing.
                            text = Html.fromHtml(firstInfo.content ?: "")
                            // Needed for the ClickableSpans below to receive taps.
                            movementMethod = LinkMovementMethod.getInstance()
                            val currentText = text
                            if (currentText is Spannable) {
                                val spans = currentText.getSpans(
                                    0,
                                    currentText.length,
                                    URLSpan::class.java
                                )
                                val textApply = SpannableStringBuilder(currentText)
                                // Every span from the HTML is dropped, including bold or colour,
                                // and only the links are rebuilt. Positions are read from
                                // currentText because the copy no longer has spans.
                                textApply.clearSpans()
                                spans.forEach { urlSpan ->
                                    val start = currentText.getSpanStart(urlSpan)
                                    val end = currentText.getSpanEnd(urlSpan)
                                    textApply.setSpan(
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                // Links open through jumpUrl with this
                                                // view's context, not through the default URLSpan
                                                // handling.
                                                jumpUrl(this@HomeNotifyInfoLayout.context, urlSpan.url)
                                            }
                                        },
                                        start,
                                        end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    // remove underline
                                    textApply.setSpan(object : UnderlineSpan() {
                                        override fun updateDrawState(ds: TextPaint) {
                                            ds.color =
                                                TopGoApplication.getApplication().resources.getColor(
                                                    R.color.blue_base
                                                )
                                            // Draws link text in the blue colour without the
                                            // underline that the link span would otherwise add.
                                            ds.isUnderlineText = false
                                        }
                                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                setText(textApply)
                            }
                        }
                    } else {
                        // Any type other than device_apply, including device_register, gets the
                        // register title.
                        val linkTitle = if (dataType == "device_apply") {
                            TopGoApplication.getApplication()
                                .getString(R.string.device_apply_title)
                        } else {
                            TopGoApplication.getApplication()
                                .getString(R.string.device_register_notify_title_item)
                        }
                        val content = if (dataType == "device_apply") {
                            firstInfo.content + ", " + TopGoApplication.getApplication()
                                .getString(R.string.device_apply_title)
                        } else firstInfo.content
                        if (dataType == "vpn_network_change") {
                            BitMatrixParser.create(content).apply {
                                this.extra = { paint -> paint.isUnderlineText = false }
                                // Both links drop every vpn_network_change item and re-render;
                                // the action link also asks onCloseListener to reconnect.
                                addClickableSpan(
                                    resources.getColor(R.color.blue_base),
                                    {
                                        removeVpnNetworkChangeInfos()
                                        onCloseListener?.onResult(true)
                                    },
                                    TopGoApplication.getApplication()
                                        .getString(R.string.vpn_network_change_tips_btn)
                                )
                                addClickableSpan(
                                    resources.getColor(R.color.text_login_gray),
                                    { removeVpnNetworkChangeInfos() },
                                    TopGoApplication.getApplication()
                                        .getString(R.string.vpn_network_change_tips_ignore)
                                )
                                applyTo(mBinding.tvContent)
                            }
                        } else {
                            BitMatrixParser.create(content).apply {
                                this.extra = { paint -> paint.isUnderlineText = false }
                                addClickableSpan(
                                    resources.getColor(R.color.blue_base),
                                    { view -> jumpUrl(view.context, firstInfo.link) },
                                    linkTitle
                                )
                                applyTo(mBinding.tvContent)
                            }
                        }
                    }
                }
                else -> {
                    mBinding.layoutNotify.setBackgroundResource(R.drawable.bg_e8f3ff_radius8)
                    mBinding.tvContent.setTextColor(Color.parseColor("#165DFF"));
                    params.width = ScreenUtils.dp2px(context, 32f)
                    params.height = ScreenUtils.dp2px(context, 32f)
                    // 0 is PARENT_ID, so the larger icon is pinned to the parent's bottom.
                    params.bottomToBottom = 0

                    mBinding.tvContent.text = firstInfo.content;
                    mBinding.ivStatus.setImageResource(R.drawable.ic_home_notification)
                }
            }
            mBinding.ivStatus.layoutParams = params;
            mBinding.ivStatus.visibility = VISIBLE;
            mBinding.tvContent.visibility = VISIBLE;

            // The button is shown only for a non-empty linkTitle. Its text is replaced only when
            // linkTitle is non-null.
            mBinding.tvPerform.visibility =
                if (TextUtils.isEmpty(firstInfo.linkTitle)) View.GONE else View.VISIBLE;

            mBinding.layoutBanner.visibility = View.GONE;

            firstInfo.linkTitle?.also { linkTitle ->
                mBinding.tvPerform.text = linkTitle
            }
            // Captures this firstInfo. The next render replaces the listener, so a click never
            // opens a stale item's link.
            mBinding.tvPerform.setOnClickListener { view ->
                jumpUrl(view.context, firstInfo.link)
            }
        } else {
            Logger2.trace(TAG)
            // A resource id of 0 removes the background.
            mBinding.layoutNotify.setBackgroundResource(0);
            mBinding.ivStatus.visibility = GONE;
            mBinding.tvContent.visibility = GONE;
            mBinding.tvPerform.visibility = GONE;
            mBinding.layoutBanner.visibility = VISIBLE;
            // The Wi-Fi prompt is tried only when there is nothing in the notify list.
            showGuestWifiBanner()
        }
    }

    fun showGuestWifiBanner(){
        // 获取guest wifi设置信息
        val guestWifiSetting = AppPrefs.getInstance()
            .getOrDefault("guest_wifi_setting", null) as? WifiSettingBean
        val empSetting = guestWifiSetting?.employeeSetting
        // The prompt needs an employee setting whose status is 0 and whose auth types include
        // "eap-tls".
        if (empSetting != null && empSetting.status == 0 && empSetting.supportAuthTypes?.contains(
                "eap-tls") == true){
            val certConfigSuccess = isCertConfigSuccess()
            val connectConfigSuccess = mCertRequestSp.getConnectSuccess()
            val pk12 = mCertRequestSp.getPk12()
            // Shown only when no notify items exist, the certificate is neither configured nor
            // connected, and a pk12 is already stored.
            if (mNotifyInfos.isNullOrEmpty() && !certConfigSuccess && !connectConfigSuccess && !TextUtils.isEmpty(pk12)){
                // Only the first SSID is checked. An empty or null name means no prompt.
                val ssidName = if (empSetting.ssidList.isNullOrEmpty()) ""
                else empSetting.ssidList?.get(0)?.name
                if (!ssidName.isNullOrEmpty()){
                    // already connected to the employee SSID: no banner needed
                    if (context is Activity && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED){
                        val wifiManager = TopGoApplication.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val connectivityManager = TopGoApplication.getApplication().applicationContext.getSystemService(
                            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (CoroutineBuilders.isConnectedToSsid(wifiManager,connectivityManager,ssidName)){
                            return
                        }
                    }
                    // Replaces the banner that was just made visible with the notify row, restyled
                    // as the certificate prompt.
                    mBinding.layoutBanner.visibility = View.GONE
                    mBinding.layoutNotify.setBackgroundResource(R.drawable.bg_white_radius8)
                    mBinding.ivStatus.visibility = VISIBLE;
                    mBinding.tvContent.visibility = VISIBLE;
                    mBinding.tvContent.setTextColor(resources.getColor(R.color.text_title_black))
                    mBinding.tvDesc.visibility = View.GONE;
                    mBinding.tvPerform.visibility = View.VISIBLE;
                    mBinding.ivStatus.setImageResource(R.drawable.ic_home_wifi_logo)
                    mBinding.tvContent.text = TopGoApplication.getApplication().getString(R.string.wifi_home_banner_content)
                    mBinding.tvPerform.text = TopGoApplication.getApplication().getString(R.string.wifi_cert_config)
                    mBinding.tvPerform.setOnClickListener {
                        invokeInstallCertRequest()
                    }
                }
            }
        }
    }
    /**
     * 调用安装证书请求动作
     */
    private fun invokeInstallCertRequest() {
        // Without a registered listener the button does nothing.
        installCertListener?.onResult(true)
    }

    /** The home screen's notices (the first one is shown). */
    fun setNotifyList(infos: ArrayList<WsNotifyMsgBean>?) = updateNotifyInfos(infos)

    /** A kick-out tip shows only while the VPN is off. */
    fun setVpnConnected(isVpnOn: Boolean) = performVpnKickOutEvent(isVpnOn)

    /** Connected, and each status update while connected: the recovery tip (fixing countdown, switched node) is refreshed. */
    fun onVpnConnected() = performVpnRecoveryEvent()

    fun onVpnStatusChanged() = performVpnRecoveryEvent()

    /** Off (by hand, or the card reset to off): a server kick-out tip may show. */
    fun onVpnOff() = performVpnKickOutEvent(false)

    fun onVpnCardReset() = performVpnKickOutEvent(false)

    /** Opens a notice's link (app deep link or web page); an empty link does nothing. */
    private fun jumpUrl(context: Context, url: String?) {
        if (!url.isNullOrEmpty()) {
            DeepLinkRouter.handleLink(context, url, null)
        }
    }

    fun setOnInstallCertListener(listener: ResultCallback){
        this.installCertListener = listener
    }

    companion object {
        const val ZERO = 0
    }
}
