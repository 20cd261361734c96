/*
 * Gives RecyclerView items a solid colored divider of fixed pixel height below them.
 * getItemOffsets reserves the space at the bottom of each item and onDraw paints the divider into
 * that space. The height is converted from dp and the color resolved from a resource with the
 * application context at construction. hideLastDivider is always true, so the last adapter item
 * gets no bottom space and the last attached child gets no divider drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.TopGoApplication;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final int dividerHeight;
    public final boolean hideLastDivider;

    public final ColorDrawable divider;

    public ListDividerDecoration(float heightDp, int colorRes) {
        // Requires TopGoApplication.application to be set before construction, since both the size
        // and the color are read through its context.
        this.dividerHeight = DisplayUtils.dpToPx(TopGoApplication.application.getApplicationContext(), heightDp);
        this.divider = new ColorDrawable(ContextCompat.getColor(TopGoApplication.application.getApplicationContext(), colorRes));
        this.hideLastDivider = true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Compares the adapter position with the item count, so only the last item of the data set
        // loses its bottom space; every other item gets dividerHeight below it.
        if (this.hideLastDivider && childAdapterPosition == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, this.dividerHeight);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Skips by index among the children currently attached, not by adapter position.
            if (!this.hideLastDivider || i != childCount - 1) {
                View childAt = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                // The divider starts below the child's bottom margin; for a child ending at 200px
                // with no margin and a height of 2px, it covers 200 to 202.
                int bottom = childAt.getBottom() + layoutParams.bottomMargin;
                int dividerBottom = this.dividerHeight + bottom;
                // Spans the width between the parent's left and right padding.
                int paddingLeft = parent.getPaddingLeft();
                int width = parent.getWidth() - parent.getPaddingRight();
                ColorDrawable colorDrawable = this.divider;
                colorDrawable.setBounds(paddingLeft, bottom, width, dividerBottom);
                colorDrawable.draw(c);
            }
        }
    }
}
