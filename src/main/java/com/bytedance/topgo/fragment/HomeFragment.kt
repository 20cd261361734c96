/*
 * Drives the home screen: a VPN card with a switch, mode and node icons, a scrolling speed chart
 * and a delay badge, plus a notification strip, an OTP list, a guest Wi-Fi card, a toolbox grid
 * and a device-registration prompt. State arrives in two ways. LiveData from activity-scoped view
 * models is observed in onViewCreated and routed to HomeFragmentCallback2 by index. Main-thread
 * EventBus events from the VPN layer move the card between loading, connected and reset. Many
 * handlers share the flags vpnCardLoading and vpnActionInProgress and the notifyMessages list.
 * onCreateView must build binding first, onViewCreated registers with EventBus and creates
 * vpnCardBinding, and onDestroyView unregisters.
 */
package com.bytedance.topgo.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.adapter.HomeFeatAdapter
import com.bytedance.topgo.activity.adapter.VpnLineChartAdapter
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.CertAppliedBean
import com.bytedance.topgo.bean.DeviceTicketSettingBean
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.bytedance.topgo.event.VpnConFailEvent
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.DeviceViewModel
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.viewmodel.MfaViewModel
import com.bytedance.topgo.viewmodel.ZtnaNodeViewModel
import com.byteplus.sealsuite.R
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.LinkedList
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.AppPrefs
import unnamed.BaseFragment
import unnamed.ClickDispatcher
import unnamed.SafeDialog
import unnamed.CommonUtils
import unnamed.CopyPasswordClickListener
import unnamed.DeviceApplyAction
import unnamed.DeviceApplyDismissListener
import unnamed.DisplayUtils
import unnamed.VpnStatusRefreshEvent
import unnamed.KvHolder
import unnamed.AutoDisconnectStore
import unnamed.CertRequestPreferences
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.GuestWifiTipsAction
import unnamed.HomeBinding
import unnamed.HomeFragmentCallback
import unnamed.HomeFragmentClickListener
import unnamed.HomeDialogAction
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import unnamed.SchedulerRunnable
import unnamed.HomeFragmentCallback2
import unnamed.CacheManager
import unnamed.KeyValueStore
import unnamed.Logger2
import unnamed.DeviceUtils
import unnamed.NetworkUtils2
import unnamed.NoOpClickListener
import unnamed.OtpMigrationParser
import unnamed.OtpSharedPrefs
import unnamed.OtpEvent
import unnamed.DeepLinkRouter
import unnamed.SparkAnimationListener
import unnamed.SystemUtils
import unnamed.ToastUtils
import unnamed.ViewBindingFeedback
import unnamed.VpnCardBinding
import unnamed.VpnChartEventKv
import unnamed.VpnSettingBinding
import unnamed.VpnConnectingEvent
import unnamed.VpnStatusEvent
import unnamed.VpnDelayEvent
import unnamed.VpnDialogAction
import unnamed.VpnDisconnectFailedEvent
import unnamed.VpnLocationLoadFailedEvent
import unnamed.VpnLocationsUpdatedEvent
import unnamed.VpnModeChangedEvent
import unnamed.VpnNetworkChangeEvent
import unnamed.VpnLocationChangedEvent
import unnamed.VpnPrefs
import unnamed.DomainHelper
import unnamed.loadOtpList
import unnamed.getVpnStatus
import unnamed.isVpnEnabled
import unnamed.VpnConnectCallback2
import unnamed.VpnSwitchListener
import unnamed.WidgetConnectRejectedEvent
import unnamed.WidgetConnectViewModel
import unnamed.VpnPreferences
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.withContext

/**
 * Most methods touch binding or vpnCardBinding without checking them. They may only run between
 * onViewCreated and onDestroyView, apart from the few that test isInitialized first.
 */
class HomeFragment : BaseFragment() {
    /**
     * Raised by switchVpnMode while a mode or node change runs. Lowered by the connect-success,
     * connect-fail, disconnect-fail, mode-change and node-change handlers. While it is raised,
     * switchVpnMode ignores further taps, so one change cannot start on top of another.
     */
    var vpnActionInProgress = false
    /**
     * True from the moment a connect starts from the card until a success, failure or
     * widget-reject event arrives. While true, onVpnStatusUpdate drops disconnected updates so the
     * spinner is not cleared mid-connect, and checkAndConnect treats the card as busy.
     */
    var vpnCardLoading = false
    /**
     * When this is non-empty at connect success, it is opened once as a VIEW intent and then set
     * back to null, so a later reconnect does not open it again.
     */
    var redirectSource: String? = null
    /**
     * Mirrors the card's visual state. showConnectedCard and onVpnConnSuccess set it to true, and
     * resetVpnCard sets it to false.
     */
    var vpnCardOn = false
    /**
     * Built together with feedbackPopup on the first showFeedbackPopup call. Both are set back to
     * null by dismissFeedbackPopup, so the next show builds a fresh window.
     */
    var feedbackPopupBinding: ViewBindingFeedback? = null
    var feedbackPopup: PopupWindow? = null
    var deviceApplyDialog: SafeDialog? = null
    lateinit var binding: HomeBinding
    lateinit var vpnCardBinding: VpnCardBinding
    var lineChartAdapter: VpnLineChartAdapter? = null
    /**
     * Shared by the hotspot dialog and the connect-failure dialog. Each checks isShowing on this
     * field before building, so only one of them is on screen at a time.
     */
    var vpnFailDialog: SafeDialog? = null
    /**
     * Read once in onViewCreated. It decides the card only while vpnStatus is still -1. Otherwise
     * the router's supported-mode list decides.
     */
    var vpnEnabled = false
    /**
     * Stays null until the first entry is added. Built-in entries use fixed ids ("device_apply",
     * "proxy_check_failed", "vpn_network_change"), and push messages are added at the front.
     * contains and remove depend on WsNotifyMsgBean equality, including lookups made with a fresh
     * bean that only has its id set.
     */
    var notifyMessages: ArrayList<WsNotifyMsgBean>? = null
    /**
     * Created once and then reused. Because contains and remove on notifyMessages see the same
     * instance each time, the proxy warning can never be listed twice.
     */
    var proxyCheckMessage: WsNotifyMsgBean? = null
    /**
     * Counts connected status events. When it passes 15 it is reset to 0 and the proxy check runs,
     * so the check runs on every 16th connected update.
     */
    var statusUpdateCount: Int = 0
    val TAG: String = "HomeFragment"
    /**
     * Never used as a raw key. It is MD5-hashed and lowercased to form the MMKV key for the cached
     * notification list.
     */
    val notifyInfoCacheKey = "notify_info_cache"

    /**
     * These view models are activity-scoped, so their LiveData values survive view re-creation.
     * onViewCreated binds the current values before it starts observing them.
     */
    val homeViewModel by activityViewModels<HomeViewModel>()
    val guestWifiViewModel by activityViewModels<GuestWifiViewModel>()
    val deviceViewModel by activityViewModels<DeviceViewModel>()
    val ztnaNodeViewModel by activityViewModels<ZtnaNodeViewModel>()
    val vpnStateViewModel by activityViewModels<WidgetConnectViewModel>()
    val mfaViewModel by activityViewModels<MfaViewModel> { defaultViewModelProviderFactory }

    /**
     * Opens the MMKV instance for the guest card only on first use. bindGuestWifiEntry reads its
     * "guest_card_show" entry, where -1 means unset, 1 means expanded and any other value means
     * collapsed.
     */
    val guestWifiPrefsLazy = lazy { KvHolder().apply { store = MMKV.mmkvWithID("guest_wifi_card") } }
    /** The guest Wi-Fi certificate store (install-cert notice). */
    val prefsLazyA = lazy { CertRequestPreferences() }
    /** The user's ZTNA settings (proxy enabled) read by the VPN card's mode dialog. */
    val prefsLazyB = lazy { ZtnaUserPreference() }
    /** The OTP card's "more" bottom sheet, made once and reused. */
    var pendingListener: BottomSheetDialog? = null
    /** Set when the guest Wi-Fi apply starts from the card, so the answer stores the card as shown. */
    var otpLoaded = false
    /** The VPN switch's history (last manual close, last connect event). */
    val autoDisconnectStore by lazy { AutoDisconnectStore() }
    val otpPrefs by lazy { OtpSharedPrefs() }
    /**
     * Holds the serialized delay-event queue that updateDelayIndicator reads under
     * "delay_event_queue".
     */
    val vpnChartEventKV by lazy { VpnChartEventKv() }

    /**
     * One router instance per fragment, used for every status query, connect-state check,
     * supported-mode lookup and selection change.
     */
    val vpnRouter: UnifiedVpnRouter = UnifiedVpnRouter.getInstance(true, true)
    /**
     * Time of the last applied connected update. onVpnStatusUpdate drops connected events that
     * arrive less than 1000 ms after it.
     */
    var lastStatusUpdateTime: Long = 0
    /**
     * -1 until onViewCreated stores getVpnStatus(). At -1, availability comes from vpnEnabled. At
     * any other value, it comes from whether vpnRouter.supportVpnMode is non-empty. refreshVpnCard
     * and isVpnNotActive use the same rule.
     */
    var vpnStatus = -1
    /**
     * Posted on binding.root 15,000 ms after the feedback popup is shown. Both the show and
     * dismiss paths remove it first, so only one hide is pending at a time.
     */
    val hidePopupRunnable: Runnable = SchedulerRunnable(this, 13)

