/*
 * A plain mutable bundle that the caller fills, read when the confirm dialog is built and when its
 * buttons are clicked.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * What a common confirm dialog shows: title, message, the two buttons and their listeners.
 */
public final class DialogParams {
    public boolean cancelable;
    public boolean showClose;
    public String title;
    public CharSequence message;
    public int textAlignment;
    public String positiveText;
    public int positiveTextColor;
    /**
     * DialogButtonClickListener calls both listeners without a null check, so both must be set
     * before a button is tapped.
     */
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public int negativeTextColor;
    public DialogInterface.OnClickListener negativeListener;
}
