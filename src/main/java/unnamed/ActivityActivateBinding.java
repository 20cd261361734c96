/*
 * Holds the views of activity_activate: the code input, the verify button and the description
 * text. They can come either from inflate or from views the caller has already found and passes to
 * the public constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_activate.
 */
public final class ActivityActivateBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etActivate;
    public final Button btnVerify;
    public final TextView tvDesc;

    /**
     * The constructor takes views as given and does not check them, so a caller building the
     * binding by hand decides which views fill each role.
     */
    public ActivityActivateBinding(LinearLayout rootView, EditText etActivate, Button btnVerify, TextView tvDesc) {
        this.rootView = rootView;
        this.etActivate = etActivate;
        this.btnVerify = btnVerify;
        this.tvDesc = tvDesc;
    }

    public static ActivityActivateBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with no parent; the cast requires the layout's root to be a
        // LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_activate, null, false);
        return new ActivityActivateBinding(root, root.findViewById(R.id.et_activate), root.findViewById(R.id.btn_verify),
                root.findViewById(R.id.tv_desc));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
