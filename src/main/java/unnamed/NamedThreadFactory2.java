/*
 * Thread factory that gives every new thread the same fixed name and daemon flag, so threads from
 * one factory cannot be told apart by name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {

    public final String nameStr;
    public final boolean daemon;

    public NamedThreadFactory2(String nameStr, boolean daemon) {
        this.nameStr = nameStr;
        this.daemon = daemon;
    }

    public Thread newThread(Runnable block) {
        Thread th = new Thread(block, this.nameStr);
        th.setDaemon(this.daemon);
        return th;
    }
}
