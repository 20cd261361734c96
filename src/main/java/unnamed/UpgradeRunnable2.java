package unnamed;

import com.bytedance.topgo.service.UpgradeVersionService;
import org.greenrobot.eventbus.EventBus;

public final class UpgradeRunnable2 implements Runnable {
    public final String text;
    public final int mode;

    /**
     * The service argument is ignored, and this constructor always selects mode 1.
     */
    public UpgradeRunnable2(UpgradeVersionService upgradeVersionService, String str) {
        this.mode = 1;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ToastUtils.show(0, this.text);
                return;
            case 1:
                EventBus bus = EventBus.getDefault();
                // Mode 1 wraps the text in a TextHolder and posts it on the default EventBus.
                TextHolder textHolder = new TextHolder();
                textHolder.text = this.text;
                bus.post(textHolder);
                return;
            default:
                // The VPN operator's short toast (VpnOperatorImplKt.showToast posts the same call).
                ToastUtils.show(this.text);
                return;
        }
    }

    /**
     * Mode 0 goes to ToastUtils.show(0, text), 1 to the TextHolder path, and any other value shows the text as a
     * toast.
     */
    public UpgradeRunnable2(String str, int i) {
        this.mode = i;
        this.text = str;
    }
}
