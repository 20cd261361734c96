package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CompanyServerStandIn

/** Admin-requested log collection: the client fetches the task, uploads its zipped logs to the task's URL, reports the status. */
@RunWith(RobolectricTestRunner::class)
class LogCollectManagerTest {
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
    fun openTaskGetsTheZippedLogsAndSuccess_expiredTaskIsReportedExpiredWithoutUpload() {
        Logger2.logInfo("LogCollectManagerTest", "a line the admin will read")
        val task = server.diagnose.requestLogs(600)
        runBlocking { LogCollectManager.checkLogCollect() }
        assertEquals(0, task.status!!.get("code").asInt)
        val files = task.uploadedFiles()
        assertTrue(files.toString(), files.isNotEmpty() && files.all { it.endsWith(".log") })

        val expired = server.diagnose.requestLogs(-60)
        runBlocking { LogCollectManager.checkLogCollect() }
        assertEquals(1, expired.status!!.get("code").asInt)
        assertEquals("\u5df2\u8fc7\u671f", expired.status!!.get("msg").asString)
        assertNull(expired.upload)
    }
}
