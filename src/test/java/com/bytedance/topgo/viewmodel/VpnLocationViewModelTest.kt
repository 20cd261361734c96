/*
 * Fetches the company's VPN locations through VpnLocationViewModel, using the preferences that
 * activation would leave. Each node is then pinged with VpnLocationPingManager. The server's
 * certificate is stored as the self-signed certificate. Before each test the default hostname
 * verifier is replaced, so HTTPS pings to the local address pass the name check.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.bean.VpnLocationBean
import okhttp3.internal.tls.OkHostnameVerifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppPrefs
import unnamed.ResultCallback
import javax.net.ssl.HttpsURLConnection

/** The company's VPN nodes: the list from the server, each node's API pinged over HTTPS. */
@RunWith(RobolectricTestRunner::class)
class VpnLocationViewModelTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /** Android's default hostname verifier (Robolectric leaves the JDK's, which refuses every name). */
    @Before
    fun hostnameVerifier() = HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)

    @Test
    fun nodeListComesFromTheServer_andEveryNodeAnswersItsPing() {
        // As activation leaves it: the company server and its certificate.
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        AppPrefs.putGlobalString("activate_code", "demo")
        AppPrefs.putGlobalString("self_signed_cert", server.vpn.certificatePem())

        val vm = VpnLocationViewModel(ApplicationProvider.getApplicationContext<Application>())
        vm.getServerLocations()
        // A limit of 15 is passed here, unlike the default waits used elsewhere.
        waitFor(15) { vm.vpnLocationList.value != null }
        val locations: List<VpnLocationBean> = vm.vpnLocationList.value!!
        // "Auto" first, then one location a node.
        assertEquals(listOf("Auto", "Beijing", "Singapore"), locations.map { it.name })
        // The Auto entry holds one dot per node, so its count matches the two real locations.
        assertEquals(2, locations[0].vpnDotBeans.size)

        var pinged = false
        // Auto is dropped, so only the real locations are pinged. execute must return true, and
        // its callback sets pinged, which the next wait watches.
        assertTrue(VpnLocationPingManager.execute(locations.drop(1), ResultCallback { pinged = true }))
        waitFor(15) { pinged }
        assertTrue(pinged)
        for (location in locations.drop(1)) {
            val dot = location.vpnDotBeans[0]
            assertTrue("${location.name} answered", dot.testOk)
            // Each node's fastIp must be the loopback address, where the test server listens.
            assertEquals("127.0.0.1", dot.fastIp)
        }
    }
}
