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
typealias Logger = Logger2

/** The home screen's image loading (CacheManager's Glide role). */
object ImageLoader {
    @JvmStatic
    fun with(fragment: androidx.fragment.app.Fragment): ImageRequests = ImageRequests(CacheManager.with(fragment))

    @JvmStatic
    fun with(view: android.view.View): ImageRequests = ImageRequests(CacheManager.with(view))

    class ImageRequests(private val manager: CacheManager<Any>) {
        fun load(view: android.widget.ImageView, placeholder: Int, url: String?) = manager.load(view, placeholder, url)

        fun loadImage(view: android.widget.ImageView, url: String?) = manager.load(view, url)

        fun loadAvatar(view: android.widget.ImageView, url: String?) = manager.load(view, url)
    }
}

/**
 * The home screen's preference reads: flags and strings of the signed-in user's store, the
 * activation values of the "Global" store, objects cached in memory (all kept by AppPrefs).
 */
class AppPreferences private constructor() {
    fun getBoolean(key: String): Boolean = AppPrefs.getUserBoolean(key)

    fun getString(key: String, def: String?): String? = AppPrefs.getUserString(key, def)

    fun getObject(key: String, def: Int?): Any? = AppPrefs.getInstance().getOrDefault(key, def)

    fun get(key: String): String? = AppPrefs.getGlobalString(key)

    companion object {
        private val instance = AppPreferences()

        @JvmStatic
        fun getInstance(): AppPreferences = instance
    }
}

/** Strings of the signed-in user's store (AppPrefs). */
object LocalPrefs {
    @JvmStatic
    fun getString(key: String, def: String?): String? = AppPrefs.getUserString(key, def)
}

/** The WireGuard mode and node the user chose (VpnPreferences). */
object WireGuardPrefs {
    @JvmStatic
    fun setVpnMode(mode: com.bytedance.topgo.bean.VpnInfoBean.VpnMode) = VpnPreferences.saveMode(mode)

    @JvmStatic
    fun setVpnNode(node: String?) = VpnPreferences.saveNode(node)

    @JvmStatic
    fun getVpnMode(): com.bytedance.topgo.bean.VpnInfoBean.VpnMode = VpnPreferences.getMode()

    @JvmStatic
    fun getVpnNode(): String = VpnPreferences.getNode()
}
