/*
 * Checks the crash-to-safe-mode path and the safe mode screen against a server shared by both
 * tests. crash() raises an uncaught exception on a new thread so the process-wide handler receives
 * it. nextSafeModeStart() drains the application's started-activity queue looking for
 * SafeModeActivity. Opening the screen sends a feedback report without any tap, which the tests
 * detect by comparing the server's feedback count before and after. The second test also publishes
 * an update, waits for it to be cached locally, and drives the download job through to the package
 * installer.
 */
package com.bytedance.topgo.safemode

import android.app.Application
import android.app.job.JobScheduler
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.service.UpgradeVersionService
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Logger2

/** J27: repeated crashes open the safe mode screen, which sends a crash report with the logs. */
@RunWith(RobolectricTestRunner::class)
class SafeModeActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A background thread of the app dies with an uncaught exception (the process's default handler gets it). */
    private fun crash() {
        // join() makes the crash, handler included, finish before the test looks for a safe mode
        // start.
        val t = Thread { throw IllegalStateException("boom") }
        t.start()
        t.join()
    }

    /**
     * Each read of nextStartedActivity removes one Intent from the shadow's queue, so the loop
     * skips other starts and returns null once the queue is empty. A start consumed here is gone
     * for later checks.
     */
    private fun nextSafeModeStart(): Intent? {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: return null
            if (next.component?.className == SafeModeActivity::class.java.name) return next
        }
    }

    @Test
    fun secondCrashOpensSafeMode_whichSendsTheCrashReportWithLogs() {
        SignedInSession.signIn(server)
        Logger2.logInfo("SafeModeActivityTest", "a line of the app's log")
        val sent = server.account.feedbacks.size
        crash()
        // After the first crash, the queue is drained and holds no safe mode start. The start from
        // the second crash comes later, so it is still found.
        assertNull("one crash is not enough", nextSafeModeStart())
        crash()
        val intent = nextSafeModeStart()
        assertNotNull("the second crash within a minute opens safe mode", intent)

        // The screen is built from the Intent the crash handler started, so it receives that
        // Intent's extras.
        val a = Robolectric.buildActivity(SafeModeActivity::class.java, intent).setup().get()
        SignedInSession.waitFor { server.account.feedbacks.size > sent }
        val report = server.account.feedbacks.last()
        // The report's fields are compared as exact strings, and the zip entry list is printed if
        // the check for a non-empty list fails.
        assertEquals("6", report.fields["type"])
        assertEquals("safemode", report.fields["from"])
        assertEquals("crash report", report.fields["content"])
        assertTrue(report.zipEntries.toString(), report.zipEntries.isNotEmpty())

        // "Try again" starts the app again; the page's buttons show their names.
        assertEquals(listOf(R.string.safemode_fix, R.string.safemode_send_log, R.string.safemode_upgrade).map { a.getString(it) },
            listOf(R.id.btn_retry, R.id.btn_send_log, R.id.tv_upgrade).map { a.findViewById<TextView>(it).text.toString() })
        a.findViewById<View>(R.id.btn_retry).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun sendLogAgain_andUpgradeStartsTheUpdateTheRefreshBrought() {
        SignedInSession.signIn(server)
        Logger2.logInfo("SafeModeActivityTest", "a line of the app's log")
        // The update is published before the screen opens, and the wait below expects the screen's
        // refresh to store it under upgrade_info.
        server.account.publishUpdate("9.3.0", "Fixes the crash", ByteArray(1000) { it.toByte() }, true)
        val sent = server.account.feedbacks.size
        val a = Robolectric.buildActivity(SafeModeActivity::class.java).setup().get()
        SignedInSession.waitFor { server.account.feedbacks.size > sent }
        SignedInSession.waitFor {
            (unnamed.DBMMKV.getInstance().mmkv as com.tencent.mmkv.MMKV).getString("upgrade_info", "")!!.contains("9.3.0")
        }
        assertTrue((unnamed.DBMMKV.getInstance().mmkv as com.tencent.mmkv.MMKV).getString("upgrade_info", "")!!.contains("9.3.0"))
        // "Upgrade" hands that update to the download job (UpgradeVersionService, JobIntentService).
        a.findViewById<View>(R.id.tv_upgrade).performClick()
        // The pending job under id 1000 is read back from JobScheduler, and its service must be
        // UpgradeVersionService.
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(1000)
        assertEquals(UpgradeVersionService::class.java.name, job?.service?.className)
        // the job downloads it: the progress dialog closes and the installer opens
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        SignedInSession.forgetFileProviderRoots()
        val work = Intent(app, UpgradeVersionService::class.java).setAction("upgrade").putExtra("extra1", a.vpnSetting)
        val service = Robolectric.buildService(UpgradeVersionService::class.java, work).create().get()
        // onHandleWork runs on its own thread and is joined, keeping the blocking work off the
        // main looper the waits rely on.
        Thread { service.onHandleWork(work) }.apply { start(); join() }
        SignedInSession.waitFor { shadowOf(a).nextStartedActivity?.type == "application/vnd.android.package-archive" }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        a.findViewById<View>(R.id.btn_send_log).performClick()
        SignedInSession.waitFor { server.account.feedbacks.size == sent + 2 }
        // Counting every safemode report against sent + 2 also requires that every report already
        // on the shared server came from safe mode.
        assertEquals(sent + 2, server.account.feedbacks.count { it.fields["from"] == "safemode" })
    }
}
