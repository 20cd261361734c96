/*
 * Exercises a VPN connect for a user the server lists in connMfaUsers. Tapping the home VPN switch
 * makes MainActivity show a DialogFragment tagged ConnectionMfa, and the server's account outbox
 * gains an SMS to alice's mobile. A code chosen to be wrong must bring the "Wrong verification
 * code" toast. The SMS's own code then lets the router reach the connected state, after which the
 * server must hold exactly two connection requests.
 */
package com.bytedance.topgo.activity

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWireguard

/** A VPN node that asks a second factor: the code dialog of the main window, then the connect goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowVpnServiceProtect::class])
class MainActivityConnectionMfaTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun aWrongCodeIsTold_theSmsCodeTypedInTheDialogLetsTheConnectGoOn() {
        // Added to the shared class-rule server's set, so any later test in this class would also
        // meet the second-factor step.
        server.vpn.connMfaUsers.add("alice")
        val activity = VpnHost.home(server, licence = true)
        activity.mHomeFragment!!.vpnCardBinding.switchVpn.performClick()
        // A lambda rather than a value, because the fragment exists only after the switch tap.
        // Each call looks up the tag and its dialog afresh.
        val dialog = { (activity.supportFragmentManager.findFragmentByTag("ConnectionMfa") as DialogFragment?)?.dialog }
        // Waits for both the dialog and the sent SMS, so outbox.last() below is the message for
        // this connect.
        SignedInSession.waitFor(30) { dialog()?.isShowing == true && server.account.outbox.isNotEmpty() }

        val sms = server.account.outbox.last()
        assertEquals(server.account.users["alice"]!!.mobile, sms.to)
        // Picks a code certain to differ from the one sent: 111111 when the SMS code is 000000,
        // otherwise 000000.
        dialog()!!.findViewById<EditText>(R.id.et_code).setText(if (sms.code == "000000") "111111" else "000000")
        dialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        SignedInSession.waitFor(30) { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }
        // The same dialog stays up after the wrong code, so the right code is typed into the same
        // field and submitted again.
        dialog()!!.findViewById<EditText>(R.id.et_code).setText(sms.code)
        dialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        val router = UnifiedVpnRouter.getInstance(true, true)
        SignedInSession.waitFor(30) { router.isConnected }
        assertTrue(router.isConnected)
        // Two connection requests in total reached the server for this connect.
        assertEquals(2, server.vpn.connRequests.size)
    }
}
