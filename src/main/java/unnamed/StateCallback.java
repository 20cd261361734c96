/*
 * Callback with two notifications, a change and a reset, each passed the StateObserver involved.
 */
package unnamed;

public interface StateCallback {

    void onStateChanged(StateObserver stateObserver);

    void onStateReset(StateObserver stateObserver);
}
