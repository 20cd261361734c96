package com.bytedance.topgo.activity

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.base.vpn.VpnHost
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CompanyServerStandIn

/** A company behind SPA: after activation the sign-in screen sends to the knock page, whose code opens the server. */
@RunWith(RobolectricTestRunner::class)
class SpaKnockActivityTest {
    companion object {
        private lateinit var server: CompanyServerStandIn

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = CompanyServerStandIn.start(CompanyServerStandIn.DEFAULT_PORT)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    @Test
    fun theAdminsCodeTypedOnTheKnockPageOpensTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val login = Robolectric.buildActivity(LoginV2Activity::class.java, VpnHost.activate("spa")).setup().get()
        VpnHost.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(SpaKnockActivity::class.java.name, next.component!!.className)

        val knock = Robolectric.buildActivity(SpaKnockActivity::class.java, next).setup().get()
        knock.findViewById<EditText>(R.id.et_auth).setText("OPEN-614250")
        knock.findViewById<View>(R.id.btn_confirm).performClick()
        VpnHost.waitFor { knock.isFinishing }
        assertTrue(knock.isFinishing)
        assertTrue(server.spa.opened.single().endsWith("|OPEN-614250"))
    }
}
