/*
 * A plain holder with no inflate or lookup. The constructor stores the root and the three views it
 * is handed, so whoever builds it must pass the views of that layout. getRoot returns the stored
 * root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_login_scan_verify_result (the PC sign-in confirmation's result): the
 * result text, the back button and the result image, under the names the screen reads.
 */
public final class LoginScanVerifyResultBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView bActivityScanLoginResult3ResultTextView;
    public final Button cActivityScanLoginResult3ScanLoginBackButton;
    public final ImageView dActivityScanLoginResult3ScanLoginVerifyImageView;

    /**
     * Arguments map in order to the b, c and d fields: text, button, image.
     */
    public LoginScanVerifyResultBinding(ConstraintLayout rootView, TextView resultTextView, Button backButton, ImageView verifyImageView) {
        this.rootView = rootView;
        this.bActivityScanLoginResult3ResultTextView = resultTextView;
        this.cActivityScanLoginResult3ScanLoginBackButton = backButton;
        this.dActivityScanLoginResult3ScanLoginVerifyImageView = verifyImageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
