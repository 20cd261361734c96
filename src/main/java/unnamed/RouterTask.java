/*
 * Any step with no arguments and no result fits, keeping its inputs in its own fields.
 */
package unnamed;

/**
 * A step of the VPN router that is run later on the main thread (SchedulerRunnable kind 2 hands
 * it to UnifiedVpnRouter.runDeferredTask).
 */
public interface RouterTask {
    void run();
}
