/*
 * Follows a company set up for SPA from the sign-in screen to the knock page and checks that the
 * typed code reaches the server. VpnHost.activate("spa") supplies the intent that starts
 * LoginV2Activity. The test waits for any started activity, then builds SpaKnockActivity from that
 * exact intent, so the knock page receives what sign-in sent.
 */
package com.bytedance.topgo.activity

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.VpnHost
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A company behind SPA: after activation the sign-in screen sends to the knock page, whose code opens the server. */
@RunWith(RobolectricTestRunner::class)
class SpaKnockActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theAdminsCodeTypedOnTheKnockPageOpensTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val login = Robolectric.buildActivity(LoginV2Activity::class.java, VpnHost.activate("spa")).setup().get()
        // peek leaves the intent queued, so nextStartedActivity on the sign-in screen below still
        // returns it.
        SignedInSession.waitFor(30) { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(SpaKnockActivity::class.java.name, next.component!!.className)

        val knock = Robolectric.buildActivity(SpaKnockActivity::class.java, next).setup().get()
        knock.findViewById<EditText>(R.id.et_auth).setText("OPEN-614250")
        knock.findViewById<View>(R.id.btn_confirm).performClick()
        SignedInSession.waitFor(30) { knock.isFinishing }
        assertTrue(knock.isFinishing)
        // single() requires exactly one open on the server, and its record ends with "|" followed
        // by the typed code.
        assertTrue(server.spa.opened.single().endsWith("|OPEN-614250"))
    }
}
