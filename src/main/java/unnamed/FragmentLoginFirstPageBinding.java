/*
 * Finds and keeps the views of the first sign-in page: the back icon, the change-corp link, the
 * title and label, the account input with its next button, two privacy checkbox groups, and the
 * third-party sign-in area with its list of auth types. The no-parent inflate calls the
 * three-argument inflate. That one inflates the layout and gives the result to bind, which casts
 * it, looks each view up by id and passes them all to the constructor to store.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.ClearIconEditText;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout;
import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_login_first_page: the first page of the legacy sign-in (the click
 * listener reads the account input as accountInput and the button as nextButton).
 */
public final class FragmentLoginFirstPageBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView toolbarRlBack;
    public final TextView tvChangeCorp;
    public final TextView tvTitle;
    public final TextView tvLabel;
    public final LinearLayout layoutLoginFeilian;
    public final ClearIconEditText etLoginAccount;
    public final LoadingButton loginBtnNext;
    public final PrivacyCheckboxGroupLayout layoutPrivacyFeilian;
    public final LinearLayout layoutTopThirdLogin;
    public final Button btnThirdLogin;
    public final PrivacyCheckboxGroupLayout layoutPrivacyThird;
    public final TextView tvThirdTips;
    public final ConstraintLayout layoutThirdLogin;
    public final RecyclerView listAuthType;
    public final ClearIconEditText accountInput;
    public final LoadingButton nextButton;

    public FragmentLoginFirstPageBinding(ConstraintLayout rootView, ImageView toolbarRlBack, TextView tvChangeCorp, TextView tvTitle, TextView tvLabel, LinearLayout layoutLoginFeilian, ClearIconEditText etLoginAccount, LoadingButton loginBtnNext, PrivacyCheckboxGroupLayout layoutPrivacyFeilian, LinearLayout layoutTopThirdLogin, Button btnThirdLogin, PrivacyCheckboxGroupLayout layoutPrivacyThird, TextView tvThirdTips, ConstraintLayout layoutThirdLogin, RecyclerView listAuthType) {
        this.rootView = rootView;
        this.toolbarRlBack = toolbarRlBack;
        this.tvChangeCorp = tvChangeCorp;
        this.tvTitle = tvTitle;
        this.tvLabel = tvLabel;
        this.layoutLoginFeilian = layoutLoginFeilian;
        this.etLoginAccount = etLoginAccount;
        this.loginBtnNext = loginBtnNext;
        this.layoutPrivacyFeilian = layoutPrivacyFeilian;
        this.layoutTopThirdLogin = layoutTopThirdLogin;
        this.btnThirdLogin = btnThirdLogin;
        this.layoutPrivacyThird = layoutPrivacyThird;
        this.tvThirdTips = tvThirdTips;
        this.layoutThirdLogin = layoutThirdLogin;
        this.listAuthType = listAuthType;
        // These are assigned from the values just stored, so accountInput is the same object as
        // etLoginAccount and nextButton the same as loginBtnNext. All four fields are final, so
        // the two names can never point at different views.
        this.accountInput = etLoginAccount;
        this.nextButton = loginBtnNext;
    }

    public static FragmentLoginFirstPageBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attach, so the page's root comes back detached for the caller to
        // add.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, LayoutInflater returns parent rather than the inflated root, so
     * bind then receives parent and casts parent instead.
     */
    public static FragmentLoginFirstPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_login_first_page, parent, attachToParent));
    }

    /**
     * view must be a ConstraintLayout or the cast throws ClassCastException. Each child is found
     * by id and cast to its field's type; an id missing from the layout gives null, which passes
     * the cast and leaves that field null.
     */
    public static FragmentLoginFirstPageBinding bind(View view) {
        ConstraintLayout root = (ConstraintLayout) view;
        return new FragmentLoginFirstPageBinding(root,
                (ImageView) root.findViewById(R.id.toolbar_rl_back),
                (TextView) root.findViewById(R.id.tv_change_corp),
                (TextView) root.findViewById(R.id.tv_title),
                (TextView) root.findViewById(R.id.tv_label),
                (LinearLayout) root.findViewById(R.id.layout_login_feilian),
                (ClearIconEditText) root.findViewById(R.id.et_login_account),
                (LoadingButton) root.findViewById(R.id.login_btn_next),
                (PrivacyCheckboxGroupLayout) root.findViewById(R.id.layout_privacy_feilian),
                (LinearLayout) root.findViewById(R.id.layout_top_third_login),
                (Button) root.findViewById(R.id.btn_third_login),
                (PrivacyCheckboxGroupLayout) root.findViewById(R.id.layout_privacy_third),
                (TextView) root.findViewById(R.id.tv_third_tips),
                (ConstraintLayout) root.findViewById(R.id.layout_third_login),
                (RecyclerView) root.findViewById(R.id.list_auth_type));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
