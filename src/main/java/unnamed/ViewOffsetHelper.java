package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Keeps a view moved vertically by targetOffset from the layoutTop it was measured against, and
 * held at layoutLeft horizontally. layoutLeft and layoutTop must record the laid-out position
 * before offsets are applied, because every shift is computed relative to them.
 */
public final class ViewOffsetHelper {
    public final View view;

    public int layoutLeft;
    public int layoutTop;

    public int targetOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        // Offset along the vertical axis
        ViewCompat.offsetTopAndBottom(
            view, (targetOffset - (view.getTop() - layoutTop)));

        // Undoes any horizontal drift; for example, with left at 15 and layoutLeft at 10, the view
        // moves by -5.
        ViewCompat.offsetLeftAndRight(
            view, (0 - (view.getLeft() - layoutLeft)));
    }

    public final boolean setTargetOffset(int value) {
        // An unchanged value returns false without touching the view.
        if (targetOffset != value) {
            this.targetOffset = value;
            applyOffsets();
            return true;
        }
        return false;
    }
}
