package com.bytedance.topgo.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.service.WorkService
import com.byteplus.sealsuite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.CompanyServerStandIn
import unnamed.AppPrefs

/** J26: the device security check runs on the phone, shows its grade and reports the alarms to the server. */
@RunWith(RobolectricTestRunner::class)
class SecurityCheckActivityTest {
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

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun keys(report: com.google.gson.JsonObject) =
        report.getAsJsonArray("items").map { it.asJsonObject.get("key").asString }.toSet()

    @Test
    fun usbDebuggingWithoutCableIsFoundShownAndReported() {
        SignedInSession.signIn(server)
        // A fresh process: no company list fetched yet, so the app's own list applies.
        AppPrefs.getInstance().values.remove("security_check_config")
        val sent = server.account.securityReports.size
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val a = Robolectric.buildActivity(SecurityCheckActivity::class.java).setup().get()
        SignedInSession.waitFor { server.account.securityReports.size > sent }
        // The screen reveals the items one by one (700 ms apart), then the grade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))

        val report = server.account.securityReports.last()
        assertEquals("alice", report.get("userid").asString)
        val debug = report.getAsJsonArray("items").map { it.asJsonObject }.single { it.get("key").asString == "debug_off" }
        assertTrue(debug.has("data") && debug.getAsJsonObject("data").has("usbStatus"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_result).visibility)
        assertTrue(a.findViewById<TextView>(R.id.tv_result_desp).text.isNotEmpty())
    }

    @Test
    fun theCompanysCheckListIsFetchedInTheBackgroundAndUsedNextTime() {
        SignedInSession.signIn(server)
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        server.account.securityItems.clear()
        server.account.securityItems["root"] = 3
        server.account.securityItems["password"] = 2
        // The work the check screen enqueues when no list is cached (WorkService, JobIntentService).
        Robolectric.buildService(WorkService::class.java).create().get()
            .onHandleWork(Intent(app, WorkService::class.java).setAction("loadSecurityCheckConfig"))
        SignedInSession.waitFor { unnamed.AppPrefs.getInstance().getOrDefault("security_check_config", null) != null }

        val sent = server.account.securityReports.size
        Robolectric.buildActivity(SecurityCheckActivity::class.java).setup().get()
        SignedInSession.waitFor { server.account.securityReports.size > sent }
        // USB debugging is on, but the company does not ask for it: not reported.
        val reported = keys(server.account.securityReports.last())
        assertTrue(reported.toString(), "debug_off" !in reported && reported.all { it == "root" || it == "password" })
    }
}
