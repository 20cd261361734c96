/*
 * Routes clicks to an MfaPushConfirmActivity, with the action code fixed at construction choosing
 * the handler.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.MfaPushConfirmActivity;

public final class MfaPushClickListener implements View.OnClickListener {
    public final int action;
    public final MfaPushConfirmActivity activity;

    public MfaPushClickListener(MfaPushConfirmActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 closes, 1 acts as the back button, 2 confirms, and any other value, negative ones
        // included, cancels. Only the close, confirm and cancel handlers receive the clicked view.
        switch(this.action) {
        case 0:
            this.activity.onCloseClick(view);
            break;
        case 1:
            this.activity.onBackPressed();
            break;
        case 2:
            this.activity.onConfirmClick(view);
            break;
        default:
            this.activity.onCancelClick(view);
        }
    }
}