    /**
     * Shows a centered tips dialog 80% as wide as the screen. For example, a 1080 px screen gives
     * 864 px. The width must be set after show(), because the window's layout is applied at show
     * time. activity!! throws if the fragment is detached.
     */
    fun showGuestWifiTips(msg: String, showGuestTips: Boolean) {
        val context = activity
        val gotIt = GuestWifiTipsAction(showGuestTips, msg, this)

        val llContent = View.inflate(context, R.layout.dialog_guest_wifi_tips, null)

        val builder = AlertDialog.Builder(context!!, R.style.AlertDialog)
        builder.setView(llContent)

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        // The transparent background lets the inflated layout's own background and corners show
        // instead of the dialog frame.
        dialog.window!!.setLayout((CommonUtils.getScreenWidth(context) * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val gotIt2 = llContent.findViewById<Button>(R.id.btn_close)
        // The close button runs GuestWifiTipsAction, which holds the message and flag, through the
        // shared dispatcher together with the dialog.
        gotIt2?.setOnClickListener(ClickDispatcher(25, gotIt, dialog))
    }

    /**
     * Offers a settings action after a hotspot is detected. The early return keeps a second dialog
     * from stacking on one already showing, and the result is stored in vpnFailDialog so the
     * failure dialog sees it too.
     */
    fun showHotspotDialog() {
        if (vpnFailDialog?.isShowing == true) return
        vpnFailDialog = AlertDialogs.buildCommonConfirmDialog(activity,
            TopGoApplication.instance.getString(R.string.vpn_tips_desc_hotspot_detected), 4,
            TopGoApplication.instance.getString(R.string.connectedFail),
            TopGoApplication.instance.getString(R.string.authorize_permission_button_text_set),
            TopGoApplication.instance.getString(R.string.dialog_cancel), true, true,
            0, 0, HomeDialogAction(this, 1), NoOpClickListener(8)
        )
    }

    /**
     * Chooses the disconnect or connect wording from the switch's current state. It passes that
     * same state to VpnDialogAction, so the confirm button acts on the state the user saw.
     */
    fun showVpnToggleDialog() {
        val vpnOn = vpnCardBinding.switchVpn.isChecked
        AlertDialogs.buildCommonConfirmDialog(activity, null, 2,
            TopGoApplication.instance.getString(if (vpnOn) R.string.home_vpn_connect_dialog_title_disconnect else R.string.home_vpn_connect_dialog_title_connect),
            TopGoApplication.instance.getString(if (vpnOn) R.string.home_vpn_connect_dialog_action2_disconnect else R.string.home_vpn_connect_dialog_action2_connect),
            TopGoApplication.instance.getString(R.string.dialog_cancel), true, true, 0, 0,
            VpnDialogAction(this, vpnOn),
            NoOpClickListener(7)
        )
    }

    /**
     * Rebuilds the card with the same availability rule as onViewCreated: supported modes once
     * vpnStatus is known, otherwise the vpnEnabled flag.
     */
    fun refreshVpnCard() {
        if (vpnStatus != -1) {
            setupVpnCard(vpnRouter.supportVpnMode.isNotEmpty())
        } else {
            setupVpnCard(vpnEnabled)
        }
    }

    /**
     * Puts the card into its connected look. setCheckedNoEvent changes the switch without firing
     * VpnSwitchListener, so no connect or disconnect is triggered. The node icon is forced visible
     * only for the "Auto" node. Fixed nodes keep the visibility set by updateVpnNodeIcon.
     */
    fun showConnectedCard() {
        vpnCardBinding.switchVpn.setCheckedNoEvent(true)
        vpnCardBinding.vChart.setBackgroundColor(-1)
        val greenColor = Color.parseColor("#FF20E79B")
        vpnCardBinding.vChart.setLineColor(greenColor)
        vpnCardBinding.layoutBg.visibility = View.GONE
        vpnCardBinding.vBgLine.setBackgroundResource(R.drawable.bg_vpn_line_on)
        if ("Auto" == homeViewModel.currentVpnNode) {
            vpnCardBinding.ivVpnNode.visibility = View.VISIBLE
        }
        vpnCardOn = true
        updateSpeedChart()
        updateDelayIndicator()
    }

    /** Connects a VPN request that was queued (e.g. from the widget) once the card is ready. */
    fun checkAndConnect() {
        // Runs from onResume and the pendingRequest and readyToConnect observers. It gives up
        // unless the fragment is resumed and the card binding exists, because connectVpnFromCard
        // writes to the card.
        if (!isResumed) return
        if (view == null || !::vpnCardBinding.isInitialized) return

        // Once the request is ready but this account has no VPN, using the same availability rule
        // as isVpnNotActive, the queued request is dropped instead of waiting forever.
        if (vpnStateViewModel.readyToConnect.value == true) {
            val noVpn = if (getVpnStatus() == -1) {
                !isVpnEnabled()
            } else {
                vpnRouter.supportVpnMode.isEmpty()
            }
            if (noVpn) {
                vpnStateViewModel.clearPending()
                return
            }
        }

        val connectViewModel = vpnStateViewModel
        // The card counts as busy if a card connect is under way or the router is connecting or
        // already connected. A queued request is then discarded rather than run twice.
        val busy = vpnCardLoading || vpnRouter.isConnecting || vpnRouter.isConnected
        var pending = connectViewModel.pendingRequest.value
        if (pending != null) {
            val token = VpnPrefs.getSessionToken()
            // A session counts as logged in only when the token is non-blank and the user flag
            // "lgn" is true.
            val loggedIn = token != null && !token.isBlank() && AppPrefs.getUserBoolean("lgn")
            // The request must have been queued for the same account and the same selected mode,
            // with no MFA challenge pending. Otherwise it is cleared, so a stale widget tap never
            // connects under different settings.
            if (loggedIn && connectViewModel.accountKey == WidgetConnectViewModel.currentAccountKey()
                && connectViewModel.selectedMode == prefsLazyB.value.getSelectedMode() && !busy
                && VpnMfaAdapter.instance.pending.value == null
            ) {
                // Valid but not yet ready: the request stays in pendingRequest, and the
                // readyToConnect observer calls back here later. Once ready, the request moves to
                // activeRequest before connecting, so a reject event can match it.
                if (connectViewModel.readyToConnect.value == true) {
                    connectViewModel.pendingRequest.value = null
                    connectViewModel.activeRequest = pending
                } else {
                    pending = null
                }
            } else {
                connectViewModel.clearPending()
                pending = null
            }
        }
        if (pending != null) {
            connectVpnFromCard(pending)
        }
    }

    /**
     * Shows the device-apply banner only when the ticket is enabled and its strategyKey differs
     * from the last ticket's. For example, an enabled ticket with key "A" and a last ticket with
     * key "B" is shown. Any older device_apply entry is removed first, so a shown entry always
     * sits at index 0.
     */
    fun handleDeviceApply(ticketSettingBean: DeviceTicketSettingBean) {
        val showNotify = ticketSettingBean.enable && ticketSettingBean.strategyKey != ticketSettingBean.lastTicket?.strategyKey
        val bean = WsNotifyMsgBean()
        bean.id = "device_apply"
        bean.content = ticketSettingBean.globalHint
        bean.type = "device_apply"
        bean.link = ticketSettingBean.h5Link
        if (notifyMessages == null) {
            notifyMessages = ArrayList()
        }

        if (notifyMessages?.contains(bean) == true) {
            notifyMessages?.remove(bean)
        }

        if (showNotify) {
            notifyMessages?.add(0, bean)
        }
        refreshNotifyList()
    }

    /**
     * Expanded shows the account and password rows, hides the divider and sets the "hide" label
     * with an up arrow. Collapsed reverses all of these. isGuestCardShowAll must be set before
     * this is called.
     */
    fun bindGuestWifiCard(data: GuestWifiRecordBean) {
        val guestCard = binding.layoutGuestCard
        if (guestWifiViewModel.isGuestCardShowAll) {
            guestCard.layoutGuestWifiPwd.visibility = View.VISIBLE
            val password = data.password
            guestCard.tvGuestWifiPwd.text = password
            guestCard.tvGuestWifiAccount.text = data.account
            guestCard.vLine.visibility = View.GONE
            val hideText = guestCard.tvShow
            hideText.text = getString(R.string.guest_wifi_card_hide)
            hideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arr_top_blue, 0)
        } else {
            guestCard.layoutGuestWifiPwd.visibility = View.GONE
            guestCard.vLine.visibility = View.VISIBLE
            val showText = guestCard.tvShow
            showText.text = getString(R.string.guest_wifi_card_show)
            showText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arr_down_blue, 0)
        }
    }

    /**
     * The when over the three protocols has no else branch, so adding a protocol makes this stop
     * compiling until a label is added.
     */
    fun updateVpnModeText() {
        vpnCardBinding.tvVpnMode.text = when (homeViewModel.currentVpnMode) {
            FinalVpnProtocol.FULL -> getString(R.string.home_fp_vpn_mode_full)
            FinalVpnProtocol.SPLIT -> getString(R.string.home_fp_vpn_mode_split)
            FinalVpnProtocol.PROXY -> getString(R.string.home_fp_vpn_mode_tgw)
        }
    }

    /**
     * Records the node name in the view model first, which other methods compare against "Auto". A
     * fixed node shows the icon of its first dot, or the launcher icon when it has none. "Auto"
     * shows the auto badge, plus the connected dot's icon only while connected.
     */
    fun updateVpnNodeIcon(vpnNode: VpnLocationBean) {
        homeViewModel.currentVpnNode = vpnNode.name
        if (!"Auto".equals(vpnNode.name, ignoreCase = true)) {
            val dots = vpnNode.vpnDotBeans
            val dot = if (dots != null && !dots.isEmpty()) dots[0] else null
            vpnCardBinding.ivVpnAuto.visibility = View.GONE
            vpnCardBinding.ivVpnNode.visibility = View.VISIBLE
            CacheManager.with(this).load(vpnCardBinding.ivVpnNode, R.mipmap.ic_launcher, dot?.icon)
            return
        }
        val currentDot = getCurrentDotBean()
        vpnCardBinding.ivVpnAuto.setImageResource(R.drawable.ic_vpn_node_auto)
        vpnCardBinding.ivVpnAuto.visibility = View.VISIBLE
        vpnCardBinding.ivVpnNode.visibility = if (currentDot != null) View.VISIBLE else View.GONE
        CacheManager.with(this).load(vpnCardBinding.ivVpnNode, R.mipmap.ic_launcher, currentDot?.icon)
    }

    /**
     * Pushes the current list, null included, into the notification view. Every path that edits
     * notifyMessages calls this or updateNotifyInfos directly.
     */
    fun refreshNotifyList() {
        Objects.toString(notifyMessages)
        Logger2.i(TAG)
        binding.layoutNotifyInfo.updateNotifyInfos(notifyMessages)
    }

    /**
     * Skips silently before onCreateView. The reload is launched in GlobalScope on the main
     * dispatcher, so it is not cancelled with the fragment.
     */
    fun loadOtpList() {
        if (::binding.isInitialized) {
            val otpLayout = binding.layoutOtp
            GlobalScope.launch(Dispatchers.Main) { otpLayout.loadOtpList() }
        }
    }

    /**
     * A blank or missing selected proxy node is shown as "Auto".
     */
    fun updateSelectedNode() {
        val nodeName = ztnaNodeViewModel.getSelectedNode()?.nodeName ?: ""
        val resolved = if (nodeName.isBlank()) "Auto" else nodeName
        updateVpnNodeIcon(DomainHelper.createLocationBean(resolved))
    }

