/*
 * Packs the decoded text, the activity and the callback into one Runnable so they can be posted
 * together; run only forwards the three fields to the static method.
 */
package unnamed;

import com.bytedance.topgo.activity.ScannerNativeActivity;

/** Routes a decoded text on the UI thread (ScannerNativeActivity.ZxingCallback.runScanResult). */
public final class ScanResultTask implements Runnable {
    public final String text;
    public final ScannerNativeActivity activity;
    public final ScannerNativeActivity.ZxingCallback callback;

    public ScanResultTask(String text, ScannerNativeActivity activity, ScannerNativeActivity.ZxingCallback callback) {
        this.text = text;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ScannerNativeActivity.ZxingCallback.runScanResult(text, activity, callback);
    }
}
