/*
 * Forwards a view click to the button's callback with the dialog as the result; closing the dialog
 * is left to the callback.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A button of the two-button dialog (AlertDialogs.buildTwoButtonDialog): kind 0 positive, 1
 * negative. The button's callback gets the dialog; a button without a callback does nothing.
 */
public final class DialogResultClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final AlertDialog dialog;
    public final int kind;

    public DialogResultClickListener(ResultCallback callback, AlertDialog dialog, int kind) {
        this.callback = callback;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // With no callback, the click does nothing and the dialog stays open.
        if (callback != null) {
            callback.onResult(dialog);
        }
    }
}
