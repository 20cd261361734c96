/*
 * Holds the suspended state of GuestWifiRepositoryImpl.load between resumptions: three saved
 * object slots, an int label and the last result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of the suspending load call; resumes by calling load again with itself.
public final class GuestWifiRepositoryImpl$load$1 extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;
    final GuestWifiRepositoryImpl this$0;

    public GuestWifiRepositoryImpl$load$1(GuestWifiRepositoryImpl guestWifiRepositoryImpl, Continuation<? super GuestWifiRepositoryImpl$load$1> continuation) {
        super((Continuation) continuation);
        this.this$0 = guestWifiRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while leaving the low bits of label unchanged, before load receives
        // this object back as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, null, null, this);
    }
}