    /**
     * Shows the delay badge only when the "show_vpn_metrics_entry" flag is on and the connected
     * dot supports protocol detection. The last queued delay picks the icon. At or above 300 ms it
     * uses the highest tier, at or above 100 ms the middle tier with a tip, and below that the
     * good icon with no tip. For example, 250 gives the middle tier and 99 gives good.
     */
    fun updateDelayIndicator() {
        val currentDot = getCurrentDotBean()
        val showVpnMetrics = MMKV.mmkvWithID("vpn_config").decodeBool("show_vpn_metrics_entry", false)
        Logger2.i(TAG, "showVpnMetrics = $showVpnMetrics, isProtocolDetectEnable=${currentDot?.isProtocolDetectEnable}")
        if (showVpnMetrics && currentDot != null && currentDot.isProtocolDetectEnable) {
            val queue = vpnChartEventKV.store.decodeString("delay_event_queue", "")
            Logger2.i("VpnChartEventKV")
            var lastItem: VpnDelayEvent? = null
            if (queue != null && queue.isNotEmpty()) {
                try {
                    // The TypeToken keeps the generic element type so Gson builds VpnDelayEvent
                    // objects and not maps.
                    val type = object : TypeToken<LinkedList<VpnDelayEvent>>() {}.type
                    val deque: LinkedList<VpnDelayEvent> = TopGoApplication.getGson().fromJson(queue, type)
                    if (!deque.isEmpty()) {
                        lastItem = deque.last
                    }
                } catch (e: Exception) {
                    Logger2.e("VpnChartEventKV", "loadQueue error", e)
                    lastItem = null
                }
            }
            // With no queue, or a queue that fails to parse, a zero-delay event stands in, so the
            // badge still shows the good state instead of hiding.
            if (lastItem == null) {
                lastItem = VpnDelayEvent()
                lastItem.delay = 0L
                lastItem.timestamp = System.currentTimeMillis()
            }
            vpnCardBinding.layoutDelayStatus.visibility = View.VISIBLE
            vpnCardBinding.layoutDelayStatus.setOnClickListener(HomeFragmentClickListener(this, 0))
            val delay = lastItem.delay
            if (delay >= 300L) {
                vpnCardBinding.ivDelayStatus.setImageResource(R.drawable.ic_vpn_card_delay_kale)
                vpnCardBinding.ivDelayTipsStatus.visibility = View.VISIBLE
                vpnCardBinding.ivDelayTipsStatus.setImageResource(R.drawable.ic_vpn_card_delay_kale_tips)
            } else if (delay >= 100L) {
                vpnCardBinding.ivDelayStatus.setImageResource(R.drawable.ic_vpn_card_delay_mid)
                vpnCardBinding.ivDelayTipsStatus.visibility = View.VISIBLE
                vpnCardBinding.ivDelayTipsStatus.setImageResource(R.drawable.ic_vpn_card_delay_mid_tips)
            } else {
                vpnCardBinding.ivDelayStatus.setImageResource(R.drawable.ic_vpn_card_delay_good)
                vpnCardBinding.ivDelayTipsStatus.visibility = View.GONE
            }
        } else {
            vpnCardBinding.layoutDelayStatus.visibility = View.GONE
        }
    }

    /**
     * Binds every row of the mode dialog from two inputs. Supported modes decide which rows are
     * visible, and the selected protocol decides the check marks, selected text state, icons and
     * the "selected" suffix. At most one row is marked, since the three flags come from a single
     * equality test each.
     */
    fun bindVpnModeOptions(selectedProtocol: FinalVpnProtocol, supportedModes: List<FinalVpnProtocol>, dialogBinding: VpnSettingBinding) {
        val fullSelected = selectedProtocol == FinalVpnProtocol.FULL
        val splitSelected = selectedProtocol == FinalVpnProtocol.SPLIT
        val proxySelected = selectedProtocol == FinalVpnProtocol.PROXY
        val showTgw = FinalVpnProtocol.PROXY in supportedModes
        val showFull = FinalVpnProtocol.FULL in supportedModes
        val showSplit = FinalVpnProtocol.SPLIT in supportedModes
        dialogBinding.layoutFull.visibility = if (showFull) View.VISIBLE else View.GONE
        dialogBinding.layoutSplit.visibility = if (showSplit) View.VISIBLE else View.GONE
        dialogBinding.ivFullCheck.visibility = if (fullSelected) View.VISIBLE else View.GONE
        dialogBinding.ivSplitCheck.visibility = if (splitSelected) View.VISIBLE else View.GONE
        dialogBinding.tvFull.isSelected = fullSelected
        dialogBinding.tvSplit.isSelected = splitSelected
        dialogBinding.tvFull.text = if (fullSelected) getString(R.string.home_fp_vpn_mode_full) + getString(R.string.home_fp_vpn_config_mode_selected_label) else getString(R.string.home_fp_vpn_mode_full)
        dialogBinding.tvSplit.text = if (splitSelected) getString(R.string.home_fp_vpn_mode_split) + getString(R.string.home_fp_vpn_config_mode_selected_label) else getString(R.string.home_fp_vpn_mode_split)
        dialogBinding.ivFull.setImageResource(if (fullSelected) R.drawable.home_body_fp_vpn_mode_full_selected else R.drawable.home_body_fp_vpn_mode_full_not_selected)
        dialogBinding.ivSplit.setImageResource(if (splitSelected) R.drawable.home_body_fp_vpn_mode_split_selected else R.drawable.home_body_fp_vpn_mode_split_not_selected)
        dialogBinding.layoutTgw.visibility = if (showTgw) View.VISIBLE else View.GONE
        dialogBinding.ivTgw.setImageResource(if (proxySelected) R.drawable.ic_vpn_mode_tgw_selected else R.drawable.ic_vpn_mode_tgw_normal)
        dialogBinding.tvTgw.isSelected = proxySelected
        dialogBinding.tvTgw.text = if (proxySelected) getString(R.string.home_fp_vpn_mode_tgw) + getString(R.string.home_fp_vpn_config_mode_selected_label) else getString(R.string.home_fp_vpn_mode_tgw)
    }

    /**
     * An "Auto" location shows the connected dot's name and icon, or plain "Auto" when not
     * connected. A fixed location shows its own name and first dot's icon. A null location is
     * treated as fixed and shows "Auto" with the launcher icon.
     */
    fun bindVpnNodeCard(vpnLocation: VpnLocationBean?, dialogBinding: VpnSettingBinding) {
        vpnLocation?.name?.let { name -> homeViewModel.currentVpnNode = name }
        val tvNodeName = dialogBinding.tvNodeName
        val ivNodeIcon = dialogBinding.ivNodeIcon
        val ivNodeAuto = dialogBinding.ivNodeAuto
        if ("Auto".equals(vpnLocation?.name, ignoreCase = true)) {
            Objects.toString(vpnLocation?.currentDotBean)
            Logger2.i(TAG)
            val currentDot = getCurrentDotBean()
            ivNodeAuto.visibility = View.VISIBLE
            ivNodeIcon.visibility = if (currentDot == null) View.GONE else View.VISIBLE
            CacheManager.with(this).load(ivNodeIcon, R.mipmap.ic_launcher, currentDot?.icon)
            tvNodeName.text = currentDot?.name ?: "Auto"
        } else {
            val dot = vpnLocation?.vpnDotBeans
            val curDot = if (dot.isNullOrEmpty()) null else dot[0]
            ivNodeAuto.visibility = View.GONE
            ivNodeIcon.visibility = View.VISIBLE
            CacheManager.with(this).load(ivNodeIcon, R.mipmap.ic_launcher, curDot?.icon)
            tvNodeName.text = vpnLocation?.name ?: "Auto"
        }
    }

    /**
     * Changes mode and node together. The target node is the location's name for proxy (blank
     * becomes "Auto"), the same name when the mode matches the location's own WireGuard mode, and
     * otherwise the best-fitting location for the new mode. For example, going from FULL to SPLIT
     * picks a SPLIT location, or falls back to the current name if none fits.
     */
    fun switchVpnMode(vpnMode: FinalVpnProtocol, dialogBinding: VpnSettingBinding, supportedModes: List<FinalVpnProtocol>, vpnLocation: VpnLocationBean, entryVpnMode: VpnInfoBean.VpnMode) {
        if (vpnActionInProgress) {
            return
        }
        if (vpnMode !in supportedModes) {
            return
        }
        val oldMode = homeViewModel.currentVpnMode
        val targetNode: String
        if (vpnMode.isProxy) {
            targetNode = if (vpnLocation.name.isBlank()) {
                "Auto"
            } else {
                vpnLocation.name
            }
        } else if (vpnMode.vpnMode == entryVpnMode) {
            targetNode = vpnLocation.name
        } else {
            // The toast warns that the current WireGuard node lacks the requested mode. The code
            // still goes on to pick a fitting location.
            if (!VpnUtils.isHasVpnNode(homeViewModel.currentWireGuardNode, vpnMode.vpnMode)) {
                ToastUtils.showToast(if (vpnMode == FinalVpnProtocol.SPLIT) {
                    R.string.vpn_err_not_support_split
                } else {
                    R.string.vpn_err_not_support_full
                })
            }

            val vpnLocation2 = VpnUtils.getFitVpnLocation(activity, vpnMode.vpnMode)
            targetNode = vpnLocation2?.name ?: vpnLocation.name
        }
        // Returns before any dialog or state change when neither mode nor node would differ, so a
        // tap on the current selection does nothing.
        val isFinalModeChanged = vpnMode != oldMode
        val isFinalNodeChanged = targetNode != homeViewModel.currentVpnNode
        if (!isFinalModeChanged && !isFinalNodeChanged) {
            return
        }

        // A queued widget connect is cancelled so it cannot race the reconnect this change
        // triggers.
        vpnStateViewModel.clearPending()
        showProgressDialog()

        // The selection is persisted and the card and dialog update before the router answers. The
        // router's result comes back through VpnConnectCallback2 and the mode and node change
        // events, which lower the flag.
        vpnActionInProgress = true
        ZtnaSettingManager.getInstance().setSelectedMode(vpnMode)
        homeViewModel.currentVpnMode = vpnMode
        updateVpnModeText()
        bindVpnModeOptions(vpnMode, supportedModes, dialogBinding)

        // Only WireGuard modes have a mode and node saved in VpnPreferences. Proxy selection is
        // held only by ZtnaSettingManager.
        if (vpnMode.isWireGuard) {
            VpnPreferences.saveMode(vpnMode.vpnMode)
            VpnPreferences.saveNode(targetNode)
        }

        val selectionChangeRequest = UnifiedVpnRouter.VpnSelectionChangeRequest(UnifiedVpnRouter.ChangeSource.HOME_DIALOG, vpnMode, targetNode, isFinalModeChanged, isFinalNodeChanged, false)
        vpnRouter.applySelectionChange(selectionChangeRequest, VpnConnectCallback2(this, vpnMode, targetNode, oldMode, vpnLocation, dialogBinding))
    }

