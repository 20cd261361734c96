/*
 * Static helper that returns the Lifecycle of a LifecycleRegistryOwner by calling its
 * getLifecycle_2 method.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public abstract class LifecycleHelper {
    public static Lifecycle getLifecycle(LifecycleRegistryOwner lifecycleRegistryOwner) {
        return lifecycleRegistryOwner.getLifecycle_2();
    }
}
