/*
 * Click handler that passes the held scanner activity and the tapped view to the static
 * ScannerNativeActivity.onAlbumClick, so the activity's handling runs for every click.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.ScannerNativeActivity;

/** kind 4: the scanner's album icon (pick a picture to decode). */
public final class SimpleClickListener implements View.OnClickListener {
    public final ScannerNativeActivity activity;
    public final int kind;

    public SimpleClickListener(ScannerNativeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ScannerNativeActivity.onAlbumClick(activity, v);
    }
}