    /**
     * Adds or removes a single warning when a system proxy or another VPN is active. The proxy
     * wording wins when both are detected, and the VPN wording is used only when the proxy check
     * passed.
     */
    fun updateProxyCheckNotify() {
        val proxyCheckFailed = SystemUtils.hasSystemProxy()
        val vpnCheckFailed = NetworkUtils2.isVpnActive(TopGoApplication.instance)
        if (proxyCheckMessage == null) {
            proxyCheckMessage = WsNotifyMsgBean()
            proxyCheckMessage!!.id = "proxy_check_failed"
        }

        val msg = proxyCheckMessage

        if (msg != null) {
            if (proxyCheckFailed || vpnCheckFailed) {

                val title = getString(R.string.diagnose_proxy_check_fail, TopGoApplication.instance.getString(R.string.app_name))
                val vpnTitle = getString(R.string.diagnose_proxy_vpn_check_fail, TopGoApplication.instance.getString(R.string.app_name))

                proxyCheckMessage?.content = if (!proxyCheckFailed) vpnTitle else title

                if (notifyMessages == null) {
                    notifyMessages = ArrayList<WsNotifyMsgBean>()
                }

                notifyMessages?.also { list ->
                    if (!list.contains(msg)) {
                        list.add(msg)
                    }
                }
            } else {

                notifyMessages?.also { list ->
                    if (list.contains(msg)) {
                        list.remove(msg)
                    }
                }
            }
            // The view is refreshed on every call, even when the list did not change.
            binding.layoutNotifyInfo.updateNotifyInfos(notifyMessages)
        }
    }

    /**
     * A null source means a direct card action, so any queued widget request is cleared and
     * finished first. The switch is checked without firing its listener and disabled, and the
     * right-hand spinner shows until a success, failure or reject event calls hideVpnLoading. The
     * cast assumes the host is MainActivity.
     */
    fun connectVpnFromCard(source: String?) {
        if (source == null) {
            vpnStateViewModel.clearPending()
            WidgetConnectViewModel.finishRequest(vpnStateViewModel)
        }
        Logger2.i(TAG, "connectVpnFromHomeCard")
        vpnCardLoading = true
        vpnCardBinding.switchVpn.setCheckedNoEvent(true)
        vpnCardBinding.switchVpn.isEnabled = false
        vpnCardBinding.pbLeft.visibility = View.GONE
        vpnCardBinding.pbRight.visibility = View.VISIBLE
        val greenColor = Color.parseColor("#FF20E79B")
        vpnCardBinding.vChart.setLineColor(greenColor)
        (activity as MainActivity).connectVpn(source)
    }

    /**
     * Cancels the pending auto-hide before dismissing. The try block catches exceptions from
     * dismiss(), which can throw when the window's token is already gone. Both references are then
     * cleared, so showFeedbackPopup rebuilds next time.
     */
    fun dismissFeedbackPopup() {
        if (::binding.isInitialized) {
            binding.root.removeCallbacks(hidePopupRunnable)
        }
        try {
            feedbackPopup?.let { if (it.isShowing) it.dismiss() }
        } catch (e: Exception) {
            Logger2.e(TAG, "mFeedbackPopupWindow dismiss error", e)
        }
        feedbackPopup = null
        feedbackPopupBinding = null
    }

    fun hideVpnLoading() {
        vpnCardBinding.switchVpn.isEnabled = true
        vpnCardBinding.pbLeft.visibility = View.GONE
        vpnCardBinding.pbRight.visibility = View.GONE
    }

    /**
     * Syncs the card with the router, but only when the VPN is available. It first shows any
     * auto-disconnect reason recorded in the multi-process store under 24 hours (86,400,000 ms)
     * ago, then always clears it. For example, a record 23 hours old gets a toast and one 25 hours
     * old is dropped silently. It does nothing while the router is still connecting.
     */
    fun fixVpnStatus() {
        val notActive = isVpnNotActive()
        Logger2.i(TAG, "isVpnNotActive = $notActive")
        if (!notActive) {
            val type = MMKV.mmkvWithID("multi_process_kv").decodeInt("auto_disconnect_type")
            if (type != 0) {
                val ts = MMKV.mmkvWithID("multi_process_kv").decodeLong("auto_disconnect_time")
                if (System.currentTimeMillis() - ts < 24 * 60 * 60 * 1000) {
                    when (type) {
                        1 -> ToastUtils.showToast(R.string.auto_disconnect_idle)
                        2 -> ToastUtils.showToast(R.string.auto_disconnect_overtime)
                        3 -> ToastUtils.showToast(R.string.auto_disconnect_intranet)
                    }
                }
                MMKV.mmkvWithID("multi_process_kv").encode("auto_disconnect_type", 0)
                MMKV.mmkvWithID("multi_process_kv").encode("auto_disconnect_time", 0L)
            }

            if (vpnRouter.isConnecting) {
                Logger2.i(TAG, "fixVpnStatus isVpnConnecting=${vpnRouter.isConnecting}")
                return
            }
            try {
                // The service must be bound before currentStatus is read. Any exception in this
                // block resets the card to off.
                activity?.let { vpnRouter.bindServiceIfNeed(it) }
                val status = vpnRouter.currentStatus
                val isConnected = status != null && status.entity != null
                        && status.entity.status == ConnStatus.ConnStatusSuccess
                Logger2.i(TAG, "fixVpnStatus isConnected=$isConnected currentStatus=$status")
                homeViewModel.isVpnOn = isConnected
                // When not connected, the counters go to zero and polling stops. When connected,
                // polling starts and the connected look is applied, but only if the network is up.
                if (!isConnected) {
                    vpnCardBinding.tvVpnDuration.text = "00:00:00"
                    vpnCardBinding.tvVpnUpload.text = formatBytes(0.0)
                    vpnCardBinding.tvVpnDownload.text = formatBytes(0.0)
                    vpnRouter.stopStatusQuery()
                    resetVpnCard()
                } else if (NetworkUtils2.isNetworkConnected(TopGoApplication.instance)) {
                    vpnRouter.startStatusQuery()
                    showConnectedCard()
                }
            } catch (e: Exception) {
                Logger2.e(TAG, "fixVpnStatus error", e)
                vpnRouter.stopStatusQuery()
                resetVpnCard()
            }
        }
    }

    /**
     * Returns the dot in use only while the router reports a successful connection. Otherwise it
     * returns null, which hides the node icon for "Auto". Errors are logged and return null.
     */
    fun getCurrentDotBean(): VpnLocationBean.VpnDotBean? {
        return try {
            val status = vpnRouter.currentStatus
            if (status != null && status.entity != null
                && status.entity.status == ConnStatus.ConnStatusSuccess) {
                status.location?.currentDotBean
            } else null
        } catch (e: Exception) {
            Logger2.e(TAG, "[-] get vpn status error = ", e)
            null
        }
    }

    /**
     * Picks the protocol to show in this order: the stored selection if supported, then a proxy
     * default, then the saved WireGuard mode, then the first supported mode. If nothing is
     * supported, the preferred value is returned unchanged. Falling back to the first supported
     * mode also persists it. For example, a stored SPLIT with supported modes [PROXY, FULL] gives
     * PROXY and saves it.
     */
    fun resolveVpnProtocol(): FinalVpnProtocol {
        val modes = vpnRouter.supportVpnMode
        val settingManager = ZtnaSettingManager.getInstance()
        var mode: FinalVpnProtocol? = settingManager.getSelectedMode()
        if (mode != null) {
            if (modes.contains(mode)) {
                return mode
            }
            if (modes.isEmpty()) {
                return mode
            }
            mode = modes[0]
            settingManager.setSelectedMode(mode)
            return mode
        }
        // The proxy default applies only when no int selection was ever stored and the cached ZTNA
        // setting has proxy enabled and TGW as default. It is returned without being saved.
        val prevMode = MMKV.mmkvWithID("vpn_selected").decodeInt("selected_mode_int", -1)
        if (prevMode == -1) {
            val cached = settingManager.cachedSetting
            if (cached != null && cached.proxyEnable && cached.isDefaultTGW) {
                return FinalVpnProtocol.PROXY
            }
        }
        val wgMode = VpnPreferences.getMode()
        val protocol = FinalVpnProtocol.fromWireGuardMode(wgMode)
        if (modes.contains(protocol)) {
            return protocol
        }
        if (modes.isEmpty()) {
            return protocol
        }
        mode = modes[0]
        settingManager.setSelectedMode(mode)
        return mode
    }

    /**
     * Matches the entry with a bean that only has its id set, then refreshes even when nothing was
     * removed.
     */
    fun removeDeviceApplyNotify() {
        val message = WsNotifyMsgBean()
        message.id = "device_apply"
        if (notifyMessages != null && notifyMessages!!.contains(message)) {
            notifyMessages!!.remove(message)
        }
        refreshNotifyList()
    }

    /**
     * Availability rule shared with refreshVpnCard: the supported-mode list once vpnStatus is
     * known, otherwise the vpnEnabled flag, inverted here.
     */
    fun isVpnNotActive(): Boolean {
        if (vpnStatus != -1) {
            return vpnRouter.supportVpnMode.isEmpty()
        }
        return !vpnEnabled
    }

    /**
     * Handles only request 101 with -1, which is Activity.RESULT_OK. It marks certificate setup as
     * done in the encrypted certificate store and then routes to the employee Wi-Fi deep link. A
     * failed write is logged, and the link is still opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == -1 && requestCode == 101) {
            val mmkv = MMKV.mmkvWithID("bytedance_corp_cert", 1, DeviceUtils.getMmkvCryptKey(TopGoApplication.instance))
            try {
                mmkv.putBoolean("key_cert_config_success", true)
                mmkv.apply()
            } catch (e: Exception) {
                Logger2.e("WifiCertRequestPreference", "failed to save isConfigSuccess = true", e)
            }
            activity?.let { DeepLinkRouter.handleLink(it, "corplink://employee_wifi", "") }
        }
    }

    /**
     * The layout is inflated with the activity's inflater and without the container, so the
     * fragment manager attaches the root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    /**
     * Undoes the register in onViewCreated, so events stop reaching a fragment without views.
     * Dismissing the popup also removes its pending hide callback.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        dismissFeedbackPopup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFixVpnStatusUpdate(event: VpnStatusRefreshEvent) {
        fixVpnStatus()
    }

    /**
     * Gives new codes orders below the current minimum, so they sort ahead of existing ones. A
     * scanned code gets minOrder - 1. A migration list of n codes starts at minOrder - n. For
     * example, a minimum of 5 and 3 migrated codes start at 2. A URL that cannot be parsed shows
     * an unsupported toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtpAddByScan(event: OtpEvent) {
        event.toString()
        Logger2.i(TAG)
        val minOrder = binding.layoutOtp.minOtpOrder

        if ("otp_add" == event.type) {
            val code = event.data

            if (!TextUtils.isEmpty(code)) {

                homeViewModel.saveOtpByScan(code, minOrder - 1)
            }
        } else if ("otp_migration" == event.type) {
            try {
                val codeList = OtpMigrationParser.parseMigrationUrl(event.data) as List<String>

                homeViewModel.saveOtpUrlListByScan(codeList, minOrder - codeList.size)
            } catch (e: Exception) {
                Logger2.e(TAG, "failed to decode otp migration", e)
                ToastUtils.showToast(R.string.otp_not_support)
            }
        }
    }

    /**
     * Hides every revealed OTP code when the screen leaves the foreground, and redraws only if the
     * list has entries.
     */
    override fun onPause() {
        super.onPause()
        val otpLayout = binding.layoutOtp
        val otpList = otpLayout.otpList
        if (otpList.size > 0) {
            for (otp in otpList) {
                otp.isOtpShow = false
            }
            otpLayout.refreshList()
        }
        dismissFeedbackPopup()
    }

