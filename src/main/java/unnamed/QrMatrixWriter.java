package unnamed;

/**
 * R8-merged class: one int kind serves several roles. Kind 21 is the plain lock object
 * WebSocketManager creates its single instance under. Kind 22 is the callback of WorkService's
 * background load of the security-check config: the request itself caches a good response, so the
 * callback has nothing left to do.
 */
public final class QrMatrixWriter implements DataSource2<Object> {
    public final int kind;

    public QrMatrixWriter(int kind) {
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
    }

    @Override
    public void loadFail(Throwable e) {
    }
}
