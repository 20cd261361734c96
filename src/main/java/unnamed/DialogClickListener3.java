package unnamed;

import android.app.Dialog;
import android.view.View;

import com.bytedance.topgo.activity.CastSourceActivity;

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
            // Only mode 0 forwards to the volume dialog handler. Every other mode dismisses the
            // dialog.
            case 0:
            {
                CastSourceActivity.onAdjustVolumeDialogClick(dialog, view);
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
