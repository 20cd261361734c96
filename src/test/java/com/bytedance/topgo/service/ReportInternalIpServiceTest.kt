package com.bytedance.topgo.service

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import unnamed.NetworkUtils

/**
 * The internal-IP report (Wi-Fi/NAC), from the host's own interfaces: the service keeps its 5-minute re-arm; the quick
 * service posts the device's internal address, or, on a machine with only loopback, posts nothing and retries in 10 s.
 */
@RunWith(RobolectricTestRunner::class)
class ReportInternalIpServiceTest {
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
            server.stop()
        }
    }

    @Test
    fun theServiceReArms_theQuickServicePostsTheAddressOrRetriesWithoutOne() {
        // the activated company server (what activation stores)
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        // the host's own interfaces: a machine with only loopback has no internal address
        val ip = NetworkUtils.getInternalIp()
        val alarmManager = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)

        Robolectric.buildService(ReportInternalIpService::class.java).create().startCommand(0, 1)
        val rearm = shadowOf(alarmManager).scheduledAlarms.last()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, rearm.type)
        assertEquals(ReportInternalIpReceiver::class.java.name, shadowOf(rearm.operation).savedIntent.component?.className)

        // after a Wi-Fi connect the quick service reports for a while; without an address it retries in 10 s
        ReportInternalIpQuickService.deadlineMillis = System.currentTimeMillis() + 60_000
        Robolectric.buildService(ReportInternalIpQuickService::class.java).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 10_000
        if (ip.isEmpty()) {
            while (shadowOf(alarmManager).scheduledAlarms.none { it.type == AlarmManager.RTC_WAKEUP }
                && System.currentTimeMillis() < end) Thread.sleep(20)
            val retry = shadowOf(alarmManager).scheduledAlarms.single { it.type == AlarmManager.RTC_WAKEUP }
            assertEquals(ReportInternalIpQuickReceiver::class.java.name, shadowOf(retry.operation).savedIntent.component?.className)
            assertTrue(retry.triggerAtTime - System.currentTimeMillis() in 1..10_000)
            assertTrue(server.diagnose.internalIps.isEmpty())
        } else {
            while (server.diagnose.internalIps.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(listOf(ip), server.diagnose.internalIps)
        }
    }
}
