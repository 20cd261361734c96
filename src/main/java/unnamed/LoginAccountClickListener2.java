/*
 * Click handler for the account login screen; action picks the job. 0 starts the login, 1 opens
 * the change-corp dialog, and any other value pops the navigation back stack. The login path first
 * requires every required privacy checkbox to be agreed and shows the privacy dialog if one is
 * not. It then sends a non-empty account to the view model's lookup and shows the button's loading
 * state. An empty account only shows a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.fragment.LoginAccountRadiusFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;

public final class LoginAccountClickListener2 implements View.OnClickListener {
    public final int action;
    public final LoginAccountRadiusFragment fragment;

    public LoginAccountClickListener2(LoginAccountRadiusFragment loginAccountRadiusFragment, int action) {
        this.action = action;
        this.fragment = loginAccountRadiusFragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                LoginAccountRadiusFragment fragment = this.fragment;
                AccountLoginBinding binding = fragment.mBinding;
                // mBinding is re-read and null-checked before each use.
                // Intrinsics.throwUninitializedPropertyAccessException always throws, so the throw
                // null after it is never reached.
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                if(!((PrivacyCheckboxGroupLayout)binding.privacyGroup).isAllRequiredAgreed()) {
                    AccountLoginBinding privacyBinding = fragment.mBinding;
                    if(privacyBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    fragment.showPrivacyDialog(((PrivacyCheckboxGroupLayout)privacyBinding.privacyGroup));
                }
                else {
                    AccountLoginBinding inputBinding = fragment.mBinding;
                    if(inputBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }

                    String account = ((EditText)inputBinding.accountInput).getText().toString();
                    // TextUtils.isEmpty rejects only empty text; input made only of whitespace
                    // still goes to lookup.
                    if(!TextUtils.isEmpty(account)) {
                        AccountLoginBinding buttonBinding = fragment.mBinding;
                        if(buttonBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }

                        ((LoadingButton)buttonBinding.loginButton).showLoading();
                        // The loading state is shown before lookup starts. The account is stored
                        // on the view model only after lookup(account, false) has been called.
                        fragment.getLoginViewModel().lookup(account, false);
                        fragment.getLoginViewModel().account = account;
                    }
                    else {
                        ToastUtils.showToastResource(R.string.login_account_input_empty);
                    }
                }
                return;
            }
            case 1: {
                this.fragment.showChangeCorpDialog();
                return;
            }
            default: {
                FragmentKt.findNavController(this.fragment).popBackStack();
                return;
            }
        }
    }
}
