/*
 * Checks the device report that MainActivity uploads after a sign-in. The server files reports by
 * device id, so the test fixes that id, signs in, starts the main window as if it came from login,
 * and reads what arrives. Two reports are expected at first, and exactly one of them must carry
 * new_login. Advancing the main looper by ten minutes must then add a third report without
 * new_login.
 */
package com.bytedance.topgo.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device report the main window sends after sign-in and every 10 minutes, under the device's id. */
@RunWith(RobolectricTestRunner::class)
class DeviceViewModelTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun reportAfterSignInCarriesTheDevicesItems_andRepeatsEveryTenMinutes() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The server keys its reports by ANDROID_ID, so setting the id here gives a known key to
        // look them up by.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "d3v1ce")
        SignedInSession.signIn(server)
        // The from_login extra marks this start as coming right after sign-in, and the single()
        // check below expects exactly one report flagged new_login.
        Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java).putExtra("from_login", true)).setup()
        // Two reports must arrive, and single() below fails unless exactly one of them has
        // new_login set to true.
        SignedInSession.waitFor { server.diagnose.deviceReports["d3v1ce"]?.size == 2 }
        val reports = server.diagnose.deviceReports["d3v1ce"]!!
        val report = reports.single { it.get("new_login").asBoolean }
        val items = report.getAsJsonArray("items").associate { it.asJsonObject.get("key").asString to it.asJsonObject.get("value") }
        assertEquals(setOf("memory_total", "memory_available", "disk_total", "disk_available", "cpu_model",
            "os_model", "os_detail_version", "nic_detail_list", "device_type"), items.keys)
        assertEquals("Android", items["os_model"]!!.asString)
        assertEquals("35", items["os_detail_version"]!!.asString)
        assertEquals(3, items["device_type"]!!.asInt)
        assertTrue(items["nic_detail_list"]!!.isJsonObject)

        // Robolectric's paused main looper runs every delayed post due within ten minutes, which
        // fires the periodic report. The wait below reads reports again on each poll, so it sees
        // the third entry added to that list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        SignedInSession.waitFor { reports.size == 3 }
        assertEquals(3, reports.size)
        assertFalse(reports[2].get("new_login").asBoolean)
    }
}
