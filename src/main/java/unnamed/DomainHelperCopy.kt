/*
 * Standalone helpers with no required call order between them. The only mutable shared state is
 * seqNumBuffer, which the first putSequenceNumber call maps and every later call reuses under two
 * locks. binomial supplies every count in countSequences. Logger2 handles suppression and uncaught
 * errors for closeWithSuppressed and handleCoroutineException. The two markers and
 * defaultBitmapPool are built once, when the file's top-level values are initialized.
 */
package unnamed

// DomainHelper.kt's copies of library internals: kotlinx-coroutines (resume of a cancellable
// continuation, NO_DECISION/NO_OWNER symbols, handleCoroutineException), okio/okhttp web-socket
// helpers (toggleMask, close-code check), kotlin.io closeFinally, Glide DrawableToBitmapConverter,
// ZXing RSSUtils (combins, getRSSvalue) and the APM SDK's event sequence number. Out of the build.

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log

import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.wga.beans.NetCardBean
import com.tencent.mmkv.MMKV

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.Locale
import java.util.Properties

import kotlin.experimental.xor

import org.json.JSONObject
/**
 * Resumes the continuation with the task's stored state as a Result: failure when the state holds
 * an exception, otherwise the value.
 */
fun <T> resume(
    task: CancellableContinuation2<T>,
    continuation: Continuation<T>,
    useDispatched: Boolean,
) {
    // The task's state is read once through its shared updater, so a single snapshot feeds both
    // the exception check and the value.
    val state = CancellableContinuation2.stateUpdater.get(task);
    val exception: Throwable? = task.exceptionFrom2(state);
    // resultFrom is called only when there is no exception, so a failed state is never read as a
    // value.
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(task.resultFrom(state))

    // The dispatched path resumes the delegate inside the delegate's thread context. That context
    // is restored whether resumeWith returns or throws.
    if (useDispatched) {
        // With useDispatched true, the continuation must be a DispatchedContinuation. Otherwise
        // this cast throws ClassCastException before anything is resumed.
        val dispatched = continuation as DispatchedContinuation<T>
        val delegate = dispatched.continuation
        val context = delegate.context
        // This state is the saved thread context, not the task state read above. It shadows that
        // name inside this block and is the value restoreThreadContext gets back.
        val state = initThreadContext(context, dispatched.contextState);
        // When initThreadContext returns noThreadElements, uc stays null and the restores below
        // run unconditionally.
        val uc = if (state !== noThreadElements) createUndispatchedCoroutine(delegate, context, state) else null;

        try {
            delegate.resumeWith(result);

        } catch (e: Throwable) {
            // When an undispatched coroutine was created, it is restored only if
            // removeThreadLocalValue reports that it still owns the saved state.
            if (uc == null || uc.removeThreadLocalValue()) {
                restoreThreadContext(context, state)
            }
            throw e;
        }

        // This is the same restore as in the catch path, done after a normal return, so both exits
        // restore the thread context.
        if (uc == null || uc.removeThreadLocalValue()) {
            restoreThreadContext(context, state)
        }
    } else {
        continuation.resumeWith(result)
    }

}

val noDecision = Marker("NO_DECISION", 3)

/**
 * Applies the mask as a repeating key across every segment the cursor visits. The mask position
 * carries over between segments, so a split buffer gets the same result as one contiguous pass.
 */
fun xorInPlace(cusor: BufferCursor, mask: ByteArray) {
    // maskOffset is declared outside the segment loop, which is what carries the mask position
    // from one segment into the next.
    var maskOffset = 0
    do {
        val data = cusor.data
        val limit = cusor.limit
        for (i in cusor.pos until limit) {
            // With a 4-byte mask, maskOffset runs 0,1,2,3,4,1,2,... and maskOffset % 4 runs
            // 0,1,2,3,0,1,2,..., so the key repeats. An empty mask makes this modulo throw
            // ArithmeticException on the first byte.
            data[i] = (data[i] xor mask[maskOffset % mask.size])
            // Stays in 1..mask.size, so the modulo above always gives a valid index.
            maskOffset = maskOffset % mask.size + 1
        }
        if (cusor.offset == cusor.buffer.size) {
            throw IllegalStateException()
        }
        // Moves to the segment just past the bytes already masked. An offset of -1 starts at 0. A
        // return of -1 ends the loop.
        val n = cusor.seek(
            if (cusor.offset == -1L) 0L else cusor.offset + (cusor.limit - cusor.pos)
        )
        if (n == -1) break
    } while (true)
}

/**
 * This pool is handed to BitmapResource.obtain for results that drawableToBitmap did not draw
 * itself.
 */
val defaultBitmapPool = DefaultBitmapPool(10)

val noOwner = Marker("NO_OWNER", 3);

/**
 * Process-wide mapping of the counter file. It is null until putSequenceNumber first runs and is
 * then reused for the life of the process.
 */
var seqNumBuffer: MappedByteBuffer? = null

var sequenceFlag: Boolean = false

