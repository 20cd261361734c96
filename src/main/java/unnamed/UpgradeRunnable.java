/*
 * Runnable that reports to the upgrade service: action 0 sends the upgrade failure message, and
 * any other action resets the download progress to 0.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.service.UpgradeVersionService;
import com.byteplus.sealsuite.R;

public final class UpgradeRunnable implements Runnable {
    public final int action;
    public final UpgradeVersionService service;

    public UpgradeRunnable(UpgradeVersionService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        UpgradeVersionService service = this.service;
        switch (this.action){
            case 0: {
                service.reportError(TopGoApplication.instance.getString(R.string.upgrade_fail));
                return;
            }
            default: {
                // The progress text is formatted with 0.0F to match the 0 progress value.
                service.reportProgress(0, TopGoApplication.instance.getString(R.string.upgrade_download_progress, 0.0F));
            }
        }
    }
}
