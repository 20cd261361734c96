/*
 * Callback with two notifications: a cleared event, and a bitmap delivered together with its
 * BitmapPoolHolder.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPoolListener {
    void onCleared();

    void onBitmapLoaded(BitmapPoolHolder bitmapPoolHolder, Bitmap bitmap);
}
