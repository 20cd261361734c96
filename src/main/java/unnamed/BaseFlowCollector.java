/*
 * Abstract base implementing Flow that declares only a public no-argument constructor.
 */
package unnamed;

public abstract class BaseFlowCollector implements Flow {

   public BaseFlowCollector() {
   }
}
