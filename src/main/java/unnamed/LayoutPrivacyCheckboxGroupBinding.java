/*
 * Holds the views of a three-row agreement group, each row a LinearLayout with an image checkbox
 * and a text. It does no lookup of its own: the caller finds every view and passes it to the
 * constructor, and getRoot hands back the root it was given.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout_privacy_checkbox_group (PrivacyCheckboxGroupLayout): three agreement rows.
 */
public final class LayoutPrivacyCheckboxGroupBinding implements ViewBinding {
    /**
     * The group's root, which is also what getRoot returns.
     */
    public final ConstraintLayout rootView;
    /**
     * Image views used as the three checkboxes; the name without a suffix is the first row, then
     * come 2 and 3.
     */
    public final AppCompatImageView cbPrivacy;
    public final AppCompatImageView cbPrivacy2;
    public final AppCompatImageView cbPrivacy3;
    /**
     * The row containers, numbered like the checkboxes and texts.
     */
    public final LinearLayout layoutCheckbox1;
    public final LinearLayout layoutCheckbox2;
    public final LinearLayout layoutCheckbox3;
    public final TextView tvPrivacy;
    public final TextView tvPrivacy2;
    public final TextView tvPrivacy3;

    /**
     * Stores each argument as given, with no null checks, so a null passed in is what the field
     * holds.
     */
    public LayoutPrivacyCheckboxGroupBinding(ConstraintLayout rootView, AppCompatImageView cbPrivacy,
            AppCompatImageView cbPrivacy2, AppCompatImageView cbPrivacy3, LinearLayout layoutCheckbox1,
            LinearLayout layoutCheckbox2, LinearLayout layoutCheckbox3, TextView tvPrivacy, TextView tvPrivacy2,
            TextView tvPrivacy3) {
        this.rootView = rootView;
        this.cbPrivacy = cbPrivacy;
        this.cbPrivacy2 = cbPrivacy2;
        this.cbPrivacy3 = cbPrivacy3;
        this.layoutCheckbox1 = layoutCheckbox1;
        this.layoutCheckbox2 = layoutCheckbox2;
        this.layoutCheckbox3 = layoutCheckbox3;
        this.tvPrivacy = tvPrivacy;
        this.tvPrivacy2 = tvPrivacy2;
        this.tvPrivacy3 = tvPrivacy3;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
