/*
 * Holds marker objects and helpers that resume, await and cancel-check coroutines and pass on
 * uncaught coroutine exceptions. resumeDispatched either hands a resumption to the dispatcher,
 * queues it on the current thread's event loop, or runs it inline while holding the loop's use
 * count; resumeContinuation only forwards to it. awaitAll registers one completion handler per
 * Deferred, and all of them resume a single cancellable continuation through a shared
 * CompositeCompletion. handleCoroutineException offers an exception to ServiceLoader handlers
 * before the thread's own handler.
 */
package unnamed

// Parts of Logger2 (R8 merged them into it) that copy kotlinx-coroutines internals (DispatchedContinuation.resumeCancellableWith, awaitAll, CoroutineExceptionHandlerImpl, JobKt.ensureActive, DispatchedContinuation symbols) and the kotlin stdlib ModuleNameRetriever cache; out of the build: the app uses the libraries.
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel
import com.bytedance.topgo.bean.FlagResultListBean

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

import org.json.JSONObject
import com.google.gson.internal.`$Gson$Preconditions`

object Logger2 {
    var sharedStore: ReflectedMethods? = null

    val undefinedMarker: Marker = Marker("UNDEFINED", 3)

    val reusableClaimedMarker: Marker = Marker("REUSABLE_CLAIMED", 3)

    val emptyHolder: ReflectedMethods = ReflectedMethods(null, null, null)

    val signalHolder = SignalHolder()

    /**
     * Resumes continuation with result. It dispatches when the dispatcher requires it and
     * otherwise runs inline on this thread's event loop. A continuation that is not a
     * DispatchedContinuation is resumed directly.
     */
    fun resumeDispatched(
        continuation: Continuation<Any?>,
        result: Result<Any?>
    ) {
        val dispatched = continuation as? DispatchedContinuation
            ?: run {
                continuation.resumeWith(result)
                return
            }
        // exceptionOrNull is null exactly when result succeeded, and that picks the branch below.
        val throwable = result.exceptionOrNull()
        // A success is stored as its bare value, which may be null; only a failure is boxed.
        val state: Any? = if (throwable == null) {
            result.getOrNull()
        } else {
            // A failure is carried as CompletedExceptionally so the dispatched task can rebuild
            // the Result.
            CompletedExceptionally(throwable, false)
        }
        // The wrapped continuation is the one actually resumed; dispatched only carries the state
        // and mode for it.
        val delegate = dispatched.continuation
        val context = delegate.context
        val dispatcher = dispatched.dispatcher
        // Example: a dispatcher that answers true here never runs the continuation during this
        // call; the task resumes later, wherever dispatch sends it.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatched.state = state
            // State and mode are stored before dispatch so they are in place whenever the task
            // runs.
            dispatched.resumeMode = 1
            dispatcher.dispatch(delegate.context, dispatched)
            return
        }

