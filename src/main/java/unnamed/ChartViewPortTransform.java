/*
 * Builds a linear mapping from a data source's value bounds into a pixel viewport. The viewport is
 * shrunk by the stroke width unless the shape is closed, so an open stroke stays inside it. The
 * constructor computes scale and offset once, and valueToPixelY then flips Y so that larger values
 * sit higher on screen. Both variant branches compute identical values.
 */
package unnamed;

import android.graphics.RectF;

public final class ChartViewPortTransform
{
    public final float scaleX;
    public final float scaleY;
    public final float offsetX;
    public final float offsetY;
    public final float height;

    public ChartViewPortTransform(ChartDataSource lineDataSource, RectF viewportPixels, float strokeWidth, boolean isClosed, int variant)
    {
        switch (variant)
        {
            case 1:
            {
                float startX = viewportPixels.left;
                float startY = viewportPixels.top;
                float strokeInset = isClosed ? 0f : strokeWidth;
                float width = viewportPixels.width() - strokeInset;
                float height = viewportPixels.height() - strokeInset;
                this.height = height;

                lineDataSource.getCount();
                RectF bounds = lineDataSource.getDataBounds();
                // A bounds of zero width or height is grown by one unit on each side, giving a
                // span of 2, so the scale divisions below never divide by zero.
                bounds.inset(bounds.width() == 0f ? -1f : 0f, bounds.height() == 0f ? -1f : 0f);
                float boundsWidth = bounds.width();
                float boundsHeight = bounds.height();

                this.scaleX = width / boundsWidth;
                this.offsetX = (startX - (bounds.left * scaleX)) + (strokeInset / 2f);

                this.scaleY = height / boundsHeight;
                // Adding top times scaleY here cancels the subtraction in valueToPixelY, so
                // bounds.top lands on the bottom edge of the shrunk viewport.
                this.offsetY = (startY + (bounds.top * scaleY)) + (strokeInset / 2f);
                break;
            }
            default:
            {
                float startX = viewportPixels.left;
                float startY = viewportPixels.top;
                float strokeInset = isClosed ? 0f : strokeWidth;
                float width = viewportPixels.width() - strokeInset;
                float height = viewportPixels.height() - strokeInset;
                this.height = height;

                lineDataSource.getCount();
                RectF bounds = lineDataSource.getDataBounds();
                bounds.inset(bounds.width() == 0f ? -1f : 0f, bounds.height() == 0f ? -1f : 0f);
                float boundsWidth = bounds.width();
                float boundsHeight = bounds.height();

                this.scaleX = width / boundsWidth;
                this.offsetX = (startX - (bounds.left * scaleX)) + (strokeInset / 2f);

                this.scaleY = height / boundsHeight;
                this.offsetY = (startY + (bounds.top * scaleY)) + (strokeInset / 2f);
                break;
            }
        }
    }

    /**
     * Example: viewport top 0 and height 100, closed, with bounds top 0 and height 50, gives
     * scaleY 2 and offsetY 0; value 0 maps to 100 and value 50 maps to 0.
     */
    public float valueToPixelY(float value)
    {
        return (this.height - value * this.scaleY) + this.offsetY;
    }
}
