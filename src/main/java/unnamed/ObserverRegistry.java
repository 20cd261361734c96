/*
 * Keeps weakly held observers and brings each newly added one to the current lifecycle state at
 * once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ObserverRegistry implements StateCallback {
    /**
     * Weak keys let observers be garbage-collected without being removed explicitly.
     */
    public final Set<StateObserver> observers =
            Collections.newSetFromMap(new WeakHashMap<StateObserver, Boolean>());
    public boolean started, destroyed;
    public final void onStart() {
        started = true;
        // Iterates over the result of Lists.snapshot rather than over the live observer set.
        for (StateObserver observer : (ArrayList<StateObserver>) Lists.snapshot(observers)) {
            observer.onStart();
        }
    }
    @Override public final void onStateReset(StateObserver observer) {
        observers.add(observer);
        // A newly added observer gets onDestroy if destroyed, otherwise onStart if started, else
        // onStop.
        if (destroyed) {
            observer.onDestroy();
        } else if (started) {
            observer.onStart();
        } else {
            observer.onStop();
        }
    }
    @Override public final void onStateChanged(StateObserver observer) {
        observers.remove(observer);
    }
}
