package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bytedance.topgo.TopGoApplication;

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
        Runnable task = () -> Toast.makeText(TopGoApplication.instance, msg, duration).show();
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
        String text = android.text.TextUtils.isEmpty(title) ? msg : title + "\n" + (msg == null ? "" : msg);
        show(Toast.LENGTH_SHORT, text);
    }

    public static void show(int resId) {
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
}
