/*
 * Finishes the held ScannerNativeActivity when a dialog button is clicked, when the dialog is
 * cancelled, or when this object is run as a Runnable; onClick and onCancel both call run(), so
 * every path ends in the same finish() call.
 */
package unnamed;

import android.content.DialogInterface;

import com.bytedance.topgo.activity.ScannerNativeActivity;

public final class CloseScannerListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {
    public final ScannerNativeActivity activity;

    @Override
    public final void run() {
        activity.finish();
    }

    public CloseScannerListener(ScannerNativeActivity scannerNativeActivity) {
        this.activity = scannerNativeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        run();
    }
}
