/*
 * No-argument Kotlin callback bound to a scan result activity. Kind 0 creates an
 * AlertViewModelFactory for that activity. Any other kind cancels loopJob and shows the failure
 * layout.
 */
package unnamed;

import kotlinx.coroutines.Job;

import com.bytedance.topgo.loginv2.activity.LoginV2ScanPCResultActivity;
import com.byteplus.sealsuite.R;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ScanPCResultCallback implements Function0 {
    public final int kind;
    public final LoginV2ScanPCResultActivity activity;

    public ScanPCResultCallback(LoginV2ScanPCResultActivity loginV2ScanPCResultActivity, int i) {
        this.kind = i;
        this.activity = loginV2ScanPCResultActivity;
    }

    @Override
    public final Object invoke() {
        LoginV2ScanPCResultActivity loginV2ScanPCResultActivity = this.activity;
        switch (this.kind) {
            case 0:
                return new AlertViewModelFactory(loginV2ScanPCResultActivity);
            default:
                Job pendingTask = loginV2ScanPCResultActivity.loopJob;
                // loopJob may be null when nothing is running. The cancel call passes no cause.
                if (pendingTask != null) {
                    pendingTask.cancel(null);
                }
                // The failure text comes from resources and is shown only after loopJob has been
                // cancelled.
                String string = loginV2ScanPCResultActivity.getString(R.string.login_v2_scan_pc_failed);
                loginV2ScanPCResultActivity.showErrorLayout(string);
                return Unit.INSTANCE;
        }
    }
}
