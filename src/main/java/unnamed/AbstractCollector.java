/*
 * Abstract base implementing FlowCollector2 that declares only a public no-argument constructor.
 */
package unnamed;

public abstract class AbstractCollector implements FlowCollector2 {

   public AbstractCollector() {
   }
}
