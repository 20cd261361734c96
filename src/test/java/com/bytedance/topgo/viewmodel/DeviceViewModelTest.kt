package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CompanyServerStandIn

/** The device report the main screen sends after sign-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceViewModelTest {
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
    fun reportAfterSignInCarriesTheDevicesItemsAndNetworkCards() {
        DeviceViewModel(ApplicationProvider.getApplicationContext<Application>()).reportDeviceInfo(true)
        val end = System.currentTimeMillis() + 10_000
        while (server.diagnose.deviceReports.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val report = server.diagnose.deviceReports.values.single()
        assertTrue(report.get("new_login").asBoolean)
        val items = report.getAsJsonArray("items").associate { it.asJsonObject.get("key").asString to it.asJsonObject.get("value") }
        assertEquals(setOf("memory_total", "memory_available", "disk_total", "disk_available", "cpu_model",
            "os_model", "os_detail_version", "nic_detail_list", "device_type"), items.keys)
        assertEquals("Android", items["os_model"]!!.asString)
        assertEquals("35", items["os_detail_version"]!!.asString)
        assertEquals(3, items["device_type"]!!.asInt)
        assertTrue(items["nic_detail_list"]!!.isJsonObject)
    }
}
