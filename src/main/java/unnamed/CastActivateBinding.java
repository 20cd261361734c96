/*
 * Inflates the receiver-binding screen's layout and holds its views for the screen code. inflate
 * looks up each required child by id in a fixed order and builds the binding only when every one
 * is found. The title bar is wrapped in its own binding through LayoutTitlebarBinding.bind. The
 * constructor only stores references, so a caller that builds one directly must pass views from
 * the same layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/** View binding of activity_cast_activate (binding a cast receiver to a meeting room). */
public final class CastActivateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LayoutTitlebarBinding titleBar;
    public final EditText etDeviceNameInfo;
    public final TextView tvLocationInfo;
    public final TextView tvCorpCode;
    public final TextView tvDeviceModel;
    public final Button btnConfirm;

    /**
     * Stores the given views as they are; no lookup or null check happens here, unlike in inflate.
     */
    public CastActivateBinding(ConstraintLayout rootView, LayoutTitlebarBinding titleBar, EditText etDeviceNameInfo,
                               TextView tvLocationInfo, TextView tvCorpCode, TextView tvDeviceModel, Button btnConfirm) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.etDeviceNameInfo = etDeviceNameInfo;
        this.tvLocationInfo = tvLocationInfo;
        this.tvCorpCode = tvCorpCode;
        this.tvDeviceModel = tvDeviceModel;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CastActivateBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, unattached, for the
        // caller to use as content. The root is later cast to ConstraintLayout, so the layout's
        // top element must be one.
        View root = inflater.inflate(R.layout.activity_cast_activate, null, false);
        // id always holds the id just looked up, so a failed lookup names that view. For example,
        // a found title bar and a missing device-name field report et_device_name_info.
        int id = R.id.title_bar;
        View titleBar = ViewBindings.findChildViewById(root, id);
        if (titleBar != null) {
            id = R.id.et_device_name_info;
            EditText etDeviceNameInfo = ViewBindings.findChildViewById(root, id);
            if (etDeviceNameInfo != null) {
                id = R.id.tv_location_info;
                TextView tvLocationInfo = ViewBindings.findChildViewById(root, id);
                if (tvLocationInfo != null) {
                    id = R.id.tv_corp_code;
                    TextView tvCorpCode = ViewBindings.findChildViewById(root, id);
                    if (tvCorpCode != null) {
                        id = R.id.tv_device_model;
                        TextView tvDeviceModel = ViewBindings.findChildViewById(root, id);
                        if (tvDeviceModel != null) {
                            id = R.id.btn_confirm;
                            Button btnConfirm = ViewBindings.findChildViewById(root, id);
                            if (btnConfirm != null) {
                                return new CastActivateBinding((ConstraintLayout) root, LayoutTitlebarBinding.bind(titleBar),
                                        etDeviceNameInfo, tvLocationInfo, tvCorpCode, tvDeviceModel, btnConfirm);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the failing id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
