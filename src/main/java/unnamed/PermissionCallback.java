package unnamed;

/**
 * 权限回调
 */
public interface PermissionCallback {
    /**
     * 权限允许
     */
    void onPermissionAllowed();

    /**
     * 权限拒绝
     */
    void onPermissionDenied();
}
