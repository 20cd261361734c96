/*
 * Opens the wired LAN page from the toolbox link against the shared server. It checks the account,
 * the password hidden and then shown, a password reset, and refusal after the licence ends. On the
 * server, licenceStatus 0 keeps the page open and 1 makes it refuse, as the two halves use them.
 * waitFor polls until asynchronous loads reach the views.
 */
package com.bytedance.topgo.activity

import android.view.View
import android.widget.TextView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home toolbox's wired LAN entry: the wired (802.1X) account, while the server's Wi-Fi licence is active. */
@RunWith(RobolectricTestRunner::class)
class WiredLanActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theAccountShows_resetGivesANewPassword_anInactiveLicenceIsRefused() {
        SignedInSession.signIn(server)
        server.wifi.licenceStatus = 0
        val page = SignedInSession.openFromToolbox("corplink://wired")!!
        val account = page.findViewById<TextView>(R.id.tv_wifi_account)
        SignedInSession.waitFor { account.text.toString() == server.wifi.wiredAccount }
        assertEquals(server.wifi.wiredAccount, account.text.toString())
        // The password view stays empty until the show icon is clicked.
        assertEquals("", page.findViewById<TextView>(R.id.tv_wifi_password).text.toString())
        page.findViewById<View>(R.id.iv_show_password).performClick()
        assertEquals(server.wifi.wiredPassword(), page.findViewById<TextView>(R.id.tv_wifi_password).text.toString())

        // Taken first so that a successful reset means the server's password changed and the view
        // shows the new one.
        val before = server.wifi.wiredPassword()
        page.findViewById<View>(R.id.tv_reset).performClick()
        SignedInSession.waitFor { ShadowDialog.getLatestDialog() != null }
        // The reset asks for confirmation in a dialog; its positive button confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        val password = page.findViewById<TextView>(R.id.tv_wifi_password)
        SignedInSession.waitFor { server.wifi.wiredPassword() != before && password.text.toString() == server.wifi.wiredPassword() }
        assertNotEquals(before, server.wifi.wiredPassword())
        assertEquals(server.wifi.wiredPassword(), password.text.toString())

        // The licence ends: the page is refused.
        server.wifi.licenceStatus = 1
        // Opening the same link again, the page finishes itself and shows the expired-licence
        // toast.
        val refused = SignedInSession.openFromToolbox("corplink://wired")!!
        SignedInSession.waitFor { refused.isFinishing }
        assertTrue(refused.isFinishing)
        assertEquals(refused.getString(R.string.license_wired_expired_tips), ShadowToast.getTextOfLatestToast())
    }
}
