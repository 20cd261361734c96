/*
 * Holds an error, a payload and a meta value in final fields that only the constructor sets.
 */
package unnamed;

public final class ResultHolder<T> {
    public final Throwable error;
    public final Object payload;
    public final Object meta;

    public ResultHolder(Throwable th, Object event, Object meta) {
        this.error = th;
        this.payload = event;
        this.meta = meta;
    }
}
