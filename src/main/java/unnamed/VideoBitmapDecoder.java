/*
 * Decodes one frame from a video source into a bitmap returned through the bitmap pool. decode
 * reads the frame time, frame option and scaling option from DecodeOptions. It then lets
 * sourceSetter point a new MediaMetadataRetriever at the input and calls extractScaledFrame, which
 * tries for a scaled frame and otherwise falls back to a full-size one. The retriever is released
 * on every path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.IOException;

public final class VideoBitmapDecoder implements FrameDecoder {
    public static final DecodeOption TARGET_FRAME_OPTION;
    public static final DecodeOption FRAME_OPTION;
    public static final DefaultTransformation DEFAULT_TRANSFORMATION;

    static {
        Long valueOf = -1L;
        ByteBufferReader from = new ByteBufferReader(2);
        // The default of -1 means no specific frame was asked for; it is the only negative value
        // decode accepts.
        TARGET_FRAME_OPTION = new DecodeOption("com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame", valueOf, from);
        Integer valueOf2 = 2;
        ByteBufferReader from2 = new ByteBufferReader(3);
        FRAME_OPTION = new DecodeOption("com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.FrameOption", valueOf2, from2);
        DEFAULT_TRANSFORMATION = new DefaultTransformation();
    }

    public final BitmapStore bitmapPool;
    public final MediaMetadataConsumer sourceSetter;
    public final DefaultTransformation transformation;

    public VideoBitmapDecoder(BitmapStore bitmapPool, MediaMetadataConsumer mediaMetadataConsumer) {
        this.bitmapPool = bitmapPool;
        this.sourceSetter = mediaMetadataConsumer;
        this.transformation = DEFAULT_TRANSFORMATION;
    }

    public static Bitmap extractScaledFrame(MediaMetadataRetriever mediaMetadataRetriever, long j, int i, int i2, int i3, DecodeFrameOption decodeFrameOption) {
        Bitmap bitmap = null;
        // Scaling needs getScaledFrameAtTime, which exists only from API 27. It also needs real
        // target sizes (Integer.MIN_VALUE in either one skips scaling) and a scaling option other
        // than NONE.
        if (Build.VERSION.SDK_INT >= 27 && i2 != Integer.MIN_VALUE && i3 != Integer.MIN_VALUE && decodeFrameOption != DecodeFrameOption.NONE) {
            try {
                // A missing or non-numeric metadata value makes parseInt throw. The catch below
                // turns that into the unscaled fallback.
                int parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
                int parseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
                int parseInt3 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                // Rotated videos report width and height swapped
                if (parseInt3 == 90 || parseInt3 == 270) {
                    int swap = parseInt2;
                    parseInt2 = parseInt;
                    parseInt = swap;
                }
                float b = decodeFrameOption.getScaleFactor(parseInt, parseInt2, i2, i3);
                // Example: a 1080 by 1920 source (after any swap) with factor 0.5 asks for a 540
                // by 960 frame. Math.round keeps each side a whole number.
                bitmap = mediaMetadataRetriever.getScaledFrameAtTime(j, i, Math.round(parseInt * b), Math.round(b * parseInt2));
            } catch (Throwable unused) {
                // Fall back to an unscaled frame below
            }
        }
        // A null scaled result also falls back, so the caller gets whatever getFrameAtTime
        // returns, which may itself be null.
        return bitmap != null ? bitmap : mediaMetadataRetriever.getFrameAtTime(j, i);
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions options) {
        // Accepts every input without looking at it or the options.
        return true;
    }

    @Override
    public final DecodedResource decode(Object obj, int i, int i2, DecodeOptions options) throws IOException {
        long longValue = (Long) options.get(TARGET_FRAME_OPTION);
        // Example: -1 passes as the default, while -5 throws IllegalArgumentException.
        if (longValue < 0L && longValue != -1L) {
            throw new IllegalArgumentException(StrUtils.concatLongSuffix(longValue, "Requested frame must be non-negative, or DEFAULT_FRAME, given: "));
        }
        Integer num = (Integer) options.get(FRAME_OPTION);
        if (num == null) {
            num = 2;
        }
        DecodeFrameOption decodeFrameOption = (DecodeFrameOption) options.get(DecodeFrameOption.OPTION);
        if (decodeFrameOption == null) {
            decodeFrameOption = DecodeFrameOption.DEFAULT;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            this.sourceSetter.apply(mediaMetadataRetriever, obj);
            bitmap = extractScaledFrame(mediaMetadataRetriever, longValue, num, i, i2, decodeFrameOption);
        } catch (RuntimeException e) {
            // Runtime failures from setting the source or extracting the frame reach callers as
            // IOException; release still runs in finally.
            throw new IOException(e);
        } finally {
            mediaMetadataRetriever.release();
        }
        return BitmapHolder.obtain(this.bitmapPool, bitmap);
    }
}
