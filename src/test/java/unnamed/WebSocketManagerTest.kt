package unnamed

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MfaPushConfirmActivity
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push socket: opened while the app is in the foreground, it acknowledges each push and hands notices and MFA revokes to the screens. */
@RunWith(RobolectricTestRunner::class)
class WebSocketManagerTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
        private val gateway get() = standIn.gateway
    }

    @Test
    fun pushedNoticeIsAcknowledgedAndPosted_revokeClosesTheMfaPrompt() {
        // a company whose host carries the push socket, and a signed-in user
        AppPrefs.putGlobalString("activate_host", gateway.baseUrl())
        AppPrefs.saveUserInfo(UserInfo().apply { email = "ann@example.com"; fullName = "Ann"; mobile = ""; userid = "ann" })
        TopGoApplication.instance.webSocketEnabled = true

        val push = MfaPushInfoBean().apply {
            // Set in epoch seconds, two minutes ahead of now.
            messageId = "mfa-1"; title = "Sign-in request"; expiredAt = System.currentTimeMillis() / 1000 + 120
        }
        val prompt = Robolectric.buildActivity(MfaPushConfirmActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MfaPushConfirmActivity::class.java).putExtra("push_info", push))
            .setup()
        WebSocketManager.getInstance().reconnect()
        // The wait needs both sides: the gateway has seen one session, and the client reports
        // itself connected.
        waitFor { gateway.sessions() == 1 && WebSocketManager.getInstance().isConnected }
        // single() also fails if the gateway recorded more than one upgrade, so the client must
        // have connected exactly once, and that upgrade request must carry os=android.
        assertTrue(gateway.upgrades.single().contains("os=android"))

        val notice = JsonObject().apply {
            addProperty("id", "n-7"); addProperty("title", "Maintenance tonight"); addProperty("content", "VPN down 22:00-23:00")
            addProperty("status", "unread"); addProperty("type", "notice")
        }
        gateway.push("notify_info", "msg-1", notice)
        waitFor { gateway.received.isNotEmpty() }
        // Compared as text, so the acknowledgement must keep exactly this field order and echo the
        // push's id, not the notice's own id.
        assertEquals("""{"action":"message_received","id":"msg-1"}""", gateway.received[0])
        // The notice is posted sticky, so it stays on the bus for screens that register later; the
        // test reads it from there.
        waitFor { EventBus.getDefault().getStickyEvent(WsNotifyMsgBean::class.java) != null }
        assertEquals("Maintenance tonight", EventBus.getDefault().getStickyEvent(WsNotifyMsgBean::class.java).title)

        // a revoke of another push leaves the prompt; the revoke of this one closes it
        gateway.push("revoke_push_mfa", "msg-2", JsonObject().apply { addProperty("message_id", "mfa-0") })
        waitFor { gateway.received.size == 2 }
        // The second acknowledgement proves the revoke arrived. Idling the main looper then runs
        // anything the app posted there, so a prompt that is still open really means the other
        // message id was ignored.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prompt.get().isFinishing)
        gateway.push("revoke_push_mfa", "msg-3", JsonObject().apply { addProperty("message_id", "mfa-1") })
        waitFor { prompt.get().isFinishing }
        assertTrue(prompt.get().isFinishing)
        // Sticky events and the connection would otherwise stay in the process, and activate_host
        // is put back, so later tests start without them.
        EventBus.getDefault().removeAllStickyEvents()
        WebSocketManager.getInstance().closeAllConnect()
        AppPrefs.putGlobalString("activate_host", "")
    }
}
