/*
 * Handles the OkHttp callbacks of WebSocketManager's socket by writing the manager's connecting,
 * isConnected, shouldReconnect and retryCount fields directly. onOpen resets the retry budget.
 * onMessage parses the JSON envelope, sends a receipt by id, then dispatches by action. onClosing
 * answers the peer's close with a normal close. onClosed and onFailure only act on the socket the
 * manager currently holds, and retries are scheduled on the main thread with a growing delay.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.MfaPushInfoBean;
import com.bytedance.topgo.bean.WsMsgBean;
import com.bytedance.topgo.bean.WsNotifyMsgBean;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Events of WebSocketManager's socket: keeps the manager's flags, acknowledges each message and
 * hands it on over the EventBus (notifications sticky as WsNotifyMsgBean, revokes as
 * RevokePushEvent, everything else as the WsMsgBean itself). A failed socket is retried a few
 * times while shouldReconnect holds.
 */
public final class SocketEventListener extends WebSocketListener {
    /**
     * With 3 retries of 5000 ms each, successive failures wait 5 s, 10 s and 15 s; a fourth
     * failure schedules nothing until onOpen resets the count.
     */
    public static final int MAX_RETRY = 3;
    public static final long RETRY_DELAY_MS = 5000L;
    public final WebSocketManager manager;

    public SocketEventListener(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Logger2.logInfo("WebSocketManager", "[+] onOpen");
        manager.connecting = false;
        manager.isConnected = true;
        // A successful open re-arms reconnection and clears the count, so the next failure gets
        // the full retry budget again.
        manager.shouldReconnect = true;
        manager.retryCount = 0;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Logger2.logInfo("WebSocketManager", "[+] onMessage " + text);
        WsMsgBean bean;
        try {
            bean = TopGoApplication.getGson().fromJson(text, WsMsgBean.class);
        } catch (Exception e) {
            Logger2.logError("WebSocketManager", "[-] onMessage, parse", e);
            return;
        }
        // Gson returns null for empty input, so an empty frame is dropped without a receipt, as is
        // an unparseable one.
        if (bean == null) {
            return;
        }
        // The receipt goes out before dispatch and a failure there is only logged, so the message
        // is still handed on even if it could not be acknowledged.
        try {
            manager.sendMessageReceipt(bean.getId());
        } catch (Exception e) {
            Logger2.logError("WebSocketManager", "[-] onMessage, receipt", e);
        }
        String action = bean.getAction();
        try {
            // Notifications are posted sticky, so a subscriber that registers later still receives
            // the latest one; a null inner payload is acknowledged but not posted.
            if (WsMsgBean.ACTION_NOTIFY.equals(action)) {
                WsNotifyMsgBean notify = TopGoApplication.getGson().fromJson(bean.getData(), WsNotifyMsgBean.class);
                if (notify != null) {
                    EventBus.getDefault().postSticky(notify);
                }
                return;
            }
            if (WsMsgBean.ACTION_REVOKE_PUSH_MFA.equals(action)) {
                MfaPushInfoBean push = TopGoApplication.getGson().fromJson(bean.getData(), MfaPushInfoBean.class);
                // A revoke is posted even when its payload is null, carrying a null message id.
                EventBus.getDefault().post(new RevokePushEvent(push != null ? push.getMessageId() : null));
                return;
            }
        } catch (Exception e) {
            Logger2.logError("WebSocketManager", "[-] onMessage, data", e);
            return;
        }
        // Any other action, a null one included, posts the envelope itself, not sticky.
        EventBus.getDefault().post(bean);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Logger2.logInfo("WebSocketManager", "[+] onClosing " + code + " " + reason);
        // Code 1000 is a normal closure, completing the close handshake the peer started.
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Logger2.logInfo("WebSocketManager", "[+] onClosed " + code + " " + reason);
        // A stale socket closing after it was replaced must not mark the current connection as
        // down.
        if (webSocket == manager.webSocket) {
            manager.isConnected = false;
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger2.logError("WebSocketManager", "[-] onFailure", t);
        // connecting is cleared for any socket, a stale one included, before the identity check.
        manager.connecting = false;
        // A socket already replaced or closed by the manager is not retried.
        if (webSocket != manager.webSocket) {
            return;
        }
        manager.isConnected = false;
        if (manager.shouldReconnect && manager.retryCount < MAX_RETRY) {
            manager.retryCount++;
            // The delay grows with the count just incremented: the second retry waits 5000 × 2 =
            // 10,000 ms before manager.reconnect runs on the main thread.
            MainThreadExecutor.postDelayed(manager::reconnect, RETRY_DELAY_MS * manager.retryCount);
        }
    }
}
