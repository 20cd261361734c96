/*
 * Checks DingTalk sign-in. With DingTalk enabled on the server and a DingTalk package installed in
 * the package manager, the login screen shows one auth-type row. Tapping it starts an intent
 * asking DingTalk for auth, carrying the server's app id and state. The test then plays DingTalk's
 * answer by building the app's callback activity with an auth code the server issues for a linked
 * user. That answer must open the main screen and cause exactly one callback request to the
 * server.
 */
package com.bytedance.topgo.loginv2.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.nextIntent
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.volcengine.corplink.ddshare.DDShareActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowWireguard
import standin.LoginStandIn

/** DingTalk sign-in (J08): the DingTalk entry asks the DingTalk app for an auth code; its answer signs in the linked user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class LoginV2DingtalkTest {
    /**
     * An instance rule, so the DingTalk setting lasts for this test only.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    @Before
    fun start() {
        // Enabled before activation, so the login settings the screen loads already include
        // DingTalk.
        server.login.dingtalkEnabled = true
        activated(server)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Installs a package under the DingTalk name, so the app finds DingTalk installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.alibaba.android.rimet"
            // versionCode is deprecated but still set here, since PackageInfo keeps it as a plain
            // field.
            @Suppress("DEPRECATION")
            versionCode = 20160101
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.alibaba.android.rimet" }
        })
    }

    @Test
    fun dingtalkEntryAsksDingtalk_itsAuthCodeSignsIn() {
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        val list = login.findViewById<RecyclerView>(R.id.list_auth_type)
        // Waits until the adapter has exactly one item and that row is a laid-out child, so
        // getChildAt(0) is the DingTalk entry.
        waitFor(tick = 50) { list.isShown && list.adapter!!.itemCount == 1 && list.childCount == 1 }
        LoginScreens.agreeAll(login)
        tap(list.getChildAt(0))

        val ask = nextIntent(login)
        // The asking intent uses DingTalk's auth action and carries the app id and the state the
        // server expects.
        assertEquals("com.alibaba.android.rimet.action.AUTH", ask.action)
        assertEquals(LoginStandIn.DINGTALK_APP_ID, ask.getStringExtra("appId"))
        assertEquals(server.login.dingtalkState, ask.getStringExtra("_dd_auth_state"))
        // DingTalk answers the app's callback activity with the code for the user linked to alice.
        val answer = Intent(login, DDShareActivity::class.java)
                .putExtra("_dd_errcode", 0)
                .putExtra("_dd_auth_code", server.login.dingtalkAuthorize("alice"))
                .putExtra("_dd_auth_state", ask.getStringExtra("_dd_auth_state"))
        // Building and setting up the callback activity delivers the answer as if DingTalk had
        // returned it.
        Robolectric.buildActivity(DDShareActivity::class.java, answer).setup()
        // Sign-in completes from the login screen, which starts the main screen.
        assertEquals(MainActivity::class.java.name, nextIntent(login).component!!.className)
        // The callback reached the server exactly once.
        assertEquals(1, server.login.requests("/api/login/third_party/dingtalk/callback").size)
    }
}
