/*
 * Extends the permission-result callback with separate denied and granted notifications, each
 * carrying the request code and permission list.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import java.util.List;

public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
    void onPermissionsDenied(int requestCode, List perms);

    void onPermissionsGranted(int requestCode, List perms);
}
