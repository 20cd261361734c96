/*
 * Holds a bitmap's width, height and content text; the constructor ignores tag and leaves the
 * mutable bitmap field null.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapInfo {
   public Bitmap bitmap;
   public final int width;
   public final int height;
   public final String content;

   public BitmapInfo(String tag, int width, int height, String content) {
      this.width = width;
      this.height = height;
      this.content = content;
   }
}
