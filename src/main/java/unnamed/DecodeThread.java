/*
 * Runs QR decoding on its own looper thread, so camera frames and picked pictures never block the
 * caller. A caller starts the thread, and getHandler waits on a latch until run has built the
 * handler; the caller then posts decode requests to that handler. Each request becomes a luminance
 * source and goes through answer, which uses one reader for every request and posts the outcome
 * back to resultHandler. Requests are served one at a time, in the order they arrive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.byteplus.sealsuite.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decoding thread. Its handler takes a picture (decode_bitmap, obj the Bitmap) or a
 * preview frame (decode, obj the bytes, arg1/arg2 the size) and answers the DecodeHandler with
 * decode_succeeded (obj the text) or decode_failed (arg1 1 for a picture); quit ends it.
 */
public final class DecodeThread extends Thread {
    public final DecodeHandler resultHandler;
    /**
     * Opened once run has assigned handler, so the write to handler is visible to any thread that
     * returns from await.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    /**
     * Used only on this thread, and answer resets it after every request.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Handler handler;

    public DecodeThread(DecodeHandler resultHandler) {
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time on each image in exchange for finding more
        // codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Handler getHandler() {
        try {
            // Blocks until run has created the handler. If the wait is interrupted first, the
            // interrupt flag is restored and the handler field is returned as it stands, which is
            // null if run has not set it yet.
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before the Handler below binds to it.
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                } else if (message.what == R.id.decode_bitmap) {
                    Bitmap bitmap = (Bitmap) message.obj;
                    // Holds one ARGB int per pixel; for example, 640 by 480 gives 307200 entries.
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    answer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels), 1);
                } else if (message.what == R.id.decode) {
                    byte[] data = (byte[]) message.obj;
                    int width = message.arg1;
                    int height = message.arg2;
                    // The crop covers the whole frame and is not mirrored. Only the first width
                    // times height bytes, the luminance plane, are read.
                    answer(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false), 0);
                }
            }
        };
        // Released only after handler is set, so a waiter that is not interrupted never sees it
        // unset.
        ready.countDown();
        Looper.loop();
    }

    private void answer(LuminanceSource source, int fromPicture) {
        try {
            // decodeWithState keeps the hints set in the constructor. Any failure, including
            // finding no code, lands in the catch.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Message.obtain(resultHandler, R.id.decode_succeeded, result.getText()).sendToTarget();
        } catch (Exception e) {
            // arg1 is 1 for a picture and 0 for a camera frame, so the receiver can tell the two
            // apart.
            Message.obtain(resultHandler, R.id.decode_failed, fromPicture, 0).sendToTarget();
        } finally {
            reader.reset();
        }
    }
}
