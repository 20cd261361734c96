/*
 * Holds the title and retry button of the login_error404 layout. Both inflate overloads end in
 * bind, which casts the root to LinearLayout and looks the two views up by id. findViewById gives
 * null for an id the layout lacks, and nothing here checks for it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.byteplus.sealsuite.R;

/**
 * View binding of login_error404: the page shown while the company server answers 404.
 */
public final class LoginError404Binding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvTitle;
    public final Button btnRetry;

    public LoginError404Binding(LinearLayout rootView, TextView tvTitle, Button btnRetry) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.btnRetry = btnRetry;
    }

    public static LoginError404Binding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the caller adds the root to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static LoginError404Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.login_error404, parent, attachToParent));
    }

    public static LoginError404Binding bind(View view) {
        // A layout whose root is not a LinearLayout fails here with ClassCastException.
        LinearLayout root = (LinearLayout) view;
        return new LoginError404Binding(root,
                (TextView) root.findViewById(R.id.tv_title),
                (Button) root.findViewById(R.id.btn_retry));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
