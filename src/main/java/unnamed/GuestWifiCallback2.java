package unnamed;

import com.bytedance.topgo.activity.GuestWifiApplyActivity;
import com.bytedance.topgo.bean.WifiSettingBean;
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
        switch (this.callbackType) {
            case 0:
                return GuestWifiApplyActivity.onLoadDataError(this.activity, (Throwable) obj);
            default:
                return GuestWifiApplyActivity.onWifiSettingLoaded(this.activity, (WifiSettingBean) obj);
        }
    }
}
