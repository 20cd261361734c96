/*
 * Builds its content view in the constructor, so the progress text exists before any call to
 * setProgress.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.byteplus.sealsuite.R;

/**
 * Loading indicator dialog; setProgress shows a percentage under it (download progress).
 */
public class LoadingDialog extends Dialog {
    private final TextView progressView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        progressView = findViewById(R.id.tv_progress);
    }

    public void setProgress(int progress) {
        // Each call makes the text visible, and no range check is applied: a value of 150 shows
        // "150%".
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(progress + "%");
    }
}
