/*
 * Couples a coroutine job with the channel it owns, forwarding receiving, iteration, resumption
 * and closing to the ChannelHolder. Cancelling the job closes the channel with the cancellation
 * cause before the job itself is cancelled, and normal completion closes it with no cause.
 * installHandler lets at most one close handler be registered on the channel, using
 * compare-and-set on the holder's handler field.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.JobCancellationException;

public final class CoroutineJobAdapter extends BaseCoroutine implements m71, ContentHolder {
    public final ChannelHolder _channel;

    public CoroutineJobAdapter(CoroutineContext2 coroutineContext, ChannelHolder _channel) {
        super(coroutineContext, true);
        this._channel = _channel;
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        Object state = currentState();
        // Does nothing when the state is a jm or a finishing state that is already cancelling, so
        // repeated calls have no effect. A null argument is replaced by a JobCancellationException
        // built from cancellationMessage.
        if (!(state instanceof jm) && (!(state instanceof FinishingState) || !((FinishingState) state).isCancelling())) {
            if (cancellationException == null) {
                cancellationException = new JobCancellationException(cancellationMessage(), null, this);
            }
            cancelInternal(cancellationException);
        }
    }

    @Override
    public final ChannelItemIterator iterator() {
        ChannelHolder coroutineJob = this._channel;
        return new ChannelItemIterator(coroutineJob);
    }

    @Override
    public final Object getValue() {
        return this._channel.receive();
    }

    public final void installHandler(ResumeOnCancel handler) {
        ChannelHolder coroutineJob = this._channel;
        AtomicReferenceFieldUpdater updater;
        // First tries to swap an empty handler field to the new handler. It retries only while the
        // field still reads null and leaves the loop once any other value is present.
        do {
            updater = ChannelHolder.handlerUpdater;
            if (updater.compareAndSet(coroutineJob, null, handler)) {
                return;
            }
        } while (updater.get(coroutineJob) == null);
        Object obj;
        while (true) {
            obj = updater.get(coroutineJob);
            Object closed = ChannelSegmentKt.HANDLER_CLOSED;
            if (obj != closed) {
                break;
            }
            // The channel is already closed: run the handler right away, once.
            Object invoked = ChannelSegmentKt.HANDLER_INVOKED;
            do {
                if (updater.compareAndSet(coroutineJob, closed, invoked)) {
                    handler.invoke((Object) coroutineJob.getCloseCause());
                    return;
                }
            } while (updater.get(coroutineJob) == closed);
        }
        // Any value left here is either the invoked marker or another handler, so a second
        // registration always fails.
        if (obj == ChannelSegmentKt.HANDLER_INVOKED) {
            throw new IllegalStateException("Another handler was already registered and successfully invoked");
        }
        throw new IllegalStateException(("Another handler is already registered: " + obj).toString());
    }

    @Override
    public final Object tryResume(xn continuation, Object obj) {
        return this._channel.resume(continuation, obj);
    }

    @Override
    public final boolean tryCancel(Throwable th) {
        // Passes false as close's second argument, as onCancelComplete does, whereas
        // cancelInternal passes true.
        return this._channel.close(th, false);
    }

    @Override
    public final void onCancelComplete(Throwable th, boolean z) {
        // The error is reported to the context only when close returns false and z is false.
        if (!this._channel.close(th, false) && !z) {
            DomainHelper.reportError(this.context, th);
        }
    }

    @Override
    public final Object completeResume(Object obj) {
        return this._channel.finish(obj);
    }

    @Override
    public final void onCompleted(Object obj) {
        this._channel.complete(null);
    }

    @Override
    public final Object awaitSuspend(CombineFlowsCoroutine bm) {
        ChannelHolder channel = this._channel;
        return ChannelHolder.await(channel, bm);
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        this._channel.close(cancellationException, true);
        cancelJob(cancellationException);
    }
}
