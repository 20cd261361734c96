/*
 * Abstract base implementing FlowCollector2 with no members of its own.
 */
package unnamed;

public abstract class BaseDisposable implements FlowCollector2 {
}
