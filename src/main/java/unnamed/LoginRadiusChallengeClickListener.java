/*
 * Click listener for LoginRadiusChallengeFragment, with behaviour chosen by kind. Kind 0 pops the
 * navigation back stack. Any other kind submits a challenge: it hides the soft keyboard, reads the
 * typed text, and validates both that text and the account held by the fragment's view model. Only
 * when both are present does it show the loading button and call challengeByRadius on the
 * challenge view model, passing a LoginRadiusCallback of kind 2 bound to the same fragment.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.fragment.LoginRadiusChallengeFragment;
import com.bytedance.topgo.viewmodel.LoginViewModelKt;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;

public final class LoginRadiusChallengeClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;

    public final LoginRadiusChallengeFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FragmentKt.findNavController(this.fragment).popBackStack();
                return;
            default:

                BigNumber.hideSoftInput(view);

                LoginRadiusChallengeFragment this_with = this.fragment;
                ActivityBinding mBinding = this_with.mBinding;
                if (mBinding == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }

                String byteStringUtf8 = mBinding.inputEdit.getText().toString();
                // TextUtils.isEmpty treats null as empty, so a null account is rejected here as
                // well.
                if (TextUtils.isEmpty(this_with.getViewModel().account)
                    || TextUtils.isEmpty(byteStringUtf8)) {
                    // When both values are empty, the empty-challenge message wins because the
                    // input is tested first. The account message appears only when text was typed
                    // but the account is empty.
                    if (TextUtils.isEmpty(byteStringUtf8)) {
                        ToastUtils.showToastResource(R.string.login_error_challenge_empty);
                        return;
                    }
                    ToastUtils.showToastResource(R.string.login_error_account_empty);
                    return;
                }

                ActivityBinding mBinding2 = this_with.mBinding;
                if (mBinding2 == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }

                // The loading state is shown only after validation passes, so a rejected input
                // never leaves the button spinning.
                mBinding2.loadingButton.showLoading();
                LoginViewModelKt viewModel = this_with.getChallengeViewModel();
                String str = this_with.getViewModel().account;
                Intrinsics.checkNotNullExpressionValue(str, "account");

                LoginRadiusCallback callback = new LoginRadiusCallback(this_with, 2);
                viewModel.challengeByRadius(str, byteStringUtf8, "feilian", callback);
        }
    }

    public LoginRadiusChallengeClickListener(LoginRadiusChallengeFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
