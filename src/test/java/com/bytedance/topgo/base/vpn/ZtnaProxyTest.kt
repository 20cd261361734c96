package com.bytedance.topgo.base.vpn

import android.view.View
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowVpnServiceProtect
import shadows.ShadowWireguard
import standin.CompanyServerStandIn

/** The ZTNA proxy mode the company turned on: its gateway speed-tested, chosen in the card's mode dialog, connected. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class ZtnaProxyTest {
    companion object {
        private lateinit var server: CompanyServerStandIn

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = CompanyServerStandIn.start(CompanyServerStandIn.DEFAULT_PORT)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.vpn.stop()
            server.stop()
        }
    }

    @Test
    fun theProxyPickedInTheModeDialogConnectsThroughTheTestedGateway() {
        server.vpn.proxyEnabled = true
        val home = VpnHost.home(server).mHomeFragment!!
        val gateway = { home.ztnaNodeViewModel.currentNodes.firstOrNull { it.displayName == "Local gateway" } }
        VpnHost.waitFor { gateway()?.testState == ZtnaNodeTestState.SUCCESS }
        assertEquals(ZtnaNodeTestState.SUCCESS, gateway()!!.testState)

        home.vpnCardBinding.vVpnSet.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_tgw).performClick()
        home.vpnCardBinding.switchVpn.performClick()
        val router = UnifiedVpnRouter.getInstance(true, true)
        VpnHost.waitFor { router.isConnected && home.vpnCardBinding.tvVpnDuration.text != "00:00:00" }
        assertTrue(router.isConnected)
        assertEquals(1, server.vpn.ztnaConnReports.last().get("status").asInt)
    }
}