    /**
     * Removing the sticky copy first means the same message is not delivered again on the next
     * register. "push" moves the message to the front, replacing any equal entry. "pull" removes
     * the first entry with the same id. Both persist the list on the IO dispatcher. Other types
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveWsMsg(bean: WsNotifyMsgBean?) {
        EventBus.getDefault().removeStickyEvent(WsNotifyMsgBean::class.java)
        if (bean != null) {
            val type = bean.type
            if (type == "push") {
                if (notifyMessages == null) notifyMessages = ArrayList()
                if (notifyMessages?.contains(bean) == true) {
                    notifyMessages?.remove(bean)
                }
                notifyMessages?.add(0, bean)
                binding.layoutNotifyInfo.updateNotifyInfos(notifyMessages)
                // The same hashed key is read back in onViewCreated, so the restored list matches
                // what was saved here.
                val cacheKey = CommonUtils.getStringMd5(notifyInfoCacheKey).lowercase(Locale.ROOT)
                homeViewModel.viewModelScope.launch(Dispatchers.IO) {
                    MMKV.defaultMMKV().encode(cacheKey, TopGoApplication.getGson().toJson(notifyMessages))
                }
            } else if (type == "pull") {
                val list = notifyMessages
                list?.let {
                    val size = it.size
                    val i = (0 until size).firstOrNull { index -> bean.id == it[index].id }
                    if (i != null) {
                        it.removeAt(i)
                    }
                    binding.layoutNotifyInfo.updateNotifyInfos(it)
                    val cacheKey = CommonUtils.getStringMd5(notifyInfoCacheKey).lowercase(Locale.ROOT)
                    homeViewModel.viewModelScope.launch(Dispatchers.IO) {
                        MMKV.defaultMMKV().encode(cacheKey, TopGoApplication.getGson().toJson(it))
                    }
                }
            }
        }
    }

    /**
     * Re-checks the network, which can reset or re-poll the card. It also restores the loading
     * look when a widget request is active and the router is still connecting, because views are
     * rebuilt on return. checkAndConnect then runs any request that became valid while paused.
     */
    override fun onResume() {
        super.onResume()
        Logger2.i(TAG, "onResume")

        val hasNetwork = NetworkUtils2.isNetworkConnected(TopGoApplication.instance)
        Logger2.i(TAG, "hasNetwork: $hasNetwork")
        updateNetworkState(hasNetwork)

        if (vpnStateViewModel.activeRequest != null && vpnRouter.isConnecting) {
            vpnCardLoading = true
            vpnCardBinding.switchVpn.setCheckedNoEvent(true)
            vpnCardBinding.switchVpn.isEnabled = false
            vpnCardBinding.pbRight.visibility = View.VISIBLE
        }
        checkAndConnect()

    }

    /**
     * Re-applies the notification list and the kick-out state every time the fragment becomes
     * visible.
     */
    override fun onStart() {
        super.onStart()
        binding.layoutNotifyInfo.updateNotifyInfos(notifyMessages)
        binding.layoutNotifyInfo.performVpnKickOutEvent(homeViewModel.isVpnOn)
    }

