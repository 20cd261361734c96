/*
 * Turns a failed ZTNA start result into a VpnConFailEvent with status ConnStatusOther.
 */
package com.bytedance.topgo.base.vpn;

import com.bytedance.topgo.bean.ZtnaStartResult;
import com.bytedance.topgo.event.VpnConFailEvent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UnifiedVpnRouterKt {

    public static final VpnConFailEvent buildZtnaStartFailEvent(ZtnaStartResult startResult) {
        Intrinsics.checkNotNullParameter(startResult, "startResult");
        Integer serverCode = startResult.getServerCode();
        // A nonzero server code wins; otherwise rc is used, so serverCode 0 with rc 7 gives code
        // 7. A blank message becomes "" and a blank action becomes null.
        return new VpnConFailEvent(
                ConnStatus.ConnStatusOther,
                Integer.valueOf(serverCode.intValue() != 0 ? serverCode.intValue() : startResult.getRc()),
                StringsKt.isBlank(startResult.getServerMessage()) ? "" : startResult.getServerMessage(),
                StringsKt.isBlank(startResult.getServerAction()) ? null : startResult.getServerAction()
        );
    }
}
