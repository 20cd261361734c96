/*
 * Folds a flow emission's context into a count of elements identical to those in the collector's
 * context. Any mismatched non-Job element forces the count negative. A Job element passes only if
 * it or a chain of ScopeJob ancestors is the collector's Job; otherwise it throws.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector

// Ensures that current emission is not conflicting with the previously emitted ones
internal fun SafeCollector<*>.checkedContextFold(currentContext: CoroutineContext): Int =
    currentContext.fold(0) { count, element ->
        val key = element.key
        val collectElement = collectContext[key]
        if (key !== Job) {
            // Int.MIN_VALUE plus later increments stays negative, so one mismatch makes the whole
            // result negative.
            return@fold if (element !== collectElement) Int.MIN_VALUE else count + 1
        }

        // Check that flow invariant is not violated.
        val collectJob = collectElement as Job?
        var emissionParentJob: Job? = element as Job

        while (true) {
            if (emissionParentJob == null) break
            // Only ScopeJob parents are climbed; the first other Job ends the walk and must itself
            // be the collector's Job.
            if (emissionParentJob === collectJob || emissionParentJob !is ScopeJob) break
            emissionParentJob = emissionParentJob.parent
        }

        // If we've traversed all parents and never met our flow's job, then context is invalid, fail
        if (emissionParentJob !== collectJob) {
            error(
                "Flow invariant is violated:\n" +
                    "\t\tEmission from another coroutine is detected.\n" +
                    "\t\tChild of $emissionParentJob, expected child of $collectJob.\n" +
                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            )
        }
        // A null Job on both sides adds nothing to the count.
        if (collectJob != null) count + 1 else count
    }
