/*
 * Binds the guest Wi-Fi choose dialog's views from an existing root, with bind as the only way to
 * build one. Each view is found once in the constructor and kept in a final field.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of dialog_guest_wifi_choose.
 */
public final class ChooseBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView ivClose;
    public final TextView tvGuestNum;
    public final RecyclerView guestList;
    public final Button guestAuthBtn;
    public final Button btnNegative;

    private ChooseBinding(ConstraintLayout root) {
        this.root = root;
        // findViewById returns null for an id not under root, so a field may be null rather than
        // an exception being thrown as in CastActivateBinding.inflate.
        this.ivClose = root.findViewById(R.id.iv_close);
        this.tvGuestNum = root.findViewById(R.id.tv_guest_num);
        this.guestList = root.findViewById(R.id.guest_list);
        this.guestAuthBtn = root.findViewById(R.id.guest_auth_btn);
        this.btnNegative = root.findViewById(R.id.btn_negative);
    }

    public static ChooseBinding bind(ConstraintLayout root) {
        return new ChooseBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
