/*
 * A vertical LinearLayoutManager whose canScrollVertically always returns false, so the
 * RecyclerView using it never scrolls its rows by itself.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the home OTP entries out in a column that does not scroll by itself (the home page
 * scrolls).
 */
public final class HomeOtpLayoutManager extends LinearLayoutManager {
    public HomeOtpLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
