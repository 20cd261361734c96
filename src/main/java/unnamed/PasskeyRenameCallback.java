/*
 * Adapts a rename call's outcome into a Kotlin one-argument function. Type 0 passes the result
 * bean to the fragment; any other type passes the argument, cast to Throwable, to the error
 * handler. Both paths return Unit.
 */
package unnamed;

import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.passkey.fragment.PasskeyRenameFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PasskeyRenameCallback implements Function1 {
    // 0 forwards the result, any other value the error
    public final int callbackType;
    public final PasskeyRenameFragment fragment;

    public PasskeyRenameCallback(PasskeyRenameFragment passkeyRenameFragment, int i) {
        this.callbackType = i;
        this.fragment = passkeyRenameFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.callbackType) {
            case 0:
                this.fragment.performRenameResult((CommonStringResultBean) obj);
                return Unit.INSTANCE;
            default:
                // An argument that is not a Throwable fails this cast with ClassCastException.
                this.fragment.handleRenameError((Throwable) obj);
                return Unit.INSTANCE;
        }
    }
}
