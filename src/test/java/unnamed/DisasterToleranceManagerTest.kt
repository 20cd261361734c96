package unnamed

import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowVpnServiceProtect
import shadows.ShadowWireguard
import standin.CompanyServerStandIn

/** A company with a standby site: once its main site turns follower, the signed-in app goes on on the standby site. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class DisasterToleranceManagerTest {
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
    fun afterTheMainSiteFailsOverTheVpnNodesComeFromTheStandbySite() {
        VpnHost.activate("demo")
        server.standby.mainRole = "follower"
        val card = VpnHost.home(server).mHomeFragment!!.vpnCardBinding
        VpnHost.waitFor { server.standby.served.contains("/api/disaster/check") || AppPrefs.getGlobalBoolean("use_backup_domain") }
        assertTrue(AppPrefs.getGlobalBoolean("use_backup_domain"))

        card.switchVpn.performClick()
        VpnHost.waitFor { UnifiedVpnRouter.getInstance(true, true).isConnected }
        assertTrue(server.standby.served.contains("/api/vpn/list"))
    }
}
