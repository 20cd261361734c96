/*
 * Checks that DDShareActivity turns an authorisation answer into an EventBus DdAuthResult and then
 * finishes. SignInScreen is a bare subscriber that records every event it receives. It is
 * registered on the default bus before the activity starts, and unregistered in finally so later
 * tests post no events into it.
 */
package com.volcengine.corplink.ddshare

import android.content.Intent
import android.os.Looper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DdAuthResult

/** DingTalk returns to DDShareActivity after the sign-in authorisation the login screens asked for. */
@RunWith(RobolectricTestRunner::class)
class DDShareActivityTest {
    class SignInScreen {
        val results = mutableListOf<DdAuthResult>()

        @Subscribe
        fun onDingtalkCallback(event: DdAuthResult) {
            results.add(event)
        }
    }

    @Test
    fun dingTalksAuthAnswerReachesTheSignInScreenAndTheCallbackPageCloses() {
        val screen = SignInScreen()
        EventBus.getDefault().register(screen)
        try {
            // What the DingTalk app sends back (the SDK stand-in reads these extras).
            val answer = Intent(RuntimeEnvironment.getApplication(), DDShareActivity::class.java)
                .putExtra("_dd_errcode", 0)
                .putExtra("_dd_auth_code", "dd-code-42")
                .putExtra("_dd_auth_state", "login-state-7")
            val activity = Robolectric.buildActivity(DDShareActivity::class.java, answer).setup().get()
            // Idling the main looper delivers events posted to the main thread and lets finish run
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle()

            // Exactly one result must arrive, so a duplicate delivery would fail here.
            assertEquals(1, screen.results.size)
            assertEquals(0, screen.results[0].errCode)
            assertEquals("dd-code-42", screen.results[0].code)
            assertEquals("login-state-7", screen.results[0].state)
            assertTrue(activity.isFinishing)
        } finally {
            EventBus.getDefault().unregister(screen)
        }
    }
}
