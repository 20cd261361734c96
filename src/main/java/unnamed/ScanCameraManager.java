/*
 * open must run first: it creates the camera and fills resolution, which requestPreviewFrame sends
 * along with each frame, and setTorch also needs the camera. The framing square depends only on
 * the screen size and is computed once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: opens the back camera on the preview surface, hands single preview
 * frames to the decoder, switches the torch and gives the framing square the viewfinder draws.
 */
public final class ScanCameraManager {
    public static ScanCameraManager instance;
    public final Context context;
    public Camera camera;
    /** Size of the preview frames, in the camera's (landscape) orientation. */
    public Point resolution = new Point();
    private Rect framingRect;

    public ScanCameraManager(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void open(SurfaceHolder holder) throws IOException {
        // A second open reuses the camera already held and only resets the size, orientation and
        // surface.
        if (camera == null) {
            // Camera.open takes the first back-facing camera and returns null when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                // Keeps the largest pixel area, and on a tie the earlier size stays. Example:
                // 1920×1080 (2,073,600) beats 1280×720 (921,600).
                if (size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // The size in force is read back rather than assumed from the request; if it is null, the
        // earlier resolution stays.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewSize != null) {
            resolution = new Point(previewSize.width, previewSize.height);
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /** A centred square of 60 % of the screen width, a little above the middle. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080×1920 screen gives side 648, left 216 and top 424, so Rect(216, 424,
            // 864, 1072). The rect is cached after the first call, so later changes to the screen
            // size are not seen.
            int side = metrics.widthPixels * 3 / 5;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** Turns the torch on or off; false when there is no camera or it has no torch. */
    @SuppressWarnings("deprecation")
    public boolean setTorch(boolean on) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // An unsupported mode leaves the parameters untouched and returns false.
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    /** The next preview frame goes to handler as message what (obj the bytes, arg1/arg2 the size). */
    @SuppressWarnings("deprecation")
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera == null) {
            return;
        }
        // One-shot: each call yields at most one frame, so the decoder has to ask again for the
        // next one. resolution is read when the frame arrives.
        camera.setOneShotPreviewCallback((data, cam) ->
                handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget());
    }
}
