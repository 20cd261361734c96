/*
 * A DataSource2 whose behaviour depends on kind. Only kind 22 does anything: it caches a non-null
 * result in preferences. Every other kind, and every failure, is ignored.
 */
package unnamed;

/**
 * R8-merged class: one int kind serves several roles. Kind 21 is the plain lock object
 * WebSocketManager creates its single instance under. Kind 22 is the callback of WorkService's
 * background load of the security-check config: the list is kept in memory under
 * "security_check_config", where SecurityConfigViewModel.getSecurityConfig reads it.
 */
public final class QrMatrixWriter implements DataSource2<Object> {
    public final int kind;

    public QrMatrixWriter(int kind) {
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
        // A null result leaves any earlier cached config in place.
        if (kind == 22 && result != null) {
            AppPrefs.getInstance().cacheObject(result, "security_check_config");
        }
    }

    @Override
    public void loadFail(Throwable e) {
    }
}
