package unnamed;

/**
 * Single-method callback that receives any object to dispatch.
 */
public interface EventSink {
    public void dispatch(Object obj);
}
