/*
 * A weak reference registered with a queue, so the queue reports when its referent is collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class CleanupReference extends WeakReference {
   public CleanupReference(Object referent, ReferenceQueue queue) {
      super(referent, queue);
   }
}
