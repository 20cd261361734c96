/*
 * pendingRequest and readyToConnect are LiveData that the fragments observe, while activeRequest,
 * accountKey and selectedMode are plain fields read and written directly. recordUseInfo fills
 * accountKey and selectedMode from the stored user id and the saved mode. clearPending empties
 * them together with the request, and finishRequest only clears activeRequest.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference

/**
 * A VPN connect asked for from outside the home card (widget, deep link), shared by the main
 * window's fragments: the request waits in pendingRequest, together with the account and mode it
 * was made for, until the home card is ready; it is then the activeRequest until the connect ends.
 */
class WidgetConnectViewModel : ViewModel() {
    val pendingRequest = MutableLiveData<String?>()
    val readyToConnect = MutableLiveData<Boolean>()
    var activeRequest: String? = null
    var accountKey: String? = null
    var selectedMode: FinalVpnProtocol? = null

    /** Notes the account and VPN mode the user is acting under (what a queued request must match). */
    fun recordUseInfo() {
        accountKey = currentAccountKey()
        selectedMode = ZtnaUserPreference().getSelectedMode()
    }

    /** Drops the waiting request and what it was made for (no new value when none waits: the home card clears on every one). */
    fun clearPending() {
        // Setting value this way must happen on the main thread, as MutableLiveData.setValue
        // requires.
        if (pendingRequest.value != null) pendingRequest.value = null
        accountKey = null
        selectedMode = null
    }

    companion object {
        /** The signed-in account a request belongs to: the user id kept at sign-in. */
        @JvmStatic
        fun currentAccountKey(): String? = AppPrefs.getUserString("ur_id", null)

        /** The active request is over (connected, failed or dropped). */
        @JvmStatic
        fun finishRequest(viewModel: WidgetConnectViewModel) {
            viewModel.activeRequest = null
        }
    }
}
