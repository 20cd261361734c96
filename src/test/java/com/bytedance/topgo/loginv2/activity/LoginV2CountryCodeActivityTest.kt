/*
 * Checks the country-code screen and how its result is used. The first test searches the server's
 * list and picks a row, and expects the screen to finish with that calling code. The second limits
 * the server to mobile sign-in, opens the screen from the login form, and hands its result back by
 * hand. The test then requests an SMS code for a number and signs in with it. The code is recorded
 * against the number with the picked calling code in front, which shows the prefix was applied.
 * Each wait reads the shown texts, since the list fills and filters asynchronously.
 */
package com.bytedance.topgo.loginv2.activity

import android.app.Activity
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.texts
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
import shadows.ShadowWireguard
import org.robolectric.Shadows.shadowOf

/** Country code (J11): the server's calling codes listed and searched; the picked one goes back to the phone field and in front of the number sent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2CountryCodeActivityTest {
    /**
     * An instance rule, so the second test's change to the verify types doesn't reach the first.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        activated(server)
    }

    @Test
    fun searchAndPick_returnsTheCallingCode() {
        val page = LoginScreens.launch(LoginV2CountryCodeActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rv_country_code)
        // The list is filled from the server, and a name shows that it has loaded.
        waitFor(tick = 50) { texts(list).contains("Germany") }
        type(page.findViewById(R.id.et_search), "Jap")
        // The search is done when a matching name is shown and a name that doesn't match is gone.
        waitFor(tick = 50) { texts(list).contains("Japan") && !texts(list).contains("Germany") }
        // Only laid-out child rows are searched; first() throws if no row shows the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Japan") }
        tap(row)
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The picked code goes back in the result under country_code.
        assertEquals("+81", shadowOf(page).resultIntent.getStringExtra("country_code"))
    }

    @Test
    fun pickedCountryPrefixesTheNumber_andItsSmsCodeSignsIn() {
        // With mobile as the only verify type, the login screen shows the phone form.
        server.loginVerifyTypes.clear()
        server.loginVerifyTypes.add("mobile")
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        waitFor(tick = 50) { login.findViewById<View>(R.id.et_login_phone)?.isShown == true }
        LoginScreens.agreeAll(login)
        tap(login.findViewById(R.id.tv_country_code))
        // Keeps the request for a result, whose intent is needed to deliver the answer.
        val ask = shadowOf(login).nextStartedActivityForResult
        val countries = LoginScreens.open(shadowOf(login).nextStartedActivity)
        val list = countries.findViewById<RecyclerView>(R.id.rv_country_code)
        waitFor(tick = 50) { texts(list).contains("China") }
        type(countries.findViewById(R.id.et_search), "United")
        waitFor(tick = 50) { texts(list).contains("United States") }
        tap(list.children.first { texts(it).contains("United States") })
        // Hands the country screen's result to the login screen, the way the system would on
        // return.
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(countries).resultIntent)

        // bob's number is a US one; his sign-in goes on to his second factor.
        type(login.findViewById(R.id.et_login_phone), "2025550102")
        tap(login.findViewById(R.id.tv_get_code))
        // The server records the code under the calling code of the pick plus the typed number.
        waitFor(tick = 50) { server.login.codeSentTo("+12025550102") != null }
        type(login.findViewById(R.id.et_login_code), server.login.codeSentTo("+12025550102")!!)
        tap(login.findViewById(R.id.login_btn_next))
        // The account behind this number needs a second factor, so sign-in opens the MFA screen
        // instead of the main one.
        assertEquals(LoginV2MfaActivity::class.java.name, LoginScreens.nextIntent(login).component!!.className)
    }
}
