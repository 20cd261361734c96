/*
 * Main-looper Handler that starts its own DecodeThread on construction and receives that thread's
 * results as messages. A decode_succeeded message carries the text in obj and goes to
 * callback.onSuccess. A decode_failed message goes to callback.onFailed, except in camera preview,
 * where the handler asks ScanCameraManager for another frame addressed to the decode thread's
 * handler. Success, or a failure with arg1 1, ends that loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.topgo.base.zxing.view.ViewfinderView;
import com.byteplus.sealsuite.R;

/**
 * Main-thread side of the scanner's decoding: starts the DecodeThread, hands a decoded text to the
 * callback, and for the camera asks for the next preview frame until a code is found. A picture
 * that holds no code is reported as failed.
 */
public final class DecodeHandler extends Handler {
    public final BaseCaptureCallback callback;
    public final Object decodeThread;
    private final boolean preview;

    public DecodeHandler(BaseCaptureCallback callback) {
        // No frame is requested here, since this form decodes a single picture.
        this(callback, false);
    }

    /** For the camera preview: decoding starts at once. */
    public DecodeHandler(ViewfinderView viewfinderView, BaseCaptureCallback callback) {
        this(callback, true);
        // Called after the chained constructor has already started the decode thread.
        requestNextFrame();
    }

    private DecodeHandler(BaseCaptureCallback callback, boolean preview) {
        // The main looper makes handleMessage, and so every callback call, run on the UI thread.
        super(Looper.getMainLooper());
        this.callback = callback;
        this.preview = preview;
        DecodeThread thread = new DecodeThread(this);
        thread.start();
        this.decodeThread = thread;
    }

    private void requestNextFrame() {
        // Without a camera manager no frame is requested, and the preview loop stops without any
        // callback.
        if (ScanCameraManager.instance != null) {
            ScanCameraManager.instance.requestPreviewFrame(((DecodeThread) decodeThread).getHandler(), R.id.decode);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // obj must be a String, or a ClassCastException is thrown.
            callback.onSuccess(new DecodeResult((String) message.obj));
        } else if (message.what == R.id.decode_failed) {
            // In preview, arg1 1 ends the loop with onFailed, while any other failure, such as
            // arg1 0, requests the next frame and decoding continues.
            if (message.arg1 == 1 || !preview) {
                callback.onFailed();
            } else {
                requestNextFrame();
            }
        }
    }
}
