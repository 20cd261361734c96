/*
 * Bridges the Tgw library's protect and traffic-status callbacks to a TgwOperator. Each call is
 * passed, with its arguments, to the matching static TgwOperator method, and protect returns that
 * method's boolean result.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ztna.TgwOperator;
import com.corplink.Tgw;

public final class TgwCallbackAdapter implements Tgw.ProtectCallback, Tgw.TrafficStatusCallback {
    public final TgwOperator operator;

    public TgwCallbackAdapter(TgwOperator tgwOperator) {
        this.operator = tgwOperator;
    }

    @Override // com.corplink.Tgw.TrafficStatusCallback
    public void onTraffic(long j, long j2) {
        TgwOperator.onTrafficCallback(this.operator, j, j2);
    }

    @Override // com.corplink.Tgw.ProtectCallback
    public boolean protect(int i) {
        return TgwOperator.protectSocket(this.operator, i);
    }
}
