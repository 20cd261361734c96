/*
 * Holds two static reporting paths. reportError posts a DelayedTask2 carrying the error details to
 * EventBus2, but only while reportToken is non-empty and fewer than three reports have been
 * counted in reportCount. sendPayload sends a non-empty byte payload only when a connected active
 * network exists. It encodes the payload with PayloadEncoder and hands it to EventReporter.send,
 * with a URL built from the given url plus the common parameters and an aid entry.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ErrorReporter {
    /** 上报 Token，为空时不上报 */
    public static String reportToken = null;

    public static final AtomicInteger reportCount = new AtomicInteger(0);

    public static final boolean reportEnabled = true;

    /**
     * 在设置了上报 Token 时上报异常，最多上报 3 次
     *
     * @param suffix  异常类型
     * @param message 异常原因
     * @param throwable   异常堆栈
     */
    public static void reportError(String suffix, String message,
        Throwable throwable) {
        if (TextUtils.isEmpty(reportToken) || !reportEnabled
            || reportCount.get() >= 3) {
            return;
        }

        // The count rises before the post, so a post that goes nowhere still uses up one of the
        // three slots.
        reportCount.incrementAndGet();

        EventBus2.instance.post(new DelayedTask2(suffix, message, throwable));
    }

    /**
     * 网络可用且数据不为空时，将数据上报到指定地址
     *
     * @param payload 上报的数据
     */
    public static void sendPayload(String url, byte[] payload) {
        Context mContext = EventReporter.context;
        int mServerId = ReportConfig.serverId;

        try {
            // Any exception from the lookup, including a null EventReporter.context, counts as
            // offline, and the payload is dropped silently.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity"))
                .getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        if (null == payload || payload.length == 0) {
            return;
        }
        // Any Throwable from encoding, parameter building or sending is caught and discarded, so
        // callers get no signal that a send failed.
        try {
            // PayloadEncoder.encode receives this map along with the payload, and the same map
            // instance then goes to EventReporter.send with the encoded bytes.
            HashMap compressed = new HashMap<>();
            byte[] data = PayloadEncoder.encode(payload, compressed);

            HashMap params = new HashMap<>(EventReporter.getCommonParams());
            // 设置 app id
            params.put("aid", "YOUR_APP_ID");
            EventReporter.send(DeviceUtils.buildUrl(url, params), compressed, data);
        } catch (Throwable ignore) {
        }
    }
}
