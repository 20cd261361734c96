/*
 * Runs the network diagnosis screens against one local server shared by the class. The entry
 * screen fetches the company's diagnosis setting into the app preferences, and Start opens the
 * process screen, which runs the checks and shows a summary. After a good run the feedback button
 * opens the advanced check; after a failed one it uploads feedback with the logs. Because the
 * server is shared, targets added by one test stay in its config for later tests. run() remembers
 * the fetch count so it can wait for a newer fetch. It also wires the VPN service binding by hand
 * before the process screen is built.
 */
package com.bytedance.topgo.activity

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.adapter.NetworkDiagnoseAdapter
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.byteplus.sealsuite.R
import com.bytedance.topgo.SignedInSession
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowWireguard
import unnamed.AppPrefs

/** Network diagnosis: the company's setting, the run of its checks against probes on this machine, the result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class DiagnoseEntryActivityTest {
    companion object {
        /**
         * A class rule: config changes made by one test are still there in the next.
         */
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /** One run as the user makes it: the entry screen fetches the company's setting, Start runs its checks on the process screen. */
    private fun run(app: Application): DiagnoseProcessActivity {
        val entry = Robolectric.buildActivity(DiagnoseEntryActivity::class.java).setup().get()
        // Counted from the server's live config, so a target a test just added is included.
        val targets = server.diagnose.config.getAsJsonArray("public_network").size()
        // Both conditions are needed: a fetch newer than the last one seen, and a stored setting
        // already listing every public target; a stale cached setting could match the size alone.
        waitFor {
            server.diagnose.configFetches.get() > fetched &&
                (AppPrefs.getInstance().getOrDefault("diagnose_config", null) as? DiagnoseConfigBean)
                    ?.publicNetworkList?.size == targets
        }
        // Remembered so the next run() in the same test waits for a fresh fetch rather than this
        // one.
        fetched = server.diagnose.configFetches.get()
        entry.findViewById<View>(R.id.btn_diagnose_start).performClick()
        val next = shadowOf(entry).nextStartedActivity
        assertEquals(DiagnoseProcessActivity::class.java.name, next.component?.className)
        // the VPN service the screen binds to for the VPN state
        val vpn = Robolectric.buildService(WgaVpnService::class.java, Intent(app, WgaVpnService::class.java)).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WgaVpnService::class.java), vpn.onBind(Intent(app, WgaVpnService::class.java)))
        val process = Robolectric.buildActivity(DiagnoseProcessActivity::class.java, next).setup().get()
        val result = process.findViewById<View>(R.id.ll_diagnose_result)
        // A longer wait than the default, since the run probes real sockets on this machine.
        waitFor(30) { result.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, result.visibility)
        return process
    }

    /**
     * Belongs to the test instance, so it starts at 0 in each test while the class's server keeps
     * counting.
     */
    private var fetched = 0

    /** An intranet target the company gives by its host alone (no url): the run checks its name lookup and ends. */
    @Test
    fun anIntranetTargetGivenByItsHostAloneIsCheckedByItsNameLookup() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SignedInSession.signIn(server)
        // Turns on private-network checks and adds a target that has a host but no url.
        server.diagnose.config.addProperty("private_network_enable", true)
        server.diagnose.config.getAsJsonArray("private_network")
            .add(JsonObject().apply { addProperty("name", "Intranet DNS"); addProperty("host", "127.0.0.1") })

        val process = run(app)
        val items = (process.findViewById<RecyclerView>(R.id.recycle_view).adapter as NetworkDiagnoseAdapter).diagnoseItemResults
        // single fails if more than one private-network item was produced.
        assertEquals(DiagnoseResultType.ITEM_SUCCESS, items.single { it.type == DiagnoseCheckType.PRIVATE_NETWORK_CHECK }.result)
    }

    @Test
    fun goodNetworkLeadsToTheAdvancedCheck_failedTargetIsSentAsFeedbackWithTheLogs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SignedInSession.signIn(server)

        val good = run(app)
        // The server records which probes were hit; the portal target must be among them.
        assertTrue(server.diagnose.probes.contains("portal"))
        assertEquals(app.getString(R.string.diagnose_network_result_good),
            good.findViewById<TextView>(R.id.tv_diagnose_result).text.toString())
        good.findViewById<View>(R.id.btn_diagnose_feedback).performClick()
        val advanced = shadowOf(good).nextStartedActivity
        assertEquals(DiagnoseAdvancedActivity::class.java.name, advanced.component?.className)
        // The result passed on to the advanced screen names the checked targets.
        assertTrue(advanced.getStringExtra("diagnose_result")!!.contains("Company portal"))
        // the advanced check of an address the user types lists its DNS and access results
        val check = Robolectric.buildActivity(DiagnoseAdvancedActivity::class.java, advanced).setup().get()
        check.findViewById<EditText>(R.id.et_url).setText(server.baseUrl())
        check.findViewById<View>(R.id.tv_diagnose).performClick()
        waitFor(30) { check.findViewById<View>(R.id.btn_retry).isShown }
        // One row for the DNS result and one for the access result.
        assertEquals(2, check.findViewById<RecyclerView>(R.id.rv_result).childCount)

        // the admin adds a target that does not answer
        val down = JsonObject().apply { addProperty("name", "Old portal"); addProperty("url", "http://127.0.0.1:9/") }
        server.diagnose.config.getAsJsonArray("public_network").add(down)
        // The config now holds the added target, so this run's single failure makes the summary
        // the count string formatted with 1.
        val bad = run(app)
        assertEquals(app.getString(R.string.diagnose_total_result, 1),
            bad.findViewById<TextView>(R.id.tv_diagnose_result).text.toString())
        // With a failed target, the same button sends feedback instead of opening the advanced
        // check.
        bad.findViewById<View>(R.id.btn_diagnose_feedback).performClick()
        waitFor { server.account.feedbacks.isNotEmpty() }
        val feedback = server.account.feedbacks.single()
        assertEquals("diagnose", feedback.fields["from"])
        assertEquals("1", feedback.fields["type"])
        assertTrue(feedback.fields["diagnose"]!!.contains("Old portal"))
        // The upload must carry a zip with at least one log entry.
        assertTrue(feedback.zipEntries.isNotEmpty())
    }

    @Test
    fun advancedCheckOfAnFtpAddressEnds() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Built directly with an empty result list, so no sign-in or fetched setting is needed.
        val intent = Intent(app, DiagnoseAdvancedActivity::class.java).putExtra("diagnose_result", "[]")
        val check = Robolectric.buildActivity(DiagnoseAdvancedActivity::class.java, intent).setup().get()
        check.findViewById<EditText>(R.id.et_url).setText("ftp://127.0.0.1/")
        check.findViewById<View>(R.id.tv_diagnose).performClick()
        // Passes only if the check finishes for a non-http address; no result rows are asserted.
        waitFor(30) { check.findViewById<View>(R.id.btn_retry).isShown }
    }
}
