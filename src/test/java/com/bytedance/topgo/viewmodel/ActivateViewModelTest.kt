/*
 * Drives ActivateViewModel.match against one test server shared by the whole class, then reads the
 * view model's LiveData. A known code fills pingResult with an ActivateInfoBean whose domain is
 * the server's own base URL, and clears the loading flag. An unknown code leaves pingResult null
 * and shows the server's error text in a toast.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.bean.ActivateInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Activation against the company server stand-in (the activation host setting points at it). */
@RunWith(RobolectricTestRunner::class)
class ActivateViewModelTest {
    companion object {
        /**
         * As a ClassRule, one server serves every test in the class: it starts before the first
         * test and stops after the last.
         */
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun knownCodeGivesTheStandInAsCompanyServer_unknownCodeShowsTheServersError() {
        val vm = ActivateViewModel(ApplicationProvider.getApplicationContext<Application>())

        vm.match("demo", true, true)
        // match does its work off the calling thread, so the test polls until pingResult is set.
        waitFor { vm.pingResult.value != null }
        val info = vm.pingResult.value as ActivateInfoBean
        assertEquals(server.baseUrl(), info.domain)
        assertEquals("Demo Company", info.name)
        assertEquals(false, vm.isShowLoading.value)

        val other = ActivateViewModel(ApplicationProvider.getApplicationContext<Application>())
        other.match("no-such-company", true, true)
        // On a failed match pingResult never changes, so the test waits for the loading flag to
        // turn false instead.
        waitFor { other.isShowLoading.value == false }
        assertNull(other.pingResult.value)
        assertEquals("Company code \"no-such-company\" not found", ShadowToast.getTextOfLatestToast())
    }
}
