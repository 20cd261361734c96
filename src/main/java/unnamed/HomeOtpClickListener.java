/*
 * Routes clicks on parts of the home OTP card to the HomeOtpLayout it holds. It reads and changes
 * the layout's public state directly: the more-click callback, the OTP list, and the edit and
 * expanded flags.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.bean.OTPBean;
import com.bytedance.topgo.widget.HomeOtpLayout;

/**
 * Clicks of the home OTP card: 0 the more icon (reports whether any entry can be deleted, i.e. is
 * neither the default one nor one to verify), 1 the "complete" text (leaves edit mode), 2 the
 * show-all row (expands or collapses the list).
 */
public final class HomeOtpClickListener implements View.OnClickListener {
    public final HomeOtpLayout layout;
    public final int kind;

    public HomeOtpClickListener(HomeOtpLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                ResultCallback listener = layout.onMoreClickListener;
                if (listener != null) {
                    // Stops at the first OTP that is neither default nor waiting for verification.
                    // An empty list, or one with no such entry, reports false; a null callback
                    // skips the scan entirely.
                    boolean canDelete = false;
                    for (OTPBean otp : layout.otpList) {
                        if (!otp.isDefault() && !otp.isNeedVerify()) {
                            canDelete = true;
                            break;
                        }
                    }
                    listener.onResult(canDelete);
                }
                return;
            }
            case 1:
                layout.isEditMode = false;
                layout.toggleShowAll();
                return;
            default:
                // Every kind other than 0 and 1 lands here. The flag is flipped before refreshList
                // is called, so the refresh sees the new state.
                layout.isExpanded = !layout.isExpanded;
                layout.refreshList();
        }
    }
}
