/*
 * Stateless singleton handle. Disposing it does nothing, childCancelled always returns false, and
 * getParent returns null, so it reports no parent job.
 */
package unnamed;

public final class NonDisposableHandle implements Disposable, ChildHandle {

    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // unnamed.ChildHandle
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override // unnamed.Disposable
    public final void dispose() {
    }

    @Override // unnamed.ChildHandle
    public final CoroutineJob getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
