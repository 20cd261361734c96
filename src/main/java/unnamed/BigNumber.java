/*
 * Two unrelated static helpers; both do nothing when given null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Small UI/file helpers: hideSoftInput hides the soft keyboard from the view's window (before a
 * dialog closes, a page is redrawn, a button acts or a spinner opens); deleteFile removes a file,
 * ignoring a failure.
 */
public final class BigNumber {
    private BigNumber() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                // delete()'s false result is ignored, so a file that stays in place is not
                // reported; only thrown exceptions reach the log.
                file.delete();
            }
        } catch (Exception e) {
            Logger2.logError("BigNumber", "delete file failed", e);
        }
    }
}
