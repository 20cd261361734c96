/*
 * A VPN_CHECK diagnose step that picks one of two delegate checks and returns that check's result
 * unchanged. The choice rests on the live connection when vpnInfo reports a successful status, and
 * otherwise on the protocol returned by protocolProvider. A TGW target runs TgwVpnDiagnoser and a
 * VPN target runs VpnCheckItem.
 */
package unnamed;

import android.content.Context;

import com.bytedance.topgo.base.diagnose.CheckVpnOrTgwItem$DiagnoseTarget;
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType;
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult;
import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference;
import com.bytedance.topgo.bean.VpnInfoBean;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class VpnTgwDiagnoseItem implements DiagnoseCheck {

    public final DiagnoseCheck vpnChecker = new VpnCheckItem();

    public final DiagnoseCheck tgwChecker = new TgwVpnDiagnoser();

    // The protocol the user selected (null when none is stored).
    public final Function0 protocolProvider = () -> new ZtnaUserPreference().getSelectedMode();

    @Override
    public DiagnoseCheckType getCheckType() {
        return DiagnoseCheckType.VPN_CHECK;
    }

    @Override
    public DiagnoseItemResult diagnose(Context ctx, DiagnoseSession env, VpnInfoBean vpnInfo, VpnManager manager) {
        // Only ctx is checked for null; vpnInfo may be null, and env and manager pass to the
        // delegate as given.
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        // A new ZtnaUserPreference is created and read on each diagnose call, even when a
        // successful connection makes the protocol irrelevant.
        FinalVpnProtocol protocol = (FinalVpnProtocol) protocolProvider.invoke();
        VpnInfoBean.ConnEntityBean entity;
        ConnStatus status;
        VpnInfoBean.VpnMode mode;
        // a successful connection decides by its mode, otherwise the configured protocol decides
        CheckVpnOrTgwItem$DiagnoseTarget target = (vpnInfo != null && (entity = vpnInfo.getEntity()) != null
                && (status = entity.getStatus()) != null
                && status.getCode() == ConnStatus.ConnStatusSuccess.getCode()
                ? ((mode = vpnInfo.getMode()) != null && mode.getMode() == VpnInfoBean.VpnMode.PROXY.getMode())
                : (protocol != null && protocol.isProxy()))
                ? CheckVpnOrTgwItem$DiagnoseTarget.TGW
                : CheckVpnOrTgwItem$DiagnoseTarget.VPN;
        switch (target) {
            case VPN:
                return vpnChecker.diagnose(ctx, env, vpnInfo, manager);
            case TGW:
                return tgwChecker.diagnose(ctx, env, vpnInfo, manager);
        }
        throw new NoWhenBranchMatchedException();
    }
}
