/*
 * Follows MFA requests that the server pushes. The server queues a request for alice, MainActivity
 * starts MfaPushConfirmActivity for it on start, and that screen is built from the captured
 * intent. Confirming sends "confirm" and turns the screen into a success state with a close
 * button; cancelling sends "cancel" and finishes it. A RevokePushEvent posted on the EventBus
 * finishes only a screen showing that message id, and does nothing after a confirmation.
 * MainActivity.performMfaPushInfo starts nothing for a request whose expiredAt is already past.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RevokePushEvent

/** J14: a pushed MFA request (another device signing in) opens the confirm screen; the answer goes to the server. */
@RunWith(RobolectricTestRunner::class)
class MfaPushConfirmActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /**
     * nextStartedActivity hands out each started intent once, so this polls past any other screens
     * MainActivity starts. It keeps the first intent that targets MfaPushConfirmActivity and stops
     * there.
     */
    private fun confirmScreenStartedBy(activity: android.app.Activity): Intent? {
        var found: Intent? = null
        SignedInSession.waitFor {
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component?.className == MfaPushConfirmActivity::class.java.name) found = next
            found != null
        }
        return found
    }

    @Test
    fun mainScreenOpensThePendingPush_confirmIsSentAndShowsSuccess() {
        SignedInSession.signIn(server)
        // The title, device name and IP passed here are the values the confirm screen is later
        // checked to display.
        val push = server.account.pushMfaRequest("alice", "Sign-in request", "Your PC wants to sign in",
            "10.1.2.3", "alice-laptop", 120)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = confirmScreenStartedBy(main)
        assertNotNull("the confirm screen is opened", intent)

        val confirm = Robolectric.buildActivity(MfaPushConfirmActivity::class.java, intent).setup().get()
        assertEquals("Sign-in request", confirm.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("alice-laptop", confirm.findViewById<TextView>(R.id.tv_device).text.toString())
        assertEquals("10.1.2.3", confirm.findViewById<TextView>(R.id.tv_source_ip).text.toString())

        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        // Waits for both the server's recorded answer and the close button becoming visible,
        // because the server reply and the screen change are checked separately.
        SignedInSession.waitFor { push.answer != null && confirm.findViewById<View>(R.id.btn_close).visibility == View.VISIBLE }
        assertEquals("confirm", push.answer)
        assertEquals(confirm.getString(R.string.mfa_push_confirm_success),
            confirm.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.btn_confirm).visibility)
        // A revoke after the confirmation leaves the success screen open.
        EventBus.getDefault().post(RevokePushEvent(push.messageId))
        // Still open: the revoke for its own message id was ignored because the request was
        // already confirmed.
        assertFalse(confirm.isFinishing)
    }

    @Test
    fun rejectIsSent_revokeClosesAnOpenRequest_expiredRequestsAreNotShown() {
        SignedInSession.signIn(server)
        val push = server.account.pushMfaRequest("alice", "Sign-in request", "Your PC wants to sign in",
            "10.1.2.3", "alice-laptop", 120)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = confirmScreenStartedBy(main)!!

        val reject = Robolectric.buildActivity(MfaPushConfirmActivity::class.java, intent).setup().get()
        reject.findViewById<View>(R.id.btn_cancel).performClick()
        // Cancelling finishes the screen; the answer recorded by the server is checked afterwards.
        SignedInSession.waitFor { reject.isFinishing }
        assertEquals("cancel", push.answer)
        assertTrue(reject.isFinishing)

        // The server revokes the request that is on screen: it closes; another id leaves it open.
        val revoked = server.account.pushMfaRequest("alice", "Sign-in request", "again", "10.1.2.3", "pc", 120)
        // Copies the first intent and reuses its push_info parcel, swapping in the new request's
        // messageId and expiredAt, so the screen shows the new request.
        val screen = Robolectric.buildActivity(MfaPushConfirmActivity::class.java,
            Intent(intent).putExtra("push_info", (intent.getParcelableExtra<com.bytedance.topgo.bean.MfaPushInfoBean>("push_info"))!!.also {
                it.messageId = revoked.messageId
                it.expiredAt = revoked.expiredAt
            })).setup().get()
        // A revoke for an id other than the one shown leaves the screen open; only the matching
        // messageId finishes it.
        EventBus.getDefault().post(RevokePushEvent("some-other-id"))
        assertFalse(screen.isFinishing)
        EventBus.getDefault().post(RevokePushEvent(revoked.messageId))
        assertTrue(screen.isFinishing)
        // The revoked request was closed without any answer being sent to the server.
        assertNull(revoked.answer)

        // A request already past its deadline opens nothing.
        val expired = server.account.pushMfaRequest("alice", "Old request", "late", "10.1.2.3", "pc", 120)
        main.performMfaPushInfo(listOf(com.bytedance.topgo.bean.MfaPushInfoBean().apply {
            messageId = expired.messageId
            // One second before now, in seconds since the epoch, so the request is already past
            // its deadline when handed to performMfaPushInfo.
            expiredAt = System.currentTimeMillis() / 1000 - 1
        }))
        // Nothing was started for the expired entry; the earlier confirm intent was already taken
        // from the queue by confirmScreenStartedBy.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
