/*
 * Turns results from OTP verification calls into updates on an OTPVerifyDialogFragment, with the
 * which value picking one of five reactions. An error stops loading and refreshes the UI; a code
 * result either confirms and closes the dialog or clears the input and restarts the countdown; a
 * false flag stops loading; a message or a pair is shown through the hosting BaseActivity.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.bean.MfaCodeResultBean;
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment;
import com.byteplus.sealsuite.R;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class OtpVerifyResultHandler implements Function1<Object, Unit> {
    /**
     * Fixed at construction; 0 to 3 pick the matching case and any other value the Pair branch.
     */
    public final int which;
    public final OTPVerifyDialogFragment fragment;

    public OtpVerifyResultHandler(OTPVerifyDialogFragment oTPVerifyDialogFragment, int i) {
        this.which = i;
        this.fragment = oTPVerifyDialogFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.which) {
            case 0:
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(th, "it");
                OTPVerifyDialogFragment oTPVerifyDialogFragment = this.fragment;
                // Clears the loading flag before updateUi runs after a failed call.
                oTPVerifyDialogFragment.setLoading(false);
                oTPVerifyDialogFragment.updateUi();
                return Unit.INSTANCE;
            case 1:
                MfaCodeResultBean mfaCodeResultBean = (MfaCodeResultBean) obj;
                OTPVerifyDialogFragment oTPVerifyDialogFragment2 = this.fragment;
                oTPVerifyDialogFragment2.setLoading(false);
                // Only a non-null bean whose result equals "success" counts; a null bean or any
                // other result takes the failure branch.
                if (Intrinsics.areEqual(mfaCodeResultBean == null ? null : mfaCodeResultBean.result, "success")) {
                    ToastUtils.showTopToast(oTPVerifyDialogFragment2.getString(R.string.mfa_code_verify_success));
                    // Delivers the empty Bundle to a listener registered for "get_otp_verified" on
                    // the parent FragmentManager; dismissAllowingStateLoss still closes the dialog
                    // after state has been saved.
                    oTPVerifyDialogFragment2.getParentFragmentManager().setFragmentResult("get_otp_verified", Bundle.EMPTY);
                    oTPVerifyDialogFragment2.dismissAllowingStateLoss();
                } else {
                    // When getBinding() returns null the input is left untouched, but the toast
                    // and countdown refresh still run.
                    OtpBinding otpBinding = oTPVerifyDialogFragment2.getBinding();
                    if (otpBinding != null) {
                        Editable text = ((EditText) otpBinding.codeInput).getText();
                        if (text != null) {
                            text.clear();
                        }
                    }
                    ToastUtils.showTopToast(oTPVerifyDialogFragment2.getString(R.string.mfa_code_verify_fail));
                    oTPVerifyDialogFragment2.refreshCountdown();
                }
                return Unit.INSTANCE;
            case 2:
                // A true value does nothing; a null value throws NullPointerException on unboxing.
                if (!(Boolean) obj) {
                    OTPVerifyDialogFragment oTPVerifyDialogFragment3 = this.fragment;
                    oTPVerifyDialogFragment3.setLoading(false);
                    oTPVerifyDialogFragment3.refreshCountdown();
                }
                return Unit.INSTANCE;
            case 3:
                String str = (String) obj;
                FragmentActivity activity = this.fragment.getActivity();
                // A detached fragment or a non-BaseActivity host skips the alert without error.
                BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                if (baseActivity != null) {
                    baseActivity.showAlert(str);
                }
                return Unit.INSTANCE;
            // Expects a kotlin Pair, passed as is to showLogoutDialog.
            default:
                Pair pair = (Pair) obj;
                FragmentActivity activity2 = this.fragment.getActivity();
                BaseActivity baseActivity2 = activity2 instanceof BaseActivity ? (BaseActivity) activity2 : null;
                if (baseActivity2 != null) {
                    baseActivity2.showLogoutDialog(pair);
                }
                return Unit.INSTANCE;
        }
    }
}
