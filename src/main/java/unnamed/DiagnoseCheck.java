/*
 * A single check: it reports its type and turns the context, the run's session, the VPN info and
 * the VPN manager into one item result.
 */
package unnamed;

import android.content.Context;

import com.bytedance.topgo.base.diagnose.DiagnoseCheckType;
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.bean.VpnInfoBean;

/**
 * One network-diagnose check that CardDiagnoseTask runs in turn on its own thread.
 */
public interface DiagnoseCheck {
    DiagnoseCheckType getCheckType();

    DiagnoseItemResult diagnose(Context context, DiagnoseSession session, VpnInfoBean vpnInfo, VpnManager vpnManager);
}
