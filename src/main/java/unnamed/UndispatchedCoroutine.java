/*
 * Coroutine that keeps, per thread, a context and its saved thread-context state for restoring on
 * resume. Unless the continuation's dispatcher is a DispatcherBase, the constructor initializes
 * the thread context, restores it at once and saves the pair. afterResume restores and clears any
 * saved pair, then resumes uCont under its own context and restores that context afterwards,
 * unless an undispatched completion still holds a saved value. While threadLocalIsSet is false,
 * afterResume does not read the ThreadLocal.
 */
package unnamed;

import kotlin.Pair;

public final class UndispatchedCoroutine extends ScopeCoroutine {

    public final ThreadLocal<Pair> threadLocalValues = new ThreadLocal<>();
    private volatile boolean threadLocalIsSet;

    public UndispatchedCoroutine(CoroutineContinuation continuation, CoroutineContext2 coroutineContext2) {
        // Adds EmptyCoroutineContext2.INSTANCE to the context when a lookup with it as the key
        // finds nothing.
        super(continuation, coroutineContext2.get(EmptyCoroutineContext2.INSTANCE) == null ? coroutineContext2.plus(EmptyCoroutineContext2.INSTANCE) : coroutineContext2);
        if (continuation.getContext().get(CastManager.DISPATCHER_KEY) instanceof DispatcherBase) {
            return;
        }
        Object objInitThreadContext = ThreadContexts.initThreadContext(coroutineContext2, null);
        ThreadContexts.restoreThreadContext(coroutineContext2, objInitThreadContext);
        saveThreadContext(coroutineContext2, objInitThreadContext);
    }

    public final boolean removeThreadLocalValue() {
        // Returns false only when a value was saved at some point and is absent on this thread
        // now; the ThreadLocal is cleared in every case.
        boolean z = this.threadLocalIsSet && this.threadLocalValues.get() == null;
        this.threadLocalValues.remove();
        return !z;
    }

    public final void saveThreadContext(CoroutineContext2 coroutineContext2, Object obj) {
        // The flag is set only here and never reset, so once a value is saved, later afterResume
        // calls check the ThreadLocal.
        this.threadLocalIsSet = true;
        this.threadLocalValues.set(new Pair(coroutineContext2, obj));
    }

    @Override // unnamed.ScopeCoroutine
    public final void afterResume(Object state) {
        if (this.threadLocalIsSet) {
            Pair value = this.threadLocalValues.get();
            if (value != null) {
                ThreadContexts.restoreThreadContext((CoroutineContext2) value.component1(), value.component2());
            }
            // Clears the pair even if it was null, so a stale value cannot be restored on a later
            // resume on this thread.
            this.threadLocalValues.remove();
        }
        Object obj = RuntimeHelpers.recoverResult(state);
        CoroutineContinuation continuation = this.uCont;
        CoroutineContext2 context = continuation.getContext();
        UndispatchedCoroutine undispatchedCoroutine = null;
        Object objInitThreadContext = ThreadContexts.initThreadContext(context, null);
        // Only when the context has thread elements is the completion chain searched for an
        // undispatched coroutine that holds saved state.
        if (objInitThreadContext != ThreadContexts.noThreadElements) {
            undispatchedCoroutine = DisplayUtils.updateUndispatchedCompletion(continuation, context, objInitThreadContext);
        }
        try {
            this.uCont.resumeWith(obj);
        } finally {
            // Restore the caller's thread context unless an undispatched completion still owns it
            if (undispatchedCoroutine == null || undispatchedCoroutine.removeThreadLocalValue()) {
                ThreadContexts.restoreThreadContext(context, objInitThreadContext);
            }
        }
    }
}
