/*
 * Kotlin function callback for the guest Wi-Fi screen that either shows the error layout or
 * applies loaded settings, depending on callbackType.
 */
package unnamed;

import com.bytedance.topgo.activity.GuestWifiApplyActivity;
import com.bytedance.topgo.bean.WifiSettingBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GuestWifiCallback2 implements Function1 {

    public final int callbackType; // 0: load error, otherwise: wifi settings loaded
    public final GuestWifiApplyActivity activity;

    public GuestWifiCallback2(GuestWifiApplyActivity guestWifiApplyActivity, int i) {
        this.callbackType = i;
        this.activity = guestWifiApplyActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Type 0 ignores its argument; other types cast it to WifiSettingBean, which throws for
        // any other object. Both branches return Unit.
        switch (this.callbackType) {
            case 0:
                this.activity.hideLoadingDialog();
                this.activity.showErrorLayout();
                return Unit.INSTANCE;
            default:
                this.activity.performGuestSetting((WifiSettingBean) obj);
                return Unit.INSTANCE;
        }
    }
}
