/*
 * Abstract base that implements FlowCollector2 and declares no members of its own.
 */
package unnamed;

public abstract class AbstractKey implements FlowCollector2 {}
