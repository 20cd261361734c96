/*
 * Runs the device security check against the server from the class's StandInServerRule. USB
 * debugging is switched on through Settings.Global, the check screen or main window is built, and
 * the test waits until the server's securityReports list grows past the size taken beforehand. The
 * first test clears the cached company list, so the app's own list applies, and checks that the
 * background fetch is queued as job 1024 for WorkService. The second sets the company's levels on
 * the server and checks that the report carries them.
 */
package com.bytedance.topgo.activity

import android.app.Application
import android.app.job.JobScheduler
import android.os.Looper
import android.provider.Settings
import com.bytedance.topgo.StandInServerRule
import java.time.Duration
import org.junit.ClassRule
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.service.WorkService
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppPrefs

/** J26: the device security check runs on the phone, shows its grade and reports the alarms to the server at the company's levels. */
@RunWith(RobolectricTestRunner::class)
class SecurityCheckActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Reduces a report to key-to-level pairs, e.g. items [{"key":"debug_off","level":3}] give
     * [("debug_off", 3)].
     */
    private fun levels(report: com.google.gson.JsonObject) =
        report.getAsJsonArray("items").map { it.asJsonObject.let { i -> i.get("key").asString to i.get("level").asInt } }

    @Test
    fun usbDebuggingWithoutCableIsFoundShownAndReported() {
        SignedInSession.signIn(server)
        // A fresh process: no company list fetched yet, so the app's own list applies.
        AppPrefs.getInstance().values.remove("security_check_config")
        // Taken before the check so the wait below ignores reports that earlier tests left on the
        // shared server.
        val sent = server.account.securityReports.size
        // ADB_ENABLED set to 1 is what makes debug_off an alarm in both tests.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val a = Robolectric.buildActivity(SecurityCheckActivity::class.java).setup().get()
        // The company's list is loaded in the background for the next time (WorkService, JobIntentService), through
        // the application the view model holds (Robolectric keeps an earlier test's one there).
        val vmApp = ViewModelProviders.of(a).get(SecurityConfigViewModel::class.java).getApplication<Application>()
        // The safe calls turn an unscheduled job into a mismatch against null instead of a
        // NullPointerException.
        assertEquals(WorkService::class.java.name, vmApp.getSystemService(JobScheduler::class.java).getPendingJob(1024)?.service?.className)
        SignedInSession.waitFor { server.account.securityReports.size > sent }
        // The screen reveals the items one by one (700 ms apart), then the grade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))

        // idleFor advances 15 seconds of looper time, enough for the 700 ms reveals and the grade;
        // without it, ll_result would not yet be visible.
        val report = server.account.securityReports.last()
        assertEquals("alice", report.get("userid").asString)
        val debug = report.getAsJsonArray("items").map { it.asJsonObject }.single { it.get("key").asString == "debug_off" }
        // The debug item carries a data object with usbStatus.
        assertTrue(debug.has("data") && debug.getAsJsonObject("data").has("usbStatus"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_result).visibility)
        assertTrue(a.findViewById<TextView>(R.id.tv_result_desp).text.isNotEmpty())
    }

    @Test
    fun theMainWindowChecksWithTheCompanysListAndReportsAtItsLevels() {
        SignedInSession.signIn(server)
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        server.account.securityItems.clear()
        // Only root and debug_off are listed, both at level 3; the report holds debug_off alone,
        // showing only alarms are sent and at the server's level.
        server.account.securityItems["root"] = 3
        server.account.securityItems["debug_off"] = 3
        val sent = server.account.securityReports.size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        SignedInSession.waitFor { server.account.securityReports.size > sent }
        // USB debugging at the company's level (the app's own list says 1).
        assertEquals(listOf("debug_off" to 3), levels(server.account.securityReports.last()))
    }
}