    /**
     * Registers with EventBus here, paired with onDestroyView. Current LiveData values are bound
     * before observing so the screen fills at once. The observers using the fragment lifecycle are
     * not dispatched until it is STARTED. vpnCardBinding is created further down and before any
     * callback that touches the card.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.i(TAG, "onViewCreated")
        activity?.let { ActivityHelper.prepareWindow(it) }
        val layoutParams = binding.layoutToolbar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        binding.ivScan.setOnClickListener(HomeFragmentClickListener(this, 1))
        binding.ivHead.setOnClickListener(HomeFragmentClickListener(this, 2))

        EventBus.getDefault().register(this)

        val labList = homeViewModel.labList.value
        if (labList != null) {
            this.bindLabList(labList)
        }
        val appList = homeViewModel.appList.value
        if (appList != null) {
            this.bindAppList(appList as ApplicationListBean)
        }
        val userInfo = homeViewModel.userInfo.value
        if (userInfo != null) {
            this.bindUserInfo(userInfo as UserInfo)
        }
        val certAppliedBean = guestWifiViewModel.hasAppliedCert.value
        if (certAppliedBean != null) {
            this.bindGuestWifiCert(certAppliedBean)
        }

        homeViewModel.labList.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 0).invoke(it) })
        homeViewModel.appList.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 1).invoke(it) })
        homeViewModel.vpnEnable.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 2).invoke(it) })
        homeViewModel.vpnStatus.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 3).invoke(it) })
        ztnaNodeViewModel.ztnaNodeList.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 4).invoke(it) })

        val userFullName = AppPrefs.getUserString("ur_full", null)
        val email = AppPrefs.getUserString("ur_email", null)
        val avatarUrl = AppPrefs.getUserString("avatar_link", null)

        binding.tvWelcome.text = getString(R.string.home_welcome, userFullName)
        binding.tvEmail.text = email

        CacheManager.with(this).load(binding.ivHead, avatarUrl)

        // Restores the cached notification list in the view model's scope. It replaces
        // notifyMessages only when parsing gives a non-null list, and then redraws the strip.
        val cacheKey = CommonUtils.getStringMd5(notifyInfoCacheKey).lowercase(Locale.ROOT)
        homeViewModel.viewModelScope.launch {
            val json = MMKV.defaultMMKV().decodeString(cacheKey)
            if (!json.isNullOrEmpty()) {
                val type = object : TypeToken<ArrayList<WsNotifyMsgBean>>() {}.type
                val cached: ArrayList<WsNotifyMsgBean>? = TopGoApplication.getGson().fromJson(json, type)
                if (cached != null) {
                    notifyMessages = cached
                    refreshNotifyList()
                }
            }
        }
        homeViewModel.banner.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 5).invoke(it) })
        homeViewModel.getBanner_2()
        homeViewModel.otpAddResult.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 6).invoke(it) })
        guestWifiViewModel.hasAppliedCert.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 7).invoke(it) })
        guestWifiViewModel.mApplyResult.observe(this, Observer<Any?> { HomeFragmentCallback2(this, 8).invoke(it) })
        mfaViewModel.mfaTypeBean.observe(viewLifecycleOwner, Observer<Any?> { HomeFragmentCallback2(this, 9).invoke(it) })

        // The card is inflated detached (false), because setupVpnCard adds and removes it at a
        // chosen position in layoutHome.
        vpnCardBinding = VpnCardBinding.inflate(LayoutInflater.from(activity), binding.layoutHome, false)

        // These two values must be set before setupVpnCard and before isVpnNotActive or
        // refreshVpnCard are used.
        vpnStatus = getVpnStatus()
        vpnEnabled = isVpnEnabled()

        Logger2.i(TAG, "mVpnEnable: $vpnEnabled, mVpnStatus: $vpnStatus")

        if (vpnStatus != -1) {
            val modes = vpnRouter.supportVpnMode
            Logger2.i(TAG, "supportVpnModes: $modes")
            setupVpnCard(modes.isNotEmpty())
        } else {
            setupVpnCard(vpnEnabled)
        }

        val otpLayout = binding.layoutOtp
        GlobalScope.launch(Dispatchers.Main) { otpLayout.loadOtpList() }

        binding.layoutOtp.setOnMoreClickListener(HomeFragmentCallback(this, 0))
        binding.layoutOtp.setOnDeleteClickListener(HomeFragmentCallback(this, 1))
        binding.layoutOtp.setOnNeedVerifyListener(HomeFragmentCallback(this, 2))
        binding.layoutNotifyInfo.setOnInstallCertListener(HomeFragmentCallback(this, 3))

        // The results are registered on the activity's fragment manager, so OTP verification
        // sheets shown there can report back. They are tied to viewLifecycleOwner so they stop
        // when the view goes.
        requireActivity().supportFragmentManager.setFragmentResultListener("get_otp_verified", viewLifecycleOwner, HomeFragmentCallback(this, 5))
        requireActivity().supportFragmentManager.setFragmentResultListener("get_otp_dismissed", viewLifecycleOwner, HomeFragmentCallback(this, 6))

        vpnStateViewModel.pendingRequest.observe(viewLifecycleOwner, Observer<Any?> { HomeFragmentCallback2(this, 10).invoke(it) })
        vpnStateViewModel.readyToConnect.observe(viewLifecycleOwner, Observer<Any?> { HomeFragmentCallback2(this, 11).invoke(it) })

    }

    /**
     * The loading and in-progress flags are cleared for every call, even with a null event. One
     * code stops after resetting the card without disconnecting. Another code shows the hotspot
     * dialog. Otherwise a failure dialog is built, provided status, message and code are all
     * present and no other such dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnConnFailed(event: VpnConFailEvent?) {
        var showDiagnose = true
        WidgetConnectViewModel.finishRequest(vpnStateViewModel)
        hideProgressDialog()
        vpnActionInProgress = false
        vpnCardLoading = false
        hideVpnLoading()
        if (event == null) return
        resetVpnCard()
        homeViewModel.isVpnOn = false
        val code = event.code
        if (code != null && code == 20210008) return
        (activity as MainActivity).disConnectVpn()
        val failCode = event.code
        if (failCode != null && failCode == 21031001) {
            showHotspotDialog()
            return
        }
        val status = event.status ?: return
        val msg = event.msg ?: return
        val errorCode = event.code ?: return
        if (vpnFailDialog?.isShowing == true) return

        // The OTP error takes priority over the status-based text and never offers diagnosis.
        val otpErrorRes: Int? = if (errorCode == 20210010) R.string.home_vpn_connect_failed_dialog_otp_error else null
        val app = TopGoApplication.instance
        val message: String
        if (otpErrorRes != null) {
            message = app.getString(otpErrorRes)
            showDiagnose = false
        } else {
            // showDiagnose stays true only for service, config, no-traffic, handshake and
            // node-ping failures. It decides whether the negative button reads diagnose or cancel.
            message = when (status) {
                ConnStatus.NetworkNotAvailable -> {
                    showDiagnose = false
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_network, 21021009)
                }
                ConnStatus.VpnUnderService ->
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_vpnservice, status.code)
                ConnStatus.ConfigStatusFail ->
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_vpn_config, status.code)
                ConnStatus.WgConnStatusInitFailed,
                ConnStatus.WgConnStatusStartFailed,
                ConnStatus.WgConnStatusConfigFailed,
                ConnStatus.WgConnStatusFileFailed,
                ConnStatus.WgConnStatusOk,
                ConnStatus.WgConnStatusChangeDnsModeFail,
                ConnStatus.TunConnStatusProtectFdFailed -> {
                    showDiagnose = false
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_other, status.code)
                }
                ConnStatus.TunConnStatusFailed -> {
                    showDiagnose = false
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_tun, status.code)
                }
                ConnStatus.ConnStatusStartupExceptionFailed -> {
                    showDiagnose = false
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_exception, status.code)
                }
                ConnStatus.ConnStatusStartupButNoTraffics ->
                    app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_vpn_communicate, status.code)
                ConnStatus.ConnBreakTryAllLocation ->
                    app.getString(R.string.home_vpn_msg_err_handshake_timeout, status.code)
                ConnStatus.ConfigNoDotSupport -> {
                    showDiagnose = false
                    app.getString(R.string.home_vpn_connect_failed_no_dot_support)
                }
                ConnStatus.ConfigCertError -> {
                    showDiagnose = false
                    app.getString(R.string.http_error_cert, 21021202)
                }
                ConnStatus.ConnStatusCurrentNodePingFailed ->
                    app.getString(R.string.vpn_error_current_node_ping_failed, errorCode)
                else -> {
                    showDiagnose = false
                    if (!TextUtils.isEmpty(msg)) {
                        "$msg($errorCode)"
                    } else {
                        app.getString(R.string.home_vpn_connect_failed_dialog_msg_err_other,
                            if (errorCode == 0) status.code else errorCode)
                    }
                }
            }
        }
        // The negative button's VpnDialogAction gets showDiagnose, so it can tell diagnose from
        // cancel.
        vpnFailDialog = AlertDialogs.buildCommonConfirmDialog(activity, message, 2,
            app.getString(R.string.connectedFail),
            app.getString(R.string.home_vpn_connect_failed_dialog_action2),
            app.getString(if (showDiagnose) R.string.diagnose_label else R.string.dialog_cancel),
            true, true, 0, 0, HomeDialogAction(this, 0), VpnDialogAction(showDiagnose, this))
    }

    /**
     * Clears all loading state, then fixVpnStatus syncs with the router. The counters and chart
     * are filled from this event's data. The summed up and down bytes are queued for
     * updateSpeedChart, which polls them on the next chart step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnConnSuccess(event: VpnStatusEvent) {
        WidgetConnectViewModel.finishRequest(vpnStateViewModel)
        hideProgressDialog()
        vpnActionInProgress = false
        vpnCardLoading = false
        Logger2.i(TAG, "onVpnConnSuccess = $event")
        fixVpnStatus()
        hideVpnLoading()
        binding.layoutNotifyInfo.performVpnRecoveryEvent()
        vpnCardBinding.tvVpnDuration.text = event.time
        val upBytes = event.sendQps
        vpnCardBinding.tvVpnUpload.text = formatBytes(upBytes)
        val downBytes = event.receiveQps
        vpnCardBinding.tvVpnDownload.text = formatBytes(downBytes)
        homeViewModel.isVpnOn = true
        vpnCardBinding.vChart.setBackgroundColor(-1)
        vpnCardBinding.layoutBg.visibility = View.GONE
        vpnCardBinding.vBgLine.setBackgroundResource(R.drawable.bg_vpn_line_on)
        homeViewModel.vpnQpsQueue.offer((upBytes + downBytes).toFloat())
        vpnCardOn = true
        updateSpeedChart()
        // Opens the stored target once after connecting and clears it, so later connect events do
        // not reopen it.
        if (!TextUtils.isEmpty(redirectSource)) {
            Logger2.i(TAG, "mRedirectSource = $redirectSource")
            val context: Context? = activity
            if (context != null) {
                val source = redirectSource
                if (source != null) {
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(source)))
                }
            }
            redirectSource = null
        }
        // For "Auto", the node icon is refreshed from the dot now connected, because the actual
        // node is only known after connecting.
        if ("Auto" == homeViewModel.currentVpnNode) {
            val currentDot = getCurrentDotBean()
            vpnCardBinding.ivVpnAuto.setImageResource(R.drawable.ic_vpn_node_auto)
            vpnCardBinding.ivVpnAuto.visibility = View.VISIBLE
            vpnCardBinding.ivVpnNode.visibility = if (currentDot == null) View.GONE else View.VISIBLE
            CacheManager.with(this).load(vpnCardBinding.ivVpnNode, R.mipmap.ic_launcher, currentDot?.icon)
        }
    }

    /**
     * Only unlocks the switch. The card's on or off look is left to the next status update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnDisConnFailed(event: VpnDisconnectFailedEvent) {
        vpnActionInProgress = false
        vpnCardLoading = false
        hideVpnLoading()
    }

    /**
     * The sticky event is removed so it is handled once. Proxy needs no location. Other modes take
     * the fitting WireGuard mode and location from VpnUtils and update the icon. The mode label is
     * refreshed in every case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onVpnLocationLoad(event: VpnLocationsUpdatedEvent?) {
        EventBus.getDefault().removeStickyEvent(VpnLocationsUpdatedEvent::class.java)
        if (event != null) {
            if (resolveVpnProtocol() != FinalVpnProtocol.PROXY) {
                val fitVpnMode = VpnUtils.getFitVpnMode(TopGoApplication.instance)
                homeViewModel.currentVpnMode = FinalVpnProtocol.fromWireGuardMode(fitVpnMode)
                val fitVpnLocation = VpnUtils.getFitVpnLocation(TopGoApplication.instance, fitVpnMode)
                if (fitVpnLocation != null) {
                    updateVpnNodeIcon(fitVpnLocation)
                }
            }
            updateVpnModeText()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnLocationLoadFailed(event: VpnLocationLoadFailedEvent) {
    }

    /**
     * Hides progress and unlocks actions even for a null event. On success, WireGuard modes pick
     * the fitting location's icon, and proxy records "Auto". A success or failure toast is shown
     * and the device vibrates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnModeChange(event: VpnModeChangedEvent?) {
        hideProgressDialog()
        vpnActionInProgress = false
        if (event == null) return
        val success = event.success
        if (success) {
            if (homeViewModel.currentVpnMode.isWireGuard) {
                val fitVpnLocation = VpnUtils.getFitVpnLocation(activity, homeViewModel.currentVpnMode.vpnMode)
                if (fitVpnLocation != null) {
                    updateVpnNodeIcon(fitVpnLocation)
                }
            } else {
                homeViewModel.currentVpnNode = "Auto"
            }
        }
        val text = if (success) {
            val modeName = when (homeViewModel.currentVpnMode) {
                FinalVpnProtocol.FULL -> getString(R.string.home_fp_vpn_mode_full)
                FinalVpnProtocol.SPLIT -> getString(R.string.home_fp_vpn_mode_split)
                FinalVpnProtocol.PROXY -> getString(R.string.home_fp_vpn_mode_tgw)
            }
            getString(R.string.home_vpn_mode_change_success, modeName)
        } else {
            getString(R.string.home_vpn_mode_change_failed)
        }
        ToastUtils.showText(0, text)
        (activity as MainActivity).performVibrate()
    }

    /**
     * A chain of gates decides whether to show the network-change tip. The VPN must be on,
     * notifications enabled and an event present. Cached ping results are cleared before the
     * shown-this-session check. The interval since the last tip must exceed the configured
     * frequency. For example, with a one-hour frequency a tip 30 minutes old blocks a new one. A
     * shown tip is placed at the front.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onVpnNetworkChangeTips(event: VpnNetworkChangeEvent?) {
        EventBus.getDefault().removeStickyEvent(VpnNetworkChangeEvent::class.java)
        if (!homeViewModel.isVpnOn) return
        val manager = VpnLocationPingManager
        if (!manager.notifyEnable || event == null) return
        manager.clearUsePingResult()
        if (homeViewModel.isAlreadyShowNeworkChangeTips) return
        val lastShown = KeyValueStore.get(4, "Global").kv.getLong("vpn_tips_showed_time", 0L)
        val now = System.currentTimeMillis()
        if (now - lastShown > manager.getPopUpFrequencyMillionSeconds()) {
            KeyValueStore.get(4, "Global").kv.putLong("vpn_tips_showed_time", now).apply()
            homeViewModel.isAlreadyShowNeworkChangeTips = true
            val bean = WsNotifyMsgBean()
            bean.id = "vpn_network_change"
            bean.content = TopGoApplication.instance.getString(R.string.vpn_network_change_tips)
            bean.type = "vpn_network_change"
            if (notifyMessages == null) {
                notifyMessages = ArrayList()
            }
            if (notifyMessages?.contains(bean) == true) {
                notifyMessages?.remove(bean)
            }
            notifyMessages?.add(0, bean)
            refreshNotifyList()
            binding.layoutNotifyInfo.onCloseListener = HomeFragmentCallback(this, 7)
        }
    }

    /**
     * The node is re-read from preferences whether or not the change worked, then a toast and
     * vibration follow. Only a failure resets the card.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onVpnNodeChange(event: VpnLocationChangedEvent?) {
        EventBus.getDefault().removeStickyEvent(VpnLocationChangedEvent::class.java)
        hideProgressDialog()
        vpnActionInProgress = false
        if (event != null) {
            homeViewModel.currentVpnNode = VpnPreferences.getNode()
            val success = event.success
            ToastUtils.showToast(if (success) R.string.home_vpn_node_change_success else R.string.home_vpn_node_change_failed)
            (activity as MainActivity).performVibrate()
            if (!success) {
                resetVpnCard()
            }
        }
    }

    /**
     * Applies polled status to the card. It skips disconnected mode-0 events in proxy mode, and
     * disconnected events while a card connect is loading. It throttles connected events to one
     * per 1000 ms, so an event 400 ms after the last is dropped. A disconnect resets the chart,
     * tips flag and kick-out state, then resyncs through fixVpnStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnStatusUpdate(event: VpnConnectingEvent) {
        event.toString()
        Logger2.i(TAG)
        val connected = event.connected

        if (resolveVpnProtocol().isProxy && !connected && event.mode == 0) {
            return
        }

        if (vpnCardLoading && !connected) {
            Logger2.i(TAG, "keep vpn card loading on intermediate disconnected status")
            return
        }

        hideVpnLoading()

        if (connected) {
            val now = System.currentTimeMillis()
            if (now - lastStatusUpdateTime < 1000) {
                return
            }
        }
        binding.layoutNotifyInfo.performVpnRecoveryEvent()
        lastStatusUpdateTime = System.currentTimeMillis()
        vpnCardBinding.tvVpnDuration.text = event.connectTime

        val upBytes = event.sendQps
        vpnCardBinding.tvVpnUpload.text = formatBytes(upBytes)

        val downBytes = event.receiveQps
        vpnCardBinding.tvVpnDownload.text = formatBytes(downBytes)
        homeViewModel.isVpnOn = connected
        // Each connected update feeds the chart queue, advances the proxy-check counter and
        // refreshes the delay badge.
        if (homeViewModel.isVpnOn) {
            homeViewModel.vpnQpsQueue.offer((upBytes + downBytes).toFloat())
            statusUpdateCount++
            if (statusUpdateCount > 15) {
                statusUpdateCount = 0
                updateProxyCheckNotify()
            }
            updateDelayIndicator()
        } else {
            homeViewModel.isAlreadyShowNeworkChangeTips = false
            homeViewModel.initVpnSpeedList(false)
            binding.layoutNotifyInfo.performVpnKickOutEvent(false)
            fixVpnStatus()
        }
    }

    /**
     * Acts only when the rejected id matches the active request, so a stale reject cannot clear a
     * newer connect. The card is unlocked and resynced only if the router is not still connecting
     * on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetVpnConnectRejected(event: WidgetConnectRejectedEvent) {
        val connectViewModel = vpnStateViewModel
        val rejectedRequest = event.requestId ?: return
        if (connectViewModel.activeRequest == rejectedRequest) {
            connectViewModel.activeRequest = null
            vpnCardLoading = false
            if (!vpnRouter.isConnecting) {
                hideVpnLoading()
                fixVpnStatus()
            }
        }
    }

    /**
     * Advances the chart one point. It takes the next queued sample, or repeats the last plotted
     * value, and scales it into the chart's height. Bytes, KB and MB bands each use 28, 32 or 36
     * as the multiplier on calcRatio's result, capped at 34. For example, 50,000 bytes falls in
     * the under-131072 band, giving calcRatio(48.8, 128) times 32.
     */
    fun updateSpeedChart() {
        var num = homeViewModel.vpnQpsQueue.poll()

        // Creates the window of points first, so removeAt(0) below has something to remove.
        if (homeViewModel.vpnSpeedList.isNullOrEmpty()) {
            homeViewModel.initVpnSpeedList(true)
        }

        if (num == null) {
            num = homeViewModel.vpnSpeedList?.last
        }
        val value = if (num == null) { null } else {
            val speed: Float = num
            val ratio: Float
            val factor: Float
            if (speed < 64.0f) {
                ratio = HomeViewModel.calcRatio(speed, 64.0f)
                factor = 28.0f
            } else if (speed < 128.0f) {
                ratio = HomeViewModel.calcRatio(speed, 128.0f)
                factor = 32.0f
            } else if (speed < 1024.0f) {
                ratio = HomeViewModel.calcRatio(speed, 1024.0f)
                factor = 36.0f
            } else if (speed < 32768.0f) {
                ratio = HomeViewModel.calcRatio(speed / 1024, 32.0f)
                factor = 28.0f
            } else if (speed < 131072.0f) {
                ratio = HomeViewModel.calcRatio(speed / 1024, 128.0f)
                factor = 32.0f
            } else if (speed < 1048576.0f) {
                ratio = HomeViewModel.calcRatio(speed / 1024, 1024.0f)
                factor = 36.0f
            } else if (speed < 2097152.0f) {
                ratio = HomeViewModel.calcRatio(speed / 1024.0f / 1024.0f, 2.0f)
                factor = 28.0f
            } else if (speed < 5242880.0f) {
                ratio = HomeViewModel.calcRatio(speed / 1024.0f / 1024.0f, 5.0f)
                factor = 32.0f
            } else {
                ratio = HomeViewModel.calcRatio(speed / 1024.0f / 1024.0f, 10.0f)
                factor = 36.0f
            }
            val scaled = ratio * factor
            if (scaled > 34.0f) 34.0f else scaled
        }

        // Dropping the oldest point and appending the new one keeps the window size fixed. When no
        // value exists, the list shrinks by one.
        homeViewModel.vpnSpeedList?.removeAt(0)   //删除第一个（即在视图外的）指针

        if (value != null) {
            homeViewModel.vpnSpeedList?.add(value)
        }
        lineChartAdapter?.updateData(homeViewModel.vpnSpeedList) //刷新补位

        // Slides the chart left by one point's width over 1000 ms. The listener gets the end of
        // the animation, when the chart can be reset for the next step.
        val ta = TranslateAnimation(0.0f, -homeViewModel.onePontDistance, 0.0f, 0.0f)
        ta.duration = 1000
        ta.fillAfter = true
        ta.interpolator = LinearInterpolator()  //固定速率
        ta.setAnimationListener(SparkAnimationListener(this))
        vpnCardBinding.vChart.startAnimation(ta)
    }

