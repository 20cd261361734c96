/*
 * Holds a root and three views for several layouts in one type. The constructor stores the views
 * under the generic names, then under the screen's own names chosen by kind. All names are plain
 * fields set once, so each screen reads whichever alias its kind filled.
 */
package unnamed;

import android.view.View;

import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

/**
 * One binding class for several layouts: a root and three views, told apart by kind. Every kind
 * has the three views as first/second/third (firstView/secondView/thirdView); each screen also
 * reads them under its own names:
 * 3 activity_login_v2_mfa: layoutMoreMfa, listMfaType, toolbar (a ToolbarBinding);
 * 4 activity_safe_mode: btnRetry, btnSendLog, tvUpgrade;
 * 8 fragment_login_v2_feilian_email: accountInput, codeInput, nextButton (submitButton);
 * 9 fragment_login_v2_feilian_mobile: the code input, phone input and button as first/second/third;
 * 11 layout_guest_wifi_reason_picker: cancel, ok, reason;
 * 12 layout_loading_button: label, loadingView, loadingText;
 * 13 layout_password_edit_text: the switch icon, the input (editText) and the delete icon as first/second/third.
 * content is the first view of any kind.
 */
public final class CodeLoginBinding implements ViewBinding {
    public final int kind;
    public final ViewGroup rootView;
    public final Object first, second, third;
    public final Object firstView, secondView, thirdView;
    public final Object content;
    /**
     * These groups stay null unless kind selects them; only btnRetry, btnSendLog and tvUpgrade are
     * typed as View.
     */
    public Object layoutMoreMfa, listMfaType, toolbar;
    public View btnRetry, btnSendLog, tvUpgrade;
    public Object accountInput, codeInput, nextButton, submitButton;
    public Object cancel, ok, reason;
    public Object label, loadingView, loadingText;
    public Object editText;

    public CodeLoginBinding(ViewGroup root, Object a, Object b, Object c, int kind) {
        this.kind = kind;
        this.rootView = root;
        first = firstView = content = a;
        second = secondView = b;
        third = thirdView = c;
        // Kinds without a case, 9 among them, keep only the generic names, and the screen-named
        // fields stay null.
        switch (kind) {
            case 3:
                layoutMoreMfa = a;
                listMfaType = b;
                toolbar = c;
                break;
            case 4:
                // The casts throw ClassCastException when a kind-4 caller passes anything but
                // views.
                btnRetry = (View) a;
                btnSendLog = (View) b;
                tvUpgrade = (View) c;
                break;
            case 8:
                accountInput = a;
                codeInput = b;
                // Both names point at the same third view.
                nextButton = submitButton = c;
                break;
            case 11:
                cancel = a;
                ok = b;
                reason = c;
                break;
            case 12:
                label = a;
                loadingView = b;
                loadingText = c;
                break;
            case 13:
                // Kind 13 names only the middle view; the two icons are reached as first and
                // third.
                editText = b;
                break;
            default:
                break;
        }
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