/**
 * Two locks are held: this function's own monitor and the EventReporter2 class. Every caller in
 * the process reads and increments the counter in turn.
 */
@Synchronized
fun putSequenceNumber(eventParams: JSONObject) {
    try {
        synchronized(EventReporter2::class.java) {
            val processName = Logger2.getProcessName(EventReporter.appContext)
            if (seqNumBuffer == null) {
                // One file per process name keeps each process's counter separate.
                val seqNumFile =
                    File(EventReporter.appContext.filesDir, "sdk_" + processName + "_seq_num.txt")
                // Whether the file existed is captured before createNewFile, so only a file
                // created here gets its counter zeroed.
                val hasExt = seqNumFile.exists()
                if (!hasExt) {
                    seqNumFile.createNewFile()
                }
                // An 8-byte window over a "rws" file keeps the counter across restarts. Writes
                // through the mapping go to the file.
                seqNumBuffer =
                    RandomAccessFile(seqNumFile, "rws").channel.map(
                        FileChannel.MapMode.READ_WRITE,
                        0L,
                        8L
                    )
                // A new file starts at 0, so the first event gets seq_no 0.
                if (!hasExt) {
                    seqNumBuffer!!.putLong(0, 0)
                }
            }
            // Example: a file holding 41 gives this event seq_no 41 and leaves 42 for the next
            // call, also after a restart.
            val sn = seqNumBuffer!!.getLong(0)
            eventParams.put("seq_no", sn)
            eventParams.put("process_name", processName)

            // Incremented after use. Any failure is swallowed and the event goes out without
            // seq_no.
            seqNumBuffer!!.putLong(0, sn + 1)
        }
    } catch (ignore: Throwable) {
    }
}

/**
 * Returns an error message for a close code, or null when it may be used. Valid codes are
 * 1000..4999, excluding 1004..1006 and 1012..2999.
 */
fun checkReservedCode(code: Int): String? {
    // Example: 999 and 5000 fail here with the range message, while 1000 and 4999 go on to the
    // reserved check.
    if (code < 1000 || code >= 5000) {
        return "Code must be in range [1000,5000): $code"
    }
    // Example: 1005 and 2000 are reserved, while 1003, 1011 and 3000 return null.
    return if (code >= 1004 && code <= 1006 || code >= 1012 && code <= 2999) {
        "Code $code is reserved and may not be used."
    } else {
        null
    }
}


/**
 * A failure while closing is attached to e as suppressed and is not rethrown.
 */
fun closeWithSuppressed(
    closeable: Closeable,
    e: Throwable?
) {
    try {
        // Every Throwable from close is caught, so this function never throws.
        closeable.close()
    } catch (e2: Throwable) {
        Logger2.addSuppressedException(e, e2)
    }
}

/**
 * Computes n choose k, folding the division into the product so the intermediate value stays
 * small. After multiplying j consecutive integers the product is divisible by j!. Example:
 * binomial(5, 2) gives 5/1 = 5, then 5*4/2 = 10.
 */
fun binomial(n: Int, k: Int): Int {
    var k = k
    var n = n
    var small = n - k
    // Loops over the larger of k and n-k, so the product has the fewer factors.
    if (small > k) {
        val temp = small
        small = k
        k = temp
    }
    var result = 1
    var i: Int
    var j = 1
    i = n
    // Multiplies n down to k+1, which after the swap is small factors, and divides by j = 1..small
    // along the way. Example: binomial(6, 3) keeps k=3 and goes 6/1=6, then 30/2=15, then 60/3=20.
    while (i > k) {
        result *= i
        if (j <= small) {
            result /= j
            j++
        }
        i--
    }
    while (j <= small) {
        result /= j
        j++
    }
    // When k or n-k is 0, no factor is multiplied and the result is 1, as for binomial(3, 0) and
    // binomial(3, 3).
    return result
}

