package unnamed;

/**
 * Result callback of a server call: loadSuccess gets the response's data when its code is 0,
 * loadFail gets the transport error or an ActionError carrying the server's code and message.
 */
public interface DataSource2 {
    void loadSuccess(Object result);

    void loadFail(Throwable e);
}
