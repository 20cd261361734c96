/*
 * Function0 with two behaviours chosen by kind: 0 returns the ZtnaCommunicate connection, and any
 * other value clears its binder state with both flags true and returns Unit.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ztna.ZtnaCommunicate;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZtnaCallback implements Function0 {
    public final int kind;
    public final ZtnaCommunicate communicate;

    public ZtnaCallback(ZtnaCommunicate ztnaCommunicate, int i) {
        this.kind = i;
        this.communicate = ztnaCommunicate;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.communicate.getConnection();
            default:
                this.communicate.clearBinderState(true, true);
                return Unit.INSTANCE;
        }
    }
}
