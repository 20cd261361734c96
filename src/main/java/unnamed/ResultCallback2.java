package unnamed;

/**
 * Callback contract reporting either a result object or an exception.
 */
public interface ResultCallback2 {
    void onSuccess2(Object obj);

    void onError2(Exception exc);
}
