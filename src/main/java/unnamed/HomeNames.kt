package unnamed

import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger

// The home screen's names for classes that stand in the tree under other names.
typealias HomeCallbacks = HomeFragmentCallback
typealias HomeClickListener = HomeFragmentClickListener
typealias CommonDialog = SafeDialog
typealias HomeGridLayoutManager = NoScrollGirdLayoutManger
typealias HomeRunnable = SchedulerRunnable
typealias NoOpDialogAction = NoOpClickListener
typealias VpnSelectionCallback = VpnConnectCallback2
typealias VpnConfigDialogBinding = VpnSettingBinding
typealias VpnChartEventKV = VpnChartEventKv
typealias OtpPrefs = OtpSharedPrefs
typealias OtpScanEvent = OtpEvent
typealias VpnConnSuccessEvent = VpnStatusEvent
typealias VpnDisConnFailedEvent = VpnDisconnectFailedEvent
typealias VpnModeChangeEvent = VpnModeChangedEvent
typealias VpnNodeChangeEvent = VpnLocationChangedEvent
typealias VpnLocationLoadedEvent = VpnLocationsUpdatedEvent
typealias FixVpnStatusEvent = VpnStatusRefreshEvent

/** A home LiveData observer: HomeFragmentCallback2 of the same kind as a Kotlin function. */
class HomeStateObserver(private val fragment: HomeFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        HomeFragmentCallback2(fragment, kind).invoke(value)
    }
}

typealias VpnTipEventKV = VpnTipEventKv
typealias VpnStateHolder = VpnConfigKv
