package unnamed;

/**
 * Host (the activity the picker sheet opens over) and request code of a guest Wi-Fi picker. It shared its shape
 * with the EasyPermissions helper (a library copy, out of the build), so it holds the two values itself.
 */
public final class PickerParams {
  public final Object activity;
  public final int requestCode;

  public PickerParams(Object host, int requestCode) {
    this.activity = host;
    this.requestCode = requestCode;
  }

}
