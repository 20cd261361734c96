/*
 * A scoped coroutine that guards resumption with an atomically updated decision value; completion
 * is routed through afterResume.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceContinuation extends ScopedCoroutine
{
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeOnceContinuation.class, "_decision");
    /**
     * Holds 0, 1 or 2 and is changed only through DECISION_UPDATER, so concurrent callers see one
     * consistent state.
     */
    private volatile int _decision;

    @Override
    public final void afterCompletion(Object obj)
    {
        afterResume(obj);
    }

    @Override
    public final void afterResume(Object obj)
    {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater;
        // Reads the state and, if it is still 0, tries to swap it to 2; a failed swap means
        // another thread changed it meanwhile, so the loop reads again.
        do
        {
            atomicIntegerFieldUpdater = DECISION_UPDATER;
            int j = atomicIntegerFieldUpdater.get(this);
            if (j != 0)
            {
                if (j != 1)
                {
                    // Any value other than 0 or 1, including the 2 this method sets, makes a later
                    // resume throw.
                    throw new IllegalStateException("Already resumed");
                }
                Logger2.resumeCancellableWith(Md5Util.intercepted(continuation), KotlinChecks.recoverResult(obj));
                return;
            }
        } while (!atomicIntegerFieldUpdater.compareAndSet(this, 0, 2));
    }

    public ResumeOnceContinuation(Continuation2 continuation, CoroutineContext2 coroutineContext2)
    {
        super(continuation, coroutineContext2);
    }
}
