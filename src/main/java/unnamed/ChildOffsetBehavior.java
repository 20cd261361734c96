/*
 * Keeps a pixel offset applied to a CoordinatorLayout child across layout passes. onLayoutChild
 * first lets the parent place the child, then records the new top and left in a ChildOffsetHelper
 * it creates on first use, and reapplies the stored offset from that base. An offset queued in
 * pendingOffset before any layout is handed to the helper once and then cleared.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ChildOffsetBehavior extends CoordinatorLayout.Behavior {
    /**
     * Null until the first onLayoutChild, so getOffsetValue reports 0 before then.
     */
    public ChildOffsetHelper offsetHelper;
    public int pendingOffset = 0;

    public ChildOffsetBehavior() {
    }

    public ChildOffsetBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final int getOffsetValue() {
        ChildOffsetHelper helper = this.offsetHelper;
        if(helper != null) {
            return helper.targetOffset;
        }

        return 0;
    }

    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.onLayoutChild(view, layoutDirection);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        this.layoutChild(coordinatorLayout, view, layoutDirection);
        if(this.offsetHelper == null) {
            this.offsetHelper = new ChildOffsetHelper(view);
        }

        ChildOffsetHelper helper = this.offsetHelper;
        View child = helper.view;
        helper.layoutTop = child.getTop();
        helper.layoutLeft = child.getLeft();
        this.offsetHelper.applyOffsets();
        // Consumed once and reset to 0, so a later layout does not apply it again.
        int offset = this.pendingOffset;
        if(offset != 0) {
            this.offsetHelper.setTargetOffset(offset);
            this.pendingOffset = 0;
        }

        return true;
    }
}
