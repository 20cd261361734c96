/*
 * Coroutine dispatcher singleton that hands every block to the pool of the shared thread-pool
 * dispatcher, always using the default task mode.
 */
package unnamed;

public final class BackgroundDispatcher extends CoroutineDispatcher {
    public static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();

    @Override
    public void dispatch(CoroutineContext2 context, Runnable block) {
        ThreadPoolDispatcher dispatcher = MainDispatcher.shared;
        TaskMode name = TaskConstants.defaultMode;
        dispatcher.pool.submit(block, name, false);
    }

    @Override
    public  void dispatchYield(CoroutineContext2 context, Runnable block) {
        ThreadPoolDispatcher dispatcher = MainDispatcher.shared;
        TaskMode name = TaskConstants.defaultMode;
        // The only difference from dispatch is the final argument, which is true here and false
        // there.
        dispatcher.pool.submit(block, name, true);
    }

    @Override
    public  CoroutineDispatcher limitedParallelism(int i) {
        DeviceUtils.checkParallelism(i);
        // A limit at or above the pool's maximum size cannot restrict anything, so the dispatcher
        // itself is returned; smaller limits go to the superclass implementation.
        if (i >= TaskConstants.maxPoolSize) {
            return this;
        }
        return super.limitedParallelism(i);
    }
}
