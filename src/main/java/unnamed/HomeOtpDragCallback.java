/*
 * Lets the user reorder OTP rows by vertical drag while the layout is in edit mode. Each drag step
 * is reported to the layout's adapter and flags the layout through needsSync; swiping is disabled.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.activity.adapter.HomeOtpAdapter;
import com.bytedance.topgo.widget.HomeOtpLayout;
import kotlin.jvm.internal.Intrinsics;

public final class HomeOtpDragCallback extends ItemTouchHelper.SimpleCallback {

    public HomeOtpDragCallback(HomeOtpLayout homeOtpLayout) {
        // Only up and down drags are allowed; swipe directions 0 means no swipe ever reaches
        // onSwiped.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        layout = homeOtpLayout;
    }

    public final HomeOtpLayout layout;

    @Override
    public final boolean isLongPressDragEnabled() {
        return layout.isEditMode;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(viewHolder2, "target");
        HomeOtpAdapter homeOtpAdapter = layout.adapter;
        if (homeOtpAdapter != null) {
            homeOtpAdapter.onItemMove(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
            // Marks the layout as changed after each accepted move.
            layout.needsSync = true;
            return true;
        }
        // An unset adapter throws UninitializedPropertyAccessException naming mAdapter; the throw
        // null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

}