fun drawableToBitmap(
    bitmapPool: BitmapPool,
    drawable: Drawable,
    width: Int,
    height: Int,
): BitmapResource {
    // current is the drawable actually being shown, so a state or level container is converted
    // through its selected child.
    val current = drawable.current
    val result: Bitmap?
    var drawn = false
    when (current) {
        is BitmapDrawable -> {
            // The drawable's own bitmap is returned as is. drawn stays false, so it is wrapped
            // with defaultBitmapPool rather than the caller's pool.
            result = current.bitmap
        }
        is Animatable -> {
            result = null
        }
        else -> {
            // Int.MIN_VALUE is taken as no requested size. With no intrinsic size either, nothing
            // can be drawn, so the result is null.
            if (width == Int.MIN_VALUE && current.intrinsicWidth <= 0) {
                if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                    current.toString()
                }
                result = null
            } else {
                if (height == Int.MIN_VALUE && current.intrinsicHeight <= 0) {
                    if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                        current.toString()
                    }
                    result = null
                } else {

                    // The drawable's intrinsic size wins over the requested one.
                    val actualWidth = if (current.intrinsicWidth > 0) current.intrinsicWidth else width
                    // Example: a request of 100x50 for a drawable with intrinsic size 24 by -1
                    // draws a 24x50 bitmap.
                    val actualHeight = if (current.intrinsicHeight > 0) current.intrinsicHeight else height
                    val bitmapLock = BitmapLocks.bitmapDrawableLock

                    // Drawing into the pooled bitmap happens under the shared lock. Detaching the
                    // canvas afterwards leaves no canvas holding the bitmap.
                    bitmapLock.lock()
                    // This bitmap comes from the caller's pool and is drawn here, which is why the
                    // resource below pairs it with bitmapPool.
                    result =
                        bitmapPool.getBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
                    // The lock is released in finally, so a drawable that throws while drawing
                    // does not leave it held.
                    try {
                        val canvas = Canvas(result)
                        current.setBounds(0, 0, actualWidth, actualHeight)
                        current.draw(canvas)
                        canvas.setBitmap(null)
                    } finally {
                        bitmapLock.unlock()
                    }
                }
            }
            // Set for every non-bitmap, non-animatable drawable, including the null-result cases
            // above.
            drawn = true
        }
    }

    // Only the draw path hands its result to the caller's pool.
    val pool = if (!drawn) defaultBitmapPool else bitmapPool
    return BitmapResource.obtain(pool, result)
}

/**
 * Uses binomial(r-1, e-2), which is the number of ways to write r as a sum of e-1 positive parts.
 * It subtracts the splits that the offset and knownEmpty conditions rule out.
 */
fun countSequences(digits: IntArray, offset: Int, knownEmpty: Boolean): Int {
    var sum = 0
    for (digit in digits) {
        sum += digit
    }
    var numSequences = 0
    var nerzero = 0
    var i = 0
    val patternLength = digits.size
    // The last element gets no loop of its own. An empty or one-element digits array returns 0.
    while (i < patternLength - 1) {
        val bit = 1 shl i
        // Bit i stays set only while the count for element i is 1. It is cleared after the first
        // pass of the inner loop.
        nerzero = nerzero or bit
        var ct = 1
        // For each ct below digits[i], element i takes ct and the other elements-1 share remaining
        // = sum - ct.
        while (ct < digits[i]) {
            val remaining = sum - ct
            val elements = patternLength - i
            var j = binomial(remaining - 1, elements - 2)

            // Subtracts the splits in which every part is at least 2, which number
            // binomial(remaining-elements, elements-2). The size test requires remaining ≥
            // 2·(elements-1), so such a split exists. nerzero is 0 only from ct 2 on, and only if
            // no earlier element had a digit of 1.
            if (knownEmpty && nerzero == 0 && (remaining - (elements - 1)) >= (elements - 1)) {
                j -= binomial(remaining - elements, elements - 2)
            }

            if (elements - 1 > 1) {
                var `val` = 0
                // potentialMax starts at the largest value one part can take when every other part
                // is 1. It counts down through each value above offset.
                var potentialMax = remaining - (elements - 2)
                while (potentialMax > offset) {
                    // With one part fixed at potentialMax, the rest of remaining goes to
                    // elements-2 positive parts, which gives binomial(remaining-potentialMax-1,
                    // elements-3) ways.
                    `val` += binomial(remaining - potentialMax - 1, elements - 3)
                    potentialMax--
                }
                // The multiplier elements-1 is the number of positions that oversized part could
                // take.
                j -= (patternLength - 1 - i) * `val`
            } else if (remaining > offset) {
                // With only one part left, that part must equal remaining, so this single split is
                // dropped when remaining exceeds offset.
                j--
            }

            numSequences += j

            ct += 1
            nerzero = nerzero and bit.inv()
        }
        // Takes out the value this element settled on, so later elements share what is left.
        sum -= ct
        i++
    }
    // Example: digits {2, 1}, offset 10, knownEmpty false. sum is 3, only i=0 with ct=1 runs,
    // remaining is 2, elements is 2 and j=binomial(1, 0)=1. Since 2 is not above 10, the result is
    // 1.
    return numSequences
}


/**
 * A context handler takes the exception first. If the handler itself throws a different error,
 * that error is wrapped and the original is attached as suppressed before the uncaught path.
 */
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    var exception = exception
    try {
        // With no handler under ExceptionHandlerKey.key, the exception goes to the uncaught path
        // at the end.
        val handler = context.get(ExceptionHandlerKey.key) as ExceptionHandler?
        if (handler != null) {
            // A handler that returns normally fully takes the exception, and the uncaught path is
            // skipped.
            handler.handleException(exception)
            return
        }
    } catch (error: Throwable) {
        // A handler that rethrows the same exception passes it on unwrapped, so it is never
        // attached to itself as suppressed.
        if (exception !== error) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", error)
            Logger2.addSuppressedException(wrapped, exception)
            exception = wrapped
        }
        Logger2.handleUncaughtException(context, exception)
        return
    }
    Logger2.handleUncaughtException(context, exception)
}

