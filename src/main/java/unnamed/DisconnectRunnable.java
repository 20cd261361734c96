/*
 * Captures a ZTNA disconnect's code and message when it is created, so the bridge's dispatch can
 * run later, on whichever thread the runnable is posted to, with exactly those values.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ztna.ZtnaCallbackBridge;

/**
 * Hands a ZTNA disconnect (code, message) to ZtnaCallbackBridge.dispatchDisconnect on the thread
 * it is posted to. kind 7 is the one the bridge makes.
 */
public final class DisconnectRunnable implements Runnable {
    public final int code;
    public final String msg;
    public final int kind;

    public DisconnectRunnable(int code, String msg, int kind) {
        this.code = code;
        this.msg = msg;
        this.kind = kind;
    }

    @Override
    public void run() {
        ZtnaCallbackBridge.dispatchDisconnect(code, msg);
    }
}
