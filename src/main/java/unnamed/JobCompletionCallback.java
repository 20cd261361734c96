/*
 * A job completion handler whose kind, set at construction, decides how the event is passed to
 * target. Kind 0 disposes a Disposable and kind 1 forwards the Throwable to a Callback1. Kind 2
 * resumes a continuation from the job's final state, and any other kind resumes a continuation
 * with UnitValue.instance. invoke sends every kind through onCancellation and always returns
 * UnitValue.instance.
 */
package unnamed;

import kotlin.Result;

public final class JobCompletionCallback extends JobCompletionBase {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object target;

    @Override
    public final void onCancellation(Throwable th) {
        switch (this.kind) {
            case 0:
                ((Disposable)this.target).dispose();
                return;
            case 1:
                ((Callback1)this.target).invoke(th);
                return;
            case 2:
                CancellableContinuation2 cancellableContinuation2 = (CancellableContinuation3)this.target;
                // Kind 2 ignores th and reads the outcome from getJob().getState(). An
                // ExceptionalResult has its cause passed through kotlin.a.a before resuming, while
                // any other state is unwrapped by DeviceUtils.unboxState first.
                Object state = getJob().getState();
                if (state instanceof ExceptionalResult) {
                    cancellableContinuation2.resumeWith(Result.constructor_impl(kotlin.a.a(((ExceptionalResult)state).cause)));
                    return;
                } else {
                    cancellableContinuation2.resumeWith(Result.constructor_impl(DeviceUtils.unboxState(state)));
                    return;
                }
            default:
                CancellableContinuation2 cancellableContinuation22 = (CancellableContinuation2)this.target;
                Object obj = UnitValue.instance;
                cancellableContinuation22.resumeWith(Result.constructor_impl(obj));
                return;
        }
    }

    /**
     * kind is not range checked; every value other than 0, 1 and 2 behaves as the default branch.
     */
    public /* synthetic */ JobCompletionCallback(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    /**
     * All branches are identical; obj must be a Throwable or null, or the cast throws
     * ClassCastException before onCancellation runs.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                onCancellation((Throwable)obj);
                return UnitValue.instance;
            case 1:
                onCancellation((Throwable)obj);
                return UnitValue.instance;
            case 2:
                onCancellation((Throwable)obj);
                return UnitValue.instance;
            default:
                onCancellation((Throwable)obj);
                return UnitValue.instance;
        }
    }
}
