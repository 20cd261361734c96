package unnamed;

import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.viewmodel.LoginScanResultViewModel;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer of a response: mode 1 hands it to the callback target (an AbstractDataHolder),
 * mode 2 is the scan-login confirm of the LoginScanResultViewModel target.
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
        if (mode == 1) {
            ((AbstractDataHolder) target).onNext(response);
        } else {
            LoginScanResultViewModel viewModel = (LoginScanResultViewModel) target;
            new ScanCallback(viewModel, viewModel, 1).onNext(response);
        }
    }
}
