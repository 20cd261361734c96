/*
 * Pairs an encoder with an executor as a key in which only the encoder counts: equals and hashCode
 * both ignore the executor, so two keys with the same encoder but different executors compare
 * equal.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorKey {
    public final ResourceEncoder encoder;
    public final Executor executor;

    public ExecutorKey(ResourceEncoder resourceEncoder, Executor executor) {
        this.encoder = resourceEncoder;
        this.executor = executor;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ExecutorKey) {
            return this.encoder.equals(((ExecutorKey) obj).encoder);
        }
        return false;
    }

    public final int hashCode() {
        return this.encoder.hashCode();
    }
}
