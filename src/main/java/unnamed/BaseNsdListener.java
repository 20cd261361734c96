/*
 * Abstract base that adds no members to the FlowCollector2 interface it implements.
 */
package unnamed;

public abstract class BaseNsdListener implements FlowCollector2 {
}
