/*
 * Holds a cancelable choice and creates a new LoadingDialog with it on each build call.
 */
package unnamed;

import android.content.Context;

/**
 * Builds a LoadingDialog.
 */
public final class LoadingDialogBuilder {
    private final Context context;
    /**
     * Defaults to false, so dialogs ignore the back key unless setCancelable(true) was called
     * first.
     */
    private boolean cancelable;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public LoadingDialog build() {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
