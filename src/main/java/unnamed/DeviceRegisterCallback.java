package unnamed;

import com.bytedance.topgo.activity.DeviceRegisterActivity;
import com.bytedance.topgo.bean.BYODCertInfoBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.DeviceTrustedBean;
import com.bytedance.topgo.bean.DeviceTrustedConfig;
import com.bytedance.topgo.network.BaseResponse;
import kotlin.jvm.functions.Function1;

/**
 * Callback that forwards a request result to the matching
 * {@link DeviceRegisterActivity} handler, chosen by mode.
 */
public final class DeviceRegisterCallback implements Function1 {
    public final int mode;
    public final DeviceRegisterActivity activity;

    public DeviceRegisterCallback(DeviceRegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object v) {
        // Mode selects the handler and the cast of v; mode values must match how callers construct
        // this callback, or a ClassCastException follows.
        switch (mode) {
            // Mode 0 carries a Throwable for request failure; modes 1 to 4 carry the loaded result
            // beans.
            case 0:
                return DeviceRegisterActivity.onRequestFailed(activity, (Throwable) v);
            case 1:
                return DeviceRegisterActivity.onTrustedConfigLoaded(activity, (DeviceTrustedConfig) v);
            case 2:
                return DeviceRegisterActivity.onDeviceTrustedLoaded(activity, (DeviceTrustedBean) v);
            case 3:
                return DeviceRegisterActivity.onCertInfoLoaded(activity, (BYODCertInfoBean) v);
            case 4:
                return DeviceRegisterActivity.onBaseResponse(activity, (BaseResponse) v);
            // Any mode outside 0 to 4 is treated as a CommonStringResultBean result.
            default:
                return DeviceRegisterActivity.onStringResultLoaded(activity, (CommonStringResultBean) v);
        }
    }
}
