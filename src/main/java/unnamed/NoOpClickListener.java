/*
 * Dismisses the dialog it is attached to and ignores which button fired; kind is kept on the
 * instance, but onClick never reads it.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The negative ("cancel") button action of the confirm dialogs: it does nothing but close the
 * dialog. The kind only tells the call sites apart.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
