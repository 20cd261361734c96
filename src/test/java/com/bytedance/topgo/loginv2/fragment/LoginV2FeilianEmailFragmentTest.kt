/*
 * Signs in through the e-mailed-code form. start() narrows the server's verify types to e-mail
 * before activating, so the login screen opens on the e-mail form. The test then requests a code,
 * reads the code the server recorded as sent to that address, types it, and follows the next
 * Intent to MainActivity.
 */
package com.bytedance.topgo.loginv2.fragment

import android.view.View
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.ShadowWireguard

/** Login v2 by e-mailed code (J07, the code form): the code the server mailed signs in without a password. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2FeilianEmailFragmentTest {
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        // The list is cleared before e-mail is added so no other verify type the server held
        // survives, and activated() runs only after the list is set.
        server.loginVerifyTypes.clear()
        server.loginVerifyTypes.add("email")
        activated(server)
    }

    @Test
    fun emailedCodeSignsIn() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        waitFor(tick = 50) { login.findViewById<View>(R.id.et_email_login_account)?.isShown == true }
        LoginScreens.agreeAll(login)
        type(login.findViewById(R.id.et_email_login_account), "alice@demo.example")
        tap(login.findViewById(R.id.tv_get_code))
        // The code comes from the server's record of what it mailed, so the test waits until that
        // record exists before typing it.
        waitFor(tick = 50) { server.login.codeSentTo("alice@demo.example") != null }
        type(login.findViewById(R.id.et_login_code), server.login.codeSentTo("alice@demo.example")!!)
        tap(login.findViewById(R.id.login_btn_next))
        assertEquals(MainActivity::class.java.name, nextIntent(login).component!!.className)
        // The last verify request must name e-mail as its login type, which ties this sign-in to
        // the e-mail form and to no other path.
        assertEquals("email", server.login.requests("/api/v2/login/code/verify").last().get("login_type").asString)
    }
}