        // The current thread's loop decides whether this resumption is queued or runs now.
        val eventLoop = EventLoopHolder.currentEventLoop()
        // An unconfined loop is already running on this thread: queue the resumption instead of nesting it.
        if (eventLoop.useCount >= 4294967296L) {
            dispatched.state = state
            dispatched.resumeMode = 1
            eventLoop.dispatchUnconfined(dispatched)
            return
        }
        // Each increment is paired with exactly one decrement: either at the end, or in the inner
        // catch before rethrowing from handleFatalException.
        eventLoop.incrementUseCount(true)
        try {
            // A cancelled Job takes precedence over the supplied result, and the continuation is
            // resumed with the cancellation exception instead.
            val cancellationException =
                delegate.context[Job]?.takeIf { job ->
                    !job.isActive
                }?.getCancellationException()
            // Example: a Job cancelled while this resumption was pending makes the continuation
            // receive the cancellation exception, even when result was a success.
            if (cancellationException != null) {
                // cancelCompletion is given the stored state first, then the failure is resumed
                // through dispatched rather than through delegate.
                dispatched.cancelCompletion(state, cancellationException)
                dispatched.resumeWith(Result.failure(cancellationException))
            } else {
                val countOrElement = dispatched.countOrElement
                val context2 = delegate.context
                // The returned value is compared with noThreadElements below and handed back to
                // restoreThreadContext after the resume.
                val updateThreadContext = initThreadContext(context2, countOrElement)

                // An undispatched completion is needed only when the context has thread context
                // elements.
                val undispatched = if (updateThreadContext !== noThreadElements) {
                    DisplayUtils.updateUndispatchedCompletion(delegate, context2, updateThreadContext)
                } else null

                try {
                    // The original Result is passed here, not the stored state, so a failure
                    // reaches delegate unboxed.
                    delegate.resumeWith(result)
                } finally {
                    // Restoring is skipped only when an undispatched completion exists and
                    // removeThreadLocalValue returns false.
                    if (undispatched == null || undispatched.removeThreadLocalValue()) {
                        restoreThreadContext(context2, updateThreadContext)
                    }
                }
            }
            // Drains resumptions queued on this loop while the use count is still held.
            while (eventLoop.processUnconfinedEvent()) Unit
        } catch (throwable2: Throwable) {
            try {
                // A failure anywhere in the try, including while draining, goes to
                // handleFatalException; when that returns normally, the decrement after the catch
                // still runs.
                dispatched.handleFatalException(throwable2, null)
            } catch (throwable3: Throwable) {
                eventLoop.decrementUseCount(true)
                throw throwable3
            }
        }
        eventLoop.decrementUseCount(true)
    }

    fun resumeContinuation(
        continuation: Continuation<Any?>,
        result: Result<Any?>
    ) {
        // Behaves exactly as resumeDispatched does with the same arguments.
        resumeDispatched(continuation, result)
    }


    /**
     * Suspends until every Deferred completes. An empty list returns an empty list at once without
     * suspending.
     */
    suspend fun awaitAll(list: ArrayList<Deferred<Any?>>): Any? {
        if (list.isEmpty()) {
            return emptyList<Any>()
        }
        return suspendCoroutineUninterceptedOrReturn lambda@{
            // The list is copied once, so changes to it after this point do not change which
            // Deferreds are awaited.
            val deferreds = list.toTypedArray()
            // One CompositeCompletion, built over the same array, is shared by every child
            // handler.
            val completion = CompositeCompletion(deferreds)

            // Every child resumes this one continuation, and its cancellability is set up before
            // any handler is registered.
            val cancellable = CancellableContinuation2(1, Md5Util.intercepted(it)).also {
                it.initCancellability()
            }

            val length = deferreds.size
            val children =
                arrayOfNulls<AwaitChild>(length)
            var b = 0
            while (b < length) {
                val deferred = deferreds[b]
                // Each Deferred is started, so lazy ones run too, and each gets its own AwaitChild
                // completion handler.
                deferred.start()

                val child = AwaitChild(completion, cancellable).also {
                    // The returned handle is kept on the child so the disposer can detach the
                    // handler later.
                    it.handle = deferred.invokeOnCompletion(false, true, it)
                }

                children[b] = child
                b++
            }
            // The disposer is attached only after every child exists, because it takes the full
            // array.
            val disposer = ChildDisposer(children)

            var i = 0
            while (i < length) {
                val obj = children[i]
                // Each child gets the same disposer, set through the atomic field updater.
                AwaitChild.disposerUpdater.set(obj, disposer)
                i++
            }

            // If the continuation's state is no longer a ConnectionState, the handlers are
            // disposed right away. Otherwise they are disposed when it is cancelled.
            if (CancellableContinuation2.stateUpdater.get(cancellable) !is ConnectionState) {
                disposer.dispose()
            } else {
                cancellable.disposeOnCancellation(disposer)
            }
            // This is either the awaited value or the suspension marker of
            // suspendCoroutineUninterceptedOrReturn.
            val o = cancellable.result
            return@lambda o
        }
    }

    /**
     * Throws the Job's cancellation exception once the Job is inactive. A context without a Job
     * never throws.
     */
    fun ensureActive(context: CoroutineContext) {
        // isActive is also false for a Job that completed normally, so such a context throws too.
        context[Job]?.takeIf {
            !it.isActive
        }?.let {
            throw it.getCancellationException()
        }
    }

    /**
     * Offers e to every ServiceLoader handler, then to the current thread's uncaught exception
     * handler. A handler that throws ExceptionSuccessfullyProcessed ends processing, and the
     * thread handler is then not called.
     */
    fun handleCoroutineException(context: CoroutineContext, e: Throwable) {
        // Handlers run in the order that ServiceLoaderHolder.services yields them.
        for (handler in ServiceLoaderHolder.services) {
            try {
                handler.handleUncaught(e)
            } catch (th: ExceptionSuccessfullyProcessed) {
                return
            } catch (e2: Throwable) {
                var e3: Throwable
                // A handler that rethrows e itself passes e on unwrapped. Any other failure is
                // wrapped with e attached as suppressed, and the remaining handlers still run.
                if (e === e2) {
                    e3 = e
                } else {
                    e3 = RuntimeException("Exception while trying to handle coroutine exception", e2)
                    Logger2.addSuppressedException(e3, e)
                }
                val currentThread = Thread.currentThread()
                // Each failing handler causes its own call to the thread handler, and e is
                // delivered again at the end. Example: with two handlers, where the first throws
                // IllegalStateException and the second returns, the thread handler is called first
                // with the wrapper, then with e.
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e3)
            }
        }
        try {
            // The context is attached for diagnostics. A failure here must not stop delivery of e.
            Logger2.addSuppressedException(e, DiagnosticCoroutineContextException(context))
        } catch (unused: Throwable) {
        }
        val currentThread = Thread.currentThread()
        // Reached unless a handler threw ExceptionSuccessfullyProcessed; e arrives here carrying
        // the context as suppressed when attaching it succeeded.
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
    }

}
