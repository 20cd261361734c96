/*
 * Each instance holds the view model it writes to and a kind fixed at construction. loadSuccess
 * and loadFail switch on that kind to write the matching field or LiveData.
 */
package unnamed;

import com.bytedance.topgo.bean.CSRFTokenBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.viewmodel.LoginScanResultViewModel;

/**
 * Result of a scan-login call; kind 0 getServerToken (keeps the CSRF token), 1 scanLoginConfirm
 * (loginResult), 2 scanLoginCancel (cancelResult, "fail" when it failed). Confirm and cancel post
 * the result string of their CommonStringResultBean ("success", ...).
 */
public final class ScanCallback extends AbstractDataHolder {
    public final LoginScanResultViewModel viewModel;
    public final int kind;

    public ScanCallback(LoginScanResultViewModel viewModel, LoginScanResultViewModel source, int kind) {
        super(source);
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
        switch (this.kind) {
            case 0:
                // A null result clears the stored token rather than keeping the old one.
                viewModel.csrfToken = result != null ? ((CSRFTokenBean) result).token : null;
                break;
            case 1:
                viewModel.loginResult.setValue(result != null ? ((CommonStringResultBean) result).result : null);
                break;
            default:
                viewModel.cancelResult.setValue(result != null ? ((CommonStringResultBean) result).result : null);
                break;
        }
    }

    @Override
    public void loadFail(Throwable e) {
        // Errors always go to handleNetworkError first. Kind 0 then posts nothing, so csrfToken
        // keeps its earlier value. A failed confirm posts null, just as a successful call with a
        // null body does, while a failed cancel posts the fixed string.
        viewModel.handleNetworkError(e);
        switch (this.kind) {
            case 1:
                viewModel.loginResult.setValue(null);
                break;
            case 2:
                viewModel.cancelResult.setValue("fail");
                break;
        }
    }
}
