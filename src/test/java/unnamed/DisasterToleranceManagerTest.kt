/*
 * Checks failover to a standby site. After activation with a code, the server's main site is set
 * to follower before the home screen opens. The app should then switch to the backup domain. The
 * test taps the VPN switch on the home card, and the node list must have been fetched from the
 * standby site.
 */
package unnamed

import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowVpnServiceProtect
import shadows.ShadowWireguard

/** A company with a standby site: once its main site turns follower, the signed-in app goes on on the standby site. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class DisasterToleranceManagerTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun afterTheMainSiteFailsOverTheVpnNodesComeFromTheStandbySite() {
        VpnHost.activate("demo")
        server.standby.mainRole = "follower"
        val card = VpnHost.home(server, licence = true).mHomeFragment!!.vpnCardBinding
        // Polls until the standby site has served the check or the flag is set. The assert below
        // requires the flag itself.
        SignedInSession.waitFor(30) { server.standby.served.contains("/api/disaster/check") || AppPrefs.getGlobalBoolean("use_backup_domain") }
        assertTrue(AppPrefs.getGlobalBoolean("use_backup_domain"))

        card.switchVpn.performClick()
        SignedInSession.waitFor(30) { UnifiedVpnRouter.getInstance(true, true).isConnected }
        // served records the paths the standby site answered, so the VPN list request must be
        // among them.
        assertTrue(server.standby.served.contains("/api/vpn/list"))
    }
}
