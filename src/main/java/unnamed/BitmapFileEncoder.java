/*
 * Writes a bitmap resource to a file by compressing it, and routes the bytes through a
 * Transformation-wrapping stream when a transformation is set. The compression format comes from
 * the options or, when that resolves to null, from whether the bitmap has alpha. The quality comes
 * from the QUALITY option.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public final class BitmapFileEncoder implements ResourceFileEncoder {
  public static final Option QUALITY =
      Option.of(
          90, "com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionQuality");

  public static final Option DEFAULT_COMPRESSION_FORMAT =
      new Option(
          "com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionFormat",
          null,
          Option.EMPTY_CODEC);

  public final Transformation transformation;

  public BitmapFileEncoder(Transformation transformation) {
    this.transformation = transformation;
  }

  @Override public final boolean process(Object data, File file,
                                   Options options) {
    Bitmap bitmap = (Bitmap) ((BitmapResource) data).get();
    Bitmap.CompressFormat format = (Bitmap.CompressFormat) options.get(DEFAULT_COMPRESSION_FORMAT);
    // A null format, which is the value the format option is built with, selects PNG for bitmaps
    // with alpha and JPEG otherwise.
    if (format == null) {
      format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    bitmap.getWidth();
    bitmap.getHeight();

    int defaultValue = MathConstants.DEFAULT_VALUE;
    long start = SystemClock.elapsedRealtimeNanos();

    // This line unboxes the option value directly, so QUALITY must resolve to a non-null Integer.
    int quality = (Integer) options.get(QUALITY);
    boolean success;
    OutputStream os = null;
    try {
      os = new FileOutputStream(file);
      // With a transformation set, the compressed bytes pass through TransformingStream before
      // they reach the file.
      if (transformation != null) {
        os = new TransformingStream(os, transformation);
      }
      bitmap.compress(format, quality, os);
      // The stream is closed inside the try so that a failed close counts as failure; the finally
      // block closes it again and ignores errors.
      os.close();
      success = true;
    } catch (IOException e) {
      success = false;
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // Do nothing.
        }
      }
    }
    if (Log.isLoggable("BitmapEncoder", Log.VERBOSE)) {
      Objects.toString(format);
      Lists.getBitmapByteSize(bitmap);
      SystemClock.elapsedRealtimeNanos();
      Objects.toString(options.get(DEFAULT_COMPRESSION_FORMAT));
      bitmap.hasAlpha();
    }

    return success;
  }

  @Override
  public final EncodeStrategy getEncodeStrategy(Options options) {
    // Returns TRANSFORMED whatever options are passed.
    return EncodeStrategy.TRANSFORMED;
  }
}