    /**
     * Shows the applications in a four-column grid that does not scroll. A null bean leaves the
     * section untouched.
     */
    fun bindAppList(applicationListBean: ApplicationListBean?) {
        if (applicationListBean == null) {
            return
        }
        binding.tvShowAllApps.setOnClickListener(ClickDispatcher(15, this, applicationListBean))
        binding.rvApps.layoutManager = NoScrollGirdLayoutManger(activity, 4)
        val feateApk = HomeFeatAdapter()
        feateApk.submitList(applicationListBean.applications)
        binding.rvApps.setAdapter(feateApk)
    }

    /**
     * Hides the guest card when the guide is off. With a guest setting whose status is 0, an
     * existing account triggers a silent apply. Otherwise the card shows its apply button. A
     * missing or mistyped stored setting leaves the card as it is.
     */
    fun bindGuestWifiCert(certBean: CertAppliedBean?) {
        certBean ?: return
        if (!certBean.showGuestWifiGuide) {
            binding.layoutGuestCard.root.visibility = View.GONE
            return
        }
        val setting = AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as? WifiSettingBean ?: return
        val guestSetting = setting.guestSetting
        if (guestSetting != null && guestSetting.status == 0) {
            if (setting.guestSetting?.hasAccount == true) {
                guestWifiViewModel.applyGuestWifi(null, null, null, 2)
                return
            }
            bindGuestWifiEntry(null)
        }
    }

    /**
     * Re-evaluates the device ticket each time the lab list arrives, then copies the list so the
     * extra entry is not added to the view model's data. The toolbox is hidden when the combined
     * list is empty.
     */
    fun bindLabList(labList: List<LabInfoBean>?) {
        handleDeviceTicket(deviceViewModel.ticketSettingBean.value)
        val list = ArrayList<LabInfoBean>()
        if (labList != null) {
            list.addAll(labList)
        }

        val activateCode = AppPrefs.getGlobalString("activate_code")

        // One of three brand activation codes, compared lowercased, adds a feedback shortcut
        // unless feedback is hidden.
        val isBrandEdition = when (activateCode.lowercase(Locale.ROOT)) {
            "bytedance", "tiktok", "douyin" -> true
            else -> false
        }

        if (isBrandEdition && !homeViewModel.isHiddenFeedback) {
            val feedback = LabInfoBean()
            feedback.link = "corplink://feedback"
            list.add(feedback)
        }

        if (!list.isEmpty()) {
            binding.layoutToolbox.visibility = View.VISIBLE
            binding.rvToolbox.layoutManager = NoScrollGirdLayoutManger(activity, 4)
            val labApk = HomeFeatAdapter()
            labApk.submitList(list)
            binding.rvToolbox.setAdapter(labApk)
            list.toString()
            Logger2.i("HomeFragment")
        } else {
            binding.layoutToolbox.visibility = View.GONE
        }
    }

    /**
     * With no record, only the apply button shows. With a record, the expanded state comes from
     * the stored toggle, the expiry is formatted from seconds (times 1000 to get milliseconds),
     * and the show and copy actions get the record. The tips icon appears only for the brand
     * activation codes.
     */
    fun bindGuestWifiEntry(data: GuestWifiRecordBean?) {
        binding.layoutGuestCard.root.visibility = View.VISIBLE
        val activateCode = AppPrefs.getGlobalString("activate_code")
        val lower = activateCode.lowercase(Locale.ROOT)
        val isTikTok = lower == "tiktok" || lower == "bytedance" || lower == "douyin"
        val guestCard = binding.layoutGuestCard
        val iconGuestTips = guestCard.ivGuestWifiTips
        iconGuestTips.visibility = if (isTikTok) View.VISIBLE else View.GONE
        iconGuestTips.setOnClickListener(HomeFragmentClickListener(this, 9))
        val cert = guestWifiViewModel.hasAppliedCert.value
        val hasCert = cert?.hasAppliedCert == true
        val wifiSettingBean = AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as? WifiSettingBean
        val wifiName = wifiSettingBean?.guestSetting?.wifiName
        guestCard.tvWifiName.text = wifiName
        val space = guestCard.spaceBottom
        val tvStatus = guestCard.tvStatus
        val tvShow = guestCard.tvShow
        val expireTime = guestCard.tvExpire
        val btnApply = guestCard.btnGuestWifiApply
        if (data == null) {
            btnApply.visibility = View.VISIBLE
            expireTime.visibility = View.GONE
            tvStatus.visibility = View.GONE
            guestCard.layoutGuestWifiPwd.visibility = View.GONE
            tvShow.visibility = View.GONE
            space.visibility = View.VISIBLE
            btnApply.setOnClickListener(HomeFragmentClickListener(this, 10))
            return
        }
        // -1 means the user never toggled the card; default to collapsed once a cert has been applied
        val savedState = guestWifiPrefsLazy.value.store.getInt("guest_card_show", -1)
        // For example, a stored value of -1 with a cert already applied gives collapsed. A stored
        // value of 1 always gives expanded.
        guestWifiViewModel.isGuestCardShowAll = if (savedState == -1) !hasCert else savedState == 1
        tvShow.visibility = View.VISIBLE
        space.visibility = View.GONE
        btnApply.visibility = View.GONE
        expireTime.visibility = View.VISIBLE
        bindGuestWifiCard(data)
        tvStatus.visibility = View.VISIBLE
        val expiration = data.expiration
        if (expiration != null) {
            val expireDate = CommonUtils.formatDate(expiration.toLong() * 1000L, "MM-dd HH:mm")
            expireTime.text = getString(R.string.wifi_guest_expire_label) + " " + expireDate
        }
        tvShow.setOnClickListener(ClickDispatcher(13, this, data))
        val copyClick = CopyPasswordClickListener(guestCard, this, data, isTikTok)
        guestCard.ivCopyPassword.setOnClickListener(copyClick)
    }

