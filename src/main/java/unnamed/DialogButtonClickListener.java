/*
 * Bridges a plain view click to the dialog-style listener held in the params, passing the dialog
 * and the matching BUTTON_NEGATIVE or BUTTON_POSITIVE code.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * A button of the common confirm dialog (AlertDialogs.buildCommonConfirmDialog): kind 0 is the
 * negative button, 1 the positive one. The click closes the dialog and goes to that button's
 * listener in the dialog params.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final DialogParams params;
    public final SafeDialog dialog;
    public final int kind;

    public DialogButtonClickListener(DialogParams params, SafeDialog dialog, int kind) {
        this.params = params;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the listener runs.
        dialog.dismiss();
        // Any kind other than 0 is treated as positive. The chosen listener must be set in the
        // params, because it is called without a null check.
        if (kind == 0) {
            params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
