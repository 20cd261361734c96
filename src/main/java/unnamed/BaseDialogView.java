/*
 * Shows subclass-supplied content in a full-width bottom sheet. The content view is built by
 * createContentView and kept in contentView for reuse, while each showDialog call makes a new
 * BottomSheetDialog stored in dialog.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.byteplus.sealsuite.R;

public abstract class BaseDialogView {
    public BottomSheetDialog dialog;
    public final FragmentActivity activity;
    public View contentView;

    /**
     * Called from showDialog whenever contentView is still null; a null result means no dialog is
     * built.
     */
    public abstract ConstraintLayout createContentView();

    public BaseDialogView(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    public final Dialog showDialog() {
        if (contentView == null) {
            contentView = createContentView();
        }
        View view = contentView;
        // With no content, the previously stored dialog, null on the first call, is returned
        // unchanged.
        if (view != null) {
            dialog = new BottomSheetDialog(activity, R.style.custom_dialog);
            BottomSheetDialog bottomSheetDialog = dialog;
            if (bottomSheetDialog != null) {
                bottomSheetDialog.setContentView(view);
            }
            BottomSheetDialog bottomSheetDialog2 = dialog;
            if (bottomSheetDialog2 != null) {
                bottomSheetDialog2.setCancelable(false);
            }
            BottomSheetDialog bottomSheetDialog3 = dialog;
            if (bottomSheetDialog3 != null) {
                bottomSheetDialog3.setCanceledOnTouchOutside(true);
            }
            Dialog dialog2 = dialog;
            Window window = dialog2 != null ? dialog2.getWindow() : null;
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // -1 is MATCH_PARENT, so the sheet spans the full window width.
                attributes.width = -1;
                attributes.horizontalMargin = 0.0f;
                window.setAttributes(attributes);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                GradientDrawable gradientDrawable = new GradientDrawable();
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                // Shape 0 is a rectangle and color -1 is opaque white.
                gradientDrawable2.setShape(0);
                gradientDrawable2.setColor(-1);
                LayerDrawable layerDrawable = new LayerDrawable(new GradientDrawable[]{gradientDrawable, gradientDrawable2});
                // The white layer's top is pushed down by the full display height, so it only
                // covers area beyond that height while the empty first layer fills the rest.
                layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels);
                window.setBackgroundDrawable(layerDrawable);
            }
        }
        return dialog;
    }
}
