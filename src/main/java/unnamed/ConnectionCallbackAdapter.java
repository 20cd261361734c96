/*
 * Feeds the outcome of a WifiHelper connection attempt back into that helper. On success it
 * unregisters the receiver that matches the kind, clears the helper's handler and tells the
 * helper's connectListener. Kind 0 errors get the same cleanup, while kind 1 errors go whole to
 * DispatchRunnable. The helper's fields are read at callback time, so a listener set after
 * construction is still reached.
 */
package unnamed;

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr;

/**
 * What a WifiConnectionReceiver of a WifiHelper reports to. Kind 0 serves the retry receiver, kind 1
 * the connection receiver: the receiver is unregistered, the pending timeout dropped and the result
 * handed to the helper's connect listener; an error of kind 1 is first checked against the actual
 * Wi-Fi state (DispatchRunnable's Wi-Fi branch).
 */
public final class ConnectionCallbackAdapter implements WifiConnectionListener {
    public final WifiHelper helper;
    public final int kind;

    public ConnectionCallbackAdapter(WifiHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onConnectSuccess() {
        WifiHelper.unregisterReceiverSafely(helper.activity,
            kind == 0 ? helper.retryReceiver : helper.connectionReceiver);
        // Passing null removes every pending callback and message on that handler, not just one,
        // so no queued timeout can fire after a result has been delivered.
        helper.handler.removeCallbacksAndMessages(null);
        WifiConnectionListener listener = helper.connectListener;
        // With no listener set, the cleanup still happens and the result is dropped.
        if (listener != null) {
            listener.onConnectSuccess();
        }
    }

    @Override
    public void onConnectError(WifiPeapConnErr connectionError) {
        if (kind == 1) {
            // Runs directly on the current thread rather than being posted, and the return skips
            // the cleanup below for kind 1.
            new DispatchRunnable(22, helper, connectionError).run();
            return;
        }
        WifiHelper.unregisterReceiverSafely(helper.activity, helper.retryReceiver);
        helper.handler.removeCallbacksAndMessages(null);
        WifiConnectionListener listener = helper.connectListener;
        if (listener != null) {
            listener.onConnectError(connectionError);
        }
    }
}
