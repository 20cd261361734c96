package unnamed

import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

// Sends the logout message over the socket, then posts a logout event
class LogoutSuspendAction {
    suspend operator fun invoke(scope: CoroutineScope) {
        val mWebSocketManager = WebSocketManager.getInstance()
        mWebSocketManager.logoutMessage()
        // The event is posted only after logoutMessage returns.
        EventBus.getDefault().post(LogoutEvent())
    }
}
