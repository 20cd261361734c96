/*
 * Holds the QR code page's root and QR image as they are passed to the constructor, already found;
 * getRoot hands back that root so whoever uses the binding can attach the page.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_otp_migration_help (the export QR code page); only the root and the QR
 * image are kept.
 */
public final class OtpMigrationHelpBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView ivQrcode;

    public OtpMigrationHelpBinding(ConstraintLayout root, ImageView ivQrcode) {
        this.root = root;
        this.ivQrcode = ivQrcode;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
