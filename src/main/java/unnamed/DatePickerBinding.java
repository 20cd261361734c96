/*
 * Holds the views of several different inflated screens in one class, with kind telling which
 * screen the seven generic slots (first to seventh) and root belong to. Each constructor fixes
 * kind and fills the slots in its own parameter order, so one slot holds different view types
 * depending on kind, and callers must cast it by kind. getRoot casts root back according to kind.
 * inflate builds the kind-5 settings page by inflating the layout and finding its children. The
 * constructor that takes kind is the only one used for kinds 2 and 5, and for kind 2 it also fills
 * the named search fields.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.ClearIconEditText;
import com.bytedance.topgo.view.CustomSpinner;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.bytedance.topgo.view.PhoneInputLayout;
import com.byteplus.sealsuite.R;
import com.contrarywind.view.WheelView;

public final class DatePickerBinding implements ViewBinding {
    /**
     * Slots are typed Object so that one class can hold any view or nested binding; what each slot
     * means is set by the constructor that matched kind.
     */
    public final Object first;
    public final Object fifth;
    public final Object fourth;
    public final Object root;
    public final Object second;
    public final Object seventh;
    public final Object sixth;
    public final Object third;
    /**
     * Set once in a constructor: 0, 3, 4, 6 and 7 are fixed by the dedicated constructors, and the
     * general constructor takes whatever value its caller passes.
     */
    public final int kind;
    /** Kind 2 (fragment_app_search) under the app search screen's names. */
    public Object etSearch, layoutEmpty, layoutTitlebar, rvHistory, rvSearchResult, tvHistoryLabel, tvResultLabel;

    /**
     * General constructor: first gets the View, second and third the two nested bindings, fifth
     * and sixth the text views; object goes to fourth but object2 goes to seventh, not fifth.
     */
    public DatePickerBinding(ConstraintLayout layout, View view, ViewBinding binding, ViewBinding binding2, Object object, Object object2, TextView textView, TextView textView2, int kind) {
        this.kind = kind;
        this.root = layout;
        this.first = view;
        this.second = binding;
        this.third = binding2;
        this.fourth = object;
        this.seventh = object2;
        this.fifth = textView;
        this.sixth = textView2;
        // Only kind 2 copies the slots into the named fields; for every other kind those fields
        // stay null.
        if (kind == 2) {
            etSearch = view;
            layoutEmpty = binding;
            layoutTitlebar = binding2;
            rvHistory = object;
            rvSearchResult = object2;
            tvHistoryLabel = textView;
            tvResultLabel = textView2;
        }
    }

    /**
     * Kind 0: first is the button, second and third the images, fourth the progress bar, fifth to
     * seventh the three text views.
     */
    public DatePickerBinding(ConstraintLayout layout, Button button, ImageView imageView, ImageView imageView2, ProgressBar progressBar, TextView textView, TextView textView2, TextView textView3) {
        this.kind = 0;
        this.root = layout;
        this.first = button;
        this.second = imageView;
        this.third = imageView2;
        this.fourth = progressBar;
        this.fifth = textView;
        this.sixth = textView2;
        this.seventh = textView3;
    }

    @Override
    public final View getRoot() {
        // Every branch returns the same root object; only kind 3 casts it to LinearLayout,
        // matching the constructor that takes a LinearLayout root. Kind 7 and any value not listed
        // fall through to the ConstraintLayout cast.
        switch (this.kind) {
            case 0:
                return (ConstraintLayout) this.root;
            case 2:
                return (ConstraintLayout) this.root;
            case 3:
                return (LinearLayout) this.root;
            case 4:
                return (ConstraintLayout) this.root;
            case 5:
                return (ConstraintLayout) this.root;
            case 6:
                return (ConstraintLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    /**
     * Kind 6: the four wheel views go to first through fourth and the three text views to fifth
     * through seventh, even though the parameters list the text views first.
     */
    public DatePickerBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, WheelView wheelView, WheelView wheelView2, WheelView wheelView3, WheelView wheelView4) {
        this.kind = 6;
        this.root = constraintLayout;
        this.fifth = textView;
        this.sixth = textView2;
        this.seventh = textView3;
        this.first = wheelView;
        this.second = wheelView2;
        this.third = wheelView3;
        this.fourth = wheelView4;
    }

    /**
     * Kind 7: first is the LinearLayout, second and third the images, fourth the RecyclerView,
     * fifth and sixth the text views, seventh the plain View.
     */
    public DatePickerBinding(ConstraintLayout layout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, RecyclerView recyclerView, TextView textView, TextView textView2, View view) {
        this.kind = 7;
        this.root = layout;
        this.second = imageView;
        this.third = imageView2;
        this.first = linearLayout;
        this.fourth = recyclerView;
        this.fifth = textView;
        this.sixth = textView2;
        this.seventh = view;
    }

    /**
     * Kind 4: fifth holds the TextView while sixth holds the plain View and seventh the spinner,
     * so slot order does not follow parameter order.
     */
    public DatePickerBinding(ConstraintLayout layout, ClearIconEditText editText, PhoneInputLayout phoneInput, LoadingButton loadingButton, PasswordEditText passwordInput, View view, CustomSpinner spinner, TextView textView) {
        this.kind = 4;
        this.root = layout;
        this.first = editText;
        this.second = phoneInput;
        this.third = loadingButton;
        this.fourth = passwordInput;
        this.sixth = view;
        this.seventh = spinner;
        this.fifth = textView;
    }

    /**
     * Kind 3: third holds the nested toolbar binding, and the last text view, textView8, goes into
     * fourth rather than eighth.
     */
    public DatePickerBinding(LinearLayout layout, PasswordEditText passwordInput, LoadingButton loadingButton, ToolbarBinding toolbar, TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        this.kind = 3;
        this.root = layout;
        this.first = passwordInput;
        this.second = loadingButton;
        this.third = toolbar;
        this.fifth = textView5;
        this.sixth = textView6;
        this.seventh = textView7;
        this.fourth = textView8;
    }

    /**
     * Kind 5: the settings page (fragment_setting). first is the language row, second the title
     * bar, third/fourth/seventh the vibrate, voice and VPN-first switch rows, fifth the language
     * text, sixth the logout row.
     */
    public static DatePickerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // top element, which is then cast to ConstraintLayout.
        View view = inflater.inflate(R.layout.fragment_setting, null, false);
        // Each child is found by id, and row layouts are wrapped in their own bindings before all
        // of them go to the general constructor with kind 5.
        return new DatePickerBinding((ConstraintLayout) view, view.findViewById(R.id.layout_language),
                LayoutToolbarBinding.bind(view.findViewById(R.id.layout_title_top)),
                ItemSettingBinding.bind(view.findViewById(R.id.layout_vibrate)),
                ItemSettingBinding.bind(view.findViewById(R.id.layout_voice)),
                ItemSettingBinding.bind(view.findViewById(R.id.layout_vpn_first)),
                (TextView) view.findViewById(R.id.tv_language_desp), (TextView) view.findViewById(R.id.tv_logout), 5);
    }

    // Kind 1 (Material's calendar styles) is a library copy: DatePickerBindingCopy.java.
}
