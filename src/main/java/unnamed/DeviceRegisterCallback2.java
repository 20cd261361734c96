/*
 * Forwards two kinds of callbacks to a DeviceRegisterActivity: a ResultCallback that carries a
 * device to untrust, and an ActivityResultCallback from a launched screen. A non-OK result code
 * has no effect. An OK result updates the state, shows the loading dialog and then starts the
 * certificate check, in that order.
 */
package unnamed;

import android.app.Activity;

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
        // The result must be a DeviceTrustedBean.TrustedDeviceBean; any other type fails the cast.
        this.activity.onDeviceUnTrustClick((DeviceTrustedBean.TrustedDeviceBean) deviceBean);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // The certificate install screen came back: only an accepted install refreshes the state
        // and checks the certificate.
        if (((ActivityResult) activityResult).getResultCode() == Activity.RESULT_OK) {
            this.activity.updateState();
            this.activity.showLoadingDialog(true);
            this.activity.performCertCheck();
        }
    }
}
