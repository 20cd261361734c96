package unnamed;

import com.bytedance.topgo.base.vpn.VpnOperatorImplKt;

/**
 * Lets two operator actions be posted as Runnables: variant 0 calls tryDispatchConnect, and any
 * other variant calls runOnLoadLocationFail on the same operator.
 */
public final class VpnOperatorRunnable implements Runnable {
    public final int variant;
    public final VpnOperatorImplKt operator;

    public VpnOperatorRunnable(VpnOperatorImplKt vpnOperatorImplKt, int i) {
        this.variant = i;
        this.operator = vpnOperatorImplKt;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.operator.tryDispatchConnect();
                return;
            default:
                this.operator.runOnLoadLocationFail();
                return;
        }
    }
}
