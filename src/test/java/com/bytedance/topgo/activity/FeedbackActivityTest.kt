/*
 * Submits feedback from the feedback screen to one local server shared by the class, after signing
 * in and writing a log line so there is a log to zip. The first test checks the uploaded user,
 * trimmed content, default type, source, and the zip's name and entries. The second checks that
 * blank text is refused locally and that tapping a category changes the type field. Both tests
 * pick out their own upload by count or by content, so uploads from the other test on the shared
 * server do not interfere.
 */
package com.bytedance.topgo.activity

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.Logger2

/** J25: a feedback with the zipped app logs reaches the company server. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun feedbackWithTheLogsIsUploaded() {
        SignedInSession.signIn(server)
        // Ensures a main log exists, so the upload carries a zip with a _main.log entry.
        Logger2.logInfo("FeedbackActivityTest", "a line of the app's log")
        // The server is shared by the class; counting first makes the wait below look only for
        // this test's upload.
        val sent = server.account.feedbacks.size
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.feedback_content).setText("  VPN drops every hour  ")
        a.findViewById<View>(R.id.submit_button).performClick()
        SignedInSession.waitFor { server.account.feedbacks.size > sent && a.isFinishing }

        val fb = server.account.feedbacks.last()
        assertEquals("alice", fb.userid)
        assertEquals("VPN drops every hour", fb.fields["content"])
        assertEquals("2", fb.fields["type"])          // the category selected at start
        assertEquals("feedback", fb.fields["from"])
        assertEquals("true", fb.fields["has_log"])
        assertTrue(fb.fileName, fb.fileName.startsWith("lg_") && fb.fileName.endsWith(".zip"))
        assertTrue(fb.zipEntries.toString(), fb.zipEntries.any { it.endsWith("_main.log") })
        assertTrue("the screen closes after the upload", a.isFinishing)
    }

    @Test
    fun emptyTextIsRefused_chosenCategoryIsSent() {
        SignedInSession.signIn(server)
        Logger2.logInfo("FeedbackActivityTest", "a line of the app's log")
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Only spaces and a newline, which count as empty once trimmed.
        a.findViewById<EditText>(R.id.feedback_content).setText(" \n ")
        a.findViewById<View>(R.id.submit_button).performClick()
        assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())

        // Category "VPN error" (second entry).
        val list = a.findViewById<RecyclerView>(R.id.layout_problem)
        // Selecting position 1 in the category list sends type 3 instead of the default 2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_problem).performClick()
        a.findViewById<EditText>(R.id.feedback_content).setText("cannot connect")
        a.findViewById<View>(R.id.submit_button).performClick()
        // Matches by content, since the shared server also holds the other test's upload.
        SignedInSession.waitFor { server.account.feedbacks.any { it.fields["content"] == "cannot connect" } && a.isFinishing }
        assertEquals("3", server.account.feedbacks.last().fields["type"])

    }
}
