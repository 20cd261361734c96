package unnamed

import kotlinx.coroutines.CoroutineScope

// Sends the logout message over the socket, then posts a logout event
class LogoutSuspendAction {
    suspend operator fun invoke(scope: CoroutineScope) {
        val mWebSocketManager = WebSocketManager.getInstance()
        mWebSocketManager.logoutMessage()
        // The event is posted only after logoutMessage returns.
        EventDispatcher.getDefault().post(LogoutEvent())
    }
}
