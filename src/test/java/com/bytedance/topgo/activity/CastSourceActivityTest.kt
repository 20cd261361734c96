/*
 * Drives the cast screen end to end against one local server shared by the class. Typing a cast
 * code makes the screen look up the receiver and show its name. Confirming starts the projection
 * service and asks the system for screen-capture consent. A granted consent makes the receiver
 * record a mirror announcement. Before any screen is built, the @Before step stores the server's
 * address as the app's host and grants the audio and notification permissions.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.service.ProjectionService
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs

/** corplink://cast_screen: mirror the phone to the meeting-room receiver showing a cast code. */
@RunWith(RobolectricTestRunner::class)
class CastSourceActivityTest {
    companion object {
        /**
         * A class rule: every test here reaches the same server through the getter below.
         */
        @get:ClassRule @JvmStatic val standIn = StandInServerRule(0)
        private val server get() = standIn.server
    }

    /** The company was activated: the app keeps the stand-in's address as its server. */
    @Before
    fun activated() {
        // Stored before setup() in each test, so the screen's requests go to this server.
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun theCastCodeFindsTheReceiver_confirmAndCaptureConsentStartTheMirrorOnIt() {
        // Registers a receiver under the code typed below; its announcements list collects what
        // the phone sends it.
        val receiver = server.cast.receiver("ABCD")
        val controller = Robolectric.buildActivity(CastSourceActivity::class.java).setup()
        val activity = controller.get()
        val location = activity.findViewById<TextView>(R.id.tv_location)

        activity.findViewById<EditText>(R.id.et_cast_num).setText("ABCD")
        waitFor { location.visibility == View.VISIBLE }
        assertEquals(receiver.name, location.text.toString())

        activity.findViewById<View>(R.id.btn_confirm).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var consent: Intent? = null
        // Peeks rather than pops, so the consent request stays queued for
        // nextStartedActivityForResult below, which the result must be delivered against.
        waitFor {
            consent = shadowOf(activity).peekNextStartedActivityForResult()?.intent
            consent != null
        }
        // Checked only after the consent request is seen, so the service start has already
        // happened by then.
        val service = app.nextStartedService
        assertEquals(ProjectionService::class.java.name, service.component!!.className)
        val request = shadowOf(activity).nextStartedActivityForResult

        // The user allows the screen capture: the system answers with its projection token.
        val consentResult = Intent().putExtras(Bundle().apply {
            putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder())
        })
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, consentResult)
        waitFor { receiver.announcements.isNotEmpty() }
        // single() fails if the receiver got more than one announcement; the failure message
        // prints the whole list.
        assertTrue(receiver.announcements.toString(), receiver.announcements.single().startsWith("MIRROR ByteLink fps=30 level=3"))
    }
}
