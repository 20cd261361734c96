/*
 * View binding shared by three different layouts. Each constructor records a variant number (0, 1
 * or 2) and stores its views in shared, loosely typed fields. The typed getters cast those fields
 * back, so which getters work depends on the constructor that built the instance. inflate builds
 * variant 0 from a layout, and getRoot returns the root layout for every variant.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.CustomSpinner;
import com.byteplus.sealsuite.R;

public final class CastSearchBinding implements ViewBinding {
    /**
     * Set once by the chosen constructor to 0, 1 or 2; it decides what type of view each shared
     * field actually holds.
     */
    public final int variant;
    public final Object blindScanLayout;
    public final View mediaProjectionLayout;
    public final View multiScreenSwitchSubtitle;
    public final View multiScreenSwitchTitle;
    public final ConstraintLayout rootView;
    public final TextView text;
    public final View titlebar;
    /** Variant 1 (the cast room search): its search field, as SwitchingTextWatcher reads it. */
    public View searchInput;

    /**
     * Variant 0 maps, in order, the button, edit text, spinner, toolbar binding and two text views
     * to getFirstView, getSecondView, getThirdView, getToolbar, getTitleView and getFifthView.
     */
    public CastSearchBinding(ConstraintLayout constraintLayout, Button button, EditText editText, CustomSpinner customSpinner, ToolbarBinding toolbarBinding, TextView textView, TextView textView2) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.mediaProjectionLayout = button;
        this.multiScreenSwitchTitle = editText;
        this.titlebar = customSpinner;
        this.blindScanLayout = toolbarBinding;
        this.text = textView;
        this.multiScreenSwitchSubtitle = textView2;
    }

    @Override
    public final View getRoot() {
        // All three variants return the same root field, so the switch never changes the result.
        switch (this.variant) {
            case 0:
                return this.rootView;
            case 1:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    /**
     * Variant 1 stores an ImageView and RecyclerViews where getFirstView, getToolbar and
     * getFifthView cast to Button, ToolbarBinding and TextView, so those getters throw
     * ClassCastException here. searchInput is assigned only by this constructor and stays null for
     * the other variants.
     */
    public CastSearchBinding(ConstraintLayout constraintLayout, EditText editText, ImageView imageView, View view, RecyclerView recyclerView, RecyclerView recyclerView2, TextView textView) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.multiScreenSwitchTitle = editText;
        this.searchInput = editText;
        this.mediaProjectionLayout = imageView;
        this.titlebar = view;
        this.blindScanLayout = recyclerView;
        this.multiScreenSwitchSubtitle = recyclerView2;
        this.text = textView;
    }

    /**
     * Variant 2 holds image views, a nested layout and text views. Only getTitleView and
     * getFifthView have casts that fit what is stored here.
     */
    public CastSearchBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, View view) {
        this.variant = 2;
        this.rootView = constraintLayout;
        this.mediaProjectionLayout = imageView;
        this.multiScreenSwitchTitle = imageView2;
        this.titlebar = constraintLayout2;
        this.text = textView;
        this.multiScreenSwitchSubtitle = textView2;
        this.blindScanLayout = view;
    }

    /**
     * Variant 0 is activity_login_choose_unit (LoginChooseUnitActivity): the views under the
     * names that screen reads.
     */
    public static CastSearchBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent. A missing id makes findViewById return null, and that null
        // goes straight into the constructor.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_login_choose_unit, null, false);
        return new CastSearchBinding(root, root.findViewById(R.id.btn_unit_next), root.findViewById(R.id.et_unit_code),
                root.findViewById(R.id.spinner_unit), ToolbarBinding.bindTitleLayout(root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.tv_unit_title), root.findViewById(R.id.tv_unit_desc));
    }

    public final ToolbarBinding getToolbar() {
        return (ToolbarBinding) blindScanLayout;
    }

    public final Button getFirstView() {
        return (Button) mediaProjectionLayout;
    }

    public final EditText getSecondView() {
        return (EditText) multiScreenSwitchTitle;
    }

    public final CustomSpinner getThirdView() {
        return (CustomSpinner) titlebar;
    }

    /**
     * This is the only getter without a cast, because text is a TextView in every variant.
     */
    public final TextView getTitleView() {
        return text;
    }

    public final TextView getFifthView() {
        return (TextView) multiScreenSwitchSubtitle;
    }
}
