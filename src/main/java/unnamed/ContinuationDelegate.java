/*
 * Wraps a cancellable continuation of Unit together with an OwnerHolder, and passes most calls
 * straight to the inner continuation. The two resume paths clear the holder's owner through
 * OwnerHolder.updater, but at different times. resume clears it before resuming. tryResume clears
 * it only when the inner tryResumeWith returns non-null. Both paths hand the inner continuation a
 * lambda built from the holder and this wrapper.
 */
package unnamed;

public final class ContinuationDelegate implements CancellableCoroutine, OnceResumable {
    public final OwnerHolder owner;
    public final CancellableCoroutine2<Unit> continuation;

    public ContinuationDelegate(OwnerHolder owner, CancellableCoroutine2<Unit> continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final void completeResume(Object obj) {
        this.continuation.completeResume(obj);
    }

    @Override
    public final void resume(ErrorCallback errorCallback, Object obj) {
        Unit unit = (Unit) obj;
        // The owner is set to null before the inner resume is called, not after it.
        OwnerHolder.updater.set(this.owner, null);
        CancelHandlerLambda cancelHandlerLambda = new CancelHandlerLambda(this.owner, this);
        CancellableCoroutine2<Unit> cancellableCoroutine2 = this.continuation;
        cancellableCoroutine2.resume(cancelHandlerLambda, unit);
    }

    @Override
    public final void notifyProgress(ResultData resultData, int i) {
        this.continuation.notifyProgress(resultData, i);
    }

    @Override
    public final void resumeWith(final Object obj) {
        this.continuation.resumeWith(obj);
    }

    @Override
    public final CoroutineContext2 getContext() {
        return this.continuation.context;
    }

    @Override
    public final Marker tryResume(ErrorCallback errorCallback, Object obj) {
        Unit unit = (Unit) obj;
        final OwnerHolder ownerHolder = this.owner;
        ClearOwnerLambda clearOwnerLambda = new ClearOwnerLambda(ownerHolder, this);
        Marker tryResumeWith = this.continuation.tryResumeWith(clearOwnerLambda, unit);
        // A null result leaves the owner as it was and is returned unchanged to the caller.
        if (tryResumeWith != null) {
            OwnerHolder.updater.set(ownerHolder, null);
        }
        return tryResumeWith;
    }

    @Override
    public final boolean isActive() {
        return this.continuation.isActive();
    }

    @Override
    public final boolean cancel(final Throwable cause) {
        return this.continuation.cancel(cause);
    }
}
