/*
 * Gives the legacy pages that have a single input one binding shape. The caller supplies the root,
 * button, input, title bar and title, plus a kind that records which layout these came from. Each
 * view is stored under every name those pages use for it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.topgo.view.LoadingButton;

/**
 * One binding class for the legacy one-input pages, told apart by kind (1 fragment_login_admin_otp,
 * 2 fragment_login_radius_challenge): the button (loginBtnNext, loginButton, submitButton,
 * loadingButton, btnVerify), the input (inputEdit, otpInput, passwordInput, codeInput), the title bar and the title
 * (tvLoginPasswordTitle1, titleText).
 */
public final class ActivityBinding implements androidx.viewbinding.ViewBinding {
    public final int kind;
    public final ViewGroup rootView;
    public final LoadingButton loginBtnNext, loginButton, submitButton, loadingButton, btnVerify;
    public final EditText inputEdit, otpInput, passwordInput, codeInput;
    public final ToolbarBinding toolbar;
    public final TextView tvLoginPasswordTitle1, titleText;

    /**
     * kind is stored exactly as given and is not checked against the views, so the caller must
     * pass the number that matches the layout it inflated.
     */
    public ActivityBinding(ViewGroup root, LoadingButton button, EditText input, ToolbarBinding toolbar, TextView title, int kind) {
        this.kind = kind;
        this.rootView = root;
        // The assignments are chained, so all five button names refer to the same LoadingButton.
        // For example, on a kind 1 page, loginBtnNext and btnVerify are the same view.
        this.loginBtnNext = this.loginButton = this.submitButton = this.loadingButton = this.btnVerify = button;
        // Likewise, the four input names hold one EditText, and the two title names hold one
        // TextView.
        this.inputEdit = this.otpInput = this.passwordInput = this.codeInput = input;
        this.toolbar = toolbar;
        this.tvLoginPasswordTitle1 = this.titleText = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
