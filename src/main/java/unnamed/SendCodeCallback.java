/*
 * Routes the outcome of a send-code request back to the view model that asked for it. On success
 * it first stamps the application-wide send time for mobile or e-mail codes, then posts the result
 * to the result field that kind selects. On failure it passes the error to the view model's
 * network error handling. The super constructor gets the source view model, while viewModel is the
 * one cast in loadSuccess, so kind 0 needs an AccountViewModel and any other kind a
 * LoginViewModel.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.viewmodel.AccountViewModel;
import com.bytedance.topgo.viewmodel.LoginViewModel;

/**
 * Result of sending a verification code of codeType ("mobile", "email", ...); kind 0 is
 * AccountViewModel.sendMfaCode (mfaSendResult), kind 1 LoginViewModel.sendCode (sendCodeResult).
 * A sent mobile or e-mail code records its time for the resend countdown.
 */
public final class SendCodeCallback extends AbstractDataHolder {
    public final BaseViewModel viewModel;
    public final String codeType;
    public final int kind;

    public SendCodeCallback(BaseViewModel viewModel, BaseViewModel source, String codeType, int kind) {
        super(source);
        this.viewModel = viewModel;
        this.codeType = codeType;
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
        // The time is stamped before the result is posted; any other codeType records no time.
        if ("mobile".equals(codeType)) {
            TopGoApplication.lastMobileCodeSentAt = System.currentTimeMillis();
        } else if ("email".equals(codeType)) {
            TopGoApplication.lastEmailCodeSentAt = System.currentTimeMillis();
        }
        if (kind == 0) {
            ((AccountViewModel) viewModel).mfaSendResult.setValue(result);
        } else {
            ((LoginViewModel) viewModel).sendCodeResult.setValue(result);
        }
    }

    @Override
    public void loadFail(Throwable e) {
        viewModel.handleNetworkError(e);
    }
}
