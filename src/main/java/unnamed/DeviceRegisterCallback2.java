package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bytedance.topgo.activity.DeviceRegisterActivity;
import com.bytedance.topgo.bean.DeviceTrustedBean;

public final class DeviceRegisterCallback2 implements ActivityResultCallback, ResultCallback {
    public final DeviceRegisterActivity activity;

    public DeviceRegisterCallback2(DeviceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object deviceBean) {
        DeviceRegisterActivity.onTrustedDeviceResult(this.activity, (DeviceTrustedBean.TrustedDeviceBean) deviceBean);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        DeviceRegisterActivity.onRegisterActivityResult(this.activity, (ActivityResult) activityResult);
    }
}
