/*
 * A Thread subclass that only passes the runnable and the name to Thread's constructor.
 */
package unnamed;

/**
 * A worker thread of the numbered pool that NamedThreadFactory makes.
 */
public final class PoolThread extends Thread {
    public PoolThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
