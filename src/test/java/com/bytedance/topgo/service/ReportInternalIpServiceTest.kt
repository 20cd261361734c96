/*
 * Follows the internal-IP report from the main window to the server and on to the next alarm. The
 * test gives the active network link properties with one address, signs in, and builds the main
 * window. It then runs, by hand, the ReportInternalIpService start it finds among the started
 * services, because Robolectric only records service starts. Finally it waits for the server's
 * diagnose record and checks that a wake-up alarm aimed at ReportInternalIpReceiver was scheduled.
 */
package com.bytedance.topgo.service

import android.app.AlarmManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The internal-IP report (Wi-Fi/NAC): the main window starts the service, which posts the device's address and re-arms its alarm. */
@RunWith(RobolectricTestRunner::class)
class ReportInternalIpServiceTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun mainWindowStartsTheReport_theAddressReachesTheServer_theServiceReArms() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // the host's part: the device's active network (Wi-Fi) has its address
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // The address carries a /24 prefix length, but the server must receive the bare address,
        // so the report strips the prefix.
        shadowOf(cm).setLinkProperties(cm.activeNetwork, LinkProperties().apply {
            interfaceName = "wlan0"
            addLinkAddress(LinkAddress("10.20.30.40/24"))
        })
        SignedInSession.signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the system runs the service the main window started
        val start = generateSequence { shadowOf(main).nextStartedService }
            .first { it.component?.className == ReportInternalIpService::class.java.name }
        Robolectric.buildService(ReportInternalIpService::class.java, start).create().startCommand(0, 1)
        SignedInSession.waitFor { server.diagnose.internalIps.isNotEmpty() }
        assertEquals(listOf("10.20.30.40"), server.diagnose.internalIps)

        // last() picks the most recently scheduled alarm, which must be the one the service set.
        val rearm = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.last()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, rearm.type)
        assertEquals(ReportInternalIpReceiver::class.java.name, shadowOf(rearm.operation).savedIntent.component?.className)
    }
}
