/*
 * Places text on the clipboard as a plain-text clip with no label, through the application
 * context. The three public names do the same thing. A null clipboard service leaves the clipboard
 * unchanged.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.topgo.TopGoApplication;

/**
 * Puts plain text on the clipboard.
 */
public final class ClipboardUtils {
    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) TopGoApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void copyText(String text) {
        copy(text);
    }

    public static void copyToClipboard(String text) {
        copy(text);
    }
}
