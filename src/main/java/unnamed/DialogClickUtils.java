package unnamed;

public abstract class DialogClickUtils {
    /**
     * The listener is ignored; calling this has no effect.
     */
    public static void onDialogClick(DismissListener dismissListener) {
    }
}
