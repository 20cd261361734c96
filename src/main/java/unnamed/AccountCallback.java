/*
 * Routes the outcome of one AccountViewModel request into that view model, chosen by the kind
 * number given at construction. loadSuccess stores the result in one view-model field per kind;
 * loadFail sets an extra field for kinds 1 and 3 and then always passes the error to
 * handleNetworkError.
 */
package unnamed;

import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.viewmodel.AccountViewModel;

/**
 * Result of an AccountViewModel request (RxUtils.subscribe); kind says which: 0 getMfaType,
 * 1 verifyMfaCode, 2 sendMobileCode, 3 verifyMobileCode, 4 changePassword, 5 getLogList,
 * 6 getTenantConfig. The data goes to the matching LiveData; a failure goes to
 * handleNetworkError (verifyMobileCode also publishes "fail").
 */
public final class AccountCallback extends AbstractDataHolder {
    private final AccountViewModel viewModel;
    private final int kind;

    /**
     * viewModel receives the results, while baseViewModel only goes to the AbstractDataHolder
     * constructor.
     */
    public AccountCallback(AccountViewModel viewModel, AccountViewModel baseViewModel, int kind) {
        super(baseViewModel);
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
        switch (kind) {
            case 0:
                viewModel.mfaType.setValue(result);
                break;
            case 1:
                viewModel.verifyMfaCodeResult.setValue(result);
                break;
            case 2:
                // The code is on its way; the screen's countdown already runs.
                break;
            case 3:
                // A result of any other type, null included, publishes fail, the same value that
                // loadFail sets for kind 3.
                viewModel.verifyMobileChangeCodeResult.setValue(
                        result instanceof CommonStringResultBean ? ((CommonStringResultBean) result).result : "fail");
                break;
            case 4:
                viewModel.passwordChangeResult.setValue(result);
                break;
            case 5:
                viewModel.logList.setValue(result);
                break;
            // Kind 6 and every unlisted kind land here, so an unknown number writes tenantConfig.
            default:
                viewModel.tenantConfig.setValue(result);
                break;
        }
    }

    @Override
    public void loadFail(Throwable error) {
        if (kind == 1) {
            viewModel.verifyError.setValue(error);
        } else if (kind == 3) {
            viewModel.verifyMobileChangeCodeResult.setValue("fail");
        }
        viewModel.handleNetworkError(error);
    }
}
