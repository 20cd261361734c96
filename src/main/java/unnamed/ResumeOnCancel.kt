/*
 * Completion callback that resumes the continuation with Unit, whether the throwable is null or
 * not.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnCancel(val cont: CancellableContinuation<Unit>) : (Throwable?) -> Unit {
    override operator fun invoke(it: Throwable?) {
        cont.resume(Unit)
    }
}
