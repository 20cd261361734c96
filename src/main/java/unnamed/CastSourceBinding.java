/*
 * Holds the cast sender screen's views as final fields. Unlike the activate binding it has no
 * inflate, so the constructor receives views the caller already found, and getRoot returns the
 * given root. Nothing here checks for null, so a view missing from the caller's lookup stays null
 * until it is used.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of activity_cast_source (the cast sender screen); CastSourceActivity finds the views. */
public final class CastSourceBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnConfirm;
    public final EditText etCastNum;
    public final LinearLayout layoutFinding;
    public final ToolbarBinding toolbar;
    public final TextView tvFindErr;
    public final TextView tvLocation;
    public final TextView tvStatus;
    public final TextView tvTime;
    public final TextView tvVolumeAdjust;
    public final TextView tvVolumeAdjustDesc;

    /**
     * Arguments go to fields in the same order. Callers must keep that order: several neighbouring
     * parameters share the TextView type, so a swap still compiles.
     */
    public CastSourceBinding(ConstraintLayout rootView, Button btnConfirm, EditText etCastNum, LinearLayout layoutFinding,
                             ToolbarBinding toolbar, TextView tvFindErr, TextView tvLocation, TextView tvStatus, TextView tvTime,
                             TextView tvVolumeAdjust, TextView tvVolumeAdjustDesc) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etCastNum = etCastNum;
        this.layoutFinding = layoutFinding;
        this.toolbar = toolbar;
        this.tvFindErr = tvFindErr;
        this.tvLocation = tvLocation;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
        this.tvVolumeAdjust = tvVolumeAdjust;
        this.tvVolumeAdjustDesc = tvVolumeAdjustDesc;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
