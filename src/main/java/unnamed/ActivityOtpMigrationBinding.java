/*
 * Binds the OTP export screen. inflate builds activity_otp_migration and requires both the list
 * and the export button before it constructs the binding. A binding that gets built therefore
 * never holds a null view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_otp_migration (the OTPs to export and the export button).
 */
public final class ActivityOtpMigrationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView rvOtp;
    public final Button btnMigration;

    private ActivityOtpMigrationBinding(LinearLayout rootView, RecyclerView rvOtp, Button btnMigration) {
        this.rootView = rootView;
        this.rvOtp = rvOtp;
        this.btnMigration = btnMigration;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityOtpMigrationBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_otp_migration, null, false);
        // id always holds the lookup in progress, so the message below names the first view
        // missing: rv_otp if the list is absent, otherwise btn_migration.
        int id = R.id.rv_otp;
        RecyclerView rvOtp = ViewBindings.findChildViewById(root, id);
        if (rvOtp != null) {
            id = R.id.btn_migration;
            Button btnMigration = ViewBindings.findChildViewById(root, id);
            if (btnMigration != null) {
                return new ActivityOtpMigrationBinding((LinearLayout) root, rvOtp, btnMigration);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
