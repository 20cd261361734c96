/*
 * Links a scanner activity's SurfaceView to the camera. When the surface is first created, it
 * opens the shared camera manager and scales the surface to the camera's preview aspect ratio. It
 * then creates a decode handler that reports to the result callback. The hasSurface flag ties the
 * surface callbacks together so the camera opens once per created surface, and a failed open
 * returns before any handler is made.
 */
package unnamed;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.base.zxing.view.ViewfinderView;

import java.io.IOException;

public final class ZxingPreviewCallback implements SurfaceHolder.Callback {
    public final ScannerNativeActivity activity;
    public final View rootView;
    public final ScannerNativeActivity.ZxingCallback resultCallback;
    public final Object handlerLock = new Object();
    public final ViewClickListener focusRunnable = new ViewClickListener(this, 8);
    /**
     * True between surfaceCreated and surfaceDestroyed, which keeps the camera from being opened
     * twice for one surface.
     */
    public boolean hasSurface;
    public boolean vibrate;
    public ViewBindingHolder activityTimer;
    public ScanCameraManager cameraManager;
    public MediaPlayer mediaPlayer;
    public DecodeHandler handler;
    public SurfaceView surfaceView;
    public boolean playBeep;
    public ViewfinderView viewfinderView;
    public boolean flashOn;
    public ImageButton flashButton;
    public InactivityTimer inactivityTimer;
    public boolean active;
    // A finished beep is rewound so it can play again.
    public final MediaPlayer.OnCompletionListener beepCompletionListener = player -> player.seekTo(0);

    public ZxingPreviewCallback(ScannerNativeActivity scannerNativeActivity, View view, ScannerNativeActivity.ZxingCallback zxingCallback) {
        this.activity = scannerNativeActivity;
        this.rootView = view;
        this.resultCallback = zxingCallback;
    }

    /**
     * If the camera fails to open, this returns silently and no DecodeHandler is created.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            ScanCameraManager.instance.open(surfaceHolder);
            int measuredWidth = this.surfaceView.getMeasuredWidth();
            int measuredHeight = this.surfaceView.getMeasuredHeight();
            Logger2.formatTag("ZxingEntry");
            Point point = ScanCameraManager.instance.resolution;
            // The resolution's y is passed as the preview height and x as the width, so the ratio
            // compared is x over y.
            scaleSurface(measuredWidth, measuredHeight, point.y, point.x);
        } catch (IOException | RuntimeException unused) {
            return;
        }
        // An existing handler is reused, so later surface creations only reopen the camera.
        if (this.handler == null) {
            this.handler = new DecodeHandler(this.viewfinderView, this.resultCallback);
        }
    }

    // Stretches the surface along one axis so it keeps the camera's aspect ratio, centring it by translation.
    public final void scaleSurface(int viewWidth, int viewHeight, int previewHeight, int previewWidth) {
        float translationX;
        float translationY;
        float scaledWidth;
        float scaledHeight;
        boolean scaleHorizontally;
        Logger2.formatTag("ZxingEntry");
        // Example: view 1080x2340 and camera 1920x1080 give cameraRatio = 1.778 and viewRatio = 2.167. The else
        // branch then gives width 1316.25, scaleX about 1.219 and translationX about -118.1.
        float cameraRatio = (float) previewWidth / previewHeight;
        float viewHeightF = viewHeight;
        float viewWidthF = viewWidth;
        float viewRatio = viewHeightF / viewWidthF;
        // When the ratios are equal, every value stays zero and the try block changes nothing.
        if (cameraRatio != viewRatio) {
            // The camera is relatively taller, so the height becomes cameraRatio * width and the view
            // shifts by half the difference (negative here).
            if (cameraRatio > viewRatio) {
                // Example: view 1080x1920 gives viewRatio 1.778 and camera 2340x1080 gives
                // cameraRatio 2.167, so the height becomes 2340, scaleY 1.219 and translationY
                // -210.
                scaledHeight = cameraRatio * viewWidthF;
                scaleHorizontally = false;
                translationX = 0.0f;
                translationY = (viewHeightF - scaledHeight) / 2.0f;
                scaledWidth = 0.0f;
            } else {
                scaledWidth = viewHeightF / cameraRatio;
                translationX = (viewWidthF - scaledWidth) / 2.0f;
                scaleHorizontally = true;
                translationY = 0.0f;
                scaledHeight = 0.0f;
            }
        } else {
            scaleHorizontally = false;
            scaledWidth = 0.0f;
            translationY = 0.0f;
            scaledHeight = 0.0f;
            translationX = 0.0f;
        }
        try {
            // Only one axis is changed per call, and a zero scale or translation is skipped rather
            // than applied. A scale already set on the other axis is left as it was.
            if (scaleHorizontally) {
                if (scaledWidth != 0.0f) {
                    this.surfaceView.setScaleX(scaledWidth / viewWidthF);
                }
                if (translationX != 0.0f) {
                    this.surfaceView.setTranslationX(translationX);
                    return;
                }
            } else {
                if (scaledHeight != 0.0f) {
                    this.surfaceView.setScaleY(scaledHeight / viewHeightF);
                }
                if (translationY != 0.0f) {
                    this.surfaceView.setTranslationY(translationY);
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.logError("ZxingEntry", "transformSurface", e);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // Size changes only log; the surface is not rescaled after creation.
        Logger2.formatTag("ZxingEntry");
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the flag is reset, so the camera and handler stay as they are, and the next
        // surfaceCreated reopens the camera and keeps the old handler.
        this.hasSurface = false;
    }
}
