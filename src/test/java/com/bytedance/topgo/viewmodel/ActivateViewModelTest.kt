package com.bytedance.topgo.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.bean.ActivateInfoBean
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.CompanyServerStandIn

/** Activation against the company server stand-in (the activation host setting points at it). */
@RunWith(RobolectricTestRunner::class)
class ActivateViewModelTest {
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

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun knownCodeGivesTheStandInAsCompanyServer_unknownCodeShowsTheServersError() {
        val vm = ActivateViewModel(ApplicationProvider.getApplicationContext<Application>())

        vm.match("demo", true, true)
        waitFor { vm.pingResult.value != null }
        val info = vm.pingResult.value as ActivateInfoBean
        assertEquals(server.baseUrl(), info.domain)
        assertEquals("Demo Company", info.name)
        assertEquals(false, vm.isShowLoading.value)

        val other = ActivateViewModel(ApplicationProvider.getApplicationContext<Application>())
        other.match("no-such-company", true, true)
        waitFor { other.isShowLoading.value == false }
        assertNull(other.pingResult.value)
        assertEquals("Company code \"no-such-company\" not found", ShadowToast.getTextOfLatestToast())
    }
}
