/*
 * Tests logout from settings against the test account server. logoutFromSettings opens
 * MainActivity, taps the drawer's second entry, taps log out and then the chosen sheet entry. Each
 * test first opens a second session for the same user, to tell the two logouts apart. A
 * this-device logout must leave that session open, land on the sign-in page and clear the local
 * login flag and cookie. An all-devices logout must close every session.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.LoginActivity
import com.bytedance.topgo.activity.MainActivity
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AccountStandIn
import unnamed.AppPrefs

/** J18: logout from the settings page; the server ends the session and the app signs out at its answer. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /** Main screen -> drawer "settings" -> "log out" -> the sheet's entry [entry]. */
    private fun logoutFromSettings(entry: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // getChildAt(1) is the drawer's second row, which this helper treats as the settings
        // entry.
        main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_menu).getChildAt(1).performClick()
        SignedInSession.waitFor { main.findViewById<View>(R.id.tv_logout) != null }
        main.findViewById<TextView>(R.id.tv_logout).performClick()
        SignedInSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The entry id picks the sheet row, this device or all devices.
        ShadowDialog.getLatestDialog().findViewById<View>(entry).performClick()
        return main
    }

    @Test
    fun logoutThisDeviceEndsItsSession_andTheAppLandsOnSignIn() {
        // Opened before sign-in, so a second live session exists that a this-device logout must
        // not end.
        val otherDevice = server.account.openSession("alice")
        val mine = SignedInSession.signIn(server)
        val main = logoutFromSettings(R.id.tv_logout_current)
        var login: Intent? = null
        SignedInSession.waitFor {
            // Other started activities are skipped, and only an intent for LoginActivity ends the
            // wait.
            login = shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == LoginActivity::class.java.name }
            login != null
        }
        assertTrue("the sign-in page opens", login != null)
        assertTrue(main.isFinishing)
        assertFalse(server.account.sessionOpen(mine))
        assertTrue("the other device stays signed in", server.account.sessionOpen(otherDevice))
        assertFalse(AppPrefs.getUserBoolean("lgn"))
        // The session cookie must be gone, so later requests do not go out signed in.
        assertTrue(AppPrefs.getInstance().getCookie(AccountStandIn.SESSION_COOKIE) == null)
    }

    @Test
    fun logoutAllDevicesEndsEverySession() {
        val otherDevice = server.account.openSession("alice")
        val mine = SignedInSession.signIn(server)
        logoutFromSettings(R.id.tv_logout_all)
        // Waits on the other device's session, since only an all-devices logout closes it.
        SignedInSession.waitFor { !server.account.sessionOpen(otherDevice) }
        assertFalse(server.account.sessionOpen(mine))
        assertFalse(server.account.sessionOpen(otherDevice))
        assertEquals(0, server.account.openSessions("alice"))
    }
}
