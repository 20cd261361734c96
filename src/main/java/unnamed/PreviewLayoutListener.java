/*
 * Sizes the scanner preview once, after layout. The listener removes itself first, so later layout
 * passes cannot resize the view again. It then reads the shared camera manager, and only when that
 * manager exists and has an open camera does it pass the view's measured size and the camera
 * resolution to scaleSurface.
 */
package unnamed;

import android.graphics.Point;
import android.view.ViewTreeObserver;

/**
 * kind 1: once the scanner's SurfaceView is laid out, fits it to the camera's aspect ratio (when
 * the camera is open) and stops listening.
 */
public final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ZxingPreviewCallback zxing;
    public final int kind;

    public PreviewLayoutListener(ZxingPreviewCallback zxing, int kind) {
        this.zxing = zxing;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        zxing.surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ScanCameraManager manager = ScanCameraManager.instance;
        if (manager != null && manager.camera != null) {
            Point point = manager.resolution;
            // The resolution's y goes before its x, so the Point's two values reach scaleSurface
            // in swapped order.
            zxing.scaleSurface(zxing.surfaceView.getMeasuredWidth(), zxing.surfaceView.getMeasuredHeight(), point.y, point.x);
        }
    }
}
