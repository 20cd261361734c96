package unnamed;

/**
 * Adds nothing to PermissionRequester. It only forwards the host and request code.
 */
public final class PickerParams extends PermissionRequester {

  public PickerParams(Object host, int requestCode) {
    super(host, requestCode);
  }

}
