/*
 * Each click type reads what it needs from the fragment and writes its state back there. That
 * state is the number and the countdown timer, which each send replaces.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bytedance.topgo.fragment.AccountMobileChangeFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

/**
 * Clicks of the change-mobile page: 0 the toolbar back button, 1 send (again) the SMS code to the
 * new number and count down 60 s on the resend button, 2 check the code (FragmentResultObserver
 * handles the answer).
 */
public final class MobileChangeClickListener implements View.OnClickListener {
    public final AccountMobileChangeFragment fragment;
    public final int kind;

    public MobileChangeClickListener(AccountMobileChangeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.navController.popBackStack();
                return;
            case 1: {
                // The number is trimmed, so spaces alone count as empty and show the toast.
                String mobile = ((EditText) fragment.binding.etNewMobile).getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToastResource(R.string.account_mobile_error_mobileEmpty);
                    return;
                }
                fragment.mobile = mobile;
                // The countdown starts right after the request without waiting for its answer, so
                // it runs even when sending fails.
                fragment.viewModel.sendCode(mobile);
                // The previous timer is cancelled first, so two timers never drive the resend
                // button.
                if (fragment.countDownTimer != null) {
                    fragment.countDownTimer.cancel();
                }
                fragment.countDownTimer = new SmsCountDownTimer(fragment.resendBtn, 60000L);
                fragment.countDownTimer.start();
                fragment.resendBtn.setEnabled(false);
                return;
            }
            default: {
                String code = ((EditText) fragment.binding.etMfaCode).getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    // An empty code sends nothing and, unlike an empty number, shows no toast.
                    return;
                }
                ((LoadingButton) fragment.binding.accountBtnNext).showLoading();
                fragment.viewModel.checkCode(code);
            }
        }
    }
}
