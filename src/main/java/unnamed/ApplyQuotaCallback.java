/*
 * Kotlin function object that hands one result to the quota activity. Index 0 treats the result as
 * the apply-quota result, and any other index treats it as approval preview data; each branch
 * returns Unit.
 */
package unnamed;

import com.bytedance.topgo.activity.BYODApplyQuotaActivity;
import com.bytedance.topgo.bean.BYODApprovalPreviewBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ApplyQuotaCallback implements Function1 {
    public final int index;
    public final BYODApplyQuotaActivity activity;

    public ApplyQuotaCallback(BYODApplyQuotaActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0:
                // The cast is unchecked, so an object of another type throws ClassCastException.
                activity.onApplyQuotaResult((CommonStringResultBean) obj);
                return Unit.INSTANCE;
            default:
                activity.onApprovalPreviewLoaded((BYODApprovalPreviewBean) obj);
                return Unit.INSTANCE;
        }
    }
}
