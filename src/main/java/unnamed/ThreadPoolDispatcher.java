/*
 * Sends coroutine blocks to a ThreadPool, passing 6 for dispatch and 2 for dispatchYield; pool
 * must be set before either is called.
 */
package unnamed;

public abstract class ThreadPoolDispatcher extends ClosableContextElement {
    public ThreadPool pool;

    @Override
    public final void dispatch(CoroutineContext2 context, Runnable block) {
        ThreadPool.submit(this.pool, block, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext2 context, Runnable block) {
        ThreadPool.submit(this.pool, block, 2);
    }
}
