/*
 * Scales a bitmap to the requested size, then redraws it with rounded corners of the static radius
 * onto a bitmap from the pool. If the pool returns none, a new ARGB_8888 bitmap is used instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformationBase
{

	/**
	 * Static, so one value applies to every instance; a radius of 0 gives square corners.
	 */
	public static float radius;
	
	@Override
    public final void updateDigest(MessageDigest digest)
	{
	}

	
    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		
		Bitmap scaleBitmap = BitmapTransforms.scale(pool, source, outWidth, outHeight) ;
        int width = scaleBitmap.getWidth();
        int height = scaleBitmap.getHeight();
		
        Bitmap bitmap = pool.obtain(width, height, Bitmap.Config.ARGB_8888);
		
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaleBitmap.getWidth(), scaleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The clamped shader paints the scaled image, so drawRoundRect fills only the rounded
        // shape with its pixels.
        paint.setShader(new BitmapShader(scaleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectf = new RectF(0f, 0f, (float) scaleBitmap.getWidth(), (float) scaleBitmap.getHeight());
        canvas.drawRoundRect(rectf, radius, radius, paint);

        return bitmap;
    }

	
	

	

	
}
