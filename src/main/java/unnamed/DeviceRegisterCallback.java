/*
 * Adapts a DeviceRegisterActivity to a Kotlin one-argument function: the mode fixed at
 * construction picks which activity handler receives the argument, cast to that handler's
 * parameter type, and every call returns Unit.
 */
package unnamed;

import com.bytedance.topgo.activity.DeviceRegisterActivity;
import com.bytedance.topgo.bean.BYODCertInfoBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.DeviceTrustedBean;
import com.bytedance.topgo.bean.DeviceTrustedConfig;
import com.bytedance.topgo.network.BaseResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback that forwards a request result to the matching
 * {@link DeviceRegisterActivity} handler, chosen by mode.
 */
public final class DeviceRegisterCallback implements Function1 {
    /**
     * Fixed at construction; selects the handler in invoke for every call.
     */
    public final int mode;
    public final DeviceRegisterActivity activity;

    public DeviceRegisterCallback(DeviceRegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object v) {
        // Modes 0 to 4 each pick one handler; any other mode, negative ones included, falls to
        // onUnTrustResult, and an argument of the wrong type for the mode fails with
        // ClassCastException.
        switch (mode) {
            case 0:
                activity.onLoadDataError((Throwable) v);
                return Unit.INSTANCE;
            case 1:
                activity.performTrustedConfig((DeviceTrustedConfig) v);
                return Unit.INSTANCE;
            case 2:
                activity.performTrustedDevice((DeviceTrustedBean) v);
                return Unit.INSTANCE;
            case 3:
                activity.performByodCertInfo((BYODCertInfoBean) v);
                return Unit.INSTANCE;
            case 4:
                activity.performTrustDeviceResult((BaseResponse) v);
                return Unit.INSTANCE;
            default:
                activity.onUnTrustResult((CommonStringResultBean) v);
                return Unit.INSTANCE;
        }
    }
}
