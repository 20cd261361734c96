/*
 * Holds an enabled flag, false at first, a set of active keys and a cache map.
 */
package unnamed;

import androidx.collection.ArraySet;

import java.util.HashMap;

public final class RegistryState 
{
    public boolean enabled = false;

    public final ArraySet activeKeys = new ArraySet();
    
    public final HashMap cache = new HashMap();

    
}
