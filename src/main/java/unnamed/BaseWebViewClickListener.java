/*
 * Routes a click on a web-view wrapper screen to one of six actions selected by actionId at
 * construction, so one listener class serves several buttons of the same activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bytedance.topgo.activity.DiagnoseProcessActivity;
import com.bytedance.topgo.base.BaseWebViewWrapperActivity;

public final class BaseWebViewClickListener implements View.OnClickListener {
    public final int actionId;
    public final BaseWebViewWrapperActivity activity;

    public BaseWebViewClickListener(BaseWebViewWrapperActivity baseWebViewWrapperActivity, int i) {
        this.actionId = i;
        this.activity = baseWebViewWrapperActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens the diagnosis screen, 1 closes the activity, 2 to 4 call the activity's static
        // more-menu helpers, and any other id dismisses that menu.
        switch (this.actionId) {
            case 0:
                BaseWebViewWrapperActivity baseWebViewWrapperActivity;
                baseWebViewWrapperActivity = this.activity;
                // The activity itself is the Context for the explicit Intent.
                baseWebViewWrapperActivity.startActivity(new Intent(baseWebViewWrapperActivity, DiagnoseProcessActivity.class));
                return;
            case 1:
                this.activity.finish();
                return;
            case 2:
                BaseWebViewWrapperActivity.showMoreDialog(this.activity);
                return;
            case 3:
                BaseWebViewWrapperActivity.copyLinkAndDismiss(this.activity);
                return;
            case 4:
                BaseWebViewWrapperActivity.openInBrowserAndDismiss(this.activity);
                return;
            default:
                BaseWebViewWrapperActivity.dismissMoreDialog(this.activity);
                return;
        }
    }
}
