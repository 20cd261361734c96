/*
 * Every toast entry point funnels into show(int, String). That method drops a null message and
 * makes the Toast on the main thread: at once when the caller is already there, otherwise by
 * posting to a main-looper Handler. The alias methods only fix a duration or resolve a string
 * resource. The class also keeps pending VPN reports in a multi-process MMKV store, keyed by
 * report type and JSON so that each key can be turned back into a report and sent again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.VpnReportOperator;
import com.bytedance.topgo.bean.VpnReportBean;
import com.tencent.mmkv.MMKV;

/**
 * The app's toasts. A duration argument takes Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class ToastUtils {
    public static int state;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(int duration, String msg) {
        if (msg == null) {
            return;
        }
        // The lambda captures msg and duration, so a post from a worker thread shows exactly what
        // was passed. The application instance must exist by the time it runs.
        Runnable task = () -> Toast.makeText(TopGoApplication.instance, msg, duration).show();
        // Comparing loopers tells whether the caller is already on the main thread. A thread
        // without a looper gives null here and takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void show(String msg) {
        show(Toast.LENGTH_SHORT, msg);
    }

    /** A toast headed by title (the cast screens' failures): the title, then the message below it. */
    public static void show(String title, String msg) {
        // An empty or null title gives just msg. Otherwise a null msg becomes empty: for example,
        // title "Cast failed" with msg null gives "Cast failed\n". With both empty or null the
        // text is msg itself, and a null text then shows nothing.
        String text = android.text.TextUtils.isEmpty(title) ? msg : title + "\n" + (msg == null ? "" : msg);
        show(Toast.LENGTH_SHORT, text);
    }

    public static void show(int resId) {
        // getString throws Resources.NotFoundException for an unknown id, before anything is
        // posted.
        show(Toast.LENGTH_SHORT, TopGoApplication.instance.getString(resId));
    }

    public static void showToast(int duration, String msg) {
        show(duration, msg);
    }

    public static void showToast(String msg) {
        show(Toast.LENGTH_SHORT, msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastResource(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showTipsToastRes(int resId) {
        show(resId);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showSuccessLoginToast(int resId) {
        show(resId);
    }

    public static void showSuccessToast(int duration, String msg) {
        show(duration, msg);
    }

    public static void showSuccess(int duration, String msg) {
        show(duration, msg);
    }

    public static void showFailure(int duration, String msg) {
        show(duration, msg);
    }

    public static void showText(int duration, String msg) {
        show(duration, msg);
    }

    public static void showToastAt(int duration, String msg) {
        show(duration, msg);
    }

    public static void showToastWithType(int duration, String msg) {
        show(duration, msg);
    }

    public static void showToastWithDurationShort(String msg) {
        show(Toast.LENGTH_SHORT, msg);
    }

    public static void showTipsToast(String msg) {
        show(Toast.LENGTH_SHORT, msg);
    }

    public static void showTopToast(String msg) {
        show(Toast.LENGTH_SHORT, msg);
    }

    public static void showIconToast(String msg) {
        show(Toast.LENGTH_SHORT, msg);
    }

    // The VPN's pending-report store (callers: WgaVpnService, ScreenReceiver, VpnHandshakeOperate,
    // VpnReportOperator): a report the node did not take is kept under its key and sent again when
    // the screen comes on; a completed handshake drops what is left.

    /** Opens the store in this process (the VPN service does it when it starts). */
    public static void initStatsStore(String name) {
        // Only opens the named instance in multi-process mode; nothing is written here.
        MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
    }

    /** The key of a report in the store: its type and its JSON, so it can be sent again from the key alone. */
    public static String getReportKey(VpnReportBean bean, int reportType) {
        // For example, type 101 and a bean serialised as some JSON text J give "101|J".
        // processFile splits at the first '|', so the JSON part may hold further bars but the type
        // part never does.
        return reportType + "|" + TopGoApplication.getGson().toJson(bean);
    }

    /** The report went through: its pending entry goes. */
    public static void clearPending(VpnReportBean bean) {
        // Always uses the fixed store name "vstats.xml" and the bean's own report type. The key
        // matches only when the report was stored in that store under that same type and the bean
        // serialises to identical JSON.
        MMKV.mmkvWithID("vstats.xml", MMKV.MULTI_PROCESS_MODE).removeValueForKey(getReportKey(bean, bean.getReportType()));
    }

    /** Drops every pending report of the store. */
    public static void cleanStats(String name) {
        // clearAll empties the whole named store, including entries whose type processFile never
        // sends again.
        MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE).clearAll();
    }

    /** Sends the pending disconnect reports of the store again (each clears itself once taken). */
    public static void processFile(String name) {
        String[] keys = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE).allKeys();
        // A null key array is treated as an empty store.
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            int bar = key.indexOf('|');
            // A key with no '|', or with '|' at index 0, has no type part and is skipped. For
            // example, "|{}" and "abc" are both ignored.
            if (bar <= 0) {
                continue;
            }
            try {
                VpnReportBean bean = TopGoApplication.getGson().fromJson(key.substring(bar + 1), VpnReportBean.class);
                // Only type 101 is sent again, and other keys stay in the store untouched. The
                // JSON is parsed before the type is compared, so a broken JSON part is logged even
                // for keys that would be skipped, and a non-numeric type is logged too.
                if (Integer.parseInt(key.substring(0, bar)) == 101) {
                    // The key is not removed here, so a report whose send fails again is still in
                    // the store for the next call.
                    new VpnReportOperator().reportDisconnectVpn(bean);
                }
            } catch (Exception e) {
                // The catch is per key, so one unreadable entry does not stop the rest of the
                // loop.
                Logger2.logError("ToastUtils", "pending report unreadable: " + key, e);
            }
        }
    }
}
