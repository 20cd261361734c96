/*
 * Closes the dialog on any button, whatever kind the listener was made with.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog (the OK and cancel buttons of the legacy MFA page's
 * help and code-not-sent notices); the kind tells the call sites apart.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog makes the click do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
