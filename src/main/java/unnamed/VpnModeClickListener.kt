/*
 * One click listener for two screens. The private constructor keeps all fields, and onClick takes
 * the home path whenever home is set, else the settings path.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.fragment.VpnSettingFragment

/**
 * A VPN mode choice. Made with (HomeFragment, defaultVpnMode, dialog binding, supported modes) it
 * is the proxy (TGW) row of the home card's mode dialog: it switches to the proxy mode on the
 * selected ZTNA node. Made with (VpnSettingFragment, endpoints, index) it is a mode tab of the
 * VPN settings page (0 split, 1 full, 2 proxy): the page shows that mode's nodes.
 */
class VpnModeClickListener private constructor(
    private val home: HomeFragment?,
    private val setting: VpnSettingFragment?,
    private val defaultVpnMode: VpnInfoBean.VpnMode?,
    private val dialogBinding: VpnSettingBinding?,
    private val modes: List<FinalVpnProtocol>,
    private val index: Int,
) : View.OnClickListener {
    /**
     * The dialog binding is a non-null parameter here, so the !! in onClick always holds for home
     * clicks.
     */
    constructor(fragment: HomeFragment, defaultVpnMode: VpnInfoBean.VpnMode?, dialogBinding: VpnSettingBinding, supportVpnModes: List<FinalVpnProtocol>) :
        this(fragment, null, defaultVpnMode, dialogBinding, supportVpnModes, 2)

    constructor(fragment: VpnSettingFragment, endpoints: List<FinalVpnProtocol>, index: Int) :
        this(null, fragment, null, null, endpoints, index)

    override fun onClick(view: View) {
        if (home != null) {
            // With no default mode the click does nothing.
            val mode = defaultVpnMode ?: return
            // With no selected ZTNA node, the name falls back to Auto.
            val nodeName = home.ztnaNodeViewModel.getSelectedNode()?.nodeName ?: "Auto"
            home.switchVpnMode(FinalVpnProtocol.PROXY, dialogBinding!!, modes, DomainHelper.createLocationBean(nodeName), mode)
            return
        }
        val fragment = setting ?: return
        // Example: index 0 gives SPLIT, 1 gives FULL, and 2 or any other value gives PROXY.
        val protocol = when (index) {
            0 -> FinalVpnProtocol.SPLIT
            1 -> FinalVpnProtocol.FULL
            else -> FinalVpnProtocol.PROXY
        }
        // A protocol the endpoints do not offer is ignored, leaving currentProtocol and the tabs
        // unchanged.
        if (protocol !in modes) return
        // currentProtocol is stored before updateModeTabs redraws the tabs.
        fragment.currentProtocol = protocol
        fragment.updateModeTabs(protocol, modes)
    }
}
