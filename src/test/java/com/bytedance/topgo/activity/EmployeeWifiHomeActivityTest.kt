/*
 * Checks that opening the employee Wi-Fi entry from the toolbox, while the shared server reports
 * the licence as inactive, shows the expired-licence toast and closes the screen.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The home toolbox's employee Wi-Fi entry opens this screen; the server's Wi-Fi licence is not active. */
@RunWith(RobolectricTestRunner::class)
class EmployeeWifiHomeActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun inactiveLicenceIsRefusedWithTheExpiredTipAndTheScreenCloses() {
        SignedInSession.signIn(server)
        val activity = SignedInSession.openFromToolbox("corplink://employee_wifi")!!
        // The licence answer arrives asynchronously, so the test polls for the screen finishing
        // instead of asserting at once.
        SignedInSession.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.license_employee_expired_tips),
            ShadowToast.getTextOfLatestToast()
        )
    }
}