    /**
     * Runs only when the lab list has device registration and a ticket exists. Otherwise any
     * dialog and banner are removed. toastType 2 with a hint and a new strategy shows a banner.
     * Types 1 and 3 with a new strategy show a dialog. Type 3 is forced, with no cancel button and
     * no dismiss on outside touch.
     */
    fun handleDeviceTicket(ticketSettingBean: DeviceTicketSettingBean?) {
        if (homeViewModel.isLabHasDeviceReg() && ticketSettingBean != null) {
            val lastStrategyKey = ticketSettingBean.lastTicket?.strategyKey
            val hasChange = ticketSettingBean.enable && ticketSettingBean.strategyKey != lastStrategyKey
            val toastType =
                hasChange && (ticketSettingBean.toastType == 1 || ticketSettingBean.toastType == 3)
            if (ticketSettingBean.enable && ticketSettingBean.toastType == 2 && !TextUtils.isEmpty(
                    ticketSettingBean.globalHint)
                && ticketSettingBean.strategyKey !== ticketSettingBean.lastTicket?.strategyKey
            ) {
                handleDeviceApply(ticketSettingBean)
            } else {
                removeDeviceApplyNotify()
            }

            // Without a dialog-type change, the dismiss listener is detached before dismissing, so
            // closing it here does not run the user-dismiss handling.
            if (!toastType) {
                deviceApplyDialog?.setOnDismissListener(null)
                deviceApplyDialog?.dismiss()
                return
            }

            // A showing dialog is left alone. A new one replaces the banner and is built only
            // while the activity is alive.
            if (deviceApplyDialog == null || deviceApplyDialog?.isShowing != true) {
                removeDeviceApplyNotify()
                if (ActivityHelper.isAlive(activity)) {
                    val isForced =
                        (ticketSettingBean.toastType == 3
                                && ticketSettingBean.strategyKey != ticketSettingBean.lastTicket?.strategyKey)
                    val isDismissible = !isForced
                    val dialog = AlertDialogs.buildCommonConfirmDialog(
                        activity,
                        ticketSettingBean.description
                            ?.takeIf { it.isNotEmpty() }
                            ?: getString(R.string.device_apply_dialog_desc),
                        4,
                        ticketSettingBean.title?.takeIf { it.isNotEmpty() } ?: getString(R.string.device_apply_title),
                        getString(R.string.device_apply_dialog_btn),
                        if (!isForced) getString(R.string.alert_negative_btn) else null,
                        isDismissible,
                        false,
                        0,
                        0,
                        DeviceApplyAction(2, ticketSettingBean, this),
                        NoOpClickListener(9)
                    )
                    deviceApplyDialog = dialog
                    dialog?.setOnDismissListener(DeviceApplyDismissListener(this, ticketSettingBean))
                }
            }
            return
        }
        deviceApplyDialog?.dismiss()
        removeDeviceApplyNotify()
    }

    /**
     * The applications section is shown only when the user has at least one application. The hire
     * date is always hidden.
     */
    fun bindUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) {
            return
        }
        val apps = userInfo.applications
        if (apps != null && apps.isNotEmpty()) {
            binding.layoutApps.visibility = View.VISIBLE
        } else {
            binding.layoutApps.visibility = View.GONE
        }
        binding.tvHiredate.visibility = View.GONE
    }

    /**
     * Rebuilds the top of layoutHome. Both cards are removed, then re-added at index 1 and 2. With
     * the VPN available and OTP present, "is_vpn_first" picks the order. Without OTP, only the VPN
     * card is added. With no VPN, only OTP is added if present. OTP counts as present through a
     * stored code, custom codes or the enabled flag.
     */
    fun setupVpnCard(vpnEnable: Boolean?) {
        binding.layoutHome.removeView(vpnCardBinding.root)
        binding.layoutHome.removeView(binding.layoutOtp)
        val otp = AppPrefs.getUserString("otp", "")
        val prefs = otpPrefs
        val otpFlag = prefs.mmkv.decodeBool(prefs.enabledKey, false)
        val hasOtp = !TextUtils.isEmpty(otp) || homeViewModel.customOtpCount > 0 || otpFlag
        if (vpnEnable == true) {
            val isVpnFirst = DomainHelper.getBoolean("is_vpn_first", true)
            if (!hasOtp) {
                binding.layoutHome.addView(vpnCardBinding.root, 1)
            } else if (isVpnFirst) {
                binding.layoutHome.addView(vpnCardBinding.root, 1)
                binding.layoutHome.addView(binding.layoutOtp, 2)
            } else {
                binding.layoutHome.addView(binding.layoutOtp, 1)
                binding.layoutHome.addView(vpnCardBinding.root, 2)
            }
            // A point distance under 1 means the speed window was never measured, so it is
            // initialised before the chart is bound.
            if (homeViewModel.onePontDistance < 1.0f) {
                homeViewModel.initVpnSpeedList(true)
            }

            vpnCardBinding.switchVpn.setOnCheckedChangeListener(VpnSwitchListener(this))
            lineChartAdapter = VpnLineChartAdapter()
            vpnCardBinding.vChart.setSparkAnimator(null)
            vpnCardBinding.vChart.setAdapter(lineChartAdapter)

            val supportedModes = vpnRouter.supportVpnMode
            // With proxy as the only mode, the settings text loses its arrow drawable. Whenever
            // proxy is supported, proxy nodes are refreshed.
            if (supportedModes.size == 1 && supportedModes.contains(FinalVpnProtocol.PROXY)) {
                vpnCardBinding.tvVpnNetSetting.setCompoundDrawables(null, null, null, null)
            }

            if (supportedModes.contains(FinalVpnProtocol.PROXY)) {
                ztnaNodeViewModel.refreshNodes()
            }

            vpnCardBinding.vVpnSet.setOnClickListener(HomeFragmentClickListener(this, 3))

            // The resolved protocol becomes the view model's mode before the label and node icon
            // are drawn. Proxy uses the selected ZTNA node, and the other modes use the fitting
            // WireGuard location.
            val currentMode = resolveVpnProtocol()
            homeViewModel.currentVpnMode = currentMode
            updateVpnModeText()

            if (currentMode == FinalVpnProtocol.PROXY) {
                updateSelectedNode()
            } else {
                val vpnLocation = VpnUtils.getFitVpnLocation(activity, currentMode.vpnMode)
                if (vpnLocation != null) {
                    updateVpnNodeIcon(vpnLocation)
                }
            }
        } else if (hasOtp) {
            binding.layoutHome.addView(binding.layoutOtp, 1)
        }
    }

    /**
     * Puts the card into its off look without firing the switch listener, clears chart data and
     * hides the delay badge. For "Auto", the node icon is hidden because no dot is connected.
     */
    fun resetVpnCard() {
        vpnCardBinding.switchVpn.setCheckedNoEvent(false)
        val greyColor = Color.parseColor("#FFE6E8Eb")
        vpnCardBinding.vChart.setLineColor(greyColor)
        vpnCardBinding.layoutBg.visibility = View.VISIBLE
        vpnCardBinding.vBgLine.setBackgroundResource(R.drawable.bg_vpn_line_off)
        lineChartAdapter?.clearData()
        if ("Auto" == homeViewModel.currentVpnNode) {
            vpnCardBinding.ivVpnNode.visibility = View.GONE
        }
        vpnCardOn = false
        vpnCardBinding.layoutDelayStatus.visibility = View.GONE
        binding.layoutNotifyInfo.performVpnKickOutEvent(false)
    }

    /**
     * Online, it resyncs the card, restarts polling and re-enables the switch. Offline, it
     * disables the switch, stops polling and resets the card.
     */
    fun updateNetworkState(hasNetwork: Boolean) {
        binding.tvTips.visibility = if (hasNetwork) View.GONE else View.VISIBLE
        binding.spaceTop.visibility = if (hasNetwork) View.GONE else View.VISIBLE
        binding.ivBg.setImageResource(if (hasNetwork) R.drawable.bg_home_head else R.drawable.bg_home_no_network)
        if (hasNetwork) {
            fixVpnStatus()
            vpnRouter.startStatusQuery()
            Logger2.i(TAG, "restartStatusQuery after network connected")
            vpnCardBinding.switchVpn.isEnabled = true
        } else {
            vpnCardBinding.switchVpn.isEnabled = false
            vpnRouter.stopStatusQuery()
            resetVpnCard()
        }
    }

    /**
     * Builds the popup once and throws if the layout lacks iv_feedback. The window wraps its
     * content (-2) and takes no focus or outside touches. Each show moves it 400 dp down from the
     * top and restarts the 15,000 ms auto-hide.
     */
    fun showFeedbackPopup() {
        if (feedbackPopup == null) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.popup_layout_feedback, null, false)
            if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_feedback) == null) {
                val missingId = rootView.resources.getResourceName(R.id.iv_feedback)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            feedbackPopupBinding = ViewBindingFeedback(rootView as ConstraintLayout, 8)
            val popup = PopupWindow(feedbackPopupBinding?.rootLayout, -2, -2)
            feedbackPopup = popup
            popup.isOutsideTouchable = false
            feedbackPopup?.isFocusable = false
            feedbackPopupBinding?.rootLayout?.setOnClickListener(HomeFragmentClickListener(this, 8))
        }
        val popup = feedbackPopup
        if (popup != null) {
            popup.showAtLocation(binding.root, 8388661, 0, DisplayUtils.dp2px(TopGoApplication.instance.applicationContext, 400.0f))
        }
        binding.root.removeCallbacks(hidePopupRunnable)
        binding.root.postDelayed(hidePopupRunnable, 15000)
    }

    companion object {
        @JvmStatic
        fun formatBytes(bytes: Double): String {
            return when {
                bytes > 1024 * 1024 -> {
                    val value = BigDecimal(bytes / (1024 * 1024)).setScale(1, RoundingMode.UP)
                    "${value}M"
                }
                bytes > 1024 -> {
                    val value = BigDecimal(bytes / 1024).setScale(1, RoundingMode.UP)
                    "${value}K"
                }
                else -> "${bytes.toInt()}B"
            }
        }
    }

    // Reads the cached notify messages off the main thread, then shows them.
    private fun loadNotifyInfoCache(cacheKey: String) {
        lifecycleScope.launch {
            // The read result is assigned even when it is null, so a missing cache empties the
            // list before the view refresh.
            notifyMessages = withContext(Dispatchers.IO) {
                CacheManager.getHolder().value?.readCache(
                    cacheKey,
                    object : TypeToken<List<WsNotifyMsgBean>>() {}.type
                ) as ArrayList<WsNotifyMsgBean>?
            }
            binding.layoutNotifyInfo.updateNotifyInfos(notifyMessages)
        }
    }

    /**
     * Launched on the main-bound lifecycle scope, so it saves whatever notifyMessages holds when
     * the coroutine runs, not when it was called.
     */
    private fun saveNotifyInfoCache(cacheKey: String) {
        lifecycleScope.launch {
            CacheManager.getHolder().value?.saveCache(notifyMessages, cacheKey)
        }
    }

    /**
     * Saves the given list under the given key, and the save is cancelled with the fragment's
     * lifecycle.
     */
    private fun saveNotifyListCache(
        cacheKey: String,
        list: ArrayList<WsNotifyMsgBean>?
    ) {
        lifecycleScope.launch {
            CacheManager.getHolder().value?.saveCache(list, cacheKey)
        }
    }
}
