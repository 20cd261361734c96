package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * One listener type serves two click actions, chosen by mode.
 */
public final class DialogClickListener3 implements View.OnClickListener
{
    public final Dialog dialog;
    public final int mode;

    public DialogClickListener3(Dialog dialog, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            // Mode 0 (the volume dialog's content) always dismisses. Every other mode dismisses
            // the dialog only while it shows.
            case 0:
            {
                dialog.dismiss();
                break;
            }
            default:
            {
                // Dismisses only while the dialog is showing.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
