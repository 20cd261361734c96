/*
 * Seeds one failed VPN disconnect report in the vstats.xml MMKV store, creates WgaVpnService, and
 * broadcasts ACTION_SCREEN_ON so that the service's receiver resends the report to the node API of
 * the shared server. It checks the report's type, ip and mode, then that the store ends empty.
 * activate_host and self_signed_cert point the app at the server and supply its certificate before
 * the service exists.
 */
package com.bytedance.topgo.base.vpn

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.bean.VpnReportBean
import com.tencent.mmkv.MMKV
import okhttp3.internal.tls.OkHostnameVerifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWireguard
import unnamed.AppPrefs
import unnamed.ToastUtils
import javax.net.ssl.HttpsURLConnection

/** The screen-on receiver of the VPN service: a disconnect report the node never took is sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class])
class ScreenReceiverTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /** Android's default hostname verifier (Robolectric leaves the JDK's, which refuses every name). */
    @Before
    fun hostnameVerifier() = HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)

    @Test
    fun screenOnSendsThePendingDisconnectReportAgain() {
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        AppPrefs.putGlobalString("self_signed_cert", server.vpn.certificatePem())
        // A disconnect report that failed earlier, kept where VpnReportOperator keeps it.
        val bean = VpnReportBean(101, "127.0.0.1", "127.0.0.1", server.vpn.nodeApiPort(), "10.8.0.2",
            "cGVuZGluZy1jbGllbnQta2V5LTMyLWJ5dGVzLWxvbmc=", "split")
        MMKV.mmkvWithID("vstats.xml", MMKV.MULTI_PROCESS_MODE).putInt(ToastUtils.getReportKey(bean, 101), 101)

        // Created before the broadcast, since the screen-on receiver under test belongs to the
        // service.
        Robolectric.buildService(WgaVpnService::class.java).create()
        ApplicationProvider.getApplicationContext<Application>().sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        waitFor { server.vpn.reports.isNotEmpty() }

        // single() requires the pending report to have been sent exactly once.
        val report = server.vpn.reports.single()
        assertEquals("101", report.get("type").asString)
        assertEquals("10.8.0.2", report.get("ip").asString)
        assertEquals("split", report.get("mode").asString)
        // The node answered (the tunnel is long gone: code 1000), so nothing stays pending.
        waitFor { MMKV.mmkvWithID("vstats.xml", MMKV.MULTI_PROCESS_MODE).allKeys().isNullOrEmpty() }
        // allKeys() is treated as possibly null, so both null and an empty array count as nothing
        // pending.
        assertTrue(MMKV.mmkvWithID("vstats.xml", MMKV.MULTI_PROCESS_MODE).allKeys().isNullOrEmpty())
    }
}
