/*
 * Abstract base that implements FlowCollector2 and adds nothing; subclasses supply its behavior.
 */
package unnamed;

public abstract class AbstractDelegate implements FlowCollector2 {
    
}
