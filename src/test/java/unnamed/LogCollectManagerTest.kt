package unnamed

import android.os.Looper
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.SplashActivity
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.DiagnoseStandIn

/**
 * Admin-requested log collection, from the main window: its check at start and every 10 minutes fetches the task,
 * uploads the zipped logs to the task's URL and reports the status; a pushed task is uploaded the same way.
 */
@RunWith(RobolectricTestRunner::class)
class LogCollectManagerTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
        private val gateway get() = standIn.gateway
    }

    @Test
    fun mainWindowChecksAtOnceAndEveryTenMinutes_anExpiredTaskIsReportedExpiredWithoutUpload() {
        // The session must exist before setup() below, which is where the check at start is
        // triggered.
        SignedInSession.signIn(server)
        val task = server.diagnose.requestLogs(600)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The check, the upload and the report are not done when setup() returns, so the test
        // polls until the server holds a status for the task.
        SignedInSession.waitFor { task.status != null }
        assertEquals(0, task.status!!.get("code").asInt)
        val files = task.uploadedFiles()
        // Fails when nothing was uploaded or when any uploaded name lacks the .log ending; the
        // file list is the failure message, so a broken run shows what arrived.
        assertTrue(files.toString(), files.isNotEmpty() && files.all { it.endsWith(".log") })

        val expired = server.diagnose.requestLogs(-60)
        // Robolectric's main-looper clock moves only when told to, so advancing it ten minutes is
        // what lets the repeated check run and find the second task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        SignedInSession.waitFor { expired.status != null }
        assertEquals(1, expired.status!!.get("code").asInt)
        assertEquals("\u5df2\u8fc7\u671f", expired.status!!.get("msg").asString)
        // No upload reached the server for this task: on the scheduled path the client reports
        // code 1 without sending any logs.
        assertNull(expired.upload)
    }

    @Test
    fun pushedTaskGetsTheZippedLogs_aRefusedUploadReportsTheServersAnswer() {
        SignedInSession.signIn(server)
        // the company host that carries the push socket
        AppPrefs.putGlobalString("activate_host", gateway.baseUrl())
        // from the launcher (its intro seen at an earlier start) to the main window
        KeyValueStore.getStore(4, "Global").putBoolean("splash_anim_showed", true)
        // Read before any window starts, because the class-rule server keeps counting across
        // tests; the wait below needs exactly one new check from this start.
        val checks = server.diagnose.taskChecks.get()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main window is built from the intent the launcher actually started, so it gets the
        // same extras as it would in the app.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        // Waiting for both the start-up check and a single gateway session means the push socket
        // is up before any task is pushed.
        SignedInSession.waitFor { server.diagnose.taskChecks.get() == checks + 1 && gateway.sessions() == 1 }
        fun push(task: DiagnoseStandIn.LogTask) = gateway.push("client_log_collect", task.id, JsonObject().apply {
            addProperty("task_id", task.id)
            addProperty("url", server.baseUrl() + "/upload/logs/" + task.id)
            addProperty("expired_at", task.expiredAt)
        })

        val task = server.diagnose.requestLogs(600)
        push(task)
        SignedInSession.waitFor { task.status != null }
        assertEquals(0, task.status!!.get("code").asInt)
        assertTrue(task.uploadedFiles().isNotEmpty())

        val expired = server.diagnose.requestLogs(-60)
        push(expired)
        SignedInSession.waitFor { expired.status != null }
        assertEquals(1, expired.status!!.get("code").asInt)
        // Unlike the scheduled path, the message here is the server's own refusal text for the
        // upload, and it carries the task id.
        assertEquals("no open task " + expired.id, expired.status!!.get("msg").asString)
    }
}
