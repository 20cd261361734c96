/*
 * Click handler for the scan-result activity, chosen by kind. Kind 0 behaves like the back button.
 * Any other kind opens the native scanner activity with a from_page extra and then closes the
 * result screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.loginv2.activity.LoginV2ScanPCResultActivity;

public final class ScanPcResultClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginV2ScanPCResultActivity activity;

    public ScanPcResultClickListener(LoginV2ScanPCResultActivity loginV2ScanPCResultActivity, int i) {
        this.kind = i;
        this.activity = loginV2ScanPCResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.activity.onBackPressed();
                return;
            }
            default: {
                LoginV2ScanPCResultActivity loginV2ScanPCResultActivity = this.activity;
                Intent intent = new Intent(loginV2ScanPCResultActivity, ScannerNativeActivity.class);
                intent.putExtra("from_page", "login_by_scan_pc");
                loginV2ScanPCResultActivity.startActivity(intent);
                // finish runs after startActivity, so the result screen is removed and pressing
                // back in the scanner does not return to it.
                loginV2ScanPCResultActivity.finish();
                return;
            }
        }
    }
}
