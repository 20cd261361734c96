package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWireguard

/** The corplink://vpn/connect link, opened while the main window is up or starting the app: the home card connects it as its own switch does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class VpnConnectLinkTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theLinkConnectsOnlyWhileTheCompanysVpnLicenceIsActive() {
        // Its isConnecting and isConnected flags are what each phase reads.
        val router = UnifiedVpnRouter.getInstance(true, true)
        val link = {
            val scheme = Robolectric.buildActivity(SchemeRouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("corplink://vpn/connect"))).setup()
            shadowOf(scheme.get()).nextStartedActivity
        }
        VpnHost.home(server, licence = false)
        val sent = server.vpn.connRequests.size
        VpnHost.main.newIntent(link())
        // Without the licence, nothing starts connecting; this is checked right after newIntent,
        // with no wait.
        assertFalse(router.isConnecting)
        // Torn down so that the next home() builds a fresh main window.
        VpnHost.main.pause().stop().destroy()

        VpnHost.home(server, licence = true)
        VpnHost.main.newIntent(link())
        SignedInSession.waitFor(30) { router.isConnected }
        assertEquals(sent + 1, server.vpn.connRequests.size)

        // The link starting the app, just signed in (no VPN mode stored yet): it connects once the licence is known.
        VpnHost.main.get().mHomeFragment!!.vpnCardBinding.switchVpn.performClick()
        // The switch turns the VPN off first, so the next connect is a new request, counted as
        // sent + 2.
        SignedInSession.waitFor(30) { !router.isConnected }
        VpnHost.main.pause().stop().destroy()
        // The link intent is passed at start, before any VPN mode is stored.
        VpnHost.home(server, licence = true, link())
        SignedInSession.waitFor(30) { router.isConnected }
        assertEquals(sent + 2, server.vpn.connRequests.size)
    }
}
