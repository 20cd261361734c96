/*
 * Built only through inflate, which passes the inflated root to the private constructor. The
 * constructor looks its views up by id and keeps them as Object, so callers cast them.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_login_v2_forget_pwd_mfa_mobile (the forgot-password SMS check): the
 * title, the phone input (phoneInput, phoneInputView), the code input and the verify button.
 */
public final class MfaMobileBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Object titleText, phoneInput, phoneInputView, codeInput, verifyButton;

    private MfaMobileBinding(ConstraintLayout root) {
        this.rootView = root;
        this.titleText = root.findViewById(R.id.tv_mfa_label);
        // Chained assignment: both names hold the one layout_phone view.
        this.phoneInput = this.phoneInputView = root.findViewById(R.id.layout_phone);
        this.codeInput = root.findViewById(R.id.layout_code_input);
        this.verifyButton = root.findViewById(R.id.login_btn_next);
    }

    public static MfaMobileBinding inflate(android.view.LayoutInflater inflater) {
        // Inflated with no parent and not attached; the root must be a ConstraintLayout or the
        // cast throws.
        return new MfaMobileBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_login_v2_forget_pwd_mfa_mobile, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
