/*
 * Checks the unit-code screen that sign-in opens when the server's unit selection type is "code".
 * Before each test, two units are registered with the server and the app is put in the activated
 * state. The test launches the login screen, opens the screen it starts, and expects the chooser.
 * It types an unknown code and expects a toast naming the code and nothing stored; then it types a
 * known code and expects the login screen started again, the chooser finishing and the unit stored
 * in the global preferences.
 */
package com.bytedance.topgo.loginv2.activity

import android.view.View
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.open
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import shadows.ShadowWireguard
import unnamed.AppPrefs

/** Choose unit (J11): a server that asks for a unit code sends sign-in to the unit screen; the code typed there is submitted. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginChooseUnitActivityTest {
    /**
     * An instance rule, so each test gets its own server.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        // Each unit is a pair of code and display name; the code is what the user types.
        server.login.units.add(arrayOf("sales-eu", "Sales Europe"))
        server.login.units.add(arrayOf("rnd", "Research"))
        server.login.unitSelectType = "code"
        // Activated last, after the server's units and selection type are set.
        activated(server)
    }

    @Test
    fun unitCodeAskedBeforeSignIn_unknownCodeRefused_knownCodeStoredAndSignInReopens() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        // nextIntent waits for the intent the login screen starts; open launches that class with
        // the same intent.
        val chooser = open(nextIntent(login))
        assertTrue(chooser is LoginChooseUnitActivity)
        waitFor(tick = 50) { chooser.findViewById<View>(R.id.et_unit_code).isShown }

        type(chooser.findViewById(R.id.et_unit_code), "marketing")
        tap(chooser.findViewById(R.id.btn_unit_next))
        // An unknown code is refused with a toast quoting the typed code.
        waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Unit \"marketing\" not found" }
        // A refused code leaves the stored unit at the empty string.
        assertEquals("", AppPrefs.getGlobalString("selected_unit"))

        type(chooser.findViewById(R.id.et_unit_code), "rnd")
        tap(chooser.findViewById(R.id.btn_unit_next))
        val again = nextIntent(chooser)
        assertEquals(LoginV2Activity::class.java.name, again.component!!.className)
        assertTrue(chooser.isFinishing)
        // The unit is stored as JSON holding the code's union id.
        assertTrue(AppPrefs.getGlobalString("selected_unit").contains("\"unit_union_id\":\"rnd\""))
    }
}
