/*
 * A context element that wraps continuations and is later handed each wrapper back to release.
 */
package unnamed;

public interface ContinuationInterceptor extends CoroutineContextElement {
    Continuation interceptContinuation(Continuation continuation);

    void releaseInterceptedContinuation(Continuation continuation);
}
