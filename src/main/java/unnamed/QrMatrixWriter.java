package unnamed;

/**
 * R8-merged class: one int kind serves several roles. Kind 21 is the plain lock object
 * WebSocketManager creates its single instance under. Kind 22 is the callback of WorkService's
 * background load of the security-check config: the request itself caches a good response, so the
 * callback only logs the outcome.
 */
public final class QrMatrixWriter implements DataSource2<Object> {
    public final int kind;

    public QrMatrixWriter(int kind) {
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
        Logger2.i("WorkService", "security config loaded");
    }

    @Override
    public void loadFail(Throwable e) {
        Logger2.e("WorkService", "security config load failed", e);
    }
}
