package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** A smooth scroller that scrolls at 100 ms per inch. */
public final class FastSmoothScroller extends LinearSmoothScroller {
    public FastSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Time per pixel shrinks as density grows: at 480 dpi, 100 / 480 gives about 0.21 ms per
        // pixel.
        return 100f / displayMetrics.densityDpi;
    }
}
