/*
 * Dialog whose show proceeds only when activityContext is set and is not a finishing Activity. A
 * RuntimeException thrown while showing is swallowed, and Logger2.formatTag is called with
 * "Dialog_show".
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class SafeDialog extends Dialog {

    /**
     * This field is null until assigned, and show does nothing while it is null.
     */
    public Context activityContext;

    public final void show() {
        try {
            Context ownerActivity = this.activityContext;
            if (ownerActivity != null && (!(ownerActivity instanceof Activity) || !((Activity) ownerActivity).isFinishing())) {
                super.show();
            }
        } catch (RuntimeException e) {
            e.getMessage();
            Logger2.formatTag("Dialog_show");
        }
    }

    public SafeDialog(Context context, int i) {
        super(context, i);
    }
}
