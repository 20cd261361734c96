/*
 * A composite button that inflates a layout holding a label, a progress indicator and a loading
 * text, binds the three into a CodeLoginBinding and applies text and background from XML
 * attributes. showLoading swaps the label for the indicator and makes the inner root unclickable,
 * and hideLoading reverses this, so callers pair them around a pending operation. The setters act
 * on the inflated root or label, not on this outer LinearLayout.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.CodeLoginBinding;
import unnamed.RouteClickListener;

public class LoadingButton extends LinearLayout {

    public final CodeLoginBinding binding;

    public View.OnClickListener buttonClickListener;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this view's only child.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_loading_button, this, false);
        addView(root);
        // missingId always holds the ID being looked up, so the exception below names the first
        // absent view: if btn_next_text is found but loading_anim is not, the message names
        // loading_anim.
        int missingId = R.id.btn_next_text;
        TextView nextText = (TextView) ViewBindings.findChildViewById(root, R.id.btn_next_text);
        if (nextText != null) {
            missingId = R.id.loading_anim;
            ContentLoadingProgressBar loadingAnim = (ContentLoadingProgressBar) ViewBindings.findChildViewById(root, R.id.loading_anim);
            if (loadingAnim != null) {
                missingId = R.id.tv_loading;
                TextView loadingText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_loading);
                if (loadingText != null) {
                    LinearLayout layout = (LinearLayout) root;
                    // In binding, first is the label, second the indicator and third the loading
                    // text; the methods below cast them back by this order.
                    binding = new CodeLoginBinding(layout, nextText, loadingAnim, loadingText, 12);
                    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
                    // Index 1 of the LoadingButton styleable holds the text and index 0 the
                    // background, so these indexes follow the styleable's attribute order; a
                    // missing or empty text keeps the label from the layout.
                    String text = array.getString(1);
                    if (!TextUtils.isEmpty(text)) {
                        nextText.setText(text);
                    }
                    // Used when the attribute is unset.
                    int drawable = array.getResourceId(0, R.drawable.bg_blue_blueborder_conner2);
                    layout.setBackgroundResource(drawable);
                    // Recycled only after both reads, because the array must not be read once
                    // returned.
                    array.recycle();

                    // The click handler sits on the inner root, which is also what showLoading and
                    // hideLoading make unclickable.
                    layout.setOnClickListener(new RouteClickListener(this, 11));
                    return;
                }
            }
        }
        // Reached only when one lookup returned null; throwing here leaves the final binding field
        // unassigned without the object ever being used.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The loading text (third) is not touched here; taps are blocked until hideLoading runs.
     */
    public final void showLoading() {
        ((TextView) binding.first).setVisibility(GONE);
        ContentLoadingProgressBar indicator = (ContentLoadingProgressBar) binding.second;
        indicator.setVisibility(VISIBLE);
        // Shown after a 500 ms delay, so short loads never flash the indicator.
        indicator.show();
        ((LinearLayout) binding.getRoot()).setClickable(false);
    }

    /**
     * Restores the label and clickability, and also hides the loading text.
     */
    public final void hideLoading() {
        ((TextView) binding.first).setVisibility(VISIBLE);
        ContentLoadingProgressBar indicator = (ContentLoadingProgressBar) binding.second;
        indicator.setVisibility(GONE);
        ((TextView) binding.third).setVisibility(GONE);
        // An indicator up for less than 500 ms is hidden only once it has been shown that long.
        indicator.hide();
        ((LinearLayout) binding.getRoot()).setClickable(true);
    }

    public void setOnButtonClicked(View.OnClickListener listener) {
        buttonClickListener = listener;
    }

    /**
     * The Boolean is unboxed, so a null argument throws a NullPointerException.
     */
    public void setEnable(Boolean enable) {
        ((LinearLayout) binding.getRoot()).setEnabled(enable);
    }

    public void setText(String text) {
        ((TextView) binding.first).setText(text);
    }

    public void setTextColor(int color) {
        ((TextView) binding.first).setTextColor(color);
    }

    /**
     * Redirects to the inflated root, so a background set through this method lands on the inner
     * layout rather than on this outer view.
     */
    @Override
    public void setBackgroundResource(int resId) {
        ((LinearLayout) binding.getRoot()).setBackgroundResource(resId);
    }
}
