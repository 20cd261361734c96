/*
 * Applies a bitmap Transformation to an animated drawable by transforming only its first frame,
 * then stores the wrapped transformation and the result on the drawable's frame loader and returns
 * the original resource. Equality, hashing and disk cache keys all delegate to the wrapped
 * transformation, so two wrappers around equal transformations compare equal and hash alike.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public final class BitmapCropWrapper implements Transformation {

   public final Transformation wrapped;

   public BitmapCropWrapper(final Transformation wrapped) {
            Preconditions.checkNotNull(wrapped, "Argument must not be null");
            this.wrapped = wrapped;
   }

   @Override
   public final Resource transform(final Context context, final Resource resource, final int width, final int height) {
            // The resource must hold a DrawableImpl whose frame loader is a ResourceHolder, or
            // these casts throw ClassCastException.
            DrawableImpl drawable = (DrawableImpl)resource.get();
            BitmapPool bitmapPool = Glide.get(context).bitmapPool;
            Bitmap firstFrame = ((ResourceHolder) drawable.state.frameLoader).firstFrame;
            BitmapResource bitmapResource = new BitmapResource(bitmapPool, firstFrame);
            Transformation wrapped = this.wrapped;
            Resource transformed = wrapped.transform(context, bitmapResource, width, height);
            // The temporary first-frame resource is recycled only when the transformation produced
            // a new resource; if the same one comes back, its bitmap is the result and must stay
            // alive.
            if (!bitmapResource.equals(transformed)) {
                   bitmapResource.recycle();
            }

            Bitmap transformedFrame = (Bitmap)transformed.get();
            ((ResourceHolder) drawable.state.frameLoader).setFrameTransformation(wrapped, transformedFrame);
            return resource;
   }

   @Override
   public final void updateDiskCacheKey(final MessageDigest digest) {
            this.wrapped.updateDiskCacheKey(digest);
   }

   @Override
   public final boolean equals(Object other) {
            if (other instanceof BitmapCropWrapper) {
                   BitmapCropWrapper that = (BitmapCropWrapper)other;
                   return this.wrapped.equals(that.wrapped);
            } else {
                   return false;
            }
   }

   @Override
   public final int hashCode() {
            return this.wrapped.hashCode();
   }
}
