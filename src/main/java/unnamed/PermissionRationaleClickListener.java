/*
 * Button handler for a permission rationale dialog, with its fields filled in by the code that
 * shows the dialog. request must be set before a click, because requestCode is read at once. The
 * positive button notifies the rationale callback and then requests the permissions through the
 * host. Any other button or dismissal reports the rationale as denied and the permissions as
 * refused.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

public final class PermissionRationaleClickListener
    implements DialogInterface.OnClickListener {

  public PermissionRequestParams request;  public Object host;
  public PermissionCallbacks deniedCallback;
  public PermissionRationaleCallback rationaleCallback;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int requestCode = request.requestCode;
    PermissionRationaleCallback rationaleCallback = this.rationaleCallback;
    // Only BUTTON_POSITIVE counts as acceptance. Negative, neutral or any other value takes the
    // denial path.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      String[] permissions = request.permissions;
      if (rationaleCallback != null) {
        rationaleCallback.onRationaleAccepted(requestCode);
      }
      // A Fragment host requests the permissions itself, while an Activity host goes through
      // PermissionRequester.
      if (host instanceof Fragment) {
        ((Fragment) host).requestPermissions(permissions, requestCode);
      } else if (host instanceof Activity) {
        PermissionRequester.get((Activity) host).requestPermissions(permissions, requestCode);
      } else {
        // Any other host type throws, after onRationaleAccepted has already been called.
        throw new RuntimeException("Host must be an Activity or Fragment!");
      }
    } else {
      if (rationaleCallback != null) {
        rationaleCallback.onRationaleDenied(requestCode);
      }
      if (deniedCallback != null) {
        // The denied callback receives the request's full permission list, since no permission was
        // asked for.
        deniedCallback.onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
      }
    }
  }
}
