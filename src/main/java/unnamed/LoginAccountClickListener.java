/*
 * Handles clicks on the account login screen, with kind choosing the action: 0 pops the back
 * stack, 1 submits the entered account, and any other kind refreshes the account hint. Submitting
 * reads views through the fragment's mBinding, which is rechecked on every access and throws
 * UninitializedPropertyAccessException when null.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.fragment.LoginAccountFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;

public final class LoginAccountClickListener implements View.OnClickListener
{
    public final int kind;
    public final LoginAccountFragment fragment;

    public LoginAccountClickListener(LoginAccountFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        AccountLoginBinding accountLoginBinding;
        switch (this.kind)
        {
            case 0:
            {
                FragmentKt.findNavController(this.fragment).popBackStack();
                break;
            }
            case 1:
            {
                accountLoginBinding = this.fragment.mBinding;
                if (accountLoginBinding == null)
                {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    // The helper always throws; throw null only keeps the branch from falling
                    // through.
                    throw null;
                }

                // Required privacy agreements gate the lookup: if any is unchecked the privacy
                // dialog is shown and nothing else happens.
                if (!((PrivacyCheckboxGroupLayout) accountLoginBinding.privacyView).isAllRequiredAgreed())
                {
                    AccountLoginBinding accountLoginBinding1 = this.fragment.mBinding;
                    if (accountLoginBinding1 == null)
                    {
                        Intrinsics.throwUninitializedProperty("mBinding");
                        throw null;
                    }

                    this.fragment.showPrivacyDialog((PrivacyCheckboxGroupLayout) accountLoginBinding1.privacyView);
                } else
                {
                    AccountLoginBinding accountLoginBinding2 = this.fragment.mBinding;
                    if (accountLoginBinding2 == null)
                    {
                        Intrinsics.throwUninitializedProperty("mBinding");
                        throw null;
                    }

                    String string = ((EditText) accountLoginBinding2.contentView).getText().toString();
                    // An empty account shows the empty-input toast and starts neither the loading
                    // state nor a lookup.
                    if (!TextUtils.isEmpty(string))
                    {
                        AccountLoginBinding accountLoginBinding3 = this.fragment.mBinding;
                        if (accountLoginBinding3 == null)
                        {
                            Intrinsics.throwUninitializedProperty("mBinding");
                            throw null;
                        }

                        ((LoadingButton) accountLoginBinding3.loadingButton).showLoading();
                        // Passes false as the second argument; the account is stored on the view
                        // model only after lookup has been called.
                        this.fragment.getLoginViewModel().lookup(string, false);
                        this.fragment.getLoginViewModel().account = string;
                    } else
                    {
                        ToastUtils.showToastResource(R.string.login_account_input_empty);
                    }
                }

                return;
            }
            default:
                this.fragment.updateAccountHint();
        }
    }
}
