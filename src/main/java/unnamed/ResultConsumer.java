/*
 * Turns one response envelope into a single DataSource2 call. mode decides where the callback
 * comes from. Code 0 then delivers the data, and any other code delivers an ActionError built from
 * the response's code, message, action and logout reason.
 */
package unnamed;

import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;
import com.bytedance.topgo.viewmodel.LoginScanResultViewModel;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer of a response: mode 1 hands it to the DataSource2 target (code 0 gives
 * loadSuccess(data), another code loadFail(ActionError)), mode 2 is the scan-login confirm of the
 * LoginScanResultViewModel target.
 */
public final class ResultConsumer implements Consumer<BaseResponse> {
    public final Object target;
    public final int mode;

    public ResultConsumer(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void accept(BaseResponse response) {
        DataSource2 callback;
        if (mode == 1) {
            callback = (DataSource2) target;
        } else {
            // Every mode other than 1 treats target as the view model. Each response gets a fresh
            // ScanCallback, with the view model passed in both of its roles.
            LoginScanResultViewModel viewModel = (LoginScanResultViewModel) target;
            callback = new ScanCallback(viewModel, viewModel, 1);
        }
        if (response.code == 0) {
            callback.loadSuccess(response.data);
        } else {
            callback.loadFail(new ActionError(response.code, response.message, response.action, response.logoutReason));
        }
    }
}
